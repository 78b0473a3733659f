/*
 * Ease-out curve f(t) = (t−1)^5 + 1, with f(0)=0, f(1)=1 and f(0.5)=1−1/32≈0.969, so motion starts
 * fast and slows near the end.
 */
package com.luck.picture.lib.widget;

import android.view.animation.Interpolator;

public final class QuinticInterpolator implements Interpolator {
    public static final QuinticInterpolator INSTANCE = new QuinticInterpolator();

    @Override
    public final float getInterpolation(float input) {
        input = input - 1.0F;
        return ((((input * input) * input) * input) * input) + 1.0F;
    }
}
