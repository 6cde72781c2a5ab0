package com.belnevia.solrifen.campus.application;

import android.app.Application;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.boot.AppConfig;
import com.module.basis.system.boot.BasisApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.solrifen.BuildConfig;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.DaoMaster;
import com.belnevia.solrifen.plus.model.DaoSession;

import unnamed.AppOpenHelper;
import unnamed.ImageLoaderConfigFactory;

/**
 * 应用入口：基础模块、图片加载和本地数据库的初始化
 */
public class MyApplication extends Application {
    private static MyApplication mApplication;
    private DaoSession mDaoSession;

    public static MyApplication getApplication() {
        return mApplication;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // BasisApplication binds its Handler to the calling thread, so this must run on the main thread.
        AppConfig config = new AppConfig();
        config.context = this;
        config.debug = BuildConfig.DEBUG;
        config.appName = getString(R.string.app_name);
        config.appIcon = R.drawable.app_icon;
        config.spFileName = BuildConfig.APPLICATION_ID;
        config.cacheRootName = "cache";
        config.cachePath = getCacheDir().getAbsolutePath();
        config.appId = BuildConfig.VERSION_CODE;
        BasisApplication.onCreate(config);
        ModuleCommImpl.getInstance().setHostPages(new AppHostPages());
        ImageLoader.getInstance().init(ImageLoaderConfigFactory.create(this));
        mDaoSession = new DaoMaster(new AppOpenHelper(this, "campus.db").getWritableDb()).newSession();
        // 数据埋点与统计
        ShenCeHelper.init(this);
        UmengHelper.init();
    }
}
