package com.belnevia.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大图浏览：左右滑动查看一组图片，从 index 开始，点击图片关闭。
 * 图片可以是网络地址，也可以是本地文件路径；descriptions 不为空时在底部显示对应说明。
 */
public class PhotoActivity extends AppCompatActivity {

    private static final String EXTRA_URLS = "photo_urls";
    private static final String EXTRA_DESCRIPTIONS = "photo_descriptions";
    private static final String EXTRA_INDEX = "photo_index";
    private static final String EXTRA_NET_IMAGE = "photo_net_image";

    private List<String> urls;
    private List<String> descriptions;
    private boolean isNetImage;
    private TextView indexView;
    private TextView descView;

    public static void openPhotoAblum(Context context, List<String> urls, List<String> descriptions, int index) {
        openPhotoAblum(context, urls, descriptions, index, true);
    }

    public static void openPhotoAblum(Context context, String[] urls, List<String> descriptions, int index) {
        openPhotoAblum(context, urls == null ? null : Arrays.asList(urls), descriptions, index, true);
    }

    /**
     * @param isNetImage false 时 urls 是本地图片路径
     */
    public static void openPhotoAblum(Context context, List<String> urls, List<String> descriptions, int index, boolean isNetImage) {
        if (context == null || urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        if (descriptions != null) {
            intent.putStringArrayListExtra(EXTRA_DESCRIPTIONS, new ArrayList<>(descriptions));
        }
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_NET_IMAGE, isNetImage);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        descriptions = intent.getStringArrayListExtra(EXTRA_DESCRIPTIONS);
        isNetImage = intent.getBooleanExtra(EXTRA_NET_IMAGE, true);
        int index = intent.getIntExtra(EXTRA_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = dp(24);
        root.addView(indexView, indexParams);
        descView = new TextView(this);
        descView.setTextColor(Color.WHITE);
        descView.setPadding(dp(15), dp(10), dp(15), dp(20));
        root.addView(descView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        if (index >= 0 && index < urls.size()) {
            pager.setCurrentItem(index, false);
        }
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position) {
        indexView.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
        String desc = descriptions != null && position < descriptions.size() ? descriptions.get(position) : null;
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = urls.get(position);
            if (!TextUtils.isEmpty(url)) {
                if (isNetImage || url.startsWith("http")) {
                    Glide.with(PhotoActivity.this).load(url).into(imageView);
                } else {
                    Glide.with(PhotoActivity.this).load(new File(url)).into(imageView);
                }
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
