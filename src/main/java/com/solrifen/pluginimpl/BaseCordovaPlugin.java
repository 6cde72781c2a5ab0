/*
 * Gives Cordova plugins access to the host Activity's UI plugin and proxy, which are found only
 * when that Activity implements IUIPluginProxy. It also derives local paths from the current H5
 * page parameters. Lookups are cached in fields once they succeed, and a null result is retried on
 * the next call.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;

import com.module.basis.comm.ModuleCommImpl;

import java.io.File;

import org.apache.cordova.CordovaPlugin;

/**
 * cordova插件的基类，通过实现了IUIPluginProxy的宿主Activity获取UI插件和插件容器的交互代理。
 */

public abstract class BaseCordovaPlugin extends CordovaPlugin {

    //接口对象（相当于proxy）
    private IUIPluginProxy mUIPluginProxy;
    //UI插件实例
    private IUIViewPlugin mUiPluginImpl;

    /**
     * 获取宿主Activity提供的UI插件实例
     */
    protected IUIViewPlugin getUIViewPlugin(){
        if(cordova==null){
            return null;
        }
        // Once cached, the instance is returned without asking the Activity again.
        if(mUiPluginImpl==null) {
            Activity activity = cordova.getActivity();
            if (activity != null && activity instanceof IUIPluginProxy) {
                mUiPluginImpl = ((IUIPluginProxy) activity).getUIPluginImpl();
            }
        }
        return mUiPluginImpl;
    }

    /**
     * 获取插件容器的交互代理，即实现了IUIPluginProxy的宿主Activity
     */
    protected IUIPluginProxy getUIPluginProxy(){
        if(cordova==null){
            return null;
        }
        if(mUIPluginProxy==null) {
            Activity activity = cordova.getActivity();
            if (activity != null && activity instanceof IUIPluginProxy) {
                mUIPluginProxy = (IUIPluginProxy) activity;
            }
        }
        return mUIPluginProxy;
    }

    //获取当前插件容器的activity
    protected Activity getActivity() {
        // Unlike the getters above, this has no null check on cordova, so it must be called only
        // after the plugin is initialized.
        return cordova.getActivity();
    }

    /**
     * 获取当前H5页面地址对应的本地绝对路径
     */
    protected String getAppAbsolutePath() {
        if(getUIPluginProxy()==null){
            return null;
        }
        // The getUIPluginProxy call above guarantees that mUIPluginProxy is set by this point.
        return ModuleCommImpl.getInstance().urlConverteToLocalPath(mUIPluginProxy.getH5PageParameter().url);
    }


    /**
     * 获取本应用的存储路径（应用数据目录/appId）
     */
    protected String getAppDataPath() {
        if(getUIPluginProxy()==null){
            return null;
        }
        // With data root "/data/x" and appId "demo", this yields "/data/x/demo" when the separator
        // is "/".
        return ModuleCommImpl.getInstance().getAppDataPath() + File.separator + mUIPluginProxy.getH5PageParameter().appId;
    }

    /**
     * 返回插件所对应的类型
     */
    protected abstract int getPluginType();

}
