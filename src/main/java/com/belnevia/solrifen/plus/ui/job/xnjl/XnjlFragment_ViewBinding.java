/*
 * Fills each @BindView field of XnjlFragment with the view that has the matching id in the given
 * root, checking the view's type, and sets every one of those fields back to null on unbind.
 */
package com.belnevia.solrifen.plus.ui.job.xnjl;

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

public class XnjlFragment_ViewBinding implements Unbinder {
  private XnjlFragment target;

  @UiThread
  public XnjlFragment_ViewBinding(XnjlFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, when no view has that
    // id or the view is of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.llSchoolName = Utils.findRequiredViewAsType(source, R.id.ll_school_name, "field 'llSchoolName'", LinearLayout.class);
    target.tvRankGrade = Utils.findRequiredViewAsType(source, R.id.tv_rank_grade, "field 'tvRankGrade'", TextView.class);
    target.llRankGrade = Utils.findRequiredViewAsType(source, R.id.ll_rank_grade, "field 'llRankGrade'", LinearLayout.class);
    target.tvObtainTime = Utils.findRequiredViewAsType(source, R.id.tv_obtain_time, "field 'tvObtainTime'", TextView.class);
    target.llObtainTime = Utils.findRequiredViewAsType(source, R.id.ll_obtain_time, "field 'llObtainTime'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  /**
   * Can run only once per binding. Clearing the target first makes a second call throw instead of
   * touching the fragment again.
   */
  @Override
  @CallSuper
  public void unbind() {
    XnjlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the fragment from holding a view hierarchy that is no
    // longer in use after unbinding.
    target.titleBar = null;
    target.etName = null;
    target.tvSchoolName = null;
    target.llSchoolName = null;
    target.tvRankGrade = null;
    target.llRankGrade = null;
    target.tvObtainTime = null;
    target.llObtainTime = null;
    target.etDesc = null;
    target.tvWriteLimit = null;
  }
}
