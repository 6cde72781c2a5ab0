/*
 * Adapter that draws one row per tribe or room from a TribeAndRoomList, showing a head image, the
 * name and the notice. A message icon on each row opens that tribe's chat screen, and share mode
 * hides the icon so a tap can only choose a share target. Head images are not loaded while rows
 * are drawn; the activity calls loadAsyncTask once scrolling stops, after giving the adapter its
 * largest visible row count through setMax_visible_item_count.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;

public class TribeAdapter extends YWAsyncBaseAdapter {
    private static final String TAG = "TribeAdapterSample";
    /**
     * Positions used by getCount, getItem and getView all index into this combined list.
     */
    private TribeAndRoomList mList;
    private Activity activity;
    private LayoutInflater inflater;
    private YWContactHeadLoadHelper mContactHeadLoadHelper;

    boolean isShareMode;

    /**
     * Needs BaiChuanIMHelper.getIMKit() to be non-null, since its user context is dereferenced
     * here; TribeActivity builds the adapter only after checking that.
     */
    TribeAdapter(Activity activity, TribeAndRoomList list) {
        this.activity = activity;
        this.mList = list;
        mContactHeadLoadHelper = new YWContactHeadLoadHelper(activity, this,
                BaiChuanIMHelper.getIMKit().getUserContext());
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShareMode(boolean shareMode) {
        isShareMode = shareMode;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than reaching into mList.
        return position >= 0 && position < mList.size() ? mList.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever the lists are refilled.
        return position;
    }

    @Override
    public void loadAsyncTask() {
        // The limit comes from the activity's running maximum and is handed over just before head
        // loading starts.
        mContactHeadLoadHelper.setMaxVisible(max_visible_item_count);
        mContactHeadLoadHelper.loadAyncHead();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent and reused afterwards through the ViewHolder
            // tag.
            convertView = inflater.inflate(R.layout.im_tribe_item, null);
            holder = new ViewHolder();
            holder.tvGroupTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            holder.ivMsg = (ImageView) convertView.findViewById(R.id.iv_msg);
            holder.tvTribeName = (TextView) convertView.findViewById(R.id.select_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that a recycled row opens the chat of its
        // current position, not the one it was first built for.
        holder.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YWTribe tribe = (YWTribe) mList.getItem(position);
                YWIMKit mIMKit = BaiChuanIMHelper.getIMKit();
                // A missing IM kit makes the tap do nothing.
                if (mIMKit != null) {
                    Intent intent = mIMKit.getTribeChattingActivityIntent(tribe.getTribeId());
                    activity.startActivity(intent);
                }
            }
        });
        // Visibility is only ever set to GONE here; outside share mode the icon keeps the layout's
        // own visibility.
        if (this.isShareMode) {
            holder.ivMsg.setVisibility(View.GONE);
        }

        if (mList != null) {
            YWTribe mTribe = (YWTribe) mList.getItem(position);
            if (mTribe != null) {
                // The row position is stored on the head view under the R.id.head key.
                holder.headView.setTag(R.id.head, Integer.valueOf(position));
                // Tribes and rooms get different default heads from the loader, but both show
                // icon_tribe until a head is loaded.
                if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                    mContactHeadLoadHelper.setTribeDefaultHeadView(holder.headView);
                    holder.headView.setImageResource(R.drawable.icon_tribe);
                } else {
                    mContactHeadLoadHelper.setRoomDefaultHeadView(holder.headView);
                    holder.headView.setImageResource(R.drawable.icon_tribe);
                }
                holder.tvTribeName.setText(mTribe.getTribeName());
                holder.tvNotice.setText(mTribe.getTribeNotice());
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTribeName, tvGroupTitle, tvNotice;
        ImageView headView;
        ImageView ivMsg;

        private ViewHolder() {
        }
    }

    /**
     * Written by TribeActivity.onScroll and read only in loadAsyncTask.
     */
    private int max_visible_item_count;

    void setMax_visible_item_count(int max_visible_item_count) {
        this.max_visible_item_count = max_visible_item_count;
    }
}
