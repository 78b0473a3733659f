package c.i.a.a.l0;

import android.view.animation.Interpolator;

import com.luck.picture.lib.widget.MScroller;

public final class b implements Interpolator {
    public static final b a = new b();

    @Override
    public final float getInterpolation(float input) {
        // the read value is not used
        int progress = 0;
        // Quintic ease-out, (t-1)^5+1. It maps 0 to 0, 0.5 to 0.96875 and 1 to 1.
        input = input - 1.0F;
        return ((((input * input) * input) * input) * input) + 1.0F;
    }
}
