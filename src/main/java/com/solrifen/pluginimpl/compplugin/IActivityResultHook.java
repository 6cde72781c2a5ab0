package com.solrifen.pluginimpl.compplugin;

import android.content.Intent;

/**
 * 插件启动的页面返回结果时的回调，设置后由宿主 Activity 的 onActivityResult 转交
 */
public interface IActivityResultHook {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
