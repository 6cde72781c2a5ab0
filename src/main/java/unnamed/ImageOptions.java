/*
 * Holds preset Universal Image Loader display options as static constants, built once when the
 * class is initialized. Every preset caches in memory and on disk and applies EXIF orientation.
 * The presets differ in bitmap format, placeholder images and displayer. RGB_565 presets use two
 * bytes per pixel and have no alpha channel, while ARGB_8888 presets use four bytes and keep
 * transparency. The displayers are a 300 ms fade-in, rounded corners with radius 12, or a full
 * circle.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

/**
 * Initializing this class calls UIUtils.getDrawable for the avatar and app-icon placeholders.
 * Those Drawable objects are created once and shared by every load that uses those presets, and
 * the first access to any field runs those calls. PERSON_OPTIONS and APP_OPTIONS pass resource ids
 * instead of Drawables. PERSON_OPTIONS clips to a circle, and APP_OPTIONS fades in without
 * rounding. AVATAR_OPTIONS and AVATAR_OPTIONS_565 differ only in bitmap format. ROUNDED_OPTIONS
 * and NORMAL_OPTIONS set no image for empty URIs or failures.
 */
public class ImageOptions {

    /**
     * RGB_565
     * 正常默认图片
     */
    public final static DisplayImageOptions NORMAL_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

    /**
     * ARGB_8888
     * 圆角头像图片
     */
    public final static DisplayImageOptions AVATAR_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(UIUtils.getDrawable(R.drawable.default_man))
                    .showImageOnFail(UIUtils.getDrawable(R.drawable.default_man))
                    .displayer(new RoundedBitmapDisplayer(12))
                    .build();

    /**
     * RGB_565
     * 圆角平台Icon图片
     */
    public final static DisplayImageOptions APP_ICON_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(UIUtils.getDrawable(R.drawable.default_app_3x))
                    .showImageOnFail(UIUtils.getDrawable(R.drawable.default_app_3x))
                    .displayer(new RoundedBitmapDisplayer(12))
                    .build();

    /**
     * 圆角图片
     */
    public final static DisplayImageOptions ROUNDED_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(12))
                    .build();

    /**
     * RGB_565
     * 圆角头像图片
     */
    public final static DisplayImageOptions AVATAR_OPTIONS_565 =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(UIUtils.getDrawable(R.drawable.default_man))
                    .showImageOnFail(UIUtils.getDrawable(R.drawable.default_man))
                    .displayer(new RoundedBitmapDisplayer(12))
                    .build();

    /**个人头像*/
    public final static DisplayImageOptions PERSON_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.drawable.default_man)
                    .showImageOnFail(R.drawable.default_man)
                    .displayer(new CircleBitmapDisplayer())
                    .build();

    /**应用Icon*/
    public final static DisplayImageOptions APP_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.drawable.default_app_3x)
                    .showImageOnFail(R.drawable.default_app_3x)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();


}
