/*
 * Feeds a RecyclerView with job categories, one row per list entry. Each row shows the category
 * name, and only categories whose checked flag is set get the check mark and highlight color. Rows
 * use the item_region_right layout, and each ViewHolder binds its views through ButterKnife when
 * it is created.
 */
package com.belnevia.solrifen.plus.ui.job.category.adapter;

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
import com.belnevia.solrifen.plus.model.JobCategory;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class ChooseCategoryItemAdapter extends ItemClickAdapter<ChooseCategoryItemAdapter.ViewHolder> {

  private List<JobCategory> jobCategoryList;

  private int checkColor;
  private int unCheckColor;

  public ChooseCategoryItemAdapter(List<JobCategory> jobCategoryList) {
    this.jobCategoryList = jobCategoryList;
    // Both colors are parsed once here rather than on every bind; checkColor marks checked rows
    // and unCheckColor all others.
    checkColor = Color.parseColor("#52B4B7");
    unCheckColor = Color.parseColor("#333333");
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_right, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onAdapterBindViewHolder(ViewHolder holder, int position) {
    JobCategory category = jobCategoryList.get(position);
    holder.tvRegionName.setText(category.getCategoryName());
    holder.tvRegionName.setTextColor(category.isChecked() ? checkColor : unCheckColor);
    // Text color and icon visibility are both set on every bind, so a recycled row never keeps the
    // check state of the category it showed before.
    holder.ivCheck.setVisibility(category.isChecked() ? View.VISIBLE : View.GONE);
  }

  @Override public int getItemCount() {
    // A null list yields zero rows instead of failing.
    return jobCategoryList == null ? 0 : jobCategoryList.size();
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
