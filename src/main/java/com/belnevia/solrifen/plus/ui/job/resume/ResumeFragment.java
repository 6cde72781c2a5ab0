/*
 * Shows the signed-in user's resume as one scrolling page and lets each part be added, edited or
 * deleted. Once the view is created, it fills the name, gender and birthday from the cached login
 * info. It then asks a ResumePresenter for the job intent and for the whole resume, and the
 * presenter answers through the ResumeContract.View callbacks. Those callbacks rebuild each
 * section's rows and switch each section between its data block and its empty "add" block. Add and
 * edit taps open ResumeContainerActivity with a section fragment and a request code, and a
 * RESULT_OK return makes onActivityResult reload from the presenter. Avatar taps run a
 * pick-or-shoot, crop, preview and upload chain, while a scroll listener fades the title bar in as
 * the page moves.
 */
package com.belnevia.solrifen.plus.ui.job.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.model.ResumeBasic;
import com.belnevia.solrifen.plus.model.ResumeCampusDuty;
import com.belnevia.solrifen.plus.model.ResumeCampusEvent;
import com.belnevia.solrifen.plus.model.ResumeCampusReward;
import com.belnevia.solrifen.plus.model.ResumeCert;
import com.belnevia.solrifen.plus.model.ResumeEduExp;
import com.belnevia.solrifen.plus.model.ResumeIntern;
import com.belnevia.solrifen.plus.model.ResumeLang;
import com.belnevia.solrifen.plus.model.ResumeProject;
import com.belnevia.solrifen.plus.model.ResumeSkill;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.jbxx.JbxxFragment;
import com.belnevia.solrifen.plus.ui.job.jyjl.JyjlFragment;
import com.belnevia.solrifen.plus.ui.job.option.OptionFragment;
import com.belnevia.solrifen.plus.ui.job.qzyx.QzyxFragment;
import com.belnevia.solrifen.plus.ui.job.scjn.ScjnFragment;
import com.belnevia.solrifen.plus.ui.job.sxjl.SxjlFragment;
import com.belnevia.solrifen.plus.ui.job.xmjy.XmjyFragment;
import com.belnevia.solrifen.plus.ui.job.xnhd.XnhdFragment;
import com.belnevia.solrifen.plus.ui.job.xnjl.XnjlFragment;
import com.belnevia.solrifen.plus.ui.job.xnzw.XnzwFragment;
import com.belnevia.solrifen.plus.widget.ObservableScrollView;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ListUtils;
import unnamed.GlideHelper;
import unnamed.ResumePresenter;
import unnamed.DebugLog;
import unnamed.ImageSelectUtils;
import unnamed.DialogUtils;

/**
 * 工作/就业-我的简历。
 */
public class ResumeFragment extends MvpFragment implements View.OnClickListener, ResumeContract.View {
    /**
     * Every view field below is bound by ButterKnife from fragment_resume, so none of them may be
     * used before binding has run. Most resume sections use the same four views: a heading
     * TextView, a small add link shown when rows exist, a LinearLayout that receives inflated
     * rows, and a larger add block shown when the section is empty. Education also has a flag
     * view, and the job-intent part uses a data block plus an edit icon.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * 简历背景图
     */
    @BindView(R.id.iv_resume_bg)
    ImageView ivResumeBg;
    /**
     * 头像区域，点击上传头像
     */
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    /**
     * 无头像时显示的占位图标
     */
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    /**
     * 无头像时显示的占位文字
     */
    @BindView(R.id.tv_photo)
    TextView tvPhotp;
    /**
     * 用户头像
     */
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * 简历标题
     */
    @BindView(R.id.tv_resume_name)
    TextView tvResumeName;
    /**
     * 简历完整度进度条
     */
    @BindView(R.id.pb_resume)
    ProgressBar pbResume;
    /**
     * 完整度百分比
     */
    @BindView(R.id.tv_resume_integrity)
    TextView tvResumeIntegrity;
    /**
     * 意向职位类别
     */
    @BindView(R.id.tv_qzyx_job_type)
    TextView tvQzyxJobType;
    /**
     * 意向地点
     */
    @BindView(R.id.tv_qzyx_job_location)
    TextView tvQzyxJobLocation;
    /**
     * 实习期望天数
     */
    @BindView(R.id.tv_qzyx_practice_days)
    TextView tvQzyxPracticeDays;
    /**
     * 实习期望薪资
     */
    @BindView(R.id.tv_qzyx_practice_salary)
    TextView tvQzyxPracticeSalary;
    /**
     * 全职期望薪资
     */
    @BindView(R.id.tv_qzyx_fulltime_salary)
    TextView tvQzyxFulltimeSalary;
    /**
     * 求职意向编辑
     */
    @BindView(R.id.iv_qzyx_edit)
    ImageView ivQzyxEdit;
    /**
     * 求职意向为空
     */
    @BindView(R.id.tv_qzyx_flag)
    TextView tvQzyxFlag;
    /**
     * 求职意向
     */
    @BindView(R.id.tv_qzyx)
    TextView tvQzyx;
    /**
     * 求职意向详细信息
     */
    @BindView(R.id.ll_qzyx_data)
    LinearLayout llQzyxData;
    /**
     * 求职意向为空时添加
     */
    @BindView(R.id.ll_qzyx_add)
    LinearLayout llQzyxAdd;
    /**
     * 基本信息
     */
    @BindView(R.id.tv_jbxx)
    TextView tvJbxx;
    /**
     * 基本信息编辑
     */
    @BindView(R.id.iv_jbxx_edit)
    ImageView ivJbxxEdit;
    /**
     * 基本信息未填写完整
     */
    @BindView(R.id.tv_jbxx_flag)
    TextView tvJbxxFlag;
    /**
     * 姓名
     */
    @BindView(R.id.tv_jbxx_name)
    TextView tvJbxxName;
    /**
     * 用户性别
     */
    @BindView(R.id.tv_jbxx_sex)
    TextView tvJbxxSex;
    /**
     * 用户生日
     */
    @BindView(R.id.tv_jbxx_birthday)
    TextView tvJbxxBirthday;
    /**
     * 用户居住地
     */
    @BindView(R.id.tv_jbxx_juzhu)
    TextView tvJbxxJuzhu;
    /**
     * 户籍
     */
    @BindView(R.id.tv_jbxx_huji)
    TextView tvJbxxHuji;
    /**
     * 用户联系方式
     */
    @BindView(R.id.tv_jbxx_phonenum)
    TextView tvJbxxPhonenum;
    /**
     * 用户邮箱
     */
    @BindView(R.id.tv_jbxx_mail)
    TextView tvJbxxMail;
    /**
     * 自我评估
     */
    @BindView(R.id.tv_jbxx_assessment)
    TextView tvJbxxAssessment;
    /**
     * 基本信息详细信息
     */
    @BindView(R.id.ll_jbxx_data)
    LinearLayout llJbxxData;
    /**
     * 教育经历
     */
    @BindView(R.id.tv_jyjl)
    TextView tvJyjl;
    /**
     * 添加教育经历
     */
    @BindView(R.id.tv_jyjl_add)
    TextView tvJyjlAdd;
    /**
     * 教育经历为空
     */
    @BindView(R.id.tv_jyjl_flag)
    TextView tvJyjlFlag;
    /**
     * 教育经历详细信息
     */
    @BindView(R.id.ll_jyjl_data)
    LinearLayout llJyjlData;
    /**
     * 教育经历为空时添加
     */
    @BindView(R.id.ll_jyjl_add)
    LinearLayout llJyjlAdd;
    /**
     * 展开更多内容
     */
    @BindView(R.id.ll_expand_more)
    LinearLayout llExpandMore;
    /**
     * 更多的内容容器
     */
    @BindView(R.id.ll_more_data)
    LinearLayout llMoreData;
    /**
     * 实习经历
     */
    @BindView(R.id.tv_sxjl)
    TextView tvSxjl;
    /**
     * 实习经历添加
     */
    @BindView(R.id.tv_sxjl_add)
    TextView tvSxjlAdd;
    /**
     * 实习经历数据
     */
    @BindView(R.id.ll_sxjl_data)
    LinearLayout llSxjlData;
    /**
     * 实习经历为空时添加
     */
    @BindView(R.id.ll_sxjl_add)
    LinearLayout llSxjlAdd;
    /**
     * 语言能力
     */
    @BindView(R.id.tv_yynl)
    TextView tvYynl;
    /**
     * 语言能力添加
     */
    @BindView(R.id.tv_yynl_add)
    TextView tvYynlAdd;
    /**
     * 语言能力数据
     */
    @BindView(R.id.ll_yynl_data)
    LinearLayout llYynlData;
    /**
     * 语言能力为空时添加
     */
    @BindView(R.id.ll_yynl_add)
    LinearLayout llYynlAdd;
    /**
     * 项目经验
     */
    @BindView(R.id.tv_xmjy)
    TextView tvXmjy;
    /**
     * 项目经验添加
     */
    @BindView(R.id.tv_xmjy_add)
    TextView tvXmjyAdd;
    /**
     * 项目经验数据
     */
    @BindView(R.id.ll_xmjy_data)
    LinearLayout llXmjyData;
    /**
     * 项目经验为空时添加
     */
    @BindView(R.id.ll_xmjy_add)
    LinearLayout llXmjyAdd;
    /**
     * 校内职务
     */
    @BindView(R.id.tv_xnzw)
    TextView tvXnzw;
    /**
     * 校内职务添加
     */
    @BindView(R.id.tv_xnzw_add)
    TextView tvXnzwAdd;
    /**
     * 校内职务数据
     */
    @BindView(R.id.ll_xnzw_data)
    LinearLayout llXnzwData;
    /**
     * 校内职务为空时添加
     */
    @BindView(R.id.ll_xnzw_add)
    LinearLayout llXnzwAdd;
    /**
     * 校内奖励
     */
    @BindView(R.id.tv_xnjl)
    TextView tvXnjl;
    /**
     * 校内奖励添加
     */
    @BindView(R.id.tv_xnjl_add)
    TextView tvXnjlAdd;
    /**
     * 校内奖励数据
     */
    @BindView(R.id.ll_xnjl_data)
    LinearLayout llXnjlData;
    /**
     * 校内奖励为空时添加
     */
    @BindView(R.id.ll_xnjl_add)
    LinearLayout llXnjlAdd;
    /**
     * 校内活动
     */
    @BindView(R.id.tv_xnhd)
    TextView tvXnhd;
    /**
     * 校内活动添加
     */
    @BindView(R.id.tv_xnhd_add)
    TextView tvXnhdAdd;
    /**
     * 校内活动数据
     */
    @BindView(R.id.ll_xnhd_data)
    LinearLayout llXnhdData;
    /**
     * 校内活动为空时添加
     */
    @BindView(R.id.ll_xnhd_add)
    LinearLayout llXnhdAdd;
    /**
     * 擅长技能
     */
    @BindView(R.id.tv_scjn)
    TextView tvScjn;
    /**
     * 擅长技能添加
     */
    @BindView(R.id.tv_scjn_add)
    TextView tvScjnAdd;
    /**
     * 擅长技能数据
     */
    @BindView(R.id.ll_scjn_data)
    LinearLayout llScjnData;
    /**
     * 擅长技能为空时添加
     */
    @BindView(R.id.ll_scjn_add)
    LinearLayout llScjnAdd;
    /**
     * 技能证书
     */
    @BindView(R.id.tv_jnzs)
    TextView tvJnzs;
    /**
     * 技能证书添加
     */
    @BindView(R.id.tv_jnzs_add)
    TextView tvJnzsAdd;
    /**
     * 技能证书数据
     */
    @BindView(R.id.ll_jnzs_data)
    LinearLayout llJnzsData;
    /**
     * 技能证书为空时添加
     */
    @BindView(R.id.ll_jnzs_add)
    LinearLayout llJnzsAdd;
    /**
     * 简历整体区域
     */
    @BindView(R.id.sv_root)
    ObservableScrollView svRoot;

    /**
     * 求职意向
     */
    public static final int REQUEST_QZYX = 16;
    /**
     * 基本信息
     */
    public static final int REQUEST_JBXX = 17;
    /**
     * 教育经历
     */
    public static final int REQUEST_JYJL = 18;
    /**
     * 实习经历
     */
    public static final int REQUEST_SXJL = 19;
    /**
     * 语言能力
     */
    public static final int REQUEST_YYNL = 20;
    /**
     * 项目经验
     */
    public static final int REQUEST_XMJY = 21;
    /**
     * 校内职务
     */
    public static final int REQUEST_XNZW = 22;
    /**
     * 校内奖励
     */
    public static final int REQUEST_XNJL = 23;
    /**
     * 校内活动
     */
    public static final int REQUEST_XNHD = 24;
    /**
     * 擅长技能
     */
    public static final int REQUEST_SCJN = 25;
    /**
     * 技能证书
     */
    public static final int REQUEST_JNZS = 32;
    /**
     * Temporary file created just before the camera is launched. It is kept in a field because the
     * captured image is only read back later in onActivityResult, where a null or missing file
     * makes that result be ignored.
     */
    private File cameraFile;
    /**
     * Assigned in inject. It is used by initData, the delete confirmations, onActivityResult,
     * operationImage and deleteSectionSeqSuccess, so inject must have run before onViewCreated
     * calls initData.
     */
    ResumePresenter presenter;
    /**
     * Built on first use by showAvatarDialog and then reused, so its title, items and listeners
     * are created only once per fragment instance.
     */
    ActionSheetDialog chooseSheetDialog;
    /**
     * Same lazy pattern as chooseSheetDialog, for the view-or-change sheet shown when the avatar
     * image itself is tapped.
     */
    ActionSheetDialog viewSheetDialog;
    /**
     * Server-side avatar value. It is set by showAvatar when the resume loads with a non-empty
     * portrait, replaced by updateAvatarSuccess after an upload, and read by the view option when
     * it is tapped.
     */
    String mAvatarUrl;
    /**
     * Cached title bar height in pixels; 0 means not yet measured. The scroll listener fills it on
     * the first scroll event rather than at setup, since by the time the user scrolls the bar has
     * been laid out.
     */
    int titleBarHeight;

    /**
     * Public no-argument constructor. The platform re-creates fragments through it, so setup
     * belongs in inject and the lifecycle methods rather than here.
     */
    public ResumeFragment() {
    }

    /**
     * Factory for the page. It takes no arguments, so the fragment depends on no Bundle values;
     * everything it shows comes from the login info and the presenter.
     */
    public static ResumeFragment newInstance() {
        return new ResumeFragment();
    }

    /**
     * Creates the presenter with this fragment as its view and hands the same instance to the base
     * class through mBasePresenter, so the fragment and its base work with one presenter object.
     */
    @Override
    public void inject() {
        presenter = new ResumePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume;
    }

    /**
     * Runs setup in a fixed order. initViews hides the title divider, initData fills local values
     * and starts the two presenter requests, and initListeners wires clicks and scrolling.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Starts with the divider hidden, matching the transparent top-of-page state. The scroll
     * listener restores this state whenever the offset is at or below the bar height.
     */
    private void initViews() {
        titleBar.setDividerVisible(View.GONE);
    }

    /**
     * Shows name, gender and birthday from the cached login info at once, so the header and basic
     * block are not blank while the requests run. showResumeAll later overwrites these three
     * fields from the resume's basic data when that object is present. The %s in the title is
     * replaced with the login user's name.
     */
    private void initData() {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        tvResumeName.setText(String.format(Locale.CHINA, "%s的简历", userInfo.getName()));
        tvJbxxName.setText(userInfo.getName());
        tvJbxxSex.setText(userInfo.getGenderStr());
        tvJbxxBirthday.setText(userInfo.getBirthday());

        // 获取求职意向
        presenter.getJobIntent();
        // 获取全部简历
        presenter.getResumeAll();
    }

    /**
     * Routes every avatar, expand, add and edit control to the single onClick switch. For each
     * section, both the small add link and the large empty-state add block are registered, so
     * either one starts the same editor. Per-row edit icons are not wired here, because those rows
     * are inflated later in showResumeAll and get their own listeners there.
     */
    private void initListeners() {
        rlAvatar.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        llExpandMore.setOnClickListener(this);
        llQzyxAdd.setOnClickListener(this);
        ivQzyxEdit.setOnClickListener(this);
        ivJbxxEdit.setOnClickListener(this);
        llJyjlAdd.setOnClickListener(this);
        tvJyjlAdd.setOnClickListener(this);
        llSxjlAdd.setOnClickListener(this);
        tvSxjlAdd.setOnClickListener(this);
        llYynlAdd.setOnClickListener(this);
        tvYynlAdd.setOnClickListener(this);
        llXmjyAdd.setOnClickListener(this);
        tvXmjyAdd.setOnClickListener(this);
        llXnzwAdd.setOnClickListener(this);
        tvXnzwAdd.setOnClickListener(this);
        llXnjlAdd.setOnClickListener(this);
        tvXnjlAdd.setOnClickListener(this);
        llXnhdAdd.setOnClickListener(this);
        tvXnhdAdd.setOnClickListener(this);
        llScjnAdd.setOnClickListener(this);
        tvScjnAdd.setOnClickListener(this);
        llJnzsAdd.setOnClickListener(this);
        tvJnzsAdd.setOnClickListener(this);

        // Ties the title bar's look to the scroll offset. At the top of the page the bar is
        // transparent, with a white back icon, no title and no divider. Once scrolled past its
        // height it is opaque white, with the title, a black icon and the divider.
        svRoot.setOnScrollListener(new ObservableScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                DebugLog.d(TAG, "scrollY=" + y);
                // Measured lazily here; the value is cached, so the bar is measured only while the
                // field is still 0.
                if (titleBarHeight == 0) {
                    titleBarHeight = titleBar.getHeight();
                }
                // Clamps negative offsets to 0, so the alpha computed below never drops under 0.
                y = y < 0 ? 0 : y;

                // Beyond the bar height the offset is capped at the bar height, which fixes alpha
                // at 255 however far the page scrolls. The title, icon color and divider are set
                // again on every scroll event, not only when the threshold is crossed.
                if (y > titleBarHeight) {
                    y = titleBarHeight;
                    titleBar.setTitleName("我的简历");
                    titleBar.setIvBackColor(Color.parseColor("#000000"));
                    titleBar.setDividerVisible(View.VISIBLE);
                } else {
                    titleBar.setTitleName("");
                    titleBar.setIvBackColor(Color.parseColor("#ffffff"));
                    titleBar.setDividerVisible(View.GONE);
                }
                // Worked example with a 120 px bar: scrollY 30 gives fraction 0.25 and alpha 63.
                // scrollY 60 gives 0.5 and alpha 127, because the int cast truncates 127.5.
                // scrollY 300 is capped to 120, giving 1.0 and alpha 255.
                float fraction = y * 1.0f / titleBarHeight;
                int alpha = (int) (fraction * 255);
                // Only the alpha changes and the color stays white, so the bar fades from
                // see-through to solid white as the offset grows.
                titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });
    }

    /**
     * Dispatches by view id. Each editor is opened through ResumeContainerActivity with the
     * fragment class to host and a section-specific request code, which onActivityResult uses to
     * decide what to reload. The language and certificate sections share OptionFragment and tell
     * it apart by the option_type extra, TYPE_LANG or TYPE_CERT. Taps here send no "data" extra,
     * unlike the row edit actions built in showResumeAll, so the hosted fragment receives no
     * existing entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar area opens the upload sheet. The avatar image itself, once visible, opens
            // the view-or-change sheet instead.
            case R.id.rl_avatar:
                showAvatarDialog();
                break;
            case R.id.iv_avatar:
                showViewAvatarDialog();
                break;
            // Expanding is one-way here: the link hides itself and reveals the optional sections.
            // Only showResumeAll hides llMoreData again, when all eight optional lists are null or
            // empty.
            case R.id.ll_expand_more:
                llExpandMore.setVisibility(View.GONE);
                llMoreData.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_jbxx_edit:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, JbxxFragment.class), REQUEST_JBXX);
                break;
            case R.id.ll_jnzs_add:
            case R.id.tv_jnzs_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, OptionFragment.class)
                                .putExtra("option_type", OptionFragment.TYPE_CERT),
                        REQUEST_JNZS);
                break;
            case R.id.ll_jyjl_add:
            case R.id.tv_jyjl_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, JyjlFragment.class), REQUEST_JYJL);
                break;
            case R.id.ll_qzyx_add:
            case R.id.iv_qzyx_edit:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, QzyxFragment.class), REQUEST_QZYX);
                break;
            case R.id.ll_scjn_add:
            case R.id.tv_scjn_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, ScjnFragment.class), REQUEST_SCJN);
                break;
            case R.id.ll_sxjl_add:
            case R.id.tv_sxjl_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, SxjlFragment.class), REQUEST_SXJL);
                break;
            case R.id.ll_xmjy_add:
            case R.id.tv_xmjy_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XmjyFragment.class), REQUEST_XMJY);
                break;
            case R.id.ll_xnhd_add:
            case R.id.tv_xnhd_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnhdFragment.class), REQUEST_XNHD);
                break;
            case R.id.ll_xnjl_add:
            case R.id.tv_xnjl_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnjlFragment.class), REQUEST_XNJL);
                break;
            case R.id.ll_xnzw_add:
            case R.id.tv_xnzw_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnzwFragment.class), REQUEST_XNZW);
                break;
            case R.id.ll_yynl_add:
            case R.id.tv_yynl_add:
                startActivityForResult(ResumeContainerActivity.getIntent(mActivity, OptionFragment.class)
                                .putExtra("option_type", OptionFragment.TYPE_LANG),
                        REQUEST_YYNL);
                break;
        }
    }

    /**
     * 判断相机是否可用
     *
     * @return 是否可用
     */
    public boolean isCameraCanUse() {
        // Probes the camera by actually opening it; a null return or any exception means it is
        // unusable. On success the camera is released at once, so it is free for the camera app
        // started afterwards.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            canUse = mCamera != null;
        } catch (Exception e) {
            canUse = false;
        }
        // canUse is true here only when open returned a non-null camera, so release is never
        // called on null.
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Builds the upload sheet on the first call and shows the same instance on later calls. The
     * camera option checks isCameraCanUse first and shows a toast when that check fails. The
     * gallery option opens the image picker. Both results come back through onActivityResult,
     * where they lead into a crop.
     */
    private void showAvatarDialog() {
        if (chooseSheetDialog == null) {
            chooseSheetDialog = new ActionSheetDialog(mActivity).dv();
            chooseSheetDialog.A("上传图片");

            chooseSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        public void onClick(int which) {
                            if (isCameraCanUse()) {
                                // The temp file must be created and stored before launching,
                                // because the camera branch of onActivityResult reads cameraFile
                                // to find the captured image.
                                cameraFile = ImageSelectUtils.createTmpFile();
                                ImageSelectUtils.takePhoto(mActivity, cameraFile);
                            } else {
                                UIUtils.showToastSafe("摄相机权限被禁止");
                            }
                        }
                    });
            chooseSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        public void onClick(int which) {
                            // The picker is opened through the multi-image helper, but
                            // onActivityResult crops only the first returned path.
                            ImageSelectUtils.openMultiImagePicker(mActivity);
                        }
                    });
            chooseSheetDialog.setSheetItems();
        }
        chooseSheetDialog.showDialog();
    }

    /**
     * Lazily built sheet for an existing avatar. "View" opens PhotoActivity with a one-element
     * array holding mAvatarUrl and starting index 0. "Change" calls showAvatarDialog, so changing
     * follows the same pick, crop and upload chain as a first upload.
     */
    private void showViewAvatarDialog() {
        if (viewSheetDialog == null) {
            viewSheetDialog = new ActionSheetDialog(mActivity).dv();
            viewSheetDialog.A("查看或修改");

            viewSheetDialog.a("查看", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        public void onClick(int which) {
                            // mAvatarUrl is read when the item is tapped, not when the sheet is
                            // built. An avatar stored by updateAvatarSuccess after the sheet was
                            // created is therefore the one that opens.
                            PhotoActivity.openPhotoAblum(mActivity, new String[]{mAvatarUrl}, null, 0);
                        }
                    });
            viewSheetDialog.a("修改", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        public void onClick(int which) {
                            showAvatarDialog();
                        }
                    });
            viewSheetDialog.setSheetItems();
        }
        viewSheetDialog.showDialog();
    }

    /**
     * Ignores every result except RESULT_OK, so cancelled editors, pickers or crops change
     * nothing. The job-intent editor triggers only the job-intent reload; every other resume
     * editor reloads the whole resume. Image results chain onward: a picker or camera result
     * starts a crop, and the crop result reaches operationImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_QZYX:
                    // Switches to the data layout before the reload returns, so the section stops
                    // showing the add prompt at once. showJobIntent then fills in the values, or
                    // switches back if the returned intent is not in edit state.
                    llQzyxData.setVisibility(View.VISIBLE);
                    llQzyxAdd.setVisibility(View.GONE);
                    ivQzyxEdit.setVisibility(View.VISIBLE);
                    presenter.getJobIntent();
                    break;
                case REQUEST_JYJL:
                case REQUEST_XMJY:
                case REQUEST_JBXX:
                case REQUEST_JNZS:
                case REQUEST_SCJN:
                case REQUEST_SXJL:
                case REQUEST_XNHD:
                case REQUEST_XNZW:
                case REQUEST_XNJL:
                case REQUEST_YYNL:
                    // One full reload covers adds, edits and basic-info changes alike.
                    // showResumeAll clears and refills every list section, and also refreshes the
                    // completeness bar and avatar.
                    presenter.getResumeAll();
                    break;
                // 从相册选择图片返回
                case 9999:
                    // The picker returns its paths under select_result. A list that
                    // ListUtils.isEmpty reports as empty is skipped, and when several paths are
                    // returned only the first is cropped.
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    if (!ListUtils.isEmpty(pathList)) {
                        ImageSelectUtils.startCrop(mActivity, pathList.get(0));
                    }
                    break;
                // 拍照返回
                case 10000:
                    // Checks both that a photo was started from this fragment and that its file
                    // exists, so coming back without a saved file does not start a crop.
                    if (cameraFile != null && cameraFile.exists()) {
                        ImageSelectUtils.startCrop(mActivity, cameraFile.getAbsolutePath());
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // UCrop.getOutput reads the cropped image Uri from the result Intent;
                    // operationImage does nothing when that Uri is null.
                    Uri resultUri = UCrop.getOutput(data);
                    operationImage(resultUri);
                    break;
            }
        }
    }

    /**
     * 剪切完图片，得到地址，处理
     */
    private void operationImage(Uri resultUri) {
        // Turns the crop Uri into a file path and previews that local file in ivAvatar, using
        // center crop and 16 px rounded corners. It then asks the presenter to upload the same
        // path. The preview appears before the upload finishes. mAvatarUrl changes only later, in
        // updateAvatarSuccess, so until then the view option still opens the previous value.
        String cropImagePath;
        if (resultUri != null) {
            cropImagePath = ImageSelectUtils.getFilePathFromUri(mActivity, resultUri);
            ivAvatar.setVisibility(View.VISIBLE);
            GlideHelper.with(this)
                    .load(new File(cropImagePath))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .transform(new RoundedCorners(16)))
                    .placeholder(R.drawable.default_man)
                    .error(R.drawable.default_man)
                    .into(ivAvatar);

            presenter.uploadAvatar(cropImagePath);
        }
    }

    /**
     * Completeness scores that arrive on their own, such as the one requested after a delete, go
     * through the same showProgress path as the full resume load.
     */
    @Override
    public void showCheckResumePoint(int point) {
        showProgress(point);
    }

    /**
     * Maps a score to the bar progress, text and drawable. A score of 0 is shown as 10, so the bar
     * is never empty. Scores below 40 and from 40 to 59 share resume_progress_bar40 but use
     * different texts; 60 to 79 use bar60, 80 to 99 use bar80, and 100 or more use bar100 with a
     * fixed text. Example: 0 becomes 10 with text resume_0; 65 gives text resume_60 and bar60.
     */
    public void showProgress(int point) {
        if (point == 0) {
            point = 10;
        }
        pbResume.setProgress(point);
        if (point < 40) {
            tvResumeIntegrity.setText(getString(R.string.resume_0, point));
            pbResume.setProgressDrawable(getResources().getDrawable(R.drawable.resume_progress_bar40));
        } else if (point < 60) {
            tvResumeIntegrity.setText(getString(R.string.resume_40, point));
            pbResume.setProgressDrawable(getResources().getDrawable(R.drawable.resume_progress_bar40));
        } else if (point < 80) {
            tvResumeIntegrity.setText(getString(R.string.resume_60, point));
            pbResume.setProgressDrawable(getResources().getDrawable(R.drawable.resume_progress_bar60));
        } else if (point < 100) {
            tvResumeIntegrity.setText(getString(R.string.resume_80, point));
            pbResume.setProgressDrawable(getResources().getDrawable(R.drawable.resume_progress_bar80));
        } else {
            tvResumeIntegrity.setText(R.string.resume_100);
            pbResume.setProgressDrawable(getResources().getDrawable(R.drawable.resume_progress_bar100));
        }
        // Reports the shown score, after the 0-to-10 change, to the hosting activity as the
        // "point" extra with RESULT_OK. It is rewritten on every call, so the last score shown is
        // what the caller of that activity receives.
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("point", point));
    }

    /**
     * isEditState chooses between the filled layout and the empty layout. Intern days that are
     * empty, null or the string "0" display as 不限; any other value is shown as given. City,
     * category and both pay ranges are set without a fallback text.
     */
    @Override
    public void showJobIntent(JobIntent jobIntent) {
        if (jobIntent.isEditState()) {
            tvQzyxFlag.setVisibility(View.GONE);
            llQzyxData.setVisibility(View.VISIBLE);
            llQzyxAdd.setVisibility(View.GONE);
            ivQzyxEdit.setVisibility(View.VISIBLE);
            tvQzyxJobLocation.setText(jobIntent.getWorkCity());
            tvQzyxJobType.setText(jobIntent.getWorkCategory());
            tvQzyxPracticeDays.setText((TextUtils.isEmpty(jobIntent.getInternDays()) ||
                    "0".equals(jobIntent.getInternDays()))
                    ? "不限"
                    : jobIntent.getInternDays());
            tvQzyxPracticeSalary.setText(jobIntent.getInternPayRange());
            tvQzyxFulltimeSalary.setText(jobIntent.getFulltimePayRange());
        } else {
            tvQzyxFlag.setVisibility(View.VISIBLE);
            llQzyxData.setVisibility(View.GONE);
            llQzyxAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the page from one ResumeAll in this order: completeness, avatar, basic block,
     * education, then the eight optional sections. Each list section clears its container before
     * adding rows, so calling this again after an editor returns replaces rows instead of
     * appending duplicates.
     */
    @Override
    public void showResumeAll(ResumeAll resume) {

        // 显示完整度
        showProgress(resume.getPoint());
        // 显示头像
        showAvatar(resume.getPortrait());

        // 显示基本信息
        ResumeBasic basic = resume.getBasic();
        // When basic is null, the name, gender and birthday from initData or a previous load stay
        // in place and only the incomplete flag is shown. When present, every empty field is shown
        // as "-".
        if (basic != null) {
            tvJbxxFlag.setVisibility(basic.isFillAllData() ? View.GONE : View.VISIBLE);
            tvJbxxName.setText(TextUtils.isEmpty(basic.getName()) ? "-" : basic.getName());
            // Only the exact value "f" shows 女; anything else, including null or an empty string,
            // shows 男.
            tvJbxxSex.setText("f".equals(basic.getGender()) ? "女" : "男");
            tvJbxxBirthday.setText(TextUtils.isEmpty(basic.getBirthDate()) ? "-" : basic.getBirthDate());
            tvJbxxJuzhu.setText(TextUtils.isEmpty(basic.getResidePlace()) ? "-" : basic.getResidePlace());
            tvJbxxHuji.setText(TextUtils.isEmpty(basic.getHouseholdRegister()) ? "-" : basic.getHouseholdRegister());
            tvJbxxPhonenum.setText(TextUtils.isEmpty(basic.getPhone()) ? "-" : basic.getPhone());
            tvJbxxMail.setText(TextUtils.isEmpty(basic.getEmail()) ? "-" : basic.getEmail());
            tvJbxxAssessment.setText(TextUtils.isEmpty(basic.getSelfAssess()) ? "-" : basic.getSelfAssess());
        } else {
            tvJbxxFlag.setVisibility(View.VISIBLE);
        }

        // Education differs from the optional sections. Its heading stays visible, tvJyjlFlag is
        // shown when it has no entries, and it is never hidden behind the expand link.
        List<ResumeEduExp> eduExps = resume.getEduExps();
        if (eduExps != null && eduExps.size() > 0) {
            tvJyjlFlag.setVisibility(View.GONE);
            llJyjlData.removeAllViews();
            for (final ResumeEduExp item : eduExps) {
                // Inflated with a null parent and then added to the container. Each row has
                // tv_key, tv_value and an iv_edit icon. item and itemView are final so the nested
                // listeners can capture the exact entry and row they belong to.
                final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.resume_key_value_item, null);
                ((TextView) itemView.findViewById(R.id.tv_key))
                        .setText(item.getStartTime() + "-" + item.getEndTime());
                ((TextView) itemView.findViewById(R.id.tv_value))
                        .setText(item.getDegreeStr()
                                + " | " + item.getCampus()
                                + " | " + item.getMajor());
                // The edit icon opens a sheet with "edit" and "delete". Edit opens the same editor
                // as the add link, but passes the entry as the "data" extra under the same request
                // code, so a saved edit reloads just like an add. Delete asks for confirmation,
                // then passes the row view, section code "2" and the entry's seqNum to the
                // presenter. The row stays on screen until deleteSectionSeqSuccess removes it.
                itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(mActivity).dv()
                                .A("编辑或删除项目")
                                .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        startActivityForResult(ResumeContainerActivity.getIntent(mActivity, JyjlFragment.class)
                                                .putExtra("data", item), REQUEST_JYJL);
                                    }
                                })
                                .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        DialogUtils.createConfirmDialog(mActivity, "删除此条教育经历？", "删除", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                presenter.deleteSectionSqe(itemView, "2", item.getSeqNum());
                                            }
                                        }).show();
                                    }
                                }).show();
                    }
                });
                llJyjlData.addView(itemView);
            }
            // With rows present, the small add link replaces the large empty-state block.
            tvJyjlAdd.setVisibility(View.VISIBLE);
            llJyjlAdd.setVisibility(View.GONE);
        } else {
            // The container is cleared in the empty case as well, so rows from an earlier load
            // disappear once the resume comes back with no education entries.
            llJyjlData.removeAllViews();
            tvJyjlFlag.setVisibility(View.VISIBLE);
            tvJyjlAdd.setVisibility(View.GONE);
            llJyjlAdd.setVisibility(View.VISIBLE);
        }

        // The optional sections are expanded as soon as any one of the eight lists has an entry.
        // When all are null or empty, the block collapses behind llExpandMore and its contents are
        // left as they were.
        if ((resume.getInterns() != null && resume.getInterns().size() > 0) ||
                (resume.getLangs() != null && resume.getLangs().size() > 0) ||
                (resume.getProjects() != null && resume.getProjects().size() > 0) ||
                (resume.getCampusDuties() != null && resume.getCampusDuties().size() > 0) ||
                (resume.getCampusRewards() != null && resume.getCampusRewards().size() > 0) ||
                (resume.getCampusEvents() != null && resume.getCampusEvents().size() > 0) ||
                (resume.getSkills() != null && resume.getSkills().size() > 0) ||
                (resume.getCerts() != null && resume.getCerts().size() > 0)) {
            llExpandMore.setVisibility(View.GONE);
            llMoreData.setVisibility(View.VISIBLE);

            // Each optional section repeats one pattern. It clears its container and adds one row
            // per entry with an edit-or-delete sheet. With rows, it shows the heading and the
            // small add link; with none, it hides both and shows the large add block. Only the row
            // text, editor fragment, request code and section code change between sections.
            List<ResumeIntern> interns = resume.getInterns();
            llSxjlData.removeAllViews();
            if (interns != null && interns.size() > 0) {
                for (final ResumeIntern item : interns) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getStartTime() + "-" + item.getEndTime());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getJob()
                                    + " | " + item.getCompany());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, SxjlFragment.class)
                                                    .putExtra("data", item), REQUEST_SXJL);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条实习经历？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Section code "3". The strings "2" through "10"
                                                    // passed to deleteSectionSqe in this method are the
                                                    // ones deleteSectionSeqSuccess switches on, so any
                                                    // new section needs a matching case there.
                                                    presenter.deleteSectionSqe(itemView, "3", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llSxjlData.addView(itemView);
                }
                tvSxjl.setVisibility(View.VISIBLE);
                tvSxjlAdd.setVisibility(View.VISIBLE);
                llSxjlAdd.setVisibility(View.GONE);
            } else {
                tvSxjl.setVisibility(View.GONE);
                tvSxjlAdd.setVisibility(View.GONE);
                llSxjlAdd.setVisibility(View.VISIBLE);
            }

            // Language rows show getPname as the key and getName as the value. Their edit action
            // reuses OptionFragment with TYPE_LANG, matching the add path in onClick.
            List<ResumeLang> langs = resume.getLangs();
            llYynlData.removeAllViews();
            if (langs != null && langs.size() > 0) {
                for (final ResumeLang item : langs) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getPname());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getName());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Both extras are needed: "data" carries the entry,
                                            // and option_type tells the shared OptionFragment
                                            // which kind of option to edit.
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, OptionFragment.class)
                                                            .putExtra("data", item)
                                                            .putExtra("option_type", OptionFragment.TYPE_LANG),
                                                    REQUEST_YYNL);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条语言能力？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "4", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llYynlData.addView(itemView);
                }
                tvYynl.setVisibility(View.VISIBLE);
                tvYynlAdd.setVisibility(View.VISIBLE);
                llYynlAdd.setVisibility(View.GONE);
            } else {
                tvYynl.setVisibility(View.GONE);
                tvYynlAdd.setVisibility(View.GONE);
                llYynlAdd.setVisibility(View.VISIBLE);
            }

            // Project rows show the start-end range as the key and only the project name as the
            // value.
            List<ResumeProject> projects = resume.getProjects();
            llXmjyData.removeAllViews();
            if (projects != null && projects.size() > 0) {
                for (final ResumeProject item : projects) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getStartTime() + "-" + item.getEndTime());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getName());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XmjyFragment.class)
                                                    .putExtra("data", item), REQUEST_XMJY);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条项目经验？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "5", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llXmjyData.addView(itemView);
                }
                tvXmjy.setVisibility(View.VISIBLE);
                tvXmjyAdd.setVisibility(View.VISIBLE);
                llXmjyAdd.setVisibility(View.GONE);
            } else {
                tvXmjy.setVisibility(View.GONE);
                tvXmjyAdd.setVisibility(View.GONE);
                llXmjyAdd.setVisibility(View.VISIBLE);
            }

            // Campus duty rows show the time range as the key and getCodeStr as the value.
            List<ResumeCampusDuty> duties = resume.getCampusDuties();
            llXnzwData.removeAllViews();
            if (duties != null && duties.size() > 0) {
                for (final ResumeCampusDuty item : duties) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getStartTime() + "-" + item.getEndTime());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getCodeStr());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnzwFragment.class)
                                                    .putExtra("data", item), REQUEST_XNZW);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条校内职务？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "6", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llXnzwData.addView(itemView);
                }
                tvXnzw.setVisibility(View.VISIBLE);
                tvXnzwAdd.setVisibility(View.VISIBLE);
                llXnzwAdd.setVisibility(View.GONE);
            } else {
                tvXnzw.setVisibility(View.GONE);
                tvXnzwAdd.setVisibility(View.GONE);
                llXnzwAdd.setVisibility(View.VISIBLE);
            }

            // Reward rows have a single getObtainTime as the key instead of a start-end range, and
            // getDetailInfo as the value.
            List<ResumeCampusReward> rewards = resume.getCampusRewards();
            llXnjlData.removeAllViews();
            if (rewards != null && rewards.size() > 0) {
                for (final ResumeCampusReward item : rewards) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getObtainTime());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getDetailInfo());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnjlFragment.class)
                                                    .putExtra("data", item), REQUEST_XNJL);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条校内奖励？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "7", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llXnjlData.addView(itemView);
                }
                tvXnjl.setVisibility(View.VISIBLE);
                tvXnjlAdd.setVisibility(View.VISIBLE);
                llXnjlAdd.setVisibility(View.GONE);
            } else {
                tvXnjl.setVisibility(View.GONE);
                tvXnjlAdd.setVisibility(View.GONE);
                llXnjlAdd.setVisibility(View.VISIBLE);
            }

            // Event rows follow the project layout: the start-end range as the key and the name as
            // the value.
            List<ResumeCampusEvent> events = resume.getCampusEvents();
            llXnhdData.removeAllViews();
            if (events != null && events.size() > 0) {
                for (final ResumeCampusEvent item : events) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getStartTime() + "-" + item.getEndTime());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getName());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, XnhdFragment.class)
                                                    .putExtra("data", item), REQUEST_XNHD);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条校内活动？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "8", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llXnhdData.addView(itemView);
                }
                tvXnhd.setVisibility(View.VISIBLE);
                tvXnhdAdd.setVisibility(View.VISIBLE);
                llXnhdAdd.setVisibility(View.GONE);
            } else {
                tvXnhd.setVisibility(View.GONE);
                tvXnhdAdd.setVisibility(View.GONE);
                llXnhdAdd.setVisibility(View.VISIBLE);
            }

            // Skill rows put getLevelStr in the key column and the skill name in the value column.
            List<ResumeSkill> skills = resume.getSkills();
            llScjnData.removeAllViews();
            if (skills != null && skills.size() > 0) {
                for (final ResumeSkill item : skills) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getLevelStr());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getName());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, ScjnFragment.class)
                                                    .putExtra("data", item), REQUEST_SCJN);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条擅长技能？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "9", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llScjnData.addView(itemView);
                }
                tvScjn.setVisibility(View.VISIBLE);
                tvScjnAdd.setVisibility(View.VISIBLE);
                llScjnAdd.setVisibility(View.GONE);
            } else {
                tvScjn.setVisibility(View.GONE);
                tvScjnAdd.setVisibility(View.GONE);
                llScjnAdd.setVisibility(View.VISIBLE);
            }

            // Certificate rows mirror the language rows and also edit through OptionFragment,
            // using TYPE_CERT and REQUEST_JNZS. Their delete code is "10", the last case in
            // deleteSectionSeqSuccess.
            List<ResumeCert> certs = resume.getCerts();
            llJnzsData.removeAllViews();
            if (certs != null && certs.size() > 0) {
                for (final ResumeCert item : certs) {
                    final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.resume_key_value_item, null);
                    ((TextView) itemView.findViewById(R.id.tv_key))
                            .setText(item.getPname());
                    ((TextView) itemView.findViewById(R.id.tv_value))
                            .setText(item.getName());
                    itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionSheetDialog(mActivity).dv()
                                    .A("编辑或删除项目")
                                    .a("编辑", null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startActivityForResult(ResumeContainerActivity.getIntent(mActivity, OptionFragment.class)
                                                            .putExtra("data", item)
                                                            .putExtra("option_type", OptionFragment.TYPE_CERT),
                                                    REQUEST_JNZS);
                                        }
                                    })
                                    .a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            DialogUtils.createConfirmDialog(mActivity, "删除此条技能证书？", "删除", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    presenter.deleteSectionSqe(itemView, "10", item.getSeqNum());
                                                }
                                            }).show();
                                        }
                                    }).show();
                        }
                    });
                    llJnzsData.addView(itemView);
                }
                tvJnzs.setVisibility(View.VISIBLE);
                tvJnzsAdd.setVisibility(View.VISIBLE);
                llJnzsAdd.setVisibility(View.GONE);
            } else {
                tvJnzs.setVisibility(View.GONE);
                tvJnzsAdd.setVisibility(View.GONE);
                llJnzsAdd.setVisibility(View.VISIBLE);
            }
        } else {
            // Collapsed state. Rows already inside llMoreData are not cleared here, only hidden.
            llExpandMore.setVisibility(View.VISIBLE);
            llMoreData.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a successful delete with the exact row that was passed to deleteSectionSqe. The
     * row is removed from its container in place, without reloading the resume. Only when the
     * container becomes empty does the section switch to its empty layout. A section string that
     * matches no case still loses the row but keeps its visibilities. The completeness score is
     * then fetched again on its own.
     */
    @Override
    public void deleteSectionSeqSuccess(View view, String section) {
        ViewGroup parentView = (ViewGroup) view.getParent();
        parentView.removeView(view);
        // getChildCount counts the rows that remain. For example, deleting one of two internship
        // rows leaves 1, so the section stays as it is; deleting the last row leaves 0, so
        // llSxjlAdd is shown.
        if (parentView.getChildCount() == 0) {
            switch (section) {
                case "2":
                    // Education keeps its heading and shows its flag, matching the empty branch
                    // for education in showResumeAll.
                    tvJyjlFlag.setVisibility(View.VISIBLE);
                    llJyjlAdd.setVisibility(View.VISIBLE);
                    tvJyjlAdd.setVisibility(View.GONE);
                    break;
                case "3":
                    tvSxjl.setVisibility(View.GONE);
                    llSxjlAdd.setVisibility(View.VISIBLE);
                    tvSxjlAdd.setVisibility(View.GONE);
                    break;
                case "4":
                    tvYynl.setVisibility(View.GONE);
                    llYynlAdd.setVisibility(View.VISIBLE);
                    tvYynlAdd.setVisibility(View.GONE);
                    break;
                case "5":
                    tvXmjy.setVisibility(View.GONE);
                    llXmjyAdd.setVisibility(View.VISIBLE);
                    tvXmjyAdd.setVisibility(View.GONE);
                    break;
                case "6":
                    tvXnzw.setVisibility(View.GONE);
                    llXnzwAdd.setVisibility(View.VISIBLE);
                    tvXnzwAdd.setVisibility(View.GONE);
                    break;
                case "7":
                    tvXnjl.setVisibility(View.GONE);
                    llXnjlAdd.setVisibility(View.VISIBLE);
                    tvXnjlAdd.setVisibility(View.GONE);
                    break;
                case "8":
                    tvXnhd.setVisibility(View.GONE);
                    llXnhdAdd.setVisibility(View.VISIBLE);
                    tvXnhdAdd.setVisibility(View.GONE);
                    break;
                case "9":
                    tvScjn.setVisibility(View.GONE);
                    llScjnAdd.setVisibility(View.VISIBLE);
                    tvScjnAdd.setVisibility(View.GONE);
                    break;
                case "10":
                    tvJnzs.setVisibility(View.GONE);
                    llJnzsAdd.setVisibility(View.VISIBLE);
                    tvJnzsAdd.setVisibility(View.GONE);
                    break;
            }
        }

        // 更新完善度
        presenter.getCheckResumePoint();
    }

    /**
     * Stores the portrait value from the upload so the view option opens it. ivAvatar already
     * shows the local file set in operationImage, so nothing is reloaded here.
     */
    @Override
    public void updateAvatarSuccess(String portrait) {
        toast("头像上传成功");
        mAvatarUrl = portrait;
    }

    /**
     * Does nothing for an empty or null portrait, so the placeholder icon and text stay. Otherwise
     * it makes the avatar area's background transparent, hides the placeholders and loads the
     * value. The load uses the same center crop, 16 px corners and default_man placeholder and
     * error image as the local preview.
     */
    public void showAvatar(String portrait) {
        if (!TextUtils.isEmpty(portrait)) {
            mAvatarUrl = portrait;
            rlAvatar.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            ivPhoto.setVisibility(View.GONE);
            tvPhotp.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.VISIBLE);
            GlideHelper.with(this)
                    .load(portrait)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .transform(new RoundedCorners(16)))
                    .placeholder(R.drawable.default_man)
                    .error(R.drawable.default_man)
                    .into(ivAvatar);
        }
    }
}
