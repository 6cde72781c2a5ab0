/*
 * Shows a list of industries as rows, each with a name and a close icon. The name is drawn in one
 * color when its Industry is checked and in another when it is not. The adapter keeps the caller's
 * list by reference and reads the item at the given position on each bind, so changes to the list
 * appear once the RecyclerView is told to refresh. The close icon is hidden for a single entry,
 * matched by name without regard to case.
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

public class ChooseIndustryItemAdapter extends ItemClickAdapter<ChooseIndustryItemAdapter.ViewHolder> {
    /**
     * This is the caller's list, held as passed and not copied; null is allowed and counts as
     * empty.
     */
    private List<Industry> industryList;
    private int checkColor;
    private int unCheckColor;

    public ChooseIndustryItemAdapter(List<Industry> data) {
        industryList = data;
        // Both colors are parsed once here, so binding a row does no string parsing.
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        Industry industry = industryList.get(position);
        holder.tvRegionName.setText(industry.getIndustryName());
        // The color is set on every bind because a recycled holder keeps the color of the row it
        // showed before.
        holder.tvRegionName.setTextColor(industry.isChecked() ? checkColor : unCheckColor);
        // The "any industry" entry has no close icon
        if ("不限".equalsIgnoreCase(industry.getIndustryName())) {
            // Both branches set visibility because a holder reused from the other kind of row
            // would otherwise keep the wrong state.
            holder.ivClose.setVisibility(View.GONE);
        } else {
            holder.ivClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind ever reads from it.
        return industryList == null ? 0 : industryList.size();
    }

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
}
