/*
 * Shows one job posting's details and lets the user open the company page, add or remove the job
 * as a favorite, and apply with a resume. The job id travels in the fragment arguments set by
 * newInstance. onViewCreated asks the presenter to load the job, and the presenter answers through
 * showJobDetail, which fills the views and caches the result in mJobDetail. The click handlers
 * read mJobDetail and mJobId and call the presenter. Its callbacks update both the cached detail
 * and the views, so later clicks see the new state. Applying takes two round trips:
 * checkIsCanDeliver first, then deliverJob only from the confirmation dialog.
 */
package com.belnevia.solrifen.plus.ui.job.jobdetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewJobDetailEventProperty;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobDetail;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.ui.job.resume.ResumeFragment;

import java.util.Locale;

import unnamed.GlideHelper;
import unnamed.JobDetailPresenter;
import unnamed.DialogUtils;

public class JobDetailFragment extends MvpFragment implements JobDetailContract.View {

    /**
     * Bundle key under which newInstance stores the job id and onViewCreated reads it back.
     */
    public static final String JOB_ID = "job";

    @BindView(R.id.tv_job_name)
    TextView tvJobName;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.tv_job_type)
    TextView tvJobType;
    @BindView(R.id.tv_job_info)
    TextView tvJobInfo;
    @BindView(R.id.tv_hire_num)
    TextView tvHireNum;
    @BindView(R.id.tv_work_time)
    TextView tvWorkTime;
    @BindView(R.id.iv_company_logo)
    ImageView ivCompanyLogo;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_job_num)
    TextView tvJobNum;
    @BindView(R.id.tv_job_desc)
    TextView tvJobDesc;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.rl_favorite)
    RelativeLayout rlFavorite;
    @BindView(R.id.tv_deliver)
    TextView tvDeliver;
    @BindView(R.id.rl_deliver)
    RelativeLayout rlDeliver;

    /**
     * Typed handle to the same object inject also stores in mBasePresenter, used for the calls
     * specific to this screen.
     */
    JobDetailPresenter presenter;

    View rootView;
    String mJobId;
    /**
     * Stays null until showJobDetail runs, and the click handlers check for that before acting on
     * it.
     */
    JobDetail mJobDetail;

    public JobDetailFragment() {
    }

    public static JobDetailFragment newInstance(String jobId) {
        JobDetailFragment fragment = new JobDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(JOB_ID, jobId);
        // Keeping the id in the arguments bundle means the framework restores it with the
        // fragment, which a constructor parameter would not survive.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new JobDetailPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // 职位详情页面埋点
        ShenCeHelper.track(ShenCeEvent.VIEW_JOB_DETAIL.getActionName(),
                new ViewJobDetailEventProperty("职位").toJsonObject());


        // A null or empty id skips the request, so mJobDetail stays null, the views keep their
        // layout defaults and the favorite and deliver clicks end after the login check.
        mJobId = getArguments().getString(JOB_ID);
        if (!TextUtils.isEmpty(mJobId)) {
            presenter.getJobDetail(mJobId);
        }
    }

    @Override
    public void showJobDetail(JobDetail jobDetail) {
        mJobDetail = jobDetail;
        tvJobName.setText(jobDetail.getJobName());
        tvSalary.setText(jobDetail.getSalary());

        // Type 1 maps to internship and 2 to full-time. Any other value shows the combined label
        // and keeps the layout's background.
        if (jobDetail.getJobType() == 1) {
            tvJobType.setText("实习");
            tvJobType.setBackgroundResource(R.drawable.shape_job_practice);
        } else if (jobDetail.getJobType() == 2) {
            tvJobType.setText("全职");
            tvJobType.setBackgroundResource(R.drawable.shape_job_fulltime);
        } else {
            tvJobType.setText("全职/实习");
        }
        tvJobInfo.setText(jobDetail.getCityDistinctDate());
        // Zero means no limit for both the hire count and the days per week; for example 3 days
        // renders as "3天/周".
        if (jobDetail.getJobHireNumber() == 0) {
            tvHireNum.setText("不限");
        } else {
            tvHireNum.setText(String.valueOf(jobDetail.getJobHireNumber()));
        }
        if (jobDetail.getDaysPerWeek() == 0) {
            tvWorkTime.setText("不限");
        } else {
            tvWorkTime.setText(String.format(Locale.CHINA, "%d天/周", jobDetail.getDaysPerWeek()));
        }
        tvCompanyName.setText(jobDetail.getCompanyName());
        GlideHelper.with(this)
                .load(jobDetail.getCompanyLogo())
                .placeholder(R.drawable.default_women)
                .error(R.drawable.default_women)
                .into(ivCompanyLogo);
        // For example 5 open postings renders as "正在发布的职位5个"; the fixed locale keeps digit
        // formatting the same on every device.
        tvJobNum.setText(String.format(Locale.CHINA, "正在发布的职位%d个", jobDetail.getJobNumber()));
        tvJobDesc.setText(jobDetail.getJobDesc());

        if (jobDetail.isFavoriteState()) {
            rlFavorite.setBackgroundResource(R.drawable.shape_job_favorite);
            ivFavorite.setImageResource(R.drawable.icon_favorite);
        } else {
            rlFavorite.setBackgroundResource(R.drawable.shape_job_unfavorite);
            ivFavorite.setImageResource(R.drawable.icon_unfavorite);
        }

        // Expiry takes precedence: an invalid job shows "已过期" in the delivered style whatever its
        // delivered flag says.
        if (jobDetail.isValidState()) {
            if (jobDetail.isDeliverState()) {
                rlDeliver.setBackgroundResource(R.drawable.shape_job_deliver_already);
                tvDeliver.setText("已投递");
            } else {
                rlDeliver.setBackgroundResource(R.drawable.shape_job_deliver);
                tvDeliver.setText("投递简历");
            }
        } else {
            rlDeliver.setBackgroundResource(R.drawable.shape_job_deliver_already);
            tvDeliver.setText("已过期");
        }
    }

    @OnClick(R.id.ll_company)
    public void jumpCompanyDetail() {
        if (mJobDetail != null && !TextUtils.isEmpty(mJobDetail.getCompanyId())) {
            startActivity(ContainerActivity.getIntent(mActivity, CompanyFragment.class)
                    .putExtra("company_id", mJobDetail.getCompanyId()));
        }
    }

    @OnClick(R.id.rl_favorite)
    public void favorite() {
        // The click is tracked before the checks below, so attempts that then return early are
        // still recorded.
        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                new SimpleClickEventProperty("收藏职位").toJsonObject());

        // The login check runs before the detail check, so a logged-out user is sent to login even
        // before the job has loaded.
        if (!SystemManager.getInstance().isLogin()) {
            PageHelper.openLoginPage(true);
            return;
        }

        // Expired jobs can be neither favorited nor unfavorited.
        if (TextUtils.isEmpty(mJobId) || mJobDetail == null || !mJobDetail.isValidState()) {
            return;
        }
        // The cached state picks the request. It only flips in the success callback, so a second
        // click before the reply repeats the same request.
        if (mJobDetail.isFavoriteState()) {
            presenter.deleteJob(mJobId);
        } else {
            presenter.favoriteJob(mJobId);
        }
    }

    @Override
    public void favoriteJobSuccess() {
        alertSuccess("已收藏");
        // Flipping the cache makes the next click send deleteJob. The host activity's result is
        // set to RESULT_CANCELED after an add.
        mJobDetail.setFavoriteState(true);
        rlFavorite.setBackgroundResource(R.drawable.shape_job_favorite);
        ivFavorite.setImageResource(R.drawable.icon_favorite);
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void deleteJobSuccess() {
        alertSuccess("已取消收藏");
        mJobDetail.setFavoriteState(false);
        rlFavorite.setBackgroundResource(R.drawable.shape_job_unfavorite);
        ivFavorite.setImageResource(R.drawable.icon_unfavorite);
        // After a removal the activity result becomes RESULT_OK, so the result reflects whichever
        // toggle succeeded last.
        mActivity.setResult(Activity.RESULT_OK);
    }

    @OnClick(R.id.rl_deliver)
    public void deliver() {
        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                new SimpleClickEventProperty("投递简历").toJsonObject());

        if (!SystemManager.getInstance().isLogin()) {
            PageHelper.openLoginPage(true);
            return;
        }

        // Jobs that are expired or already applied to send no request.
        if (TextUtils.isEmpty(mJobId) || mJobDetail == null ||
                !mJobDetail.isValidState() || mJobDetail.isDeliverState()) {
            return;
        }
        // The server's verdict comes back through isCanDeliver, which decides which dialog, if
        // any, to show.
        presenter.checkIsCanDeliver(mJobId);
    }

    /**
     * The layout must contain views with the ids cancel and complete_resume. When type is 1 the
     * confirm button applies for the job; any other value opens the resume editor instead.
     */
    private void initDialog(int layoutId, int type) {
        final Dialog dialog = DialogUtils.createFullScreenDialog(mActivity, layoutId);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.complete_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    presenter.deliverJob(mJobId);
                } else {
                    mActivity.startActivity(ResumeContainerActivity.getIntent(mActivity, ResumeFragment.class));
                }
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }


    @Override
    public void isCanDeliver(String deliverState) {
        // The first two states both show the short resume prompt, an incomplete resume shows the
        // completion layout, and "job_success" shows the tip whose button applies. An unmatched
        // state does nothing.
        if ("write_resume".equals(deliverState)) {
            initDialog(R.layout.layout_job_resume_simple, 0);
        } else if ("write_resume_info".equals(deliverState)) {
            initDialog(R.layout.layout_job_resume_simple, 0);
        } else if ("write_resume_complete".equals(deliverState)) {
            initDialog(R.layout.layout_job_resume_completion, 0);
        } else if ("already_deliver".equals(deliverState)) {
            alertWarn("已经投递过该职位");
        } else if ("job_not_exist".equals(deliverState)) {
            alertWarn("该职位不存在");
        } else if ("job_success".equals(deliverState)) {
            initDialog(R.layout.layout_resume_tip, 1);
        }
    }

    @Override
    public void showDeliverJobState(String message) {
        // A non-empty message is shown as a warning. An empty or null one counts as success and
        // marks the job delivered, so deliver returns early on the next click.
        if (!TextUtils.isEmpty(message)) {
            alertWarn(message);
        } else {
            alertSuccess("投递成功");
            mJobDetail.setDeliverState(true);
            rlDeliver.setBackgroundResource(R.drawable.shape_job_deliver_already);
            tvDeliver.setText("已投递");
        }
    }
}
