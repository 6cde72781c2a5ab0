/*
 * Common contract for the weather scenes: start and end animation, plus one shared interpolator
 * instance.
 */
package com.belnevia.solrifen.campus.android.holder.home.wheather;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public interface IWheather {
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public void startAnim();
    public void endAnim();
}
