/*
 * Hosts a subclass-chosen number of Cordova web containers (CordovaHolder) in an activity and
 * forwards the activity's lifecycle, menu, result and new-intent events to them. Subclasses opt in
 * through needCordova(), which is read in the constructor, and set the count through
 * getCordovaSize(). The holders are created in callSuperOnCreateBefore and receive their Cordova
 * interfaces in init. A second list, mOtherCordovaHolder, gets start, stop, pause, resume, intent,
 * result and destroy events whenever it is non-null; this class never adds to it itself. The class
 * also lazily builds a bottom comment input that back, menu and long-press home dismiss, and maps
 * the view's toast and alert calls onto platform toasts and ToastUtils.
 */
package com.belnevia.solrifen.campus.mvp.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.module.basis.system.permission.PermissionItem;
import com.solrifen.pluginimpl.IUIPluginProxy;
import com.solrifen.pluginimpl.IUIViewPlugin;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.cordova.UIViewPlugin;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.input.InputHolder;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.plus.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;

import unnamed.ToastUtils;
import unnamed.H5PageParameter;

/**
 * 描述：自定义的扩展UI插件暴露的Activity
 * */
public abstract class CordovaActivity extends TrackActivity implements IUIPluginProxy,IBaseView {

    /**
     * This is created only when mNeedCordova is true; otherwise it stays null, so the plugin hooks
     * in onActivityResult and onResume are skipped.
     */
    private IUIViewPlugin mUIViewPlugin;

    /**
     * Cordova持有者列表
     */
    private List<CordovaHolder> mCordovaHolder;

    /**
     * This list is allocated next to mCordovaHolder but left empty here; it is filled through
     * getOtherCordovaHolder. The event loops check only whether it is non-null, not mNeedCordova.
     */
    private List<CordovaHolder> mOtherCordovaHolder;

    /**
     * Cordova开关
     */
    protected boolean mNeedCordova;

    /**
     * needCordova() runs inside the superclass constructor, before any subclass field
     * initializers, so an override must not depend on subclass instance fields.
     */
    public CordovaActivity() {
        this.mNeedCordova = needCordova();
        if (mNeedCordova) {
            mUIViewPlugin = new UIViewPlugin();
        }
    }

    /**
     * 输入框
     */
    protected InputHolder mInputHolder;

    /**
     * 显示底部输入框
     *
     * @param isReply
     *            是否是回复
     * @param hint
     *            提示文言
     * @param commentId
     */
    public void showInput(boolean isReply, String hint, String commentId, CallbackContext callbackContext) {
        // Nothing happens when the layout has no ll_input_container. The first call creates the
        // InputHolder, adds its root view to fl_input and binds it to the shadow view; later calls
        // reuse that one holder.
        View view = findViewById(R.id.ll_input_container);
        if (view != null) {
            RelativeLayout rlInputMask = (RelativeLayout) findViewById(R.id.fl_input);
            if (mInputHolder == null) {
                mInputHolder = new InputHolder();
                rlInputMask.addView(mInputHolder.getRootView());
                mInputHolder.bindToContentView(findViewById(R.id.rl_input_shadow));
                mInputHolder.setInputContainer(view);
            }
            mInputHolder.show(isReply, hint, commentId, callbackContext);
        }
    }

    /**
     * 显示底部输入框，并设置评论回调
     *
     * @param isReply
     *            是否是回复
     * @param hint
     *            提示文言
     * @param commentId
     */
    public void showInput(boolean isReply,  String hint, String commentId, CallbackContext callbackContext, InputHolder.CommentCallBack commentCallBack) {
        // The lazy setup is the same as in the other overload; this overload also attaches
        // commentCallBack after show.
        View view = findViewById(R.id.ll_input_container);
        if (view != null) {
            RelativeLayout rlInputMask = (RelativeLayout) findViewById(R.id.fl_input);
            if (mInputHolder == null) {
                mInputHolder = new InputHolder();
                rlInputMask.addView(mInputHolder.getRootView());
                mInputHolder.bindToContentView(findViewById(R.id.rl_input_shadow));
                mInputHolder.setInputContainer(view);
            }
            mInputHolder.show(isReply, hint, commentId, callbackContext);
            mInputHolder.setCommentCallBack(commentCallBack);
        }
    }


    @Override
    public void onBackPressed() {
        // An open input takes the back press: it is hidden, and the activity is not finished.
        if (mInputHolder != null && mInputHolder.isShow()) {
            mInputHolder.hide(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the live list, which is null unless Cordova was enabled, because it is allocated
     * only in callSuperOnCreateBefore.
     */
    public List<CordovaHolder> getOtherCordovaHolder() {
        return mOtherCordovaHolder;
    }

    @Override
    public IUIViewPlugin getUIPluginImpl() {
        return mUIViewPlugin;
    }


    /**
     * 获取Cordova持有者，默认获取第一个
     */
    public CordovaHolder getCordovaHolder(ViewGroup vg) {
        return getCordovaHolder(vg, 0, false);
    }

    /**
     * 获取指定位置的Cordova持有者
     */
    public CordovaHolder getCordovaHolder(ViewGroup vg, int index) {

        return getCordovaHolder(vg, index, false);
    }

    /**
     * 获取Cordova持有者
     *
     * @param index
     *            获取用
     * @param needReset
     *            是否需要重置
     */
    public CordovaHolder getCordovaHolder(ViewGroup vg, int index, boolean needReset) {
        // Precondition: Cordova must be enabled, because mCordovaHolder is null otherwise, and
        // index must be in 0..getCordovaSize()-1.
        CordovaHolder cordovaHolder = mCordovaHolder.get(index);
        // A reset detaches the old web view from vg and swaps a fresh holder into the same index,
        // so the list size and the other indexes stay unchanged. The replacement is built with the
        // single-argument constructor, unlike the holders created in callSuperOnCreateBefore.
        if (needReset) {
            vg.removeView(cordovaHolder.getWebView());
            mCordovaHolder.remove(index);
            cordovaHolder = new CordovaHolder(this);
            mCordovaHolder.add(index, cordovaHolder);
        }
        // The container is set on every call, so the returned holder ends up pointing at the most
        // recently passed vg.
        cordovaHolder.setContainer(vg);
        return cordovaHolder;
    }

    /**
     * 需要插入Cordova平台
     */
    protected boolean needCordova() {
        return false;
    }

    @Override
    protected void callSuperOnCreateBefore() {
        super.callSuperOnCreateBefore();
        if (mNeedCordova) {

            mH5PageParameter = new H5PageParameter();
            // The extra is written into this activity's own intent, so any later reader of that
            // intent's extras sees true.
            getIntent().putExtra("DisallowOverscroll", true);

            // With the default size of 1, one holder is created at index 0, and that is the holder
            // getCordovaHolder(vg) returns.
            int size = getCordovaSize();

            mCordovaHolder = new ArrayList<CordovaHolder>(size);
            mOtherCordovaHolder = new ArrayList<CordovaHolder>(size);


            for (int i = 0; i < size; i++) {
                // needPullMode() is asked once per holder, at creation time.
                mCordovaHolder.add(new CordovaHolder(this, needPullMode()));
            }

        }

    }

    protected boolean needPullMode() {
        return false;
    }

    protected H5PageParameter mH5PageParameter;

    @Override
    public H5PageParameter getH5PageParameter() {
        return mH5PageParameter;
    }

    @Override
    public void showCloseBtn(boolean isShow) {
        // This does nothing when Cordova is disabled, because mH5PageParameter is created only in
        // callSuperOnCreateBefore.
        if (mH5PageParameter != null) {
            mH5PageParameter.configureCloseBtn(true, this, null, null,isShow);
        }
    }

    @Override
    public void pluginNeedAuthPermission(List<Object[]> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return;
        }
        PermissionItem[] permissionItems = new PermissionItem[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            final Object[] permission = permissions.get(i);
            // Each entry is read as [String, String, Runnable, Runnable], and the third
            // PermissionItem argument is fixed at true. For example, two entries produce an array
            // of length 2 that is passed in one needAuthPermission call.
            permissionItems[i] = new PermissionItem((String) permission[0], (String) permission[1], true, (Runnable) permission[2], (Runnable) permission[3]);
        }

        needAuthPermission(permissionItems);
    }

    /**
     * Cordova持有者数量
     */
    protected int getCordovaSize() {
        return 1;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Only the main holder list gets Cordova interfaces here, and each one receives the same
        // saved state.
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.makeCordovaInterface(savedInstanceState);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onCreateOptionsMenu(menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onPrepareOptionsMenu(menu);
            }
        }
        // This returns true no matter what the holders do, and super is not called;
        // onOptionsItemSelected below works the same way.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                // The holders write their state into outState before the superclass saves its own.
                cordovaHolder.onSaveInstanceState(outState);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the plugin has a result hook, the hook takes precedence: the result goes only to
        // it, and no holder in either list sees it.
        if (mUIViewPlugin != null && mUIViewPlugin.getActivityResultHook() != null) {
            mUIViewPlugin.getActivityResultHook().onActivityResult(requestCode, resultCode, intent);
        } else {
            if (mNeedCordova && mCordovaHolder != null) {
                for (CordovaHolder cordovaHolder : mCordovaHolder) {
                    cordovaHolder.onActivityResult(requestCode, resultCode, intent);
                }
            }
            if (mOtherCordovaHolder != null) {
                for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                    cordovaHolder.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                // Every launch from this activity, Cordova-related or not, overwrites the request
                // code recorded in every holder in both lists.
                cordovaHolder.setActivityResultRequestCode(requestCode);
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.setActivityResultRequestCode(requestCode);
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onDestroy() {
        // The superclass is destroyed first, then the holders. The receiver field is always set by
        // its initializer, so the unregister always runs, pairing with the registration in
        // onCreate.
        super.onDestroy();
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onDestroy();
            }
        }

        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.onDestroy();
            }
        }

        if(mHomeKeyEventReceiver != null){
            unregisterReceiver(mHomeKeyEventReceiver);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onStart();
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onStop();
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.onStop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                // Each holder's failure is caught and printed so that the remaining holders and
                // the plugin's onWebViewResume still run.
                try {
                    cordovaHolder.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                try {
                    cordovaHolder.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mUIViewPlugin != null) {
            try {
                mUIViewPlugin.onWebViewResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onNewIntent(intent);
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system-dialog-close broadcast is delivered for both home presses and recent-apps
        // presses; the receiver below tells them apart.
        registerReceiver(mHomeKeyEventReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNeedCordova && mCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mCordovaHolder) {
                cordovaHolder.onPause();
            }
        }
        if (mOtherCordovaHolder != null) {
            for (CordovaHolder cordovaHolder : mOtherCordovaHolder) {
                cordovaHolder.onPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the input is open, back or menu hides it and consumes the key; otherwise the
        // superclass handles it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU) && mInputHolder != null && mInputHolder.isShow()) {
            mInputHolder.hide(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * home键广播接收器
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // These are the extra key and the two reason values the receiver compares against.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // A plain home press is ignored, and only the recent-apps reason hides an open
                // input.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //home键不做处理

                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

                    //long press home

                    if(mInputHolder != null && mInputHolder.isShow()){
                        mInputHolder.hide(true);
                    }

                }
            }
        }
    };

    @Override
    public void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertSuccess(String s) {
        ToastUtils.showSuccessOnActivity(this,s);
    }

    @Override
    public void alertSuccess(int resId) {
        // Both resource-id alert overloads resolve the string and delegate to the String form, so
        // both reach ToastUtils the same way.
        String msg = getResources().getString(resId);
        alertSuccess(msg);
    }

    @Override
    public void alertWarn(String s) {
        ToastUtils.showErrorOnActivity(this,s);
    }

    @Override
    public void alertWarn(int resId) {
        String msg = getResources().getString(resId);
        alertWarn(msg);
    }
}
