/*
 * Receives JPush broadcasts and acts on three of them. A custom message posts a local topnav
 * broadcast carrying the newFeed count, and a displayed notification posts a local refresh
 * broadcast. An opened notification parses its JSON extras into a JPushBean and opens the matching
 * page. Local broadcasts go through LocalBroadcastManager, so only receivers registered inside
 * this app process get them. Pages are launched from the receiver's non-Activity context and so
 * need FLAG_ACTIVITY_NEW_TASK, set directly or through newTaskContext.
 */
package com.belnevia.solrifen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JumpUtils;
import unnamed.DebugLog;

/**
 * 应用广播处理类，处理极光推送的广播
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Registration, rich push callback, connection change and unknown actions pass through
		// without any work.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			handleMessageReceived(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// The intent carries no extras, so listeners only learn that a new notification
			// arrived.
			Intent data = new Intent("action.refresh.app.message");
			LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(data);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			/**
			 * 用户点击通知
			 */
			openNotification(context, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

		} else {

		}

	}

	/**
	 * 
	 * @Title: openNotification
	 * @Description：点击通知后操作了
	 * @param context
	 * @param bundle
	 * @return：void
	 */
	private void openNotification(Context context, Bundle bundle) {
		// Without a bundle there are no extras to route, so nothing is opened.
		if (null == bundle || null == context)
			return;
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// 解析字符串
		JPushBean bean = null;
		try {
			// Malformed JSON throws here and is caught below, where it is only printed, so no page
			// opens.
			bean = JSON.parseObject(extraJson, JPushBean.class);
			DebugLog.d("openNotification", extraJson);
			if (null != bean) {
				if ("CONSULT".equals(bean.getNoticeType())) {// 资讯类型
					Intent notifyIntent = new Intent(context, ConsultDetailActivity.class);
					// Consult pages get an empty url and are identified only by fresh_id.
					notifyIntent.putExtra("url", "");
					notifyIntent.putExtra("fresh_id", bean.getFreshId());
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(notifyIntent);
				} else if ("FRESH".equals(bean.getNoticeType())) {
					Intent intent = new Intent(context, FreshDetailActivity.class);
					intent.putExtra("fresh_id", bean.getFreshId());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if ("LINK".equals(bean.getNoticeType())) {// 外链地址
					// LINK and any other notice type, including a missing one, both go to
					// JumpUtils with the link URL, using a wrapper that forces a new task.
					JumpUtils.jumpByUrl(newTaskContext(context), bean.getLinkUrl());
				} else {
					JumpUtils.jumpByUrl(newTaskContext(context), bean.getLinkUrl());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播接收器的 context 不是 Activity，由它打开的页面要在新任务中启动
	 */
	private static Context newTaskContext(Context context) {
		// The wrapper uses the application context and adds FLAG_ACTIVITY_NEW_TASK to each intent
		// passed to its startActivity(Intent), so intents started through it need not set the flag
		// themselves.
		return new ContextWrapper(context.getApplicationContext()) {
			@Override
			public void startActivity(Intent intent) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				super.startActivity(intent);
			}
		};
	}

	/**
	 * 
	 * @Title: handleMessageReceived
	 * @Description：收到自定义消息
	 * @param context
	 * @param bundle
	 * @return：void
	 */
	private void handleMessageReceived(Context context, Bundle bundle) {
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			// Empty or missing extras send no broadcast.
			if (!TextUtils.isEmpty(extraJson)) {
				JSONObject extrasJson = new JSONObject(extraJson);
				DebugLog.d("JPush", extrasJson.toString());
				// 发送广播刷新bar,告知主页topnav有信息
				Intent data = new Intent("com.solrifen.cpdaily.mainactivity.topnav");
				data.putExtra("isShow", true);
				// optInt gives 0 when newFeed is absent or cannot be converted to a number, so
				// extras of {} send newFeed 0, while isShow is always true.
				data.putExtra("newFeed", extrasJson.optInt("newFeed"));
				LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(data);
			}
		} catch (JSONException e) {
			// Malformed JSON sends nothing and is logged only in debug mode.
			if (LogUtil.DEBUG_MODE) {
				LogUtil.e(e.getMessage(), e);
			}
		}
	}

}
