/*
 * Overlays a dimmed guide layer on an activity, with highlighted regions and guide images, fading
 * it in after a delay and out on tap. A view or HighlightInfo passed in is wrapped into arrays and
 * handed to addGuideImage. That method finds the content view by ID and adds a full-size
 * GuideShaderView to its parent, setting highlights and images through the view's measure
 * callback. showGuideAnimator then runs the fade-in and installs the tap-to-dismiss handler, and
 * one static finish listener is notified after any guide is removed.
 */
package com.module.basis.ui.shaderView.shaderUtil;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.ui.shaderView.ViewAnimationUtils;
import com.module.basis.ui.shaderView.domain.HighlightInfo;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.nineoldandroids.animation.Animator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Description:遮罩引导UI展示
 */
public class GuideShaderUtils {
    /**
     * Builds the highlight rectangle from the view's on-screen visible bounds; a null view shows
     * nothing. When isUnder is set, the rectangle becomes a band 100 dp tall below the view,
     * shifted up by the system bar height and down by topMarginDP. For example, with a bottom of
     * 500 px, a 75 px bar, a margin worth 30 px and 100 dp worth 300 px, the band spans 455 to 755
     * px between the view's left and right.
     */
    public static void addItenGuideView(Activity activity, int contentViewID, View view, boolean isUnder, int topMarginDP, int guidID, long delayShowTime) {
        if (view != null) {
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (isUnder) {
                int bandHeight = UIUtils.dip2px(100);
                viewRect = new Rect(viewRect.left, viewRect.bottom - BasisApplication.SYSTEM_BAR_HEIGHT + UIUtils.dip2px(topMarginDP),
                        viewRect.right, viewRect.bottom + bandHeight - BasisApplication.SYSTEM_BAR_HEIGHT + UIUtils.dip2px(topMarginDP));
            }
            HighlightInfo highlightInfo = new HighlightInfo(new RectF(viewRect));
            addGuideWithSingle(activity, contentViewID, highlightInfo, guidID, delayShowTime);
        }
    }

    /**
     * 添加一个指示的高亮式引导效果
     *
     * @param activity
     * @param contentViewID
     * @param highlightInfo
     * @param guidID
     * @param delayShowTime
     */
    public static void addGuideWithSingle(Activity activity, int contentViewID, HighlightInfo highlightInfo, int guidID, long delayShowTime) {
        // A null or empty highlight is dropped silently, so no overlay is added.
        if (highlightInfo != null && !highlightInfo.isEmpty()) {
            addGuideImage(activity, contentViewID, new HighlightInfo[]{highlightInfo}, new int[]{guidID}, delayShowTime);
        }
    }

    /**
     * 添加引导效果
     *
     * @param activity
     * @param contentViewID
     * @param highlights
     * @param guidIDs
     * @param delayShowTime
     */
    public static void addGuideImage(final Activity activity, final int contentViewID, final HighlightInfo[] highlights, final int[] guidIDs, final long delayShowTime) {
        View rootView = activity.getWindow().getDecorView();
        // The overlay is added to the parent of the view with this ID, found under the window's
        // decor view, so it sits above that view as a sibling; if the ID isn't found nothing
        // happens.
        final View view = rootView.findViewById(contentViewID);
        if (view != null) {
            ViewParent tempParent = view.getParent();
            if (tempParent instanceof ViewGroup) {
                final ViewGroup winRootView = (ViewGroup) tempParent;
                if (highlights != null && highlights.length != 0) {
                    final GuideShaderView shaderView = new GuideShaderView(UIUtils.getContext());
                    // Highlights and images are applied from the view's measure callback rather
                    // than directly, so they are set on each measure pass after the view is added.
                    shaderView.setOnGuideNoticeShow(new GuideShaderView.OnGuideNoticeShow() {
                        @Override
                        public void onGuideNoticeShow(HighlightInfo[] mHighlight) {
                            shaderView.setHighlights(highlights);
                            shaderView.setGuidImages(guidIDs);
                        }
                    });
                    // 初始化参数
                    initSHaderParams(winRootView,shaderView);
                    // 动画效果设置
                    showGuideAnimator(delayShowTime,winRootView,shaderView);
                }
            } else {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i("容器不为满足要求！");
                }
            }
        }

    }

    /**
     * 遮罩内容属性设置
     * @param winRootView
     * @param shaderView
     */
    private static void initSHaderParams(ViewGroup winRootView,GuideShaderView shaderView) {
        // 参数设置
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shaderView.setLayoutParams(lp);
        // The overlay starts fully transparent and is added on top of the parent's existing
        // children; the fade-in in showGuideAnimator makes it visible.
        shaderView.setAlpha(0f);
        shaderView.setScaleType(ImageView.ScaleType.FIT_XY);
        winRootView.addView(shaderView);
    }

    /**
     * 遮罩动画效果展示
     * @param delayShowTime
     * @param winRootView
     * @param shaderView
     */
    private static void showGuideAnimator(long delayShowTime,final ViewGroup winRootView,final GuideShaderView shaderView) {
        // 动画效果展示
        ViewAnimationUtils.beginAlphaAnimation(shaderView, 1f, delayShowTime, 400, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
            // Dismissal is only wired once the 400 ms fade-in, which starts after delayShowTime,
            // has finished, so taps before then don't hide the overlay.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i("引导显示");
                }
                shaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewAnimationUtils.beginAlphaAnimation(shaderView, 0f, 0, 400, new DecelerateInterpolator(1.25f), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Removal waits for the 400 ms fade-out to end, and the shared
                                // finish listener is called only after the view has left the
                                // hierarchy.
                                winRootView.removeView(shaderView);
                                if (mOnShaderFinishListener != null) {
                                    mOnShaderFinishListener.onFinish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Static, so it outlives any one overlay and fires for whichever guide is dismissed next.
     */
    private static OnShaderFinishListener mOnShaderFinishListener;

    /**
     * 扩起的视图释放实现回调监听
     */
    public interface OnShaderFinishListener {
        void onFinish();
    }

    /**
     * 设置﹣onFinish监听
     *
     * @param onShaderFinishListener
     */
    public static void setOnShaderFinishListener(OnShaderFinishListener onShaderFinishListener) {
        // Only the first listener is kept; later calls are ignored until
        // removeOnShaderFinishListener clears it.
        if (mOnShaderFinishListener == null) {
            mOnShaderFinishListener = onShaderFinishListener;
        }
    }

    /**
     * 清除监听的释放
     */
    public static void removeOnShaderFinishListener() {
        if (mOnShaderFinishListener != null) {
            mOnShaderFinishListener = null;
        }
    }
}
