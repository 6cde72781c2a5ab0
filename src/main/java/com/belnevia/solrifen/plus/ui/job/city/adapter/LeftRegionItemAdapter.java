/*
 * Lists regions as plain text rows, with each name teal when its Region is checked and dark grey
 * otherwise. onCreateViewHolder inflates item_region_left and binds the TextView.
 * onAdapterBindViewHolder reads the Region at the position and sets its text and color. The list
 * is held by reference, not copied, so edits to it appear only after the adapter is notified.
 */
package com.belnevia.solrifen.plus.ui.job.city.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class LeftRegionItemAdapter extends ItemClickAdapter<LeftRegionItemAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_region_name)
        TextView tvRegionName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both colors are parsed once in the constructor and match the pair used by the other region
     * adapters in this package.
     */
    private int unCheckColor, checkColor;
    private List<Region> regionList;


    public LeftRegionItemAdapter(List<Region> regionList) {
        this.regionList = regionList;
        this.checkColor = Color.parseColor("#52B4B7");
        this.unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvRegionName.setText(regionList.get(position).getRegionName());
        // The color is set on every bind, so a recycled row never keeps the previous item's color.
        holder.tvRegionName.setTextColor(regionList.get(position).isChecked() ? checkColor : unCheckColor);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so the get calls in the bind method are never reached.
        return regionList == null ? 0 : regionList.size();
    }
}
