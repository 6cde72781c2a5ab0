/*
 * Lists regions with a check mark: a checked Region gets a teal name and a visible check icon, and
 * an unchecked one gets a dark grey name and no icon. onCreateViewHolder inflates
 * item_region_right. onAdapterBindViewHolder reads isChecked for the row and sets both the text
 * color and the icon from it. The list is held by reference, so changes to a region's check state
 * appear once the adapter is notified.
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

public class RightRegionItemAdapter extends ItemClickAdapter<RightRegionItemAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_region_name)
        TextView tvRegionName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * These are the same two colors used by the sibling adapters, parsed once in the constructor.
     */
    private int unCheckColor, checkColor;
    private List<Region> regionList;


    public RightRegionItemAdapter(List<Region> regionList) {
        this.regionList = regionList;
        this.checkColor = Color.parseColor("#52B4B7");
        this.unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_right, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvRegionName.setText(regionList.get(position).getRegionName());
        holder.tvRegionName.setTextColor(regionList.get(position).isChecked() ? checkColor : unCheckColor);
        // GONE rather than INVISIBLE, so an unchecked row does not keep space for the icon; every
        // bind sets it, so recycled rows stay correct.
        holder.ivCheck.setVisibility(regionList.get(position).isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind reaches regionList.get.
        return regionList == null ? 0 : regionList.size();
    }
}
