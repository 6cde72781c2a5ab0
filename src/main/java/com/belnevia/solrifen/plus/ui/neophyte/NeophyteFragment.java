/*
 * Shows progress toward two goals, likes and comments, as text counters and progress bars, and
 * lets the user claim a badge once both tasks are complete. onViewCreated checks whether the badge
 * was already claimed, using the login user info or a per-user cache flag, then asks the presenter
 * for progress, which arrives in showCompleteNewbieTask. Tapping the badge checks the cache flag
 * and the loaded task info before offering a claim dialog. Confirming calls the presenter, whose
 * success callback shows a congratulation dialog and sets the flag. Every check uses the same key,
 * badge_is_get_ plus the user ID.
 */
package com.belnevia.solrifen.plus.ui.neophyte;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;

import java.util.Locale;

import unnamed.NeophytePresenter;

/**
 * @desc ：新手任务
 */

public class NeophyteFragment extends MvpFragment implements NeophyteContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_praise_info)
    TextView tvPraiseInfo;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.pb_praise)
    ProgressBar pbPraise;
    @BindView(R.id.tv_comment_info)
    TextView tvCommentInfo;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.pb_comment)
    ProgressBar pbComment;
    @BindView(R.id.iv_badge_get)
    ImageView ivBadgeGet;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    /**
     * Last task info from the presenter. It stays null until showCompleteNewbieTask runs, and
     * getBadge treats null as tasks not finished.
     */
    UserNewbieTaskInfo mUserNewbieTaskInfo;

    NeophytePresenter presenter;

    public static NeophyteFragment newInstance() {
        return new NeophyteFragment();
    }

    @Override
    public void inject() {
        // Both references point to one presenter: the typed field serves this screen's own calls,
        // and mBasePresenter is the inherited handle.
        presenter = new NeophytePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_neophyte;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDesc.setText(getString(R.string.badge_intro, getString(R.string.app_name)));
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        // && binds tighter than ||, so this reads as (user info present and its badge flag set) or
        // cache flag set. Either source marks the badge as claimed and removes the claim click
        // handler.
        if (loginUserInfo != null && loginUserInfo.isGetNewbieTaskBadge() ||
            SPCacheUtil.getBoolean("badge_is_get_" + SystemManager.getInstance().getUserId(), false)) {
            ivBadgeGet.setImageResource(R.drawable.badge_get_already);
            ivBadgeGet.setOnClickListener(null);
        }
        // Requested only after the views are bound, since the callback writes into them.
        presenter.getUserCompleteNewbieTask();
    }

    @Override
    public void showCompleteNewbieTask(UserNewbieTaskInfo info) {
        mUserNewbieTaskInfo = info;
        tvPraiseInfo.setText(String.format(Locale.CHINA, "点赞满%d次", info.getTotalLikNum()));
        // The shown count is capped at the goal. For example, 7 likes against a goal of 5 show
        // 5/5, while the bar receives the raw 7, which ProgressBar clamps to its max.
        tvPraiseNum.setText(String.format(Locale.CHINA, "%d/%d", Math.min(info.getLikeNum(), info.getTotalLikNum()), info.getTotalLikNum()));
        pbPraise.setMax(info.getTotalLikNum());
        pbPraise.setProgress(info.getLikeNum());

        tvCommentInfo.setText(String.format(Locale.CHINA, "评论满%d次", info.getTotalCommentNum()));
        tvCommentNum.setText(String.format(Locale.CHINA, "%d/%d", Math.min(info.getCommentNum(), info.getTotalCommentNum()), info.getTotalCommentNum()));
        pbComment.setMax(info.getTotalCommentNum());
        pbComment.setProgress(info.getCommentNum());

        // 当已经领取过勋章时，将进度条进度填满
        if (SPCacheUtil.getBoolean("badge_is_get_" + SystemManager.getInstance().getUserId(), false)){
            int goal = info.getTotalLikNum();
            tvPraiseNum.setText(String.format(Locale.CHINA, "%d/%d", goal, goal));
            pbPraise.setMax(goal);
            pbPraise.setProgress(goal);

            goal = info.getTotalCommentNum();
            tvCommentNum.setText(String.format(Locale.CHINA, "%d/%d", goal, goal));
            pbComment.setMax(goal);
            pbComment.setProgress(goal);
        }
    }

    @Override
    public void showUserBadgeSuccess() {
        // Runs when the presenter reports a successful claim.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogBadge)
            .setView(R.layout.dialog_badge_task_congratulation).create();
        dialog.show();
        // The lookup comes after show() so the dialog's content view exists. A null result just
        // leaves the dialog without a close handler.
        View ivClose = dialog.findViewById(R.id.iv_close);
        if (ivClose != null){
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Persisting the flag under the user ID makes later visits and taps treat the badge as
        // claimed, even without refreshed login info.
        SPCacheUtil.putBoolean("badge_is_get_" + SystemManager.getInstance().getUserId(), true);
        ivBadgeGet.setImageResource(R.drawable.badge_get_already);
        ivBadgeGet.setOnClickListener(null);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        getActivity().finish();
    }

    @OnClick(R.id.iv_badge_get)
    public void getBadge(){
        // Checks run in order: already claimed, then task info loaded, then completed. Both
        // unloaded info and unfinished tasks give the same not-finished toast.
        if (SPCacheUtil.getBoolean("badge_is_get_" + SystemManager.getInstance().getUserId(), false)) {
            toast("您已经领取过勋章");
        } else if (mUserNewbieTaskInfo != null){
            if (mUserNewbieTaskInfo.isIsCompleted()) {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogBadge)
                    .setView(R.layout.dialog_badge_task_complete).create();
                dialog.show();
                View tvGo = dialog.findViewById(R.id.tv_go_and_get);
                if (tvGo != null){
                    tvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The claim result comes back through showUserBadgeSuccess.
                            presenter.getUserBadge();
                        }
                    });
                }
                View ivClose = dialog.findViewById(R.id.iv_close);
                if (ivClose != null){
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                toast(R.string.you_not_finish_neophyte_task);
            }
        } else {
            toast(R.string.you_not_finish_neophyte_task);
        }
    }
}
