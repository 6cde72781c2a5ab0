/*
 * RecyclerView adapter that draws each InnerInfo as a row with time, day, title, content and a
 * show-button icon. It keeps the list given to its constructor without copying it, so the owner
 * changes that list and then notifies the adapter. Rows are inflated from inner_info_item, and
 * ViewHolder binds their views with ButterKnife.
 */
package com.belnevia.solrifen.plus.ui.innerinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.time.DateUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.Date;
import java.util.List;

public class InnerInfoAdapter extends ItemClickAdapter<InnerInfoAdapter.ViewHolder> {

    private List<InnerInfo> innerInfoList;

    public InnerInfoAdapter(List<InnerInfo> innerInfoList) {
        this.innerInfoList = innerInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.inner_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(InnerInfoAdapter.ViewHolder holder, int position) {
        InnerInfo innerInfo = innerInfoList.get(position);
        // The same timestamp is formatted twice: formatAppTime fills tvTime and toFriendlyTimeYMD
        // fills tvDay.
        holder.tvTime.setText(DateUtil.formatAppTime(new Date(innerInfo.getTimeValue())));
        holder.tvDay.setText(DateUtil.toFriendlyTimeYMD(new Date(innerInfo.getTimeValue())));
        holder.tvTitle.setText(innerInfo.getTitle());
        holder.tvContent.setText(innerInfo.getContent());
        // isEmpty is checked first, so trim is never reached on a null URL. A URL of only spaces
        // also hides the icon, because "  " trims to an empty string.
        boolean hideShowBtn = TextUtils.isEmpty(innerInfo.getLinkUrl()) || TextUtils.isEmpty(innerInfo.getLinkUrl().trim());
        holder.ivShowBtn.setVisibility(hideShowBtn ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return innerInfoList == null ? 0 : innerInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_show_btn)
        ImageView ivShowBtn;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
