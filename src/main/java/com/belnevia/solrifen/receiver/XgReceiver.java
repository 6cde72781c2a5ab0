/*
 * Handles callbacks from the XG push SDK. Registration, unregistration and tag set or delete
 * results are only logged under the tag TPushReceiver, with errorCode 0 meaning success. A text
 * message becomes a PushMsgBean holding its title, its content and an optional url from the
 * custom-content JSON. broadcastPushMessage then posts a local refresh broadcast and shows a
 * notification through PushNotifier. The notification click and show callbacks start no page and
 * post no broadcast.
 */
package com.belnevia.solrifen.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.module.basis.util.ui.UIUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.belnevia.solrifen.entity.PushMsgBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushNotifier;

/**
 * 专门用来处理信鸽推送的回调方法。
 * 
 */
public class XgReceiver extends XGPushBaseReceiver {
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		// Each result callback returns early when the SDK supplies no context.
		if (context == null) {
			return;
		}
		String text = "";
		// Zero is success; any other errorCode is appended to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";

		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";

		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;

		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is parsed only when it is non-empty; a JSON error is logged with its
		// message.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("url")) {
					String url = obj.getString("url");
				}

			} catch (JSONException e) {
				Log.e("TPushReceiver", String.valueOf(e.getMessage()), e);
			}

		}

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
		} else {

			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value

		String text = "收到消息:" + message.toString();
		// url stays empty when the custom content is missing or empty, has an absent or null url
		// key, or is not valid JSON, in which case the error is logged.
		String customContent = message.getCustomContent();
		String url = "";
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("url")) {
					url = obj.getString("url");
				}

			} catch (JSONException e) {
				Log.e("TPushReceiver", String.valueOf(e.getMessage()), e);
			}
		}
		// Title and body come straight from the message, and the bean is never null here, so
		// broadcastPushMessage always acts on it.
		PushMsgBean bean = new PushMsgBean();
		bean.setTitle(message.getTitle());
		bean.setBody(message.getContent());
		bean.setUrl(url);
		broadcastPushMessage(context, bean);

	}

	private void broadcastPushMessage(Context context, PushMsgBean bean) {
		if (bean != null) {
			// The local refresh broadcast carries no extras; the visible notification is built
			// from the bean by PushNotifier using the receiver's context.
			Intent data = new Intent("action.refresh.app.message");
			LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(data);
			new PushNotifier().showNotification(bean, context);
		}
	}

	/**
	 * Shown-notification results need no handling.
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
	}
}
