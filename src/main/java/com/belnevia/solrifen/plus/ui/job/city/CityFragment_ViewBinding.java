/*
 * Connects a CityFragment to the views of its inflated layout. The constructor finds each of the
 * seven views by id, checks its type and stores it in the matching fragment field, and unbind sets
 * all of those fields back to null. Each lookup is required, so a layout lacking one of the ids
 * fails at bind time rather than later, when the fragment touches the field.
 */
package com.belnevia.solrifen.plus.ui.job.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class CityFragment_ViewBinding implements Unbinder {

  private CityFragment fragment;

  @UiThread public CityFragment_ViewBinding(CityFragment fragment, View source) {
    this.fragment = fragment;

    fragment.titleBar =
        Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    fragment.tvCanChoose =
        Utils.findRequiredViewAsType(source, R.id.tv_can_choose, "field 'tvCanChoose'",
            TextView.class);
    fragment.tvChooseNum =
        Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'",
            TextView.class);
    fragment.llChooseStatus =
        Utils.findRequiredViewAsType(source, R.id.ll_choose_status, "field 'llChooseStatus'",
            LinearLayout.class);
    fragment.rvChoose =
        Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'rvChoose'", RecyclerView.class);
    fragment.rvLeft =
        Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    fragment.rvRight =
        Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    CityFragment target = fragment;
    // A cleared binding cannot be unbound twice; the fragment reference is dropped before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.titleBar = null;
    target.tvCanChoose = null;
    target.tvChooseNum = null;
    target.llChooseStatus = null;
    target.rvChoose = null;
    target.rvLeft = null;
    target.rvRight = null;
  }
}
