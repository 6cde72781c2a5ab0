package com.belnevia.solrifen.campus.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ImageOptions;

/**
 * 评论输入栏上方待发送图片的预览，可删除
 */
public class InputAddImageHolder extends BaseHolder<String> {

    private ImageView mImage;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_input_add_image;
    }

    @Override
    protected void initViewConfig() {
        mImage = findViewById(R.id.iv_input_image);
        findViewById(R.id.iv_input_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public void refreshView() {
        if (TextUtils.isEmpty(data)) {
            remove();
            return;
        }
        getRootView().setVisibility(View.VISIBLE);
        String uri = data.startsWith("/") ? "file://" + data : data;
        ImageLoader.getInstance().displayImage(uri, mImage, ImageOptions.NORMAL_OPTIONS);
    }

    /**
     * 去掉待发送的图片
     */
    public void remove() {
        data = null;
        mImage.setImageDrawable(null);
        getRootView().setVisibility(View.GONE);
    }
}
