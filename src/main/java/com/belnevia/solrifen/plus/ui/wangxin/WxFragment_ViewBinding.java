/*
 * Binds WxFragment's views from its inflated layout and wires the contacts and login buttons to
 * rightAction and login; unbind undoes both.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.RefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WxFragment_ViewBinding implements Unbinder {
  private WxFragment target;

  /**
   * Kept only so unbind can detach the tv_right click listener.
   */
  private View view2131756425;

  /**
   * Kept only so unbind can detach the btn_login click listener.
   */
  private View view2131756539;

  /**
   * Looks up each required view in source and assigns the target's fields; a missing or wrongly
   * typed view throws, with the quoted description naming the field and method.
   */
  @UiThread
  public WxFragment_ViewBinding(final WxFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'rightAction'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131756425 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to rightAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rightAction();
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvMakeFriends = Utils.findRequiredViewAsType(source, R.id.tv_make_friends, "field 'tvMakeFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131756539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    target.llGuest = Utils.findRequiredViewAsType(source, R.id.ll_guest, "field 'llGuest'", LinearLayout.class);
    target.flWxContainer = Utils.findRequiredViewAsType(source, R.id.fl_wx_container, "field 'flWxContainer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", RefreshLayout.class);
  }

  /**
   * Runs once, since a second call throws after target is nulled; it clears every bound field and
   * both click listeners so the views stop referencing the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    WxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.rlHead = null;
    target.tvMakeFriends = null;
    target.btnLogin = null;
    target.llGuest = null;
    target.flWxContainer = null;
    target.refreshLayout = null;

    view2131756425.setOnClickListener(null);
    view2131756425 = null;
    view2131756539.setOnClickListener(null);
    view2131756539 = null;
  }
}
