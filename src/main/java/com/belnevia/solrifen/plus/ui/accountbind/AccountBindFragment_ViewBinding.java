/*
 * Binds the views of AccountBindFragment to its fields and later releases them. The constructor
 * looks up each view in the given root view by id, checks its type and assigns it to the
 * fragment's field. unbind sets every one of those fields back to null and can run only once per
 * binding.
 */
package com.belnevia.solrifen.plus.ui.accountbind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class AccountBindFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; unbind sets it to null to mark the bindings as cleared.
   */
  private AccountBindFragment target;

  @UiThread
  public AccountBindFragment_ViewBinding(AccountBindFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the field name string labels the
    // view in the error raised when it does not.
    target.tvBindStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_bind_student_num, "field 'tvBindStudentNum'", TextView.class);
    target.tvOptStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_opt_student_num, "field 'tvOptStudentNum'", TextView.class);
    target.llStudentNum = Utils.findRequiredViewAsType(source, R.id.ll_student_num, "field 'llStudentNum'", LinearLayout.class);
    target.tvBindPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_num, "field 'tvBindPhoneNum'", TextView.class);
    target.tvOptPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_opt_phone_num, "field 'tvOptPhoneNum'", TextView.class);
    target.llPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'llPhoneNum'", LinearLayout.class);
    target.tvBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
    target.tvOptWechat = Utils.findRequiredViewAsType(source, R.id.tv_opt_wechat, "field 'tvOptWechat'", TextView.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.tvBindQq = Utils.findRequiredViewAsType(source, R.id.tv_bind_qq, "field 'tvBindQq'", TextView.class);
    target.tvOptQq = Utils.findRequiredViewAsType(source, R.id.tv_opt_qq, "field 'tvOptQq'", TextView.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBindFragment target = this.target;
    // A second unbind call finds target null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call fails even though the fields are reset
    // on the local copy.
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind; its code must not
    // touch them again until they are bound anew.
    target.tvBindStudentNum = null;
    target.tvOptStudentNum = null;
    target.llStudentNum = null;
    target.tvBindPhoneNum = null;
    target.tvOptPhoneNum = null;
    target.llPhoneNum = null;
    target.tvBindWechat = null;
    target.tvOptWechat = null;
    target.llWechat = null;
    target.tvBindQq = null;
    target.tvOptQq = null;
    target.llQq = null;
    target.titleBar = null;
  }
}
