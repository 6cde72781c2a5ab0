/*
 * Builds the app's dialogs from layout resources and runs three prompt flows that use them. Every
 * create method starts from one of two base dialogs: a full-screen one that ignores outside
 * touches and the back key, or a cancelable one that closes on an outside touch. The wrapper
 * methods fill the layout's text views and wire buttons that cancel the dialog before passing the
 * click on to an optional listener. showStoredTipDialog, checkThirdAccountBinding and
 * checkBatteryWhiteList read and write strings, flags and timestamps through SPCacheUtil to decide
 * whether to show anything, so a prompt is not repeated on every call.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.bind.BindFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static helpers; every method builds a new Dialog, and only the check methods
 * call show themselves, so callers of the create methods must call show on the result.
 */
public class DialogUtils {


    /**
     * Returns a dialog stretched to the full screen width that the user cannot dismiss by touching
     * outside it or pressing back; it can only be closed by code or by a listener the caller wires
     * into the layout.
     */
    public static Dialog createFullScreenDialog(Context cxt, int idLayout) {
        Dialog dialog = new Dialog(cxt, R.style.Custom_Dialog_Fullscreen);
        dialog.setContentView(idLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // set the size of dialog
        localLayoutParams.width = cxt.getResources().getDisplayMetrics().widthPixels;
        // Alpha 1.0 keeps the window fully opaque regardless of what the style sets.
        localLayoutParams.alpha = 1.0F;
        window.setAttributes(localLayoutParams);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for the back key consumes both its down and up events, so the dialog's
        // default cancel-on-back never runs; every other key returns false and keeps its normal
        // handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 设置监听返回键
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                }
        );
        return dialog;
    }

    /**
     * 点击外面会自动消失
     *
     * @param idLayout 布局Id
     */
    public static Dialog createCancelableDialog(Context cxt, int idLayout) {
        // Same sizing as the full-screen dialog, but with a different style and with outside
        // touches enabled so the dialog cancels itself.
        Dialog dialog = new Dialog(cxt, R.style.custom_cancel_dialog);
        dialog.setContentView(idLayout);
        Window window = dialog.getWindow();
        // getWindow may return null, so sizing and gravity are skipped rather than failing; the
        // dialog then keeps the style's default size.
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.width = cxt.getResources().getDisplayMetrics().widthPixels;
            localLayoutParams.alpha = 1.0F;
            window.setAttributes(localLayoutParams);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The confirm button's text comes from the text argument, and the cancel button keeps whatever
     * text the layout gives it.
     */
    public static Dialog createConfirmDialog(Activity context, String title, String text, final View.OnClickListener listener) {
        final Dialog dialog = createCancelableDialog(context, R.layout.confirm_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_confirm)).setText(text);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The dialog is cancelled before the listener runs, so a listener that opens another
        // dialog or activity does not stack it on top of this one; the listener receives the
        // confirm view.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }
    /**
     * Same wiring as createConfirmDialog, differing only in the layout it inflates.
     */
    public static Dialog createBatteryConfirmDialog(Activity context, String title, String text, final View.OnClickListener listener) {
        final Dialog dialog = createCancelableDialog(context, R.layout.confirm_battery_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_confirm)).setText(text);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }
    /**
     * Passes a null listener, so the button in the resulting dialog only closes it and the button
     * keeps the layout's default text.
     */
    public static Dialog createAlertDialog(Context context, String title, String content) {
       return createIKnowMessageDialog(context,title,content,null);
    }
    /**
     * Unlike createIKnowMessageDialog, this also sets the button text, so callers can relabel the
     * single button.
     */
    public static Dialog createIKnowDialog(Context context, String title, String content, String iKnowBtnText, @Nullable final View.OnClickListener listener) {
        final Dialog dialog = createCancelableDialog(context, R.layout.i_know_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        ((TextView) dialog.findViewById(R.id.tv_i_know)).setText(iKnowBtnText);

        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * 知道了对话框
     */
    public static Dialog createIKnowMessageDialog(Context context, String title, String content, @Nullable final View.OnClickListener listener) {
        final Dialog dialog = createCancelableDialog(context, R.layout.i_know_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        // A tap on the single button both closes the dialog and notifies the optional listener, in
        // that order.
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * 绑定对话框
     */
    public static Dialog createBindDialog(Context context, final View.OnClickListener phoneListener, final View.OnClickListener wechatListener, final View.OnClickListener qqListener) {
        // One shared listener serves all four views and switches on the clicked view id, so every
        // click closes the dialog first and then reaches at most one of the three callbacks.
        final Dialog dialog = createCancelableDialog(context, R.layout.bind_dialog);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                switch (v.getId()) {
                    // The close icon only needs the cancel already done above, so this case does
                    // nothing more.
                    case R.id.iv_close:

                        break;
                    case R.id.iv_login_phone_num:
                        if (phoneListener != null) {
                            phoneListener.onClick(v);
                        }
                        break;
                    case R.id.iv_login_wechat:
                        if (wechatListener != null) {
                            wechatListener.onClick(v);
                        }
                        break;
                    case R.id.iv_login_qq:
                        if (qqListener != null) {
                            qqListener.onClick(v);
                        }
                        break;
                }
            }
        };
        dialog.findViewById(R.id.iv_close).setOnClickListener(listener);
        dialog.findViewById(R.id.iv_login_phone_num).setOnClickListener(listener);
        dialog.findViewById(R.id.iv_login_wechat).setOnClickListener(listener);
        dialog.findViewById(R.id.iv_login_qq).setOnClickListener(listener);
        return dialog;
    }

    /**
     * Shows a pending safety tip stored under tip_msg once and then clears it, so the next call
     * finds an empty string and shows nothing.
     */
    public static void showStoredTipDialog(AppCompatActivity activity) {
        // Bails out when the activity or its fragment manager is gone or destroyed, since showing
        // a dialog on a dead window would fail.
        if (activity == null || activity.getSupportFragmentManager() == null || activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        String tip = SPCacheUtil.getString("tip_msg", "");
        if (!TextUtils.isEmpty(tip)) {
            DialogUtils.createAlertDialog(activity, "安全提示", tip).show();
            // Clearing happens only after show, so a tip is consumed only when it is displayed.
            SPCacheUtil.putString("tip_msg", "");
        }
    }

    /**
     * Offers to bind a phone, WeChat or QQ account to a logged-in user who has none, asking the
     * server at most once every 14 days per user; users without a login, or with the school_number
     * flag set, are skipped.
     */
    public static void checkThirdAccountBinding(final AppCompatActivity activity) {
        if (!SystemManager.getInstance().isLogin()||SPCacheUtil.getBoolean("school_number",false)) {
            return;
        }
        // The key includes the user id, so switching users on one device gives each its own check
        // interval.
        final String lastCheckKey = "checkThirdAccount_" + SystemManager.getInstance().getUserId();
        DebugLog.d("checkV4BindAccount", lastCheckKey);
        long lastCheckTime = SPCacheUtil.getLong(lastCheckKey, 0l);
        // The threshold is 1000 × 60 × 60 × 24 × 14 = 1,209,600,000 ms; a stored time of 0 (never
        // checked) always exceeds it, so the first call always queries the server.
        if (System.currentTimeMillis() - lastCheckTime > 1000l * 60 * 60 * 24 * 14) {
            ApiClient.getInstance().getThirdAccounts(new ResultObserver<List<ThirdAccount>>() {
                @Override
                public void onNextDo(List<ThirdAccount> thirdAccountList) {
                    // The response arrives asynchronously, so the activity is checked again before
                    // touching its window.
                    if (activity == null || activity.getSupportFragmentManager() == null || activity.getSupportFragmentManager().isDestroyed()) {
                        return;
                    }
                    // The timestamp is saved only when a response is handled with a live activity,
                    // so a failed request or a closed activity leaves the next call free to retry.
                    SPCacheUtil.putLong(lastCheckKey, System.currentTimeMillis());
                    // The dialog appears only when the server reports no third-party accounts at
                    // all; any existing binding suppresses it until the next check.
                    if (thirdAccountList.size() == 0) {
                        createBindDialog(activity,
                                //绑定手机号
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The bind result comes back to the activity's
                                        // onActivityResult under REQUEST_BIND_PHONE, so the
                                        // activity has to handle that code.
                                        activity.startActivityForResult(ContainerActivity.getIntent(activity, BindFragment.class), AccountBindFragment.REQUEST_BIND_PHONE);
                                    }
                                },
                                //绑定微信
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                                        // Without an installed WeChat client the authorization
                                        // cannot start, so the user gets an error toast and
                                        // nothing else happens.
                                        if (!weChatPlatform.isClientValid()) {
                                            ToastUtils.showErrorOnActivity(activity, "请先安装微信再进行绑定");
                                            return;
                                        }
                                        // Any cached authorization is removed first so that
                                        // showUser below asks the user to authorize again instead
                                        // of reusing stale credentials.
                                        if (weChatPlatform.isAuthValid()) {
                                            weChatPlatform.removeAccount(true);
                                        }
                                        weChatPlatform.setPlatformActionListener(new PlatformActionListener() {
                                            @Override
                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                // On successful authorization, the platform's user
                                                // id and token are sent to the server together with
                                                // the type value "2", which this flow uses for
                                                // WeChat.
                                                ApiClient.getInstance().bindThirdAccount(platform.getDb().getUserId(), platform.getDb().getToken(), "2", new ResultObserver(){
                                                    @Override
                                                    public void onNextDo(Object o) {
                                                        onBindSuccess((BindAccount) o);
                                                    }

                                                    public void onBindSuccess(BindAccount bindAccount) {
                                                        DialogUtils.createAlertDialog(activity, "绑定成功", "账号已成功绑定微信").show();
                                                    }

                                                    @Override
                                                    public void onError(Throwable t) {
                                                        super.onError(t);
                                                        // The alert shows the text that getApiErrorMsg
                                                        // extracts from the failure, after the base observer
                                                        // has run its own handling.
                                                        DialogUtils.createAlertDialog(activity, "绑定失败", getApiErrorMsg(t)).show();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {

                                            }
                                        });
                                        // Starts the ShareSDK authorization and user-info request;
                                        // the outcome reaches only the listener set above, so it
                                        // must be set before this call.
                                        weChatPlatform.showUser(null);
                                    }
                                },
                                //绑定QQ
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                        // Same flow as the WeChat branch, but with no client check
                                        // before authorizing.
                                        if (qq.isAuthValid()) {
                                            qq.removeAccount(true);
                                        }
                                        qq.setPlatformActionListener(new PlatformActionListener() {
                                            @Override
                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                // The QQ binding sends type value "1" to the same
                                                // server call used for WeChat.
                                                ApiClient.getInstance().bindThirdAccount(platform.getDb().getUserId(), platform.getDb().getToken(), "1", new ResultObserver(){
                                                    @Override
                                                    public void onNextDo(Object o) {
                                                        onBindSuccess((BindAccount) o);
                                                    }

                                                    public void onBindSuccess(BindAccount bindAccount) {
                                                        DialogUtils.createAlertDialog(activity, "绑定成功", "账号已成功绑定QQ").show();
                                                    }

                                                    @Override
                                                    public void onError(Throwable t) {
                                                        super.onError(t);
                                                        DialogUtils.createAlertDialog(activity, "绑定失败", getApiErrorMsg(t)).show();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {

                                            }
                                        });
                                        qq.showUser(null);
                                    }
                                }
                        ).show();
                    }
                }
            });
        }
    }

    /**
     * On Android 6.0 and later, asks the user to exempt the app from battery optimization, at most
     * once every 7 days per app version, and only while the app is not already exempt.
     */
    public static void checkBatteryWhiteList(final Activity context) {
        // Both keys include the app version, so an upgrade reads fresh keys: the flag defaults to
        // true and the time to 0, and the prompt shows again.
        final String batteryWhiteList = "battery_white_list" + UIUtils.getAppVersion();
         final String checkTime="white_list_check_time" + UIUtils.getAppVersion();
        long wListTime=SPCacheUtil.getLong(checkTime,0l);
        // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms; a missing time of 0 always makes needCheck
        // true.
        boolean needCheck=(System.currentTimeMillis() - wListTime > 1000l * 60 * 60 * 24*7);
        // Either the first-run flag or an elapsed week is enough to proceed, but the API level
        // check comes first because isIgnoringBatteryOptimizations only exists from Android 6.0
        // (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&(SPCacheUtil.getBoolean(batteryWhiteList, true)||needCheck)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                // The long sentence is passed as the dialog title and "确定" becomes the confirm
                // button's text.
                createBatteryConfirmDialog(context,
                        "请将今日校园加入省电保护，避免错过学校的重要通知！"
                        ,"确定", new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View v) {
                        // With the permission granted, the per-app exemption request screen can be
                        // opened directly for this package.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)== PackageManager.PERMISSION_GRANTED){
                            //可以直接跳转
                            try {
                                // The toast is shown as soon as the settings screen starts, before
                                // the user has answered it.
                                context.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + context.getPackageName())));
                                Toast.makeText(context, "已添加电池白名单！", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                                // If the per-app request screen cannot be opened, this falls back
                                // to the general battery optimization list, and shows a toast only
                                // if that fails too.
                                try {
                                    context.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                                }catch (Exception e_){
                                    Toast.makeText(context, R.string.no_support_battery_white_list, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            //需要一个权限，通过用户允许跳转
                            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS}, 10);
                        }
                    }
                }).show();
                // The flag and time are written right after the dialog is shown, whatever the user
                // picks, so the next prompt waits for the 7-day window; when the app is already
                // exempt, neither is written and the check repeats on each call.
                SPCacheUtil.putBoolean(batteryWhiteList, false);
                SPCacheUtil.putLong(checkTime,System.currentTimeMillis());
            }
        }
    }
}
