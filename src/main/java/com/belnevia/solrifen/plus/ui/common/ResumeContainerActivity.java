/*
 * Host activity for the resume editing screens, working like ContainerActivity. Callers build the
 * intent with getIntent(context, fragmentClass) and add a data parcelable or a type extra.
 * onCreate then reuses a restored fragment or builds the one whose class name matches
 * FRAGMENT_NAME, and finishes when nothing matches. Back presses on nine of the editor fragments
 * go to the fragment's own onBackPressed instead of closing the activity. Activity results are
 * forwarded to ResumeFragment, and the camera permission is declared through the base activity's
 * permission hook.
 */
package com.belnevia.solrifen.plus.ui.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.module.basis.system.permission.PermissionItem;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.Option;
import com.belnevia.solrifen.plus.model.ResumeCampusDuty;
import com.belnevia.solrifen.plus.model.ResumeCampusEvent;
import com.belnevia.solrifen.plus.model.ResumeCampusReward;
import com.belnevia.solrifen.plus.model.ResumeCert;
import com.belnevia.solrifen.plus.model.ResumeEduExp;
import com.belnevia.solrifen.plus.model.ResumeIntern;
import com.belnevia.solrifen.plus.model.ResumeLang;
import com.belnevia.solrifen.plus.model.ResumeProject;
import com.belnevia.solrifen.plus.model.ResumeSkill;
import com.belnevia.solrifen.plus.ui.job.jbxx.JbxxFragment;
import com.belnevia.solrifen.plus.ui.job.jyjl.JyjlFragment;
import com.belnevia.solrifen.plus.ui.job.name.NameFragment;
import com.belnevia.solrifen.plus.ui.job.option.OptionFragment;
import com.belnevia.solrifen.plus.ui.job.qzyx.QzyxFragment;
import com.belnevia.solrifen.plus.ui.job.resume.ResumeFragment;
import com.belnevia.solrifen.plus.ui.job.scjn.ScjnFragment;
import com.belnevia.solrifen.plus.ui.job.sxjl.SxjlFragment;
import com.belnevia.solrifen.plus.ui.job.xmjy.XmjyFragment;
import com.belnevia.solrifen.plus.ui.job.xnhd.XnhdFragment;
import com.belnevia.solrifen.plus.ui.job.xnjl.XnjlFragment;
import com.belnevia.solrifen.plus.ui.job.xnzw.XnzwFragment;

import java.util.ArrayList;

import unnamed.KeyboardResizer;

public class ResumeContainerActivity extends MvpActivity {
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";

    /**
     * Same contract as ContainerActivity.getIntent: only the class name is stored, and the caller
     * adds the extras that the target factory reads.
     */
    public static Intent getIntent(Context context, Class fragmentClazz) {
        return new Intent(context, ResumeContainerActivity.class)
                .putExtra(FRAGMENT_NAME, fragmentClazz.getName());
    }

    /**
     * Assigned in onCreate, either from the restored container or when onCreate builds the
     * fragment, so onKeyDown and onActivityResult reach it in both cases.
     */
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        KeyboardResizer.assistActivity(this);

        //容器中已有Fragment时不再重复添加
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Null only on a fresh start; on recreation the restored fragment is kept and no extras
        // are read again.
        if (fragment == null) {
            String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
            if (TextUtils.isEmpty(fragmentName))
                finish();
            else {
                if (fragmentName.equalsIgnoreCase(ResumeFragment.class.getName())) {
                    fragment = ResumeFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(QzyxFragment.class.getName())) {
                    fragment = QzyxFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(JbxxFragment.class.getName())) {
                    fragment = JbxxFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(JyjlFragment.class.getName())) {
                    // Each editor fragment from here down to ScjnFragment takes its entry from the
                    // shared data extra, cast to the model type it expects; an absent extra passes
                    // null.
                    fragment = JyjlFragment.newInstance((ResumeEduExp) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(SxjlFragment.class.getName())) {
                    fragment = SxjlFragment.newInstance((ResumeIntern) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(OptionFragment.class.getName())) {
                    // option_type defaults to TYPE_LANG, so an intent without it is treated as a
                    // language option. The data extra is read as ResumeLang or ResumeCert
                    // depending on this type. It is then wrapped into a one-element Option list
                    // that copies code, pcode, name, pname and seqNum.
                    int option_type = getIntent().getIntExtra("option_type", OptionFragment.TYPE_LANG);
                    ArrayList<Option> optionList = null;
                    if (option_type == OptionFragment.TYPE_LANG) {
                        ResumeLang resumeLang = getIntent().getParcelableExtra("data");
                        if (resumeLang != null) {
                            optionList = new ArrayList<>();
                            Option option = new Option(resumeLang.getCode(), resumeLang.getPcode(), resumeLang.getName(), resumeLang.getPname());
                            option.setSeqNum(resumeLang.getSeqNum());
                            optionList.add(option);
                        }
                    } else if (option_type == OptionFragment.TYPE_CERT) {
                        ResumeCert resumeCert = getIntent().getParcelableExtra("data");
                        if (resumeCert != null) {
                            optionList = new ArrayList<>();
                            Option option = new Option(resumeCert.getCode(), resumeCert.getPcode(), resumeCert.getName(), resumeCert.getPname());
                            option.setSeqNum(resumeCert.getSeqNum());
                            optionList.add(option);
                        }
                    }
                    // optionList stays null when data is absent or when option_type matches
                    // neither TYPE_LANG nor TYPE_CERT, and newInstance receives that null.
                    fragment = OptionFragment.newInstance(optionList, option_type);
                } else if (fragmentName.equalsIgnoreCase(XmjyFragment.class.getName())) {
                    fragment = XmjyFragment.newInstance((ResumeProject) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(XnzwFragment.class.getName())) {
                    fragment = XnzwFragment.newInstance((ResumeCampusDuty) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(XnjlFragment.class.getName())) {
                    fragment = XnjlFragment.newInstance((ResumeCampusReward) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(XnhdFragment.class.getName())) {
                    fragment = XnhdFragment.newInstance((ResumeCampusEvent) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equalsIgnoreCase(ScjnFragment.class.getName())) {
                    fragment = ScjnFragment.newInstance((ResumeSkill) getIntent().getParcelableExtra("data"));
                } else if (fragmentName.equals(NameFragment.class.getName())) {
                    // NameFragment's type defaults to TYPE_SCHOOL. Unlike the branches above, this
                    // one matches the class name exactly rather than ignoring case.
                    fragment = NameFragment.newInstance(getIntent().getIntExtra("type", NameFragment.TYPE_SCHOOL));
                }
                // No matching branch leaves fragment null, and the activity closes rather than
                // staying empty.
                if (fragment == null) finish();
                else {
                    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back on the nine editor fragments listed, the press goes to the fragment's own
        // onBackPressed and is consumed, so the activity itself does not close here.
        // ResumeFragment, OptionFragment and NameFragment fall through to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment instanceof QzyxFragment) {
                ((QzyxFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof JbxxFragment) {
                ((JbxxFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof JyjlFragment) {
                ((JyjlFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof SxjlFragment) {
                ((SxjlFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof XmjyFragment) {
                ((XmjyFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof XnzwFragment) {
                ((XnzwFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof XnjlFragment) {
                ((XnjlFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof XnhdFragment) {
                ((XnhdFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof ScjnFragment) {
                ((ScjnFragment) fragment).onBackPressed();
                return true;
            }
        }
        // Any other key, and back with a fragment not listed above, uses the activity's default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The activity's own handling runs first. The result is then also passed straight to the
        // hosted fragment, but only when that fragment is a ResumeFragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment instanceof ResumeFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Overrides the base activity's permission hook with a single camera entry, passing a message
     * string and a true flag to the PermissionItem constructor.
     */
    @Override
    protected PermissionItem[] needCheckPermission() {
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.CAMERA, "取消相机权限应用无法使用拍照功能", true, null)};
    }

}
