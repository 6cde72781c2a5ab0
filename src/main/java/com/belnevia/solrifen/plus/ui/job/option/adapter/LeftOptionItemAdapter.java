/*
 * Renders Option entries as plain name rows inflated from item_region_left, with the name text
 * taking one of two fixed colors by the option's checked flag. Unlike the other two adapters it
 * shows no icon, so selection shows by text color alone.
 */
package com.belnevia.solrifen.plus.ui.job.option.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Option;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class LeftOptionItemAdapter extends ItemClickAdapter<LeftOptionItemAdapter.ViewHolder> {

    private List<Option> optionList;

    private int checkColor;

    private int unCheckColor;

    /**
     * The list reference is stored as given and read on every bind, so rows show its contents at
     * bind time.
     */
    public LeftOptionItemAdapter(List<Option> options) {
        this.optionList = options;
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_left,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        // position must be below optionList.size(); get throws IndexOutOfBoundsException
        // otherwise.
        holder.tvRegionName.setText(optionList.get(position).getName());
        holder.tvRegionName.setTextColor(optionList.get(position).isChecked() ? checkColor : unCheckColor);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and get is never reached on null.
        return optionList == null ? 0 : optionList.size();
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
