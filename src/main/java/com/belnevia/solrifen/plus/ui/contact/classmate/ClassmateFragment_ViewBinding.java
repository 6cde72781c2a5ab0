/*
 * Fills a ClassmateFragment's view fields from a source view, makes taps on the search frame call
 * jumpSearch, and in unbind clears those fields and that listener.
 */
package com.belnevia.solrifen.plus.ui.contact.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassmateFragment_ViewBinding implements Unbinder {
  private ClassmateFragment target;

  /**
   * Kept apart from target.flSearch so unbind can still remove the click listener after the
   * target's fields are set to null.
   */
  private View flSearchView;

  @UiThread
  public ClassmateFragment_ViewBinding(final ClassmateFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Fetched untyped first because one view serves both the flSearch field and the click handler,
    // and the message names both uses.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'jumpSearch'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jumpSearch();
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvAcademyMajor = Utils.findRequiredViewAsType(source, R.id.tv_academy_major, "field 'tvAcademyMajor'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassmateFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.flSearch = null;
    target.tvGrade = null;
    target.tvAcademyMajor = null;
    target.tvSex = null;
    target.rvUser = null;
    target.twinkRefresh = null;

    // Removing the listener drops the anonymous listener's hold on the fragment through this view.
    flSearchView.setOnClickListener(null);
    flSearchView = null;
  }
}
