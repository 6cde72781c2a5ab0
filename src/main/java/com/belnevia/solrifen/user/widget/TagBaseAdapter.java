/*
 * Supplies one TextView per TagBean to an AdapterView, styled by the tag's status. Count and items
 * are read straight from the list given at construction, which the adapter keeps by reference. Row
 * views are reused through a holder stored in each view's tag.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.user.bean.TagBean;

import java.util.List;

/**
 * Description: 标签Adapter
 */

public class TagBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<TagBean> mList;

    public TagBaseAdapter(Context pContext, List<TagBean> pList) {
        mContext = pContext;
        mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TagBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tagview,
                    null);
            holder = new TagViewHolder();
            holder.tagButton = (TextView) view.findViewById(R.id.tag_btn);
            view.setTag(holder);
        } else {
            // A reused view already carries its holder, so no findViewById call is needed.
            holder = (TagViewHolder) view.getTag();
        }
        // 设置按钮名称
        TagBean lTagBean = getItem(i);
        // A null item leaves a reused view showing the previous tag's style and text.
        if (lTagBean != null) {
            // A status of 1 or more gets the selected drawable with white text. A status of 0 or
            // below gets the unselected look.
            if (lTagBean.getStatus() > 0){
                holder.tagButton.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_selected_tag_view));
                holder.tagButton.setTextColor(UIUtils.getColor(R.color.white));
            }else{
                holder.tagButton.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_unselected_tag_view));
                holder.tagButton.setTextColor(UIUtils.getColor(R.color.course_try));
            }
            holder.tagButton.setText(lTagBean.getTagName());
        }

        return view;
    }

    static class TagViewHolder {
        TextView tagButton;
    }
}
