/*
 * Lists user tags as bordered text labels: each tag's name is drawn in its own colour, and the
 * same colour outlines a rounded frame behind it. The colour comes from the tag's hex tone string
 * and falls back to black when that string is empty or cannot be parsed.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.List;

public class UserTagsAdapter extends BaseAdapter {


    private Context mContext;
    private List<UserTag> mList;

    public UserTagsAdapter(Context context, List<UserTag> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Makes a new drawable on each call, with a 1dp stroke in the given colour, 6dp rounded
     * corners and no fill set.
     */
    private GradientDrawable getBackgroundDrawable(int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(UIUtils.dip2px(1), borderColor);
        drawable.setCornerRadius(UIUtils.dip2px(6));

        return drawable;
    }


    @Override
    public int getCount() {
        // The list is used as given and must not be null; it is read live, so changes to it show
        // on the next redraw.
        return mList.size();
    }

    @Override
    public UserTag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTagViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_tag_item, null);
            holder = new UserTagViewHolder();
            holder.tagFrame = (LinearLayout) convertView.findViewById(R.id.tag_frame);
            holder.tagName = (TextView) convertView.findViewById(R.id.tag_name);
            convertView.setTag(holder);

        } else {
            holder = (UserTagViewHolder) convertView.getTag();
        }

        UserTag item = getItem(position);

        if (null != item) {
            int color;
            try {
                // The tone is hex without the "#", e.g. "FF6600" becomes "#FF6600". An empty tone
                // gives black, and a malformed one makes parseColor throw
                // IllegalArgumentException, which is caught below and also gives black.
                if (TextUtils.isEmpty(item.tagTone)) {
                    color = Color.parseColor("#" + "000000");
                } else {
                    color = Color.parseColor("#" + item.tagTone);
                }
            } catch (IllegalArgumentException e) {
                color = Color.parseColor("#000000");
            }

            holder.tagName.setText(item.name);
            holder.tagName.setTextColor(color);
            holder.tagFrame.setBackgroundDrawable(getBackgroundDrawable(color));
        }


        return convertView;
    }

    static class UserTagViewHolder {
        LinearLayout tagFrame;
        TextView tagName;
    }
}
