/*
 * Connects JobDetailFragment's view fields to views in its inflated layout and routes three
 * clickable views to its methods, then undoes that on unbind. The constructor looks up each
 * required view by id and casts it to the field's type. For ll_company, rl_favorite and rl_deliver
 * it also keeps the view and installs a DebouncingOnClickListener that forwards to
 * jumpCompanyDetail, favorite and deliver. unbind clears every field and listener and may run only
 * once per instance.
 */
package com.belnevia.solrifen.plus.ui.job.jobdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JobDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private JobDetailFragment target;

  /**
   * Together with the next two fields, keeps the company, favorite and deliver views, in the order
   * the constructor assigns them, so unbind can detach their listeners.
   */
  private View view2131756380;

  private View view2131756370;

  private View view2131756372;

  @UiThread
  public JobDetailFragment_ViewBinding(final JobDetailFragment target, View source) {
    this.target = target;

    // The quoted string names the field for the error raised when the view with that id is
    // missing.
    target.tvJobName = Utils.findRequiredViewAsType(source, R.id.tv_job_name, "field 'tvJobName'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    target.tvJobType = Utils.findRequiredViewAsType(source, R.id.tv_job_type, "field 'tvJobType'", TextView.class);
    target.tvJobInfo = Utils.findRequiredViewAsType(source, R.id.tv_job_info, "field 'tvJobInfo'", TextView.class);
    target.tvHireNum = Utils.findRequiredViewAsType(source, R.id.tv_hire_num, "field 'tvHireNum'", TextView.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvWorkTime'", TextView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'ivCompanyLogo'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvJobNum = Utils.findRequiredViewAsType(source, R.id.tv_job_num, "field 'tvJobNum'", TextView.class);
    target.tvJobDesc = Utils.findRequiredViewAsType(source, R.id.tv_job_desc, "field 'tvJobDesc'", TextView.class);
    // The view is found and cast in separate steps because the plain View reference also receives
    // the click listener below.
    View view = Utils.findRequiredView(source, R.id.ll_company, "field 'llCompany' and method 'jumpCompanyDetail'");
    target.llCompany = Utils.castView(view, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    view2131756380 = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not run the
    // handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpCompanyDetail();
      }
    });
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_favorite, "field 'rlFavorite' and method 'favorite'");
    target.rlFavorite = Utils.castView(view, R.id.rl_favorite, "field 'rlFavorite'", RelativeLayout.class);
    view2131756370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorite();
      }
    });
    target.tvDeliver = Utils.findRequiredViewAsType(source, R.id.tv_deliver, "field 'tvDeliver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_deliver, "field 'rlDeliver' and method 'deliver'");
    target.rlDeliver = Utils.castView(view, R.id.rl_deliver, "field 'rlDeliver'", RelativeLayout.class);
    view2131756372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deliver();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobDetailFragment target = this.target;
    // Nulling target right after this check makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // showJobDetail and the presenter callbacks dereference these fields, so they must not run
    // after unbind.
    target.tvJobName = null;
    target.tvSalary = null;
    target.tvJobType = null;
    target.tvJobInfo = null;
    target.tvHireNum = null;
    target.tvWorkTime = null;
    target.ivCompanyLogo = null;
    target.tvCompanyName = null;
    target.tvJobNum = null;
    target.tvJobDesc = null;
    target.llCompany = null;
    target.ivFavorite = null;
    target.rlFavorite = null;
    target.tvDeliver = null;
    target.rlDeliver = null;

    // Detaching the listeners drops their references to the fragment.
    view2131756380.setOnClickListener(null);
    view2131756380 = null;
    view2131756370.setOnClickListener(null);
    view2131756370 = null;
    view2131756372.setOnClickListener(null);
    view2131756372 = null;
  }
}
