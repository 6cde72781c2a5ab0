/*
 * Looks up the views of the company screen by resource id in a source view and assigns them to
 * fields of a CompanyFragment, using ButterKnife's Utils helpers, which fail with an error naming
 * the field when an id is absent or has the wrong type. Two of the views also get click listeners
 * that forward to the fragment's location2Map and expandAll methods. The constructor does all the
 * binding at once. unbind reverses it, may be called only once, and leaves the fragment holding
 * none of these views.
 */
package com.belnevia.solrifen.plus.ui.job.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.belnevia.solrifen.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings that were already
   * released.
   */
  private CompanyFragment target;

  /**
   * Kept only so unbind can detach the listener from the address row; expandAllView plays the same
   * part for the expand button.
   */
  private View mapAddressView;

  private View expandAllView;

  @UiThread
  public CompanyFragment_ViewBinding(final CompanyFragment target, View source) {
    this.target = target;

    View view;
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'ivCompanyLogo'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The row is looked up once and then cast, so the same View object becomes both the fragment
    // field and the click target.
    view = Utils.findRequiredView(source, R.id.ll_map_address, "field 'llMapAddress' and method 'location2Map'");
    target.llMapAddress = Utils.castView(view, R.id.ll_map_address, "field 'llMapAddress'", LinearLayout.class);
    mapAddressView = view;
    // Clicks go through DebouncingOnClickListener, so taps arriving in quick succession call
    // location2Map once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.location2Map();
      }
    });
    target.tvProperty = Utils.findRequiredViewAsType(source, R.id.tv_property, "field 'tvProperty'", TextView.class);
    target.tvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tvScale'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tvStage'", TextView.class);
    target.tvProfileFlag = Utils.findRequiredViewAsType(source, R.id.tv_profile_flag, "field 'tvProfileFlag'", TextView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.tvJobNum = Utils.findRequiredViewAsType(source, R.id.tv_job_num, "field 'tvJobNum'", TextView.class);
    target.rvJob = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rvJob'", RecyclerView.class);
    // noMoreDivider is bound as a plain View because no narrower type is requested.
    target.noMoreDivider = Utils.findRequiredView(source, R.id.no_more_divider, "field 'noMoreDivider'");
    target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tvNoMore'", TextView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    target.llStage = Utils.findRequiredViewAsType(source, R.id.ll_stage, "field 'llStage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_expand_all, "field 'tvExpandAll' and method 'expandAll'");
    target.tvExpandAll = Utils.castView(view, R.id.tv_expand_all, "field 'tvExpandAll'", TextView.class);
    expandAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.expandAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFragment target = this.target;
    // A second unbind call fails here rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCompanyLogo = null;
    target.tvCompanyName = null;
    target.tvAddress = null;
    target.llMapAddress = null;
    target.tvProperty = null;
    target.tvScale = null;
    target.tvIndustry = null;
    target.tvStage = null;
    target.tvProfileFlag = null;
    target.tvProfile = null;
    target.expandTextView = null;
    target.tvJobNum = null;
    target.rvJob = null;
    target.noMoreDivider = null;
    target.tvNoMore = null;
    target.twinkRefresh = null;
    target.llStage = null;
    target.tvExpandAll = null;

    // The listeners are detached before the references are dropped, because after this point
    // unbind has no other handle on these two views.
    mapAddressView.setOnClickListener(null);
    mapAddressView = null;
    expandAllView.setOnClickListener(null);
    expandAllView = null;
  }
}
