/*
 * Adapts a list of JobBean header tiles into views, choosing each tile's label, background and
 * completion text by comparing the bean's banner name with the job_train, my_resume and my_job
 * string resources. All tiles share one LayoutParams computed in the constructor. A click checks
 * login and opens the login page when there is none; otherwise it records a click event and opens
 * the matching screen. The resume tile registers a result callback on the foreground activity
 * before starting its screen, so OnResumeListener.refreshResumeProgress runs when a result comes
 * back.
 */
package com.belnevia.solrifen.job.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.record.RecordFragment;
import com.belnevia.solrifen.plus.ui.job.resume.ResumeFragment;
import com.belnevia.solrifen.user.listener.OnResumeListener;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class JobHeadAdapter extends BaseAdapter {

    private Activity activity;
    private List<JobBean> list;
    private LayoutInflater inflater;
    private int width;
    private LinearLayout.LayoutParams params;
    private OnResumeListener listener;

    public JobHeadAdapter(Activity activity, List<JobBean> list, OnResumeListener listener) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
        // Usable width is the screen width minus the blank_space margin on both sides minus 10dp;
        // e.g. a 1080px screen with a 45px margin and 10dp = 30px gives 1080 - 90 - 30 = 960.
        width = UIUtils.getScreenWidth() - UIUtils.getDimens(R.dimen.blank_space) * 2 - UIUtils.dip2px(10);

        // Two or fewer tiles span the full width and three or more get half of it; the height is a
        // quarter of the width either way, so with 960 the tiles are 240px tall and 480px wide
        // when halved. The list size is read only here, so later changes to the list do not
        // recompute these params.
        if (list.size() <= 2) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 4);
        } else {
            params = new LinearLayout.LayoutParams(width / 2, width / 4);
        }
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobHeadViewHolder holder = null;
        // View-holder reuse: a new row is inflated and its child views are looked up once, then
        // the holder rides on the view's tag for later binds.
        if (convertView == null) {
            holder = new JobHeadViewHolder();
            // Inflating without a parent means the layout root's own width and height attributes
            // are not applied.
            convertView = inflater.inflate(R.layout.layout_find_job_head_list_item, null);

            holder.headLayout = convertView.findViewById(R.id.relative_job_head);

            holder.backgroundImage = convertView.findViewById(R.id.job_head_bg);

            holder.infoText = convertView.findViewById(R.id.job_head_info);

            holder.degreeText = convertView.findViewById(R.id.resume_degree_completion);

            convertView.setTag(holder);
        } else {
            holder = (JobHeadViewHolder) convertView.getTag();
        }

        holder.headLayout.setLayoutParams(params);

        final JobBean job = list.get(position);
        // Comparing with the resource string as the receiver means a null banner name matches no
        // branch instead of throwing.
        if (UIUtils.getString(R.string.job_train).equals(job.getBannerName())) {
            holder.degreeText.setVisibility(View.GONE);
            holder.infoText.setText(UIUtils.getString(R.string.job_train));
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.job_train_bg, holder.backgroundImage, ImageOptions.ROUNDED_OPTIONS);
        } else if (UIUtils.getString(R.string.my_resume).equals(job.getBannerName())) {
            holder.degreeText.setVisibility(View.VISIBLE);
            holder.infoText.setText(UIUtils.getString(R.string.my_resume));
            // The completion line shows only for a logged-in user; e.g. a resume point of 80 gives
            // the completeness prefix followed by 80%.
            if (SystemManager.getInstance().isLogin()){
                holder.degreeText.setText("完整度" + job.getResumePoint() + "%");
            }else {
                holder.degreeText.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.my_resume_bg, holder.backgroundImage, ImageOptions.ROUNDED_OPTIONS);
        } else if (UIUtils.getString(R.string.my_job).equals(job.getBannerName())) {
            holder.degreeText.setVisibility(View.GONE);
            holder.infoText.setText(UIUtils.getString(R.string.my_job));
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.my_job_bg, holder.backgroundImage, ImageOptions.ROUNDED_OPTIONS);
        }

        // A new listener is set on every bind and captures this position's job, so a recycled view
        // acts on the bean it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not at bind time, so a user who logs in after
                // the list is drawn reaches the real screens.
                if (!SystemManager.getInstance().isLogin()){
                    PageHelper.openLoginPage(true);
                }else {
                    if (UIUtils.getString(R.string.job_train).equals(job.getBannerName())) {


                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                                new SimpleClickEventProperty("职场测评").toJsonObject());

                        BrowsePageActivity.open("", "https://www.campus-portal.example/v3/active/autologin?redirect=https%3A%2F%2FfunctionCompute.campus-portal.example%2Ffc%2FtrustLogin&appId=YOUR_APP_ID&channelId=1");
                    } else if (UIUtils.getString(R.string.my_resume).equals(job.getBannerName())) {

                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                                new SimpleClickEventProperty("我的简历").toJsonObject());

                        // The callback is registered before the activity is started, so it is in
                        // place when the result returns; it calls refreshResumeProgress whatever
                        // the request or result code.
                        BaseActivity.getForegroundActivity().setCallActivityResult(
                                new CallActivityResult() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        listener.refreshResumeProgress();
                                    }
                                }
                        );
                        // Both calls target the current foreground activity; the adapter's own
                        // activity is used only to build the intent.
                        BaseActivity.getForegroundActivity().startActivityForResult(ResumeContainerActivity.getIntent(activity, ResumeFragment.class), 20006);
                    } else if (UIUtils.getString(R.string.my_job).equals(job.getBannerName())) {

                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                                new SimpleClickEventProperty("我的工作").toJsonObject());

                        activity.startActivity(ContainerActivity.getIntent(activity, RecordFragment.class));
                    }
                }
            }
        });

        return convertView;
    }

    class JobHeadViewHolder {
        public ImageView backgroundImage = null;
        public TextView infoText = null;
        public TextView degreeText = null;
        public RelativeLayout headLayout = null;
    }
}
