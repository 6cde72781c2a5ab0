package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnevia.solrifen.R;

import java.util.List;
import java.util.Map;

import unnamed.EmojiUtils;

/**
 * 表情面板一页的表情网格，最后一格是删除键
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> emotionNames;
    private int itemWidth;
    private Map<String, Integer> emojiMap;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emojiMap = EmojiUtils.getEmojiMap();
    }

    @Override
    public int getCount() {
        // 表情之后多一个删除按钮
        return emotionNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return emotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivEmotion;
        if (convertView instanceof ImageView) {
            ivEmotion = (ImageView) convertView;
        } else {
            ivEmotion = new ImageView(context);
            ivEmotion.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            ivEmotion.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (position == getCount() - 1) {
            ivEmotion.setImageResource(R.drawable.emoji_delete);
        } else {
            Integer resId = emojiMap.get(emotionNames.get(position));
            if (resId != null) {
                ivEmotion.setImageResource(resId);
            } else {
                ivEmotion.setImageDrawable(null);
            }
        }
        return ivEmotion;
    }
}
