package com.module.basis.ui.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

/**
 * 提示信息与对话框的统一入口
 * Every method may be called from any thread; the work runs on the main thread. Dialogs open on
 * the foreground BaseActivity, and only one dialog (progress or message) is current at a time.
 */
public class MessageManager {

    /**
     * 提示信息类型
     */
    public enum SingleMessageType {
        ERROR, WARNING, SUCCESS
    }

    /** 一次只显示一条提示, 新提示替换旧提示 */
    private static Toast mToast;
    /** 当前显示的对话框 */
    private static Dialog mCurrentDialog;
    /** 当前对话框能否被返回键关闭 */
    private static boolean mCurrentCancelable = true;

    public static void showMessage(String message) {
        showMessage(message, null, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message, SingleMessageType type) {
        showMessage(message, type, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration 显示时长(毫秒), 超过2秒按长提示显示
     */
    public static void showMessage(final String message, final SingleMessageType type, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    mToast = Toast.makeText(UIUtils.getContext(), message, length);
                    mToast.show();
                    if (type == SingleMessageType.ERROR && LogUtil.DEBUG_MODE) {
                        LogUtil.e(message);
                    }
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示可以被返回键关闭的进度框
     */
    public static void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /**
     * 显示进度框, 已有对话框时先关闭
     */
    public static void showProgressDialog(final String message, final boolean cancel) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getPageActivity();
                if (activity == null) {
                    return;
                }
                dismissCurrent();
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage(message);
                dialog.setCancelable(cancel);
                dialog.setCanceledOnTouchOutside(false);
                showDialog(dialog, cancel);
            }
        });
    }

    /**
     * 关闭进度框, 其他对话框保持不变
     */
    public static void closeProgressDialog() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDialog instanceof ProgressDialog) {
                    dismissCurrent();
                }
            }
        });
    }

    /**
     * 关闭当前的对话框
     */
    public static void closeCrrentDialog() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrent();
            }
        });
    }

    /**
     * 显示提示对话框
     *
     * @param layoutResId    自定义内容布局, 0 表示只显示文字
     * @param title          标题
     * @param body           内容
     * @param positiveAction 点击确定后执行, 可以为null
     */
    public static void showDialog(final int layoutResId, final String title, final String body, final Runnable positiveAction) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getPageActivity();
                if (activity == null) {
                    return;
                }
                dismissCurrent();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(body)) {
                    builder.setMessage(body);
                }
                if (layoutResId != 0) {
                    builder.setView(layoutResId);
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveAction != null) {
                            positiveAction.run();
                        }
                    }
                });
                builder.setCancelable(true);
                showDialog(builder.create(), true);
            }
        });
    }

    /**
     * 是否拦截返回键: 正在显示不可取消的对话框时拦截
     */
    public static boolean limitBack() {
        return mCurrentDialog != null && mCurrentDialog.isShowing() && !mCurrentCancelable;
    }

    private static Activity getPageActivity() {
        Activity activity = BaseActivity.getForegroundActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    private static void showDialog(final Dialog dialog, boolean cancelable) {
        mCurrentDialog = dialog;
        mCurrentCancelable = cancelable;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mCurrentDialog == dialog) {
                    mCurrentDialog = null;
                    mCurrentCancelable = true;
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            // 页面已经关闭时无法显示
            mCurrentDialog = null;
            mCurrentCancelable = true;
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
        }
    }

    private static void dismissCurrent() {
        Dialog dialog = mCurrentDialog;
        mCurrentDialog = null;
        mCurrentCancelable = true;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }
}
