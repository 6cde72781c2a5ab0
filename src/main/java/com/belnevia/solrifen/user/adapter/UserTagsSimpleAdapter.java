/*
 * Lists user tags as icons only: each row inflates a simple layout, and Universal Image Loader
 * shows the tag's small icon URL in it with shared normal options. setData swaps the backing list
 * but does not itself call notifyDataSetChanged, so the caller must trigger the redraw.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.module.basis.comm.publicclazz.UserTag;
import com.belnevia.solrifen.R;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class UserTagsSimpleAdapter extends BaseAdapter {


    private Context mContext;
    private List<UserTag> mList;

    public UserTagsSimpleAdapter(Context context, List<UserTag> list) {
        this.mContext = context;
        this.mList = list;
    }


    public void setData(List<UserTag> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; a null one from the constructor or from setData makes this throw.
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
        UserTagSimpleViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_tag_item_simple, null);
            holder = new UserTagSimpleViewHolder();
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);

            convertView.setTag(holder);
        } else {
            holder = (UserTagSimpleViewHolder) convertView.getTag();
        }

        UserTag item = getItem(position);

        if (null != item) {

            // Universal Image Loader loads asynchronously and ties the request to the view, so
            // rebinding a recycled view points it at this item's icon.
            ImageLoader.getInstance().displayImage(item.smallIcon, holder.tagIcon,
                    ImageOptions.NORMAL_OPTIONS);
        }


        return convertView;
    }

    static class UserTagSimpleViewHolder {
        ImageView tagIcon;
    }


}
