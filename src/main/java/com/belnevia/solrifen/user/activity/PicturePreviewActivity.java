package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片预览：左右滑动查看 preview_list 中的图片，从 position 开始；
 * preview_map 标记每张图片是否已选中。
 */
public class PicturePreviewActivity extends MvpActivity implements View.OnClickListener {

    private List<String> previewList;
    private Map<String, Boolean> sendMap;
    private TextView indexView;
    private TextView stateView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        previewList = intent.getStringArrayListExtra("preview_list");
        if (previewList == null) {
            previewList = new ArrayList<>();
        }
        Serializable map = intent.getSerializableExtra("preview_map");
        sendMap = map instanceof Map ? (Map<String, Boolean>) map : new HashMap<String, Boolean>();
        int position = intent.getIntExtra("position", 0);

        findViewById(R.id.left_icon).setOnClickListener(this);
        indexView = findViewById(R.id.common_title);
        stateView = findViewById(R.id.right_icon);
        ViewPager pager = findViewById(R.id.preview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        if (position >= 0 && position < previewList.size()) {
            pager.setCurrentItem(position, false);
        }
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position) {
        if (previewList.isEmpty()) {
            indexView.setText("0/0");
            stateView.setText("");
            return;
        }
        indexView.setText((position + 1) + "/" + previewList.size());
        Boolean chosen = sendMap.get(previewList.get(position));
        stateView.setText(chosen != null && chosen ? "已选" : "未选");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_icon) {
            finish();
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return previewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = previewList.get(position);
            if (path != null && path.startsWith("http")) {
                Glide.with(container.getContext()).load(path).into(imageView);
            } else if (path != null) {
                Glide.with(container.getContext()).load(new File(path)).into(imageView);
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
