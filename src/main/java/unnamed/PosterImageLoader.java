/*
 * Loads company, poster, avatar and large images into views through GlideHelper, each with its own
 * default drawable and corner or circle transform. Before loading, remote addresses pass through a
 * size helper that appends a suffix (!small, !tsmall, !middle or !big) when isResizableImageUrl
 * recognises a host serving resized variants. An empty address loads the default drawable directly
 * instead of making a request. All requests use the application context from UIUtils, not the
 * view's owner.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

public class PosterImageLoader {
    
    // 默认头像加载选项
    private static final RequestOptions defaultManOptions = new RequestOptions()
            .transform(new CircleCropTransform()).placeholder(R.drawable.default_man).error(R.drawable.default_man);
    // 媒体默认头像加载选项
    private static final RequestOptions defaultMediaOptions = new RequestOptions()
            .transform(new CircleCropTransform()).placeholder(R.drawable.default_meida).error(R.drawable.default_meida);

    /**
     * 加载公司图片，优化处理URL格式
     */
    public static void loadCompanyImage(String imageUrl, ImageView view) {
        // Company images use the small variant with 12-unit rounded corners; an empty address
        // shows company_default with the same corners.
        if (TextUtils.isEmpty(imageUrl)) {
            GlideHelper.with(UIUtils.getContext())
                .load(R.drawable.company_default)
                    .transform(new RoundedCornersTransform2(12))
                .into(view);
        } else {
            GlideHelper.with(UIUtils.getContext())
                .load(toSmallUrl(imageUrl))
                    .transform(new RoundedCornersTransform2(12))
                .placeholder(R.drawable.company_default)
                .error(R.drawable.company_default)
                .into(view);
        }
    }

    /**
     * 使用指定默认图片加载图片
     */
    public static void loadImageWithResId(String imageUrl, ImageView view, int defaultResId) {
        // Zero or negative ids fall back to the gray rectangle shape, so placeholder and error
        // always get a real drawable.
        if (defaultResId <= 0) {
            defaultResId = R.drawable.shape_rectangle_gray;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            GlideHelper.with(UIUtils.getContext())
                .load(defaultResId)
                .into(view);
        } else {
            // This loader requests the extra-small variant, unlike the others.
            GlideHelper.with(UIUtils.getContext())
                .load(toTsmallUrl(imageUrl))
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(view);
        }
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadRoundedImage(String imageUrl, ImageView view, int defaultResId) {
        if (defaultResId <= 0) {
            defaultResId = R.drawable.shape_rectangle_gray;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            GlideHelper.with(UIUtils.getContext())
                .load(defaultResId)
                    .transform(new TopRoundedCornersTransform(16))
                .into(view);
        } else {
            // Only the top corners are rounded, radius 16, and the middle-size variant is
            // requested.
            GlideHelper.with(UIUtils.getContext())
                .load(toMiddleUrl(imageUrl))
                    .transform(new TopRoundedCornersTransform(16))
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(view);
        }
    }
    
    /**
     * 根据内容类型加载图片
     */
    public static void loadImageForType(String imageUrl, ImageView view, String contentType) {
        // No circle crop is applied here, unlike loadUserImage; MEDIA picks the media default
        // drawable, and every other type, null included, the man default.
        if ("MEDIA".equals(contentType)) {
            if (TextUtils.isEmpty(imageUrl)) {
                GlideHelper.with(UIUtils.getContext())
                    .load(R.drawable.default_meida)
                    .into(view);
            } else {
                GlideHelper.with(UIUtils.getContext())
                    .load(toSmallUrl(imageUrl))
                    .placeholder(R.drawable.default_meida)
                    .error(R.drawable.default_meida)
                    .into(view);
            }
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                GlideHelper.with(UIUtils.getContext())
                    .load(R.drawable.default_man)
                    .into(view);
            } else {
                GlideHelper.with(UIUtils.getContext())
                    .load(toSmallUrl(imageUrl))
                    .placeholder(R.drawable.default_man)
                    .error(R.drawable.default_man)
                    .into(view);
            }
        }
    }

    /**
     * 加载用户图片（头像）
     */
    public static void loadUserImage(String imageUrl, ImageView view, String contentType) {
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty address shows the circle-cropped man default even when contentType is
            // MEDIA.
            loadResourceImage(view, R.drawable.default_man);
        } else {
            if ("MEDIA".equals(contentType)) {
                GlideHelper.with(UIUtils.getContext())
                    .load(toSmallUrl(imageUrl))
                    .apply(defaultMediaOptions)
                    .into(view);
            } else {
                GlideHelper.with(UIUtils.getContext())
                    .load(toSmallUrl(imageUrl))
                    .apply(defaultManOptions)
                    .into(view);
            }
        }
    }

    /**
     * 加载资源图片
     */
    public static void loadResourceImage(ImageView view, int resourceId) {
        // Applies defaultManOptions, so any resource passed in is circle-cropped and falls back to
        // default_man on error.
        GlideHelper.with(UIUtils.getContext())
            .load(resourceId)
            .apply(defaultManOptions)
            .into(view);
    }

    /**
     * 加载大图
     */
    public static void loadBigImage(String imageUrl, ImageView view, int defaultResId) {
        // Non-positive ids become the gray shape before the big variant is loaded.
        if (defaultResId <= 0) {
            defaultResId = R.drawable.shape_rectangle_gray;
        }
        if (defaultResId == 0) {
            GlideHelper.with(UIUtils.getContext())
                .load(toBigUrl(imageUrl))
                .into(view);
        } else {
            GlideHelper.with(UIUtils.getContext())
                .load(toBigUrl(imageUrl))
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(view);
        }
    }

    /**
     * 转换为小尺寸URL
     */
    public static String toSmallUrl(String url) {
        // Example: a recognised address ending in .jpg gets !small appended, while one already
        // ending in !small comes back unchanged, so applying it twice gives the same result.
        if (isResizableImageUrl(url) && !url.endsWith("!small")) {
            return url + "!small";
        }
        return url;
    }

    /**
     * 转换为特小尺寸URL
     */
    public static String toTsmallUrl(String url) {
        if (isResizableImageUrl(url) && !url.endsWith("!tsmall")) {
            return url + "!tsmall";
        }
        return url;
    }

    /**
     * 转换为中等尺寸URL
     */
    public static String toMiddleUrl(String url) {
        if (isResizableImageUrl(url) && !url.endsWith("!middle")) {
            return url + "!middle";
        }
        return url;
    }

    /**
     * 转换为大尺寸URL
     */
    public static String toBigUrl(String url) {
        if (isResizableImageUrl(url) && !url.endsWith("!big")) {
            return url + "!big";
        }
        return url;
    }

    // 是否为支持尺寸后缀的图片地址
    private static boolean isResizableImageUrl(String imageUrl) {
        // Matches substrings anywhere in the address: either campus image host, or any address
        // containing both aliyuncs.com and oss.
        return !StringUtils.isEmpty(imageUrl) &&
                (imageUrl.contains("crawler.campus-app.example") ||
                    imageUrl.contains("img.campus-app.example") ||
                    (imageUrl.contains("aliyuncs.com") && imageUrl.contains("oss")));
    }
}
