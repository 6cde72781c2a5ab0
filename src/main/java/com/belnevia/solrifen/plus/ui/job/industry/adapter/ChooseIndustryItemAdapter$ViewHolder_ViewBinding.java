/*
 * Connects a ChooseIndustryItemAdapter.ViewHolder to the views inside one item layout. The
 * constructor looks up the name text and the close icon by id and stores them in the holder's
 * fields. unbind clears those fields again, and it may succeed only once after construction.
 */
package com.belnevia.solrifen.plus.ui.job.industry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ChooseIndustryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseIndustryItemAdapter.ViewHolder target;

  @UiThread
  public ChooseIndustryItemAdapter$ViewHolder_ViewBinding(ChooseIndustryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or the view is not a TextView, so a
    // mismatched layout fails as soon as the holder is built.
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseIndustryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind call hits the check
    // above instead of reaching the holder.
    this.target = null;

    target.tvRegionName = null;
    target.ivClose = null;
  }
}
