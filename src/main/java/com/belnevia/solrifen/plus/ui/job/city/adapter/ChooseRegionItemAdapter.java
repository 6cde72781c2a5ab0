/*
 * Shows a list of regions in a RecyclerView, one row per Region. Each name is teal when the region
 * is checked and dark grey otherwise, and the close icon is hidden on the entry named "不限".
 * onCreateViewHolder inflates item_region_choose and binds its views. onAdapterBindViewHolder, the
 * bind hook it overrides from ItemClickAdapter, fills a row from the Region at that position. The
 * list is kept by reference, so later changes to it show only after the adapter is notified.
 */
package com.belnevia.solrifen.plus.ui.job.city.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class ChooseRegionItemAdapter extends ItemClickAdapter<ChooseRegionItemAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_region_name)
        TextView tvRegionName;
        @BindView(R.id.iv_close)
        ImageView ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Checked text is #52B4B7 and unchecked text is #333333; the constructor parses both once.
     */
    private int unCheckColor, checkColor;
    private List<Region> regionList;


    public ChooseRegionItemAdapter(List<Region> regionList) {
        this.regionList = regionList;
        this.checkColor = Color.parseColor("#52B4B7");
        this.unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        Region region = regionList.get(position);
        holder.tvRegionName.setText(region.getRegionName());
        holder.tvRegionName.setTextColor(region.isChecked() ? checkColor : unCheckColor);
        // The literal is the receiver, so a null region name goes to the else branch and shows the
        // icon instead of throwing.
        if ("不限".equalsIgnoreCase(region.getRegionName())) {
            // Visibility is set in both branches because a recycled row would otherwise keep the
            // icon state of the item it showed before.
            holder.ivClose.setVisibility(View.GONE);
        } else {
            holder.ivClose.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind runs and get is never called on it.
        return regionList == null ? 0 : regionList.size();
    }
}
