/*
 * Connects each view field of JobSearchFragment to its view in the inflated layout, and clears
 * those fields again. The constructor looks up every id under source and assigns the result to the
 * matching field on the target, with the lookup required to find it. unbind nulls the same fields
 * so the fragment holds no views afterwards. The fields must stay non-private for these direct
 * assignments to compile.
 */
package com.belnevia.solrifen.plus.ui.job.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.IconCenterEditText;

import butterknife.internal.Utils;

public class JobSearchFragment_ViewBinding implements Unbinder {
  private JobSearchFragment target;

  @UiThread
  public JobSearchFragment_ViewBinding(JobSearchFragment target, View source) {
    this.target = target;

    // Each quoted name is the field description handed to the lookup along with the id and
    // expected type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", IconCenterEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvJobType = Utils.findRequiredViewAsType(source, R.id.tv_job_type, "field 'tvJobType'", TextView.class);
    target.rvJob = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rvJob'", RecyclerView.class);
    // noMoreDivider is declared as a plain View, so it is fetched without a type argument.
    target.noMoreDivider = Utils.findRequiredView(source, R.id.no_more_divider, "field 'noMoreDivider'");
    target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JobSearchFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etSearch = null;
    target.ivClose = null;
    target.tvCity = null;
    target.tvIndustry = null;
    target.tvCategory = null;
    target.tvJobType = null;
    target.rvJob = null;
    target.noMoreDivider = null;
    target.tvNoMore = null;
    target.twinkRefresh = null;
  }
}
