/*
 * Screen for adding or editing one resume skill, made of a name field and a level chosen from four
 * fixed options. A skill passed through newInstance fills the form in advance. Each change to the
 * name or the level re-runs checkSaveEnable, so the title bar's save action is enabled only when
 * both fields have text. Saving sends the JSON built by getParams to the presenter's update, and
 * updateSuccess then closes the host activity with RESULT_OK. The back arrow and onBackPressed go
 * through the same handler, which can show a confirmation dialog.
 */
package com.belnevia.solrifen.plus.ui.job.scjn;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.ResumeSkill;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;

import unnamed.DialogUtils;
import unnamed.DebugLog;
import unnamed.ScjnPresenter;

public class ScjnFragment extends MvpFragment implements View.OnClickListener, ScjnContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;

    Dialog confirmDialog;

    ScjnPresenter presenter;
    ResumeSkill mSkill;
    /**
     * Sequence number of the skill being edited; it stays null for a new skill and is passed
     * unchanged into the saved payload.
     */
    String seqNum;
    /**
     * Id of the chosen level: "1" to "4" when picked here, or the edited skill's stored level. It
     * is also used to find the picker position.
     */
    String levelId;
    ArrayList<PickItem> levelPickList;
    OptionsPickerView<PickItem> levelPickView;

    public ScjnFragment() {}

    /**
     * Passes the skill to edit as the "data" parcelable argument, which onViewCreated reads back.
     */
    public static ScjnFragment newInstance(ResumeSkill skill) {
        ScjnFragment fragment = new ScjnFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", skill);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // The presenter is stored both in this typed field, used for update calls, and in the base
        // class field.
        presenter = new ScjnPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_scjn;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSkill = getArguments().getParcelable("data");
        if (mSkill != null) {
            seqNum = mSkill.getSeqNum();
            etName.setText(mSkill.getName());
            tvLevel.setText(mSkill.getLevelStr());
            levelId = mSkill.getLevel();
            // The text watcher is attached only after this pre-fill, so setText does not fire it
            // and the save state must be computed here explicitly.
            checkSaveEnable();
        }
        llLevel.setOnClickListener(this);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the name disables saving at once.
                checkSaveEnable();
            }
        });

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited()) {
                    // The dialog is built once and reused on later back presses; its button
                    // finishes the activity without saving.
                    if (confirmDialog == null) {
                        confirmDialog = DialogUtils.createConfirmDialog(mActivity, "退出此次填写？", "退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                            }
                        });
                    }
                    confirmDialog.show();
                } else {
                    mActivity.finish();
                }

            }
        });
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                // Checks again at click time and shows a toast instead of sending data while a
                // required field is empty.
                if (isFillAllData()) {
                    presenter.update(getParams());
                } else {
                    toast("请填写所有必填字段");
                }
            }
        });
        // Each entry's list position is its id minus one, which the position lookup in onClick
        // relies on.
        levelPickList = new ArrayList<>(4);
        levelPickList.add(new PickItem("1", "了解"));
        levelPickList.add(new PickItem("2", "掌握"));
        levelPickList.add(new PickItem("3", "熟练"));
        levelPickList.add(new PickItem("4", "精通"));
    }

    private JsonObject getParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sectionId", "9");

        // Built fresh from the current field values rather than by changing mSkill, so the
        // argument object keeps its original values.
        ResumeSkill skill = new ResumeSkill(levelId, etName.getText().toString(), seqNum);

        jsonObject.add("skill", new Gson().toJsonTree(skill));
        DebugLog.d(TAG, jsonObject.toString());
        return jsonObject;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_level:
                hideKeyboard();
                // Created on the first tap and kept, so later taps reuse the same picker.
                if (levelPickView == null) {
                    levelPickView = new OptionsPickerView<>(getContext());
                    levelPickView.d(levelPickList);
                    levelPickView.setCyclic(false);
                    levelPickView.n(true);
                    levelPickView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 indexes levelPickList; both the visible label and levelId
                            // come from that one item.
                            tvLevel.setText(levelPickList.get(options1).getName());
                            levelId = levelPickList.get(options1).getId();
                            checkSaveEnable();
                        }
                    });
                }
                levelPickView.show();
                if (!TextUtils.isEmpty(levelId)) {
                    try {
                        // Converts the id back to a zero-based position, for example "3" gives 2.
                        // A non-numeric stored level is caught and only printed.
                        levelPickView.o(Integer.valueOf(levelId) - 1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    // 检查是否可以保存
    public void checkSaveEnable() {
        titleBar.setRightActionEnable(isFillAllData());
    }

    // 检查是否有未填字段
    public boolean isFillAllData() {
        // Checks the level label rather than levelId, so a label filled in from the edited skill
        // counts as filled.
        if (TextUtils.isEmpty(etName.getText())
                || (TextUtils.isEmpty(tvLevel.getText()))) {
            return false;
        }
        return true;
    }

    // 有数据变化
    public boolean isEdited() {
        if (!TextUtils.isEmpty(seqNum)) {
        }
        return true;
    }

    @Override
    public void updateSuccess() {
        // RESULT_OK tells the calling activity that the skill was saved before this one closes.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    public void onBackPressed() {
        // Routes the hardware back key through the title bar's back handler, so both paths share
        // the same confirmation logic.
        titleBar.performBackClick();
    }


}
