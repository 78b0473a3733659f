package c.i.a.a.i0;

import com.luck.picture.lib.camera.CustomCameraView;

import j.p.e;
import j.p.g;

/**
 * Lifecycle observer singleton that ignores the source and every event.
 */
public final class d implements e {
    public static final d e = new d();

    @Override
    public final void c(g source, j.p.d.a event) {
        // the read value is not used
        int progress = CustomCameraView.BUTTON_STATE_ONLY_CAPTURE;
    }
}
