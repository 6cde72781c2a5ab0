/*
 * Binds each view field of SettingsFragment by looking up its id in the source view, and clears
 * them all again on unbind. The constructor fails fast if a required view is missing or has the
 * wrong type. Unbind may run only once, after which every field is null, which the null checks in
 * the fragment's cache task allow for.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Must run on the UI thread, and keeps the target so that unbind can later null its fields.
   */
  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.rlAccountBind = Utils.findRequiredViewAsType(source, R.id.rl_account_bind, "field 'rlAccountBind'", RelativeLayout.class);
    target.rlNewMsgNotice = Utils.findRequiredViewAsType(source, R.id.rl_new_msg_notice, "field 'rlNewMsgNotice'", RelativeLayout.class);
    target.tvBlackListTotal = Utils.findRequiredViewAsType(source, R.id.tv_black_list_total, "field 'tvBlackListTotal'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlBlackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
    target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
    target.llNeedLogin = Utils.findRequiredViewAsType(source, R.id.ll_need_login, "field 'llNeedLogin'", LinearLayout.class);
    target.cacheSizeTxt = Utils.findRequiredViewAsType(source, R.id.cacheSizeTxt, "field 'cacheSizeTxt'", TextView.class);
    target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    target.rlVersionNew = Utils.findRequiredViewAsType(source, R.id.rl_version_new, "field 'rlVersionNew'", TextView.class);
    target.rlVersion = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    target.tvCollectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_collection_title, "field 'tvCollectionTitle'", TextView.class);
    // dividerNewMsg is declared as a plain View, so it is looked up without a type cast.
    target.dividerNewMsg = Utils.findRequiredView(source, R.id.divider_new_msg, "field 'dividerNewMsg'");
    target.rlLogout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the fragment no longer holds these views.
    target.rlAccountBind = null;
    target.rlNewMsgNotice = null;
    target.tvBlackListTotal = null;
    target.tvVersion = null;
    target.rlBlackList = null;
    target.rlChangePassword = null;
    target.llNeedLogin = null;
    target.cacheSizeTxt = null;
    target.rlClear = null;
    target.rlVersionNew = null;
    target.rlVersion = null;
    target.tvOrderTitle = null;
    target.rlAbout = null;
    target.tvCollectionTitle = null;
    target.dividerNewMsg = null;
    target.rlLogout = null;
  }
}
