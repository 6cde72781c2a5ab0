package unnamed;

import android.graphics.Bitmap;

import com.module.basis.util.image.RoundedBitmapDisplayer;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

public class ImageOptions {

    /**
     * RGB_565
     * 正常默认图片
     */
    public final static DisplayImageOptions NORMAL_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.RGB_565)
                    .O(true)
                    .P(true)
                    .a(new FadeInDisplayer(300))
                    .ny();

    /**
     * ARGB_8888
     * 圆角头像图片
     */
    public final static DisplayImageOptions AVATAR_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.ARGB_8888)
                    .O(true)
                    .P(true)
                    .e(UIUtils.getDrawable(R.drawable.default_man))
                    .f(UIUtils.getDrawable(R.drawable.default_man))
                    .a(new RoundedBitmapDisplayer(12))
                    .ny();

    /**
     * RGB_565
     * 圆角平台Icon图片
     */
    public final static DisplayImageOptions APP_ICON_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.RGB_565)
                    .O(true)
                    .P(true)
                    .e(UIUtils.getDrawable(R.drawable.default_app_3x))
                    .f(UIUtils.getDrawable(R.drawable.default_app_3x))
                    .a(new RoundedBitmapDisplayer(12))
                    .ny();

    /**
     * 圆角图片
     */
    public final static DisplayImageOptions ROUNDED_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.ARGB_8888)
                    .O(true)
                    .P(true)
                    .a(new RoundedBitmapDisplayer(12))
                    .ny();

    /**
     * RGB_565
     * 圆角头像图片
     */
    public final static DisplayImageOptions AVATAR_OPTIONS_565 =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.RGB_565)
                    .O(true)
                    .P(true)
                    .e(UIUtils.getDrawable(R.drawable.default_man))
                    .f(UIUtils.getDrawable(R.drawable.default_man))
                    .a(new RoundedBitmapDisplayer(12))
                    .ny();

    /**个人头像*/
    public final static DisplayImageOptions PERSON_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.RGB_565)
                    .O(true)
                    .P(true)
                    .bg(R.drawable.default_man)
                    .bh(R.drawable.default_man)
                    .a(new CircleDisplayer())
                    .ny();

    /**应用Icon*/
    public final static DisplayImageOptions APP_OPTIONS =
            new DisplayImageOptions.Builder()
                    .N(true)
                    .f(Bitmap.Config.RGB_565)
                    .O(true)
                    .P(true)
                    .bg(R.drawable.default_app_3x)
                    .bh(R.drawable.default_app_3x)
                    .a(new FadeInDisplayer(300))
                    .ny();


}
