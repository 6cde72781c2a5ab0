package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的页码圆点，当前页为选中色
 */
public class EmojiIndicatorView extends LinearLayout {

    private List<ImageView> points = new ArrayList<>();

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 按页数生成圆点，第一页选中
     */
    public void initIndicator(int count) {
        removeAllViews();
        points.clear();
        int size = UIUtils.dip2px(6);
        int margin = UIUtils.dip2px(4);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            point.setLayoutParams(lp);
            point.setImageResource(i == 0 ? R.drawable.shape_emoji_point_selected : R.drawable.shape_emoji_point_normal);
            points.add(point);
            addView(point);
        }
    }

    /**
     * 选中点从 startPosition 移到 nextPosition
     */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        if (startPosition >= 0 && startPosition < points.size()) {
            points.get(startPosition).setImageResource(R.drawable.shape_emoji_point_normal);
        }
        if (nextPosition >= 0 && nextPosition < points.size()) {
            points.get(nextPosition).setImageResource(R.drawable.shape_emoji_point_selected);
        }
    }
}
