/*
 * Startup settings passed to BasisApplication.onCreate, which copies them into static state,
 * logging flags, share keys, constants and crash reporting. Unset fields keep Java defaults, so
 * debug stays false.
 */
package com.module.basis.system.boot;

import android.content.Context;

import com.module.basis.ui.fragment.impl.FragmentPageLifeCallback;
import com.module.basis.util.net.NetWorLifeCallback;

public class AppConfig {
    public boolean debug = false;
    public String appName;
    public int appIcon;
    public Context context;
    public String spFileName;
    public String cacheRootName;
    public int appId;
    public String cachePath;
    public String weiboAppKey;
    public String qqAppId;
    public String wxAppId;
    public FragmentPageLifeCallback fragmentPageLifeCallback;
    public NetWorLifeCallback netWorLifeCallback;
    public String buylyId;
}
