/*
 * Butter Knife view binding for JbxxFragment: the constructor looks up each view by id in the
 * given root and assigns it to the fragment's matching field, and unbind sets those fields back to
 * null. Each lookup goes through Utils.findRequiredViewAsType with the field's name, for reporting
 * a view that is missing or of the wrong type. unbind works only once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.belnevia.solrifen.plus.ui.job.jbxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class JbxxFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private JbxxFragment target;

  @UiThread
  public JbxxFragment_ViewBinding(JbxxFragment target, View source) {
    this.target = target;

    // Each id must be present in the layout with the declared type: ClearEditText for phone and
    // email, plain EditText for zwpj.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.tvJuzu = Utils.findRequiredViewAsType(source, R.id.tv_juzu, "field 'tvJuzu'", TextView.class);
    target.llJuzu = Utils.findRequiredViewAsType(source, R.id.ll_juzu, "field 'llJuzu'", LinearLayout.class);
    target.tvHuji = Utils.findRequiredViewAsType(source, R.id.tv_huji, "field 'tvHuji'", TextView.class);
    target.llHuji = Utils.findRequiredViewAsType(source, R.id.ll_huji, "field 'llHuji'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ClearEditText.class);
    target.tvZwpj = Utils.findRequiredViewAsType(source, R.id.tv_zwpj, "field 'tvZwpj'", TextView.class);
    target.etZwpj = Utils.findRequiredViewAsType(source, R.id.et_zwpj, "field 'etZwpj'", EditText.class);
    target.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JbxxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references lets the views be released while the fragment object itself lives
    // on.
    target.titleBar = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvJuzu = null;
    target.llJuzu = null;
    target.tvHuji = null;
    target.llHuji = null;
    target.etPhone = null;
    target.etEmail = null;
    target.tvZwpj = null;
    target.etZwpj = null;
    target.tvWriteLimit = null;
  }
}
