/*
 * Shows a success or error message as a small floating bubble window, added through the
 * WindowManager near the top of a view or activity. The public methods pick an icon and background
 * pair and delegate to showToast. showToast inflates the bubble layout, places it horizontally
 * centered at the content's top, and runs an inflated animator on it. When the animator ends, its
 * listener removes the window. The static currentAnimator is shared by all calls: starting a new
 * bubble ends the previous animator first, which fires its end listener and removes the previous
 * bubble.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

public class ToastUtils{
    public static void showSuccess(ViewGroup contentView, String message){
        if (contentView!= null){
            showToast(contentView, message, R.drawable.bubble_ok, R.drawable.cpdaily_toast_style_info);
        }
    }

    /**
     * Uses the activity window's decor view as the anchor. If the view's on-screen top is 0 or
     * less, the bubble goes 72 dp down.
     */
    public static void showSuccessOnActivity(Activity activity, String message){
        if (activity!=null){
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            showSuccess(decorView, message);
        }
    }

    public static void showError(ViewGroup contentView, String message){
        if (contentView!= null){
            showToast(contentView, message, R.drawable.bubble_error, R.drawable.cpdaily_toast_style_warn);
        }
    }

    public static void showErrorOnActivity(Activity activity, String message){
        if (activity!=null){
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            showError(decorView, message);
        }
    }
    //当前正在running的Animator
    private static Animator currentAnimator;
    private static void showToast(ViewGroup contentView, String message, @DrawableRes int iconDrawableResId, @DrawableRes int bgDrawableResId){
        try{
            Context context = contentView.getContext();
            final WindowManager windowManager;
            final WindowManager.LayoutParams layoutParams;
            Point size = new Point();
            final View toastView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.cpdaily_toast, null);
            final RelativeLayout toastViewLayout = (RelativeLayout) toastView.findViewById(R.id.cpdaily_toast);
            final TextView toastMessage = (TextView) toastView.findViewById(R.id.cpdaily_toast_message);
            final ImageView toastIcon = (ImageView) toastView.findViewById(R.id.cpdaily_toast_icon);
            toastMessage.setText(message);
            toastIcon.setImageResource(iconDrawableResId);
            toastViewLayout.setBackgroundDrawable(context.getResources().getDrawable(bgDrawableResId));
            windowManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getSize(size);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // A panel window that cannot take focus and is not touch modal, so key input stays
            // with the app and touches outside the bubble go to the windows behind it.
            layoutParams.type= WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            layoutParams.flags= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            int[] contentLocation = new int[2];
            contentView.getLocationOnScreen(contentLocation);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // Example: content whose top is at 210 px puts the bubble at y = 210, while a top of 0
            // gives 72 dp converted to pixels.
            layoutParams.y = contentLocation[1]>0?contentLocation[1]:UIUtils.dip2px(72);
            toastView.setLayoutParams(layoutParams);
            windowManager.addView(toastView, layoutParams);

            // Ending the running animator fires its onAnimationEnd, which removes the earlier
            // bubble before this one animates.
            if (null!=currentAnimator){
                currentAnimator.end();
            }
            currentAnimator = AnimatorInflater.loadAnimator(context, R.animator.message_bubble);
            currentAnimator.setTarget(toastViewLayout);
            currentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            toastViewLayout.clearAnimation();

            // Resets alpha and translation to the starting state before the animator runs.
            toastViewLayout.setAlpha(0f);
            toastViewLayout.setTranslationY(0f);
            currentAnimator.start();

            // The window is removed only in this listener, so a bubble stays on screen until its
            // animator ends or the next bubble ends it.
            currentAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // 动画结束后移除toast
                @Override
                public void onAnimationEnd(Animator animation) {
                    try{
                        // isAttachedToWindow exists from API 19 on. On older versions removal is
                        // tried anyway, and the catch absorbs the error if the view is already
                        // gone.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                            if(toastView.isAttachedToWindow()){
                                windowManager.removeView(toastView);
                            }
                        }else{
                            windowManager.removeView(toastView);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }catch (Throwable throwable){
            // Failures, for example from inflation or addView, are only logged, and the caller
            // gets no signal.
            DebugLog.w("CpdailyToast",throwable.toString());
        }
    }
}
