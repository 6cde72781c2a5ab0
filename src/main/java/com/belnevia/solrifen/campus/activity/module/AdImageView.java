package com.belnevia.solrifen.campus.activity.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.util.AttributeSet;

/**
 * 启动广告图：广告图片显示出来时通知回调开始倒计时
 */
public class AdImageView extends ImageView {

    /**
     * 广告图显示完成回调
     */
    public interface ShowImageDrawableCallback {
        void showFinish();
    }

    private ShowImageDrawableCallback mCallback;

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ShowImageDrawableCallback callback) {
        mCallback = callback;
    }

    /**
     * 网络图片（Bitmap/Drawable）设置进来时回调；资源占位图不回调
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null && mCallback != null) {
            mCallback.showFinish();
        }
    }
}
