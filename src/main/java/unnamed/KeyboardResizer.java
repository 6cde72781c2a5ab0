/*
 * Resizes an activity's content view when the soft keyboard opens or closes. assistActivity
 * attaches a global layout listener to the first child of android.R.id.content. The listener
 * records the view's height on its first layout. On every layout it compares the visible window
 * height with the root view height, then either sets the content height to fit the visible area or
 * restores the recorded height.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.module.basis.util.ui.UIUtils;

public class KeyboardResizer {
    private boolean firstLayout = true;// 是否第一次调用onGlobalLayout()
    private View contentView;
    private int originalHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Fallback of 24dp, replaced in the constructor by the system status_bar_height dimension when
     * that resource exists.
     */
    private int statusBarHeight = UIUtils.dip2px(24);
    //上次可见高度
    private int lastFrameHeight;

    private KeyboardResizer(Activity activity) {
        int resourceIdForSystem = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceIdForSystem > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceIdForSystem);
        }
        // The first child of the content FrameLayout, so its layout params can be cast to
        // FrameLayout.LayoutParams below.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            originalHeight = contentView.getHeight();
                            firstLayout = false;
                        }
                        resizeContent();
                    }
                });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The instance is not returned; the layout listener keeps it reachable while the view tree
        // holds that listener.
        new KeyboardResizer(activity);
    }

    private void resizeContent() {
        int usableHeight = computeUsableHeight();
        // lastFrameHeight starts at 0, so the first layout always applies a height; after that,
        // only a change in the visible height does.
        if (usableHeight != lastFrameHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeight;
            // Counted as keyboard shown when more than a quarter of the root is hidden. For a root
            // of 1920 and a visible height of 1000, the difference is 920 > 480, so the height
            // becomes 1000, plus the status bar height on KitKat and later.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                }

            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            lastFrameHeight = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
