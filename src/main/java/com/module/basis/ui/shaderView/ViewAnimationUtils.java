package com.module.basis.ui.shaderView;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 视图动画工具
 */
public class ViewAnimationUtils {

    /**
     * 透明度动画, 从当前透明度变化到 toAlpha
     *
     * @param delay    延迟开始(毫秒)
     * @param duration 时长(毫秒)
     * @param listener 可以为null
     */
    public static ObjectAnimator beginAlphaAnimation(View view, float toAlpha, long delay, long duration,
                                                     Interpolator interpolator, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), toAlpha);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
