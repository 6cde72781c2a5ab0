/*
 * Supplies Glide-based image loading and click forwarding for the grid. Both display methods call
 * initData first and then load a variant of the url with a suffix added. Gif urls get the gif
 * variant on a mobile connection, and everything else gets the middle variant. When the url
 * carried no size, displayOneImage first loads the raw url as a bitmap, sizes the view from it,
 * and only then loads the variant.
 */
package com.module.basis.ui.view.widget.ninegridlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.request.transition.Transition;
import com.module.basis.R;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * 九宫格显示实现类(例)
 */
public class NineGridLayoutImpl extends NineGridLayout {

    private NineGridClickListener mNineGridClickListener;

    public NineGridLayoutImpl(Context context) {
        super(context);
    }

    public NineGridLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean displayOneImage(final RatioImageView imageView, final String url, String[] result, boolean isBase) {
        initData();
        if (isBase) {//尺寸已经获取到，直接设置上就行了
            if (NetWorkUtil.isMobileConnection() && url.toLowerCase().endsWith(".gif")) {
                Glide.with(UIUtils.getContext()).load(getGifMiddle(url)).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
            } else {
                Glide.with(UIUtils.getContext()).load(getMiddleImage(url)).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
            }
        } else {//尺寸还未获取到，通过glide当前现在的图片尺寸，再从容设置
            // This bitmap load is only used to measure the image. The sizing repeats getImgInfo:
            // the longer side becomes 165dp and the shorter side is scaled but kept at 60dp or
            // more. For example, a 1000 by 500 bitmap gives 165 by about 82dp.
            Glide.with(UIUtils.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // A null bitmap leaves the view at the square size set earlier, with nothing
                    // loaded into it.
                    if (null != bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int showWidth = UIUtils.dip2px(165);
                        int showHeight = showWidth;
                        if (height > width) {
                            showWidth = showWidth * width / height;
                            showWidth = showWidth < UIUtils.dip2px(60) ? UIUtils.dip2px(60) : showWidth;
                        } else if (height < width) {
                            showHeight = showHeight * height / width;
                            showHeight = showHeight < UIUtils.dip2px(60) ? UIUtils.dip2px(60) : showHeight;
                        }
                        // imgIsLong receives the bitmap's pixel size here. The view is resized and
                        // badged before the variant load starts.
                        setOneImageLayoutParams(imageView, showWidth, showHeight, imgIsLong(width, height), url);
                        if (NetWorkUtil.isMobileConnection() && url.toLowerCase().endsWith(".gif")) {
                            Glide.with(UIUtils.getContext()).load(getGifMiddle(url)).apply(options)
                                    .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
                        } else {
                            Glide.with(UIUtils.getContext()).load(getMiddleImage(url)).apply(options)
                                    .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
                        }
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        // An empty url leaves the cell showing only its background colour, and no request is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initData();
        // Uses the same network and gif test as displayOneImage, so a gif on a non-mobile
        // connection gets the middle variant.
        if (NetWorkUtil.isMobileConnection() && url.toLowerCase().endsWith(".gif")) {
            Glide.with(UIUtils.getContext()).load(getGifMiddle(url)).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
        } else {
            // 普通图片加载
            Glide.with(UIUtils.getContext()).load(getMiddleImage(url)).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
        }
    }

    public String getGifMiddle(String url) {
        // Like the other two suffix getters, it appends the suffix only to non-empty urls that do
        // not start with File.separator. Other urls, null included, are returned unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith(File.separator)) {
            return url + "!gmiddle";
        }
        return url;
    }

    /**
     * 加载中等图片
     */
    public String getMiddleImage(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith(File.separator)) {
            return url + "!tmiddle";
        }
        return url;
    }

    public String getSmallImage(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith(File.separator)) {
            return url + "!tsmall";
        }
        return url;
    }

    private RequestOptions options;

    /**
     * Builds the options lazily on the first load, and later loads of this instance reuse them.
     * They set a placeholder drawable, centre crop, the memory cache on, and full disk caching.
     */
    private void initData() {
        if (options == null) {
            options = new RequestOptions();
            options.placeholder(UIUtils.getDrawable(R.drawable.shape_cicle_bg))
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    }

    @Override
    protected void onClickImage(int index, String url, List<String> allList) {
        // When no listener is set, clicks are ignored.
        if (mNineGridClickListener != null) {
            mNineGridClickListener.onClickImage(index, url, allList);
        }
    }

    public void setNineGridClickListener(NineGridClickListener nineGridClickListener) {
        this.mNineGridClickListener = nineGridClickListener;
    }

}
