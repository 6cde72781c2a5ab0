/*
 * Shows a list of industries as plain name rows. Each name is tinted with the checked or unchecked
 * color, based on its Industry's flag. The caller's list is kept by reference and read by position
 * on each bind. Changes to the list, or to an item's checked flag, appear only after the
 * RecyclerView is notified. A null list shows nothing.
 */
package com.belnevia.solrifen.plus.ui.job.industry.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Industry;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class LeftIndustryItemAdapter extends ItemClickAdapter<LeftIndustryItemAdapter.ViewHolder> {
    /**
     * This is the caller's list, not copied; null is treated as empty.
     */
    private List<Industry> industryList;
    private int checkColor;
    private int unCheckColor;

    public LeftIndustryItemAdapter(List<Industry> data) {
        industryList = data;
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the left-column row layout. The row is not attached here because the RecyclerView
        // does that.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvRegionName.setText(industryList.get(position).getIndustryName());
        // The color is applied on every bind because holders are recycled; otherwise an unchecked
        // row could keep a previous row's checked color.
        holder.tvRegionName.setTextColor(industryList.get(position).isChecked() ? checkColor : unCheckColor);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is ever bound against it.
        return industryList == null ? 0 : industryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_region_name)
        TextView tvRegionName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
