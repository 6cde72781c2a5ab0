/*
 * Binds NeophyteFragment's view fields from a layout and wires the back and badge views to the
 * fragment's back and getBadge methods; unbind undoes both. The constructor keeps the two
 * clickable views in its own fields because unbind detaches their listeners after nulling the
 * fragment's references. unbind is single-use and throws if called again.
 */
package com.belnevia.solrifen.plus.ui.neophyte;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NeophyteFragment_ViewBinding implements Unbinder {
  private NeophyteFragment fragment;

  /**
   * Held apart from the fragment field so unbind can still reach the view after clearing
   * fragment.ivBack.
   */
  private View backView;

  private View badgeView;

  @UiThread
  public NeophyteFragment_ViewBinding(NeophyteFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // Lookup and type check are split so the same View can be both assigned to the field and given
    // a listener. The message names the field and the method for error reporting.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    fragment.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // is handled, so a double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // fragment is the constructor parameter captured by the listener, not the field, so
        // clearing this.fragment in unbind does not affect it.
        fragment.back();
      }
    });
    fragment.tvPraiseInfo = Utils.findRequiredViewAsType(source, R.id.tv_praise_info, "field 'tvPraiseInfo'", TextView.class);
    fragment.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    fragment.pbPraise = Utils.findRequiredViewAsType(source, R.id.pb_praise, "field 'pbPraise'", ProgressBar.class);
    fragment.tvCommentInfo = Utils.findRequiredViewAsType(source, R.id.tv_comment_info, "field 'tvCommentInfo'", TextView.class);
    fragment.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    fragment.pbComment = Utils.findRequiredViewAsType(source, R.id.pb_comment, "field 'pbComment'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_badge_get, "field 'ivBadgeGet' and method 'getBadge'");
    fragment.ivBadgeGet = Utils.castView(view, R.id.iv_badge_get, "field 'ivBadgeGet'", ImageView.class);
    badgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.getBadge();
      }
    });
    fragment.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NeophyteFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.ivBack = null;
    fragment.tvPraiseInfo = null;
    fragment.tvPraiseNum = null;
    fragment.pbPraise = null;
    fragment.tvCommentInfo = null;
    fragment.tvCommentNum = null;
    fragment.pbComment = null;
    fragment.ivBadgeGet = null;
    fragment.tvDesc = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer reference it.
    backView.setOnClickListener(null);
    backView = null;
    badgeView.setOnClickListener(null);
    badgeView = null;
  }
}
