/*
 * Shows a list of Option entries as rows with a name and a close icon, and colors each name by its
 * checked flag. The list passed to the constructor is stored by reference, not copied, so later
 * edits to it appear on the next bind. A row whose name equals one fixed literal hides its close
 * icon.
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

public class ChooseOptionItemAdapter extends ItemClickAdapter<ChooseOptionItemAdapter.ViewHolder> {

    private List<Option> optionList;

    private int checkColor;

    private int unCheckColor;

    public ChooseOptionItemAdapter(List<Option> options) {
        this.optionList = options;
        // Both colors are parsed once here, so each bind only picks between two stored ints.
        checkColor = Color.parseColor("#52B4B7");
        unCheckColor = Color.parseColor("#333333");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        Option option = optionList.get(position);
        holder.tvRegionName.setText(option.getName());
        holder.tvRegionName.setTextColor(option.isChecked() ? checkColor : unCheckColor);

        // The check ignores case, and the literal is the receiver, so a null name never matches
        // and that row keeps its icon visible.
        if ("无".equalsIgnoreCase(option.getName())) {
            holder.ivClose.setVisibility(View.GONE);
        } else {
            // Both branches set visibility because holders are reused and would otherwise keep the
            // previous row's state.
            holder.ivClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return optionList == null ? 0 : optionList.size();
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
