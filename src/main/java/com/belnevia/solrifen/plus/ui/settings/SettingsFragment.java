/*
 * Drives the settings screen: after the view is created it sets which rows are visible from login
 * state and build flags, fills in the image cache size and the blacklist count, and sends each
 * row's click to another screen, a version check, a cache purge or logout. Cache clearing runs in
 * ClearCacheTask, whose background step calls clearAppCache and whose delayed UI step sets the
 * size label to "0.0M", the same text onPreExecute checks to skip its dialog. The blacklist count
 * in tvBlackListTotal is later adjusted in onActivityResult by subtraction rather than counted
 * again.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.bumptech.glide.Glide;
import com.module.basis.comm.ModuleCommImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.android.holder.home.HomeRecommendHolder;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSettingEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ModifyPwdDescFragment;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeFragment;
import com.belnevia.solrifen.user.activity.AboutActivity;
import com.belnevia.solrifen.user.activity.BlackListActivity;

import java.io.File;
import java.util.List;

import unnamed.CacheDirUtil;
import unnamed.FileSizeUtil;
import unnamed.NotificationHelper;
import unnamed.SettingsPresenter;

/**
 * Settings view of the MVP pair, also acting as the one click listener for every row wired in
 * initListeners.
 */
public class SettingsFragment extends MvpFragment implements View.OnClickListener,
        SettingsContract.View {

    @BindView(R.id.rl_account_bind)
    RelativeLayout rlAccountBind;
    @BindView(R.id.rl_new_msg_notice)
    RelativeLayout rlNewMsgNotice;
    @BindView(R.id.tv_black_list_total)
    TextView tvBlackListTotal;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    @BindView(R.id.ll_need_login)
    LinearLayout llNeedLogin;// 当前登录用户需要显示的菜单：账号绑定、更改密码、黑名单
    @BindView(R.id.cacheSizeTxt)
    TextView cacheSizeTxt;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.rl_version_new)
    TextView rlVersionNew;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.tv_collection_title)
    TextView tvCollectionTitle;
    @BindView(R.id.divider_new_msg)
    View dividerNewMsg;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    SettingsPresenter presenter;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void inject() {
        presenter = new SettingsPresenter(this);
        // The same presenter instance is handed to the base class through mBasePresenter, so both
        // references point at one object.
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //独立打包时不显示关于，改为显示版本号
        if(ModuleCommImpl.getInstance().isPackageAlone()){
            rlAbout.setVisibility(View.GONE);

            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText("版本号："+ NetWorkUtil.getVersionName());
        }
        // Listeners are attached before data is loaded, and both read the bound view fields, which
        // must be non-null by this point.
        initListeners();
        initData();
    }

    private void initListeners() {

        rlAccountBind.setOnClickListener(this);
        rlNewMsgNotice.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
    }

    private void initData() {

        // Logged-out users see neither the login-only menu group nor the logout row, and logged-in
        // users see both. Within them, the account-bind row and its divider appear only for an
        // account that is not a school number when third-party login is enabled.
        if (!SystemManager.getInstance().isLogin()) {
            llNeedLogin.setVisibility(View.GONE);
            rlLogout.setVisibility(View.GONE);
        } else {
            llNeedLogin.setVisibility(View.VISIBLE);
            rlLogout.setVisibility(View.VISIBLE);
            if (!SystemManager.getInstance().isSchoolNumber() && ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
                rlAccountBind.setVisibility(View.VISIBLE);
                dividerNewMsg.setVisibility(View.VISIBLE);
            } else {
                rlAccountBind.setVisibility(View.GONE);
                dividerNewMsg.setVisibility(View.GONE);
            }
        }

        // The "is_newest" flag defaults to true when absent, so the new-version marker stays
        // hidden until false has been stored.
        Boolean isNew = CacheFactory.loadSpCache("is_newest", boolean.class, true);
        rlVersionNew.setVisibility(isNew ? View.GONE : View.VISIBLE);
        getCacheSize();
        initBlackTotal();
    }

    @Override
    public void onClick(View v) {
        // Each tracked case records a CLICK_SET_MENU event tagged with the row's label before it
        // acts.
        switch (v.getId()) {
            case R.id.rl_black_list:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("黑名单").toJsonObject());

                // Request code 0 is not checked on return; onActivityResult treats any RESULT_OK
                // as a blacklist edit.
                startActivityForResult(new Intent(getActivity(), BlackListActivity.class), 0);
                break;
            case R.id.rl_account_bind:
                startActivity(ContainerActivity.getIntent(getActivity(), AccountBindFragment.class));
                break;
            case R.id.rl_new_msg_notice:
                startActivity(ContainerActivity.getIntent(getActivity(), NewMsgNoticeFragment.class));
                break;
            case R.id.rl_about:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("关于").toJsonObject());

                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_version:
                // Resets to false the ignore flag kept in the "Updater" preferences under
                // "isIgnore" plus the current app version, and then starts the version check with
                // rlVersionNew passed along.
                getActivity().getSharedPreferences("Updater", Context.MODE_PRIVATE).edit().putBoolean("isIgnore" + UIUtils.getAppVersion(), false).apply();
                SystemManager.getInstance().checkVersion(getActivity(), true, rlVersionNew);
                break;
            case R.id.rl_clear:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("清除缓存").toJsonObject());

                //清除缓存
                ClearCacheTask clearCacheTask = new ClearCacheTask();
                // The cache directory is passed as the task argument, while the deletion itself is
                // done by clearAppCache.
                clearCacheTask.execute(CacheDirUtil.getCacheDir(getActivity()));
                break;
            case R.id.rl_logout:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).dv();
                actionSheetDialog.A("确定退出登录？");
                actionSheetDialog.a("退出登录", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Sign-out work happens only inside this item's listener.
                        ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                                new ClickSettingEventProperty("退出登录").toJsonObject());
                        // The tracking logout and the session logout come first. Then
                        // notifications, recommendation ids and the locally held publish list and
                        // task map are cleared, and only after that is the home page opened and
                        // this activity finished.
                        ShenCeHelper.logout();
                        SystemManager.getInstance().logout(false);
                        NotificationHelper.cancelNotification();
                        HomeRecommendHolder.setIds("", "");
                        //退出登录清空发布的本地数据
                        PublishFreshManager.getInstance().getPublishFreshList().clear();
                        //退出登录清空任务
                        PublishFreshManager.getInstance().getPublishFreshTaskMap().clear();
                        PageHelper.openHomePage();
                        getActivity().finish();
                    }
                });
                actionSheetDialog.show();
                break;
            case R.id.rl_change_password:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("修改密码").toJsonObject());
                // A non-empty URL wins and opens in the browse page; otherwise a non-empty
                // description opens ModifyPwdDescFragment. With both empty the click does nothing.
                String desc = SPCacheUtil.getString("password_modify_descr", "");
                String url = SPCacheUtil.getString("password_modify_url", "");
                if (!TextUtils.isEmpty(url)) {
                    BrowsePageActivity.open("修改密码", url);
                } else if (!TextUtils.isEmpty(desc)) {
                    getActivity().startActivity(ContainerActivity.getIntent(getActivity(), ModifyPwdDescFragment.class).putExtra("desc", desc));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a label of "5" with removedBlackNum 2 shows 3, while removing 5 or more leaves
        // 0 or less and blanks the label, matching initBlackTotal, which shows a blank rather than
        // zero. A blank or non-numeric label counts as 0.
        if (Activity.RESULT_OK == resultCode) {
            int removedBlackNum = data.getIntExtra("removedBlackNum", 0);
            String blackTotalstr = tvBlackListTotal.getText().toString();
            if (TextUtils.isEmpty(blackTotalstr)) {
                blackTotalstr = "0";
            }
            int total;
            try {
                total = Integer.valueOf(blackTotalstr);
            } catch (NumberFormatException e) {
                total = 0;
            }
            total = total - removedBlackNum;
            if (total > 0) {
                tvBlackListTotal.setText(String.valueOf(total));
            } else {
                tvBlackListTotal.setText("");
            }
        }
    }


    /**
     * 获取缓存大小
     */
    private void getCacheSize() {
        // Stays empty if sizing throws, so the label shows nothing instead of a partial size.
        String cacheSizeText = "";
        try {
            long fileSize = FileSizeUtil.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            // The total is the Universal Image Loader disk cache plus Glide's photo cache
            // directory; the app cache directory that clearAppCache also empties is not counted.
            long size = fileSize + FileSizeUtil.getFileSize(Glide.getPhotoCacheDir(getContext()));
            cacheSizeText = FileSizeUtil.FormetFileMSize(size);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE)
                LogUtil.e(e.getMessage(), e);
        }
        this.cacheSizeTxt.setText(cacheSizeText);
    }

    /**
     * 获取黑名单数量
     */
    private void initBlackTotal() {

        // When the IM kit or its account is missing, the method returns without touching the
        // label. A null or empty contact list blanks it, and otherwise the list size is shown.
        YWIMKit imKit = BaiChuanIMHelper.getIMKit();
        if (null == imKit) {
            return;
        }
        Account account = imKit.getIMCore().getWxAccount();
        if (null == account) {
            return;
        }
        List<Contact> contacts = account.getContactManager().getContacts(1);
        if (null == contacts) {
            tvBlackListTotal.setText("");
            return;
        }
        if (contacts.size() > 0) {
            tvBlackListTotal.setText(String.valueOf(contacts.size()));
        } else {
            tvBlackListTotal.setText("");
        }
    }

    /**
     * 清除缓存线程
     */
    class ClearCacheTask extends AsyncTask<File, Long, Boolean> {
        /**
         * Assigned only when the dialog is shown, so it can stay null.
         */
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Skips the progress dialog when the label already reads "0.0M", the text written
            // after an earlier clear.
            if (!"0.0M".equals(cacheSizeTxt.getText())) {
                progress = ProgressDialog.show(getActivity(), "", getString(R.string.user_setting_clean_ing), true);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected Boolean doInBackground(File... params) {
            // Runs on the worker thread, which Glide's clearDiskCache requires.
            clearAppCache();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // After a 1000 ms delay this runs on the main thread, where Glide's clearMemory must
            // be called. The null check on cacheSizeTxt covers the case where unbind has cleared
            // the view in the meantime.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progress != null)
                        progress.dismiss();
                    Glide.get(UIUtils.getContext()).clearMemory();
                    if (cacheSizeTxt != null)
                        cacheSizeTxt.setText("0.0M");
                    Toast.makeText(UIUtils.getContext(), UIUtils.getContext().getString(R.string.user_setting_clean_success), Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }
    }

    /**
     * 清理应用缓存目录和图片缓存
     */
    private void clearAppCache() {
        // Empties the app cache directory, then the Universal Image Loader disk and memory caches,
        // then Glide's disk cache. Glide's memory cache is cleared later on the UI thread in
        // onPostExecute.
        FileSizeUtil.deleteContents(CacheDirUtil.getCacheDir(UIUtils.getContext()));
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        Glide.get(UIUtils.getContext()).clearDiskCache();
    }
}
