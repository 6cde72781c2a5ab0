/*
 * Wires a ContactFragment's view fields to the widgets in its layout and sends taps on the search
 * frame to the fragment's jumpSearch. The constructor finds each required view by id and casts it,
 * failing if a view is missing or of the wrong type. unbind later clears those fields and the
 * click listener, and may run once per binding.
 */
package com.belnevia.solrifen.plus.ui.contact.contact;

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

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment boundFragment;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field is nulled.
   */
  private View flSearchView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    boundFragment = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // One lookup serves both the flSearch field and the click handler, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'jumpSearch'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    // The debouncing listener drops taps that arrive while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpSearch();
      }
    });
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.rvFollows = Utils.findRequiredViewAsType(source, R.id.rv_follows, "field 'rvFollows'", RecyclerView.class);
    target.tvMyFollower = Utils.findRequiredViewAsType(source, R.id.tv_my_follower, "field 'tvMyFollower'", TextView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = boundFragment;
    // A second unbind call fails here because the first one set boundFragment to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundFragment = null;

    target.titleBar = null;
    target.flSearch = null;
    target.rvItems = null;
    target.rvFollows = null;
    target.tvMyFollower = null;
    target.twinkRefresh = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    flSearchView.setOnClickListener(null);
    flSearchView = null;
  }
}
