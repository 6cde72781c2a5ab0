package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * H5页面参数：页面地址、应用id，以及插件可以修改的标题栏控件。
 * <p/>
 * The page fills in the views it has; a view the page does not have stays null.
 */
public class H5PageParameter {

    /** 页面地址 */
    public String url;
    /** 应用id */
    public String appId;

    /** 加载页面的WebView */
    public View webView;

    // 标题栏
    public View titleBar;
    public View mTitleBarNoSplit;
    public View splitView;
    public LinearLayout titleLayout;
    public TextView titleView;
    public TextView mainTitle;
    public TextView subTitle;

    // 按钮
    public Button backButton;
    public Button closeButton;
    public Button rightButton1;
    public Button rightButton2;
    public Button rightButton3;
    public ImageView rightImage;

    /**
     * 设置关闭按钮：useDefault为true时保留布局中的样式，否则显示title或drawable
     */
    public void setCloseButtonContent(final boolean useDefault, Activity activity, final String title,
                                      final Drawable drawable, final boolean show) {
        if (closeButton == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
                if (useDefault) {
                    return;
                }
                if (title != null) {
                    closeButton.setBackgroundDrawable(null);
                    closeButton.setText(title);
                } else if (drawable != null) {
                    closeButton.setText("");
                    closeButton.setBackgroundDrawable(drawable);
                }
            }
        });
    }

    public void configureCloseBtn(boolean useDefault, Activity activity, String title, Drawable drawable,
                                  boolean show) {
        setCloseButtonContent(useDefault, activity, title, drawable, show);
    }
}
