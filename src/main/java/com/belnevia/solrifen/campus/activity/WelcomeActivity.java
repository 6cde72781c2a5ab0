/*
 * Splash screen. On start it may run a one-time cleanup, shows a start image looked up by name,
 * and after a 300 ms delay asks SystemBootManager to continue the boot. Below Android M the delay
 * starts from initView. From M on it starts only when the storage-write permission callback
 * reports success, and a failed permission check closes the screen.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.module.basis.system.permission.PermissionCallBack;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.view.widget.SBUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.presenter.app.WelcomePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IWelcomeView;

import unnamed.ResourceUtil;

/**
 * Description: 启动页
 */
public class WelcomeActivity extends BaseCommActivity<WelcomePresenter> implements IWelcomeView {

    /**
     * Description: 启动相关
     */
    private ImageView mStartBootImage;

    @Override
    protected int getContentViewId() {
        return R.layout.splash_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏与底部导航栏
        SBUtils.setStatusBarTransAndFullScreen(this);
    }

    @Override
    protected Class<WelcomePresenter> getPresenterClass() {
        return WelcomePresenter.class;
    }

    @Override
    public void initView() {
        try {
            // The flag defaults to true and is set to false at the end of the block. If anything
            // throws before that line, the flag stays true and the cleanup runs again on the next
            // start.
            if (SPCacheUtil.getBoolean("is_clear_data", true)) {
                //清除用户缓存
                CacheFactory.removewDBCache(DataCacheKeyEnum.user_info);
                //清除首页缓存
                CacheFactory.removewDBCache(DataCacheKeyEnum.home_circle);
                //清除城市学校缓存
                CacheFactory.removewDBCache(DataCacheKeyEnum.city_school);
                //清除发现页缓存
                CacheFactory.removewDBCache(DataCacheKeyEnum.discover_circle);
                //透明加密
                if (CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                    String username = CacheFactory.loadSpCache("login_username", String.class, "");
                    // The "_des" flag marks the stored username as already encoded, so it is never
                    // encoded twice.
                    boolean isDes = CacheFactory.loadSpCache("login_username_des", boolean.class, false);
                    if (!isDes) {
                        CacheFactory.refresSpCache("login_username", String.class, Des3.encode(username));
                        CacheFactory.refresSpCache("login_username_des", boolean.class, true);
                    }
                }
                SPCacheUtil.putBoolean("is_clear_data", false);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        mStartBootImage = (ImageView) findViewById(R.id.iv_title);
        try {
            Resources resources = getResources();
            // Resolves the drawable by the name ResourceUtil returns for "start_bg". An
            // OutOfMemoryError while setting the image is caught, so startup continues without it.
            int resourceId = resources.getIdentifier(this.getPackageName() + ":drawable/"
                    + ResourceUtil.getResName(this, "start_bg"), null, null);
            mStartBootImage.setImageResource(resourceId);
        } catch (OutOfMemoryError e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
        // Runtime permissions only exist from M on, so on older versions the boot timer starts
        // here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            mStartBootImage();
        }

    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "写权限",
                        true,
                        new PermissionCallBack() {
                            @Override
                            public void success() {
                                // Below M this callback never starts the timer, since initView
                                // already has.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    mStartBootImage();
                                }
                            }

                            @Override
                            public void fail() {
                                finish();
                            }
                        })
        };
    }


    @Override
    public void onBackPressed() {
        // Back does not simply finish the activity. It hands the close case to SystemBootManager.
        SystemBootManager.getInstance().bootGuide(SystemBootManager.HOME_PAGE_CLOSE, this);
    }

    private void mStartBootImage() {
        // The delay is posted on the image view, and the boot manager receives this activity.
        mStartBootImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemBootManager.getInstance().bootGuide(SystemBootManager.WELCOME_PAGE_SHOW, WelcomeActivity.this);
            }
        }, 300);
    }
}
