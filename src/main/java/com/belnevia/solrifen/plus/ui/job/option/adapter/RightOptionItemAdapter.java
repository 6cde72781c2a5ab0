/*
 * Renders Option entries as rows inflated from item_region_right, each with a name and a check
 * mark. A checked option gets the highlight text color and a visible check icon, and an unchecked
 * one gets the dark color and a hidden icon. Both cues are read from the same isChecked value on
 * each bind.
 */
package com.belnevia.solrifen.plus.ui.job.option.adapter;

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
import com.belnevia.solrifen.plus.model.Option;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class RightOptionItemAdapter extends ItemClickAdapter<RightOptionItemAdapter.ViewHolder> {

    private List<Option> optionList;

    private int checkColor;

    private int unCheckColor;

    public RightOptionItemAdapter(List<Option> options) {
        this.optionList = options;
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_right, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvRegionName.setText(optionList.get(position).getName());
        holder.tvRegionName.setTextColor(optionList.get(position).isChecked() ? checkColor : unCheckColor);
        // GONE rather than INVISIBLE lets the row reclaim the icon's space. Both states are set on
        // every bind because a reused holder would otherwise keep a previous row's visibility.
        holder.ivCheck.setVisibility(optionList.get(position).isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list rather than throwing.
        return optionList == null ? 0 : optionList.size();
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
