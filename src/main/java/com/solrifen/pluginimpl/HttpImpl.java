/*
 * Forwards every action of this plugin to the UI layer's implementation under the HTTP type code.
 * The call runs on Cordova's thread pool so execute returns at once, and the reply is left to that
 * implementation through the callback context it receives.
 */
package com.solrifen.pluginimpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Http网络请求交给UI处理
 *
 */
public class HttpImpl extends BaseCordovaPlugin {
	
	@Override
	protected int getPluginType() {
		// Type code that BaseCordovaPlugin can query for this plugin.
		return IUIViewPlugin.HTTP;
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		return checkProxy(action, args, callbackContext);
	}
	
	/**
	 * 代理检测查询，交给UI层在线程池中处理
	 * @return 没有UI层实现时返回false
	 */
	private boolean checkProxy(final String action,final JSONArray args,final CallbackContext callbackContext) {
		final IUIViewPlugin uiPluginImpl = getUIViewPlugin();
		// With no UI implementation execute returns false, which Cordova treats as an unknown
		// action.
		if(uiPluginImpl == null){
			return false;
		}
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				// activity and callbackContext are packed into one map and passed as
				// customMethod's callback argument.
				Map<String, Object> publicInfo = new HashMap<String, Object>();
				publicInfo.put("activity", getActivity());
				publicInfo.put("callbackContext", callbackContext);
				uiPluginImpl.customMethod(IUIViewPlugin.HTTP, action, args, publicInfo);
			}
		});
		return true;
	}
}
