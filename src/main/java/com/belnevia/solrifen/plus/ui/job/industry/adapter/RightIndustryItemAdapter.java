/*
 * Shows a list of industries as selectable rows. Each row shows the name, tinted by the item's
 * checked flag, plus a check icon that appears only for checked items. The caller's list is kept
 * by reference and looked up by position on every bind. Toggling a flag therefore shows only once
 * the RecyclerView rebinds that row. Unlike the choose list, no row is treated specially by name.
 */
package com.belnevia.solrifen.plus.ui.job.industry.adapter;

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
import com.belnevia.solrifen.plus.model.Industry;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class RightIndustryItemAdapter extends ItemClickAdapter<RightIndustryItemAdapter.ViewHolder> {
    /**
     * This is the caller's list, not copied; getItemCount treats null as empty.
     */
    private List<Industry> industryList;
    private int checkColor;
    private int unCheckColor;

    public RightIndustryItemAdapter(List<Industry> data) {
        industryList = data;
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row after this returns.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_right, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvRegionName.setText(industryList.get(position).getIndustryName());
        holder.tvRegionName.setTextColor(industryList.get(position).isChecked() ? checkColor : unCheckColor);
        // GONE rather than INVISIBLE, so an unchecked row keeps no space for the icon. For
        // example, a true flag shows the icon and a false flag removes it from layout, and both
        // cases are set because holders are reused.
        holder.ivCheck.setVisibility(industryList.get(position).isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onAdapterBindViewHolder is never reached with it.
        return industryList == null ? 0 : industryList.size();
    }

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
}
