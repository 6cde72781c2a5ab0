/*
 * Connects a SearchFragment's view fields to the views in an inflated layout, then releases them
 * again. The constructor finds each view by resource id under the given root, checks its type and
 * stores it in the matching field of the fragment. unbind later nulls those same fields and
 * forgets the fragment, so it may be called only once per binding.
 */
package com.belnevia.solrifen.plus.ui.contact.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted field name is used in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llSearchOption = Utils.findRequiredViewAsType(source, R.id.ll_search_option, "field 'llSearchOption'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSearchStudent = Utils.findRequiredViewAsType(source, R.id.tv_search_student, "field 'tvSearchStudent'", TextView.class);
    target.rlSearchStudent = Utils.findRequiredViewAsType(source, R.id.rl_search_student, "field 'rlSearchStudent'", RelativeLayout.class);
    target.tvSearchTeacher = Utils.findRequiredViewAsType(source, R.id.tv_search_teacher, "field 'tvSearchTeacher'", TextView.class);
    target.rlSearchTeacher = Utils.findRequiredViewAsType(source, R.id.rl_search_teacher, "field 'rlSearchTeacher'", RelativeLayout.class);
    target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
    target.rvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rvTeacher'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after this.target is set to null.
    SearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding views from a layout it no longer shows.
    target.titleBar = null;
    target.etSearch = null;
    target.llSearchOption = null;
    target.ivClose = null;
    target.tvSearchStudent = null;
    target.rlSearchStudent = null;
    target.tvSearchTeacher = null;
    target.rlSearchTeacher = null;
    target.rvStudent = null;
    target.rvTeacher = null;
    target.twinkRefresh = null;
  }
}
