/*
 * Looks up 71 views in ResumeFragment's inflated layout and stores each in the matching fragment
 * field, then sets all 71 fields back to null in unbind. Each lookup is required, so a layout that
 * lacks any of these ids, or gives one a different view type, makes the constructor throw. unbind
 * clears its stored target first, so a second call throws instead of touching the fragment again.
 * The unbind list mirrors the constructor's line for line, and both must change together with the
 * fragment's fields.
 */
package com.belnevia.solrifen.plus.ui.job.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ObservableScrollView;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object releases the fragment's views
 * by calling unbind.
 */
public class ResumeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards, which is the state unbind
   * checks for.
   */
  private ResumeFragment boundResumeFragment;

  @UiThread
  public ResumeFragment_ViewBinding(ResumeFragment target, View source) {
    // Stored before the lookups; if any lookup throws, the constructor fails and no binding object
    // is returned.
    this.boundResumeFragment = target;

    // The view must be the project's ObservableScrollView or a subclass of it, or the type check
    // fails; the quoted field text only appears in that error message.
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ObservableScrollView.class);
    target.ivResumeBg = Utils.findRequiredViewAsType(source, R.id.iv_resume_bg, "field 'ivResumeBg'", ImageView.class);
    // Checked as a ProgressBar, so a plain View under this id would fail.
    target.pbResume = Utils.findRequiredViewAsType(source, R.id.pb_resume, "field 'pbResume'", ProgressBar.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    // The field tvPhotp is filled from R.id.tv_photo; the two are spelled differently, so renaming
    // either one means editing this lookup, its unbind line and the fragment field together.
    target.tvPhotp = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhotp'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // The name and integrity TextViews are the last of the views bound before the first prefixed
    // group.
    target.tvResumeName = Utils.findRequiredViewAsType(source, R.id.tv_resume_name, "field 'tvResumeName'", TextView.class);
    target.tvResumeIntegrity = Utils.findRequiredViewAsType(source, R.id.tv_resume_integrity, "field 'tvResumeIntegrity'", TextView.class);
    // The qzyx group starts here: an edit ImageView, a title TextView, five detail TextViews, then
    // a data LinearLayout and an add LinearLayout.
    target.ivQzyxEdit = Utils.findRequiredViewAsType(source, R.id.iv_qzyx_edit, "field 'ivQzyxEdit'", ImageView.class);
    target.tvQzyx = Utils.findRequiredViewAsType(source, R.id.tv_qzyx, "field 'tvQzyx'", TextView.class);
    target.tvQzyxJobLocation = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_job_location, "field 'tvQzyxJobLocation'", TextView.class);
    target.tvQzyxJobType = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_job_type, "field 'tvQzyxJobType'", TextView.class);
    target.tvQzyxPracticeDays = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_practice_days, "field 'tvQzyxPracticeDays'", TextView.class);
    target.tvQzyxPracticeSalary = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_practice_salary, "field 'tvQzyxPracticeSalary'", TextView.class);
    target.tvQzyxFulltimeSalary = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_fulltime_salary, "field 'tvQzyxFulltimeSalary'", TextView.class);
    target.llQzyxData = Utils.findRequiredViewAsType(source, R.id.ll_qzyx_data, "field 'llQzyxData'", LinearLayout.class);
    target.llQzyxAdd = Utils.findRequiredViewAsType(source, R.id.ll_qzyx_add, "field 'llQzyxAdd'", LinearLayout.class);
    // The jbxx group has an edit ImageView, a title, eight detail TextViews and a data
    // LinearLayout, but no add container.
    target.ivJbxxEdit = Utils.findRequiredViewAsType(source, R.id.iv_jbxx_edit, "field 'ivJbxxEdit'", ImageView.class);
    target.tvJbxx = Utils.findRequiredViewAsType(source, R.id.tv_jbxx, "field 'tvJbxx'", TextView.class);
    target.tvJbxxName = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_name, "field 'tvJbxxName'", TextView.class);
    target.tvJbxxSex = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_sex, "field 'tvJbxxSex'", TextView.class);
    target.tvJbxxBirthday = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_birthday, "field 'tvJbxxBirthday'", TextView.class);
    target.tvJbxxJuzhu = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_juzhu, "field 'tvJbxxJuzhu'", TextView.class);
    target.tvJbxxHuji = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_huji, "field 'tvJbxxHuji'", TextView.class);
    target.tvJbxxPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_phonenum, "field 'tvJbxxPhonenum'", TextView.class);
    target.tvJbxxMail = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_mail, "field 'tvJbxxMail'", TextView.class);
    target.tvJbxxAssessment = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_assessment, "field 'tvJbxxAssessment'", TextView.class);
    target.llJbxxData = Utils.findRequiredViewAsType(source, R.id.ll_jbxx_data, "field 'llJbxxData'", LinearLayout.class);
    // From jyjl on, each group binds a title TextView, a data LinearLayout, an add TextView and an
    // add LinearLayout, in that order.
    target.tvJyjl = Utils.findRequiredViewAsType(source, R.id.tv_jyjl, "field 'tvJyjl'", TextView.class);
    target.llJyjlData = Utils.findRequiredViewAsType(source, R.id.ll_jyjl_data, "field 'llJyjlData'", LinearLayout.class);
    target.tvJyjlAdd = Utils.findRequiredViewAsType(source, R.id.tv_jyjl_add, "field 'tvJyjlAdd'", TextView.class);
    target.llJyjlAdd = Utils.findRequiredViewAsType(source, R.id.ll_jyjl_add, "field 'llJyjlAdd'", LinearLayout.class);
    // llExpandMore stands alone between the jyjl and sxjl groups, as llMoreData does after the
    // last group.
    target.llExpandMore = Utils.findRequiredViewAsType(source, R.id.ll_expand_more, "field 'llExpandMore'", LinearLayout.class);
    // The groups sxjl through jnzs repeat the same four-view pattern, so adding another group
    // means four lookups here and four matching nulls in unbind.
    target.tvSxjl = Utils.findRequiredViewAsType(source, R.id.tv_sxjl, "field 'tvSxjl'", TextView.class);
    target.llSxjlData = Utils.findRequiredViewAsType(source, R.id.ll_sxjl_data, "field 'llSxjlData'", LinearLayout.class);
    target.tvSxjlAdd = Utils.findRequiredViewAsType(source, R.id.tv_sxjl_add, "field 'tvSxjlAdd'", TextView.class);
    target.llSxjlAdd = Utils.findRequiredViewAsType(source, R.id.ll_sxjl_add, "field 'llSxjlAdd'", LinearLayout.class);
    target.tvYynl = Utils.findRequiredViewAsType(source, R.id.tv_yynl, "field 'tvYynl'", TextView.class);
    target.llYynlData = Utils.findRequiredViewAsType(source, R.id.ll_yynl_data, "field 'llYynlData'", LinearLayout.class);
    target.tvYynlAdd = Utils.findRequiredViewAsType(source, R.id.tv_yynl_add, "field 'tvYynlAdd'", TextView.class);
    target.llYynlAdd = Utils.findRequiredViewAsType(source, R.id.ll_yynl_add, "field 'llYynlAdd'", LinearLayout.class);
    // Apart from tvPhotp, every field name follows its id with underscores removed and camel case
    // applied, so tv_xmjy_add becomes tvXmjyAdd.
    target.tvXmjy = Utils.findRequiredViewAsType(source, R.id.tv_xmjy, "field 'tvXmjy'", TextView.class);
    target.llXmjyData = Utils.findRequiredViewAsType(source, R.id.ll_xmjy_data, "field 'llXmjyData'", LinearLayout.class);
    target.tvXmjyAdd = Utils.findRequiredViewAsType(source, R.id.tv_xmjy_add, "field 'tvXmjyAdd'", TextView.class);
    target.llXmjyAdd = Utils.findRequiredViewAsType(source, R.id.ll_xmjy_add, "field 'llXmjyAdd'", LinearLayout.class);
    target.tvXnzw = Utils.findRequiredViewAsType(source, R.id.tv_xnzw, "field 'tvXnzw'", TextView.class);
    target.llXnzwData = Utils.findRequiredViewAsType(source, R.id.ll_xnzw_data, "field 'llXnzwData'", LinearLayout.class);
    target.tvXnzwAdd = Utils.findRequiredViewAsType(source, R.id.tv_xnzw_add, "field 'tvXnzwAdd'", TextView.class);
    target.llXnzwAdd = Utils.findRequiredViewAsType(source, R.id.ll_xnzw_add, "field 'llXnzwAdd'", LinearLayout.class);
    target.tvXnjl = Utils.findRequiredViewAsType(source, R.id.tv_xnjl, "field 'tvXnjl'", TextView.class);
    target.llXnjlData = Utils.findRequiredViewAsType(source, R.id.ll_xnjl_data, "field 'llXnjlData'", LinearLayout.class);
    target.tvXnjlAdd = Utils.findRequiredViewAsType(source, R.id.tv_xnjl_add, "field 'tvXnjlAdd'", TextView.class);
    target.llXnjlAdd = Utils.findRequiredViewAsType(source, R.id.ll_xnjl_add, "field 'llXnjlAdd'", LinearLayout.class);
    target.tvXnhd = Utils.findRequiredViewAsType(source, R.id.tv_xnhd, "field 'tvXnhd'", TextView.class);
    target.llXnhdData = Utils.findRequiredViewAsType(source, R.id.ll_xnhd_data, "field 'llXnhdData'", LinearLayout.class);
    target.tvXnhdAdd = Utils.findRequiredViewAsType(source, R.id.tv_xnhd_add, "field 'tvXnhdAdd'", TextView.class);
    target.llXnhdAdd = Utils.findRequiredViewAsType(source, R.id.ll_xnhd_add, "field 'llXnhdAdd'", LinearLayout.class);
    // Lookups run top to bottom and the first failure stops the rest, so this order decides which
    // missing id is reported.
    target.tvScjn = Utils.findRequiredViewAsType(source, R.id.tv_scjn, "field 'tvScjn'", TextView.class);
    target.llScjnData = Utils.findRequiredViewAsType(source, R.id.ll_scjn_data, "field 'llScjnData'", LinearLayout.class);
    target.tvScjnAdd = Utils.findRequiredViewAsType(source, R.id.tv_scjn_add, "field 'tvScjnAdd'", TextView.class);
    target.llScjnAdd = Utils.findRequiredViewAsType(source, R.id.ll_scjn_add, "field 'llScjnAdd'", LinearLayout.class);
    target.tvJnzs = Utils.findRequiredViewAsType(source, R.id.tv_jnzs, "field 'tvJnzs'", TextView.class);
    target.llJnzsData = Utils.findRequiredViewAsType(source, R.id.ll_jnzs_data, "field 'llJnzsData'", LinearLayout.class);
    target.tvJnzsAdd = Utils.findRequiredViewAsType(source, R.id.tv_jnzs_add, "field 'tvJnzsAdd'", TextView.class);
    target.llJnzsAdd = Utils.findRequiredViewAsType(source, R.id.ll_jnzs_add, "field 'llJnzsAdd'", LinearLayout.class);
    target.llMoreData = Utils.findRequiredViewAsType(source, R.id.ll_more_data, "field 'llMoreData'", LinearLayout.class);
    // Checked against the project's TitleBar class, in the same way as the scroll view.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The three flag TextViews use the qzyx, jbxx and jyjl prefixes but are bound last; their
    // place here only affects which error appears first.
    target.tvQzyxFlag = Utils.findRequiredViewAsType(source, R.id.tv_qzyx_flag, "field 'tvQzyxFlag'", TextView.class);
    target.tvJbxxFlag = Utils.findRequiredViewAsType(source, R.id.tv_jbxx_flag, "field 'tvJbxxFlag'", TextView.class);
    target.tvJyjlFlag = Utils.findRequiredViewAsType(source, R.id.tv_jyjl_flag, "field 'tvJyjlFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below still reaches the
    // fragment.
    ResumeFragment target = this.boundResumeFragment;

    // Reached when unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so from here on this binding holds no reference to the
    // fragment.
    this.boundResumeFragment = null;

    // Each bound field is set back to null, so the fragment stops holding the old views, and code
    // that reads them after unbind gets null.
    target.svRoot = null;
    target.ivResumeBg = null;
    target.pbResume = null;
    target.ivPhoto = null;
    target.rlAvatar = null;
    target.tvPhotp = null;
    target.ivAvatar = null;
    target.tvResumeName = null;
    target.tvResumeIntegrity = null;
    target.ivQzyxEdit = null;
    target.tvQzyx = null;
    target.tvQzyxJobLocation = null;
    target.tvQzyxJobType = null;
    target.tvQzyxPracticeDays = null;
    target.tvQzyxPracticeSalary = null;
    target.tvQzyxFulltimeSalary = null;
    // The qzyx group is released in the same order it was bound.
    target.llQzyxData = null;
    target.llQzyxAdd = null;
    target.ivJbxxEdit = null;
    target.tvJbxx = null;
    target.tvJbxxName = null;
    target.tvJbxxSex = null;
    target.tvJbxxBirthday = null;
    target.tvJbxxJuzhu = null;
    target.tvJbxxHuji = null;
    target.tvJbxxPhonenum = null;
    target.tvJbxxMail = null;
    target.tvJbxxAssessment = null;
    target.llJbxxData = null;
    target.tvJyjl = null;
    target.llJyjlData = null;
    target.tvJyjlAdd = null;
    target.llJyjlAdd = null;
    // llExpandMore is cleared in its binding position, between the jyjl and sxjl groups.
    target.llExpandMore = null;
    target.tvSxjl = null;
    target.llSxjlData = null;
    target.tvSxjlAdd = null;
    target.llSxjlAdd = null;
    target.tvYynl = null;
    target.llYynlData = null;
    target.tvYynlAdd = null;
    target.llYynlAdd = null;
    target.tvXmjy = null;
    target.llXmjyData = null;
    target.tvXmjyAdd = null;
    target.llXmjyAdd = null;
    target.tvXnzw = null;
    target.llXnzwData = null;
    target.tvXnzwAdd = null;
    target.llXnzwAdd = null;
    target.tvXnjl = null;
    target.llXnjlData = null;
    target.tvXnjlAdd = null;
    target.llXnjlAdd = null;
    target.tvXnhd = null;
    target.llXnhdData = null;
    target.tvXnhdAdd = null;
    target.llXnhdAdd = null;
    target.tvScjn = null;
    target.llScjnData = null;
    target.tvScjnAdd = null;
    target.llScjnAdd = null;
    // A field bound in the constructor but left out here would keep its view after unbind.
    target.tvJnzs = null;
    target.llJnzsData = null;
    target.tvJnzsAdd = null;
    target.llJnzsAdd = null;
    target.llMoreData = null;
    target.titleBar = null;
    target.tvQzyxFlag = null;
    target.tvJbxxFlag = null;
    // The last field bound is the last one cleared, so both lists end on tvJyjlFlag.
    target.tvJyjlFlag = null;
  }
}
