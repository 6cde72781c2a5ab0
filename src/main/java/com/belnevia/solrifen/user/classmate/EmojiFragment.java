/*
 * Builds a paged emoji picker. Emoji names are split into pages of up to 20, each page shown in a
 * seven-column GridView sized from the screen width. The pages go into a ViewPager whose dot
 * indicator follows page changes. Clicks on every grid go to the shared listener from
 * EmotionInputHelper. initEmotion runs from onViewCreated after the views are bound, and it sets
 * screenWidth, which lockEmojiHeight reads later.
 */
package com.belnevia.solrifen.user.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.user.adapter.EmotionGridViewAdapter;
import com.belnevia.solrifen.user.adapter.EmotionPagerAdapter;
import com.belnevia.solrifen.user.widget.EmojiIndicatorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiUtils;
import unnamed.EmotionInputHelper;

public class EmojiFragment extends MvpFragment {
    @BindView(R.id.emoji_view_page)
    ViewPager emojiViewPage;

    @BindView(R.id.emoji_indicator)
    EmojiIndicatorView emojiIndicator;

    private EmotionPagerAdapter emotionPagerGvAdapter;
    /**
     * Stays 0 until initEmotion runs, so lockEmojiHeight should be called only after the view is
     * created.
     */
    private int screenWidth;
    private List<GridView> emotionViews;

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_emoji_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emojiViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page so the indicator can animate from old to new; it
            // starts at 0, the first page shown.
            int oldPagerPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                emojiIndicator.playByStartPointToNext(oldPagerPos, position);
                oldPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initEmotion();
    }

    private void initEmotion() {
        screenWidth = UIUtils.getScreenWidth();//获取屏幕宽度
        final int spacing = UIUtils.dip2px(12);//间隔
        // Seven columns leave eight gaps (two edges and six between). For example, a 1080 px
        // screen with 36 px spacing gives (1080 - 288) / 7 = 113 px per item, and integer division
        // drops the remainder.
        int itemWidth = (screenWidth - spacing * 8) / 7;//item宽度
        // Fits three rows plus one spacing of padding at top and bottom and two vertical gaps of
        // two spacings each; with the numbers above this is 339 + 216 = 555 px.
        final int gvHeight = itemWidth * 3 + spacing * 6;//GridView的高度
        List<String> emotionNames;//gridView数据源
        emotionViews = new ArrayList<>();
        emotionNames = new ArrayList<>();
        String[] emojiNames = EmojiUtils.getEmojiNames();
        for (String name : emojiNames) {
            emotionNames.add(name);
            // 每20个表情图标为一组，创建一个GridView
            if (emotionNames.size() == 20) {
                GridView view = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
                emotionViews.add(view);
                // 添加完一组表情,重新创建一个表情名字集合
                emotionNames = new ArrayList<>();

            }
        }
        // A shorter last page takes the leftover names, so 45 names give pages of 20, 20 and 5. A
        // count that is an exact multiple of 20 adds no extra page, and no names at all gives zero
        // pages.
        if (emotionNames.size() > 0) {
            GridView view = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
            emotionViews.add(view);
        }
        // The indicator is told the page count before the adapter is set, so its dots match the
        // pages the pager will show.
        emojiIndicator.initIndicator(emotionViews.size());
        emotionPagerGvAdapter = new EmotionPagerAdapter(emotionViews);
        emojiViewPage.setAdapter(emotionPagerGvAdapter);
        //设置viewPager高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        // The pager gets the same height as one grid so that pages are not clipped or padded.
        emojiViewPage.setLayoutParams(layoutParams);
    }

    public void lockEmojiHeight(int emojiHeight) {
        // Resizes the fragment's root view to the given height, keeping the screen width stored by
        // initEmotion.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, emojiHeight);
        mBaseRootView.setLayoutParams(layoutParams);
    }

    /**
     * 创建显示表情的GridView
     */
    private GridView createEmotionGridView(List<String> emotionNames, int gvWidth, int padding, int itemWidth, int gvHeight) {
        GridView gv = new GridView(mActivity);
        // A transparent selector hides the press highlight on emoji cells, and the adapter
        // receives itemWidth so each cell matches the computed size.
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding * 2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gvWidth, gvHeight);
        gv.setLayoutParams(params);
        EmotionGridViewAdapter gvAdapter = new EmotionGridViewAdapter(mActivity, emotionNames, itemWidth);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(EmotionInputHelper.getInstance(mActivity).getOnItemClickListener());
        return gv;

    }
}
