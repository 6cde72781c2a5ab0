package com.belnevia.solrifen.campus.holder.home;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;

import java.util.List;

/**
 * 首次登录推荐好友：每个用户只推荐一次，可一键关注全部推荐的人
 */
public class FirstRecommendHolder extends BaseHolder<List<UserComplete>> implements View.OnClickListener {

    private static final String KEY_SHOWN = "first_recommend_shown_";

    private LinearLayout mLlUsers;
    private Dialog mDialog;

    public FirstRecommendHolder(Activity hostActivity) {
        super(hostActivity);
    }

    /**
     * 登录后检查：当前用户还没推荐过时，加载推荐好友并弹出
     */
    public static void check() {
        if (!SystemManager.getInstance().isLogin()) {
            return;
        }
        final String key = KEY_SHOWN + SystemManager.getInstance().getUserId();
        if (SPCacheUtil.getBoolean(key, false)) {
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<UserComplete> users = new BizProtocol().firstRecommendUser();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = BaseActivity.getForegroundActivity();
                        if (users == null || users.isEmpty() || activity == null || activity.isFinishing()) {
                            return;
                        }
                        SPCacheUtil.putBoolean(key, true);
                        FirstRecommendHolder holder = new FirstRecommendHolder(activity);
                        holder.setData(users);
                        holder.show();
                    }
                });
            }
        });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_first_recommend;
    }

    @Override
    protected void initViewConfig() {
        mLlUsers = findViewById(R.id.ll_recommend_users);
        findViewById(R.id.tv_follow_all).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    public void refreshView() {
        mLlUsers.removeAllViews();
        if (data == null) {
            return;
        }
        for (UserComplete user : data) {
            View item = inflateView(R.layout.item_first_recommend_user);
            ((TextView) item.findViewById(R.id.tv_recommend_name)).setText(user.getAliasThenName());
            String info = TextUtils.isEmpty(user.academy) ? user.depart : user.academy;
            ((TextView) item.findViewById(R.id.tv_recommend_info)).setText(info == null ? "" : info);
            mLlUsers.addView(item);
        }
    }

    public void show() {
        mDialog = new Dialog(mHostActivity);
        mDialog.setContentView(getRootView());
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow_all:
                followAll();
                break;
            case R.id.tv_skip:
                dismiss();
                break;
        }
    }

    /**
     * 一键关注全部推荐的人
     */
    private void followAll() {
        if (data == null || data.isEmpty()) {
            dismiss();
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (UserComplete user : data) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(user.id);
        }
        final String userIds = ids.toString();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = new BizProtocol().oneKeyLinkUser(userIds);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mHostActivity, success ? "关注成功" : "关注失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (success) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
