// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The CordovaInterface of one host activity. The host forwards activity results
// (onActivityResult) and saved state; permission answers arrive through a small headless
// fragment, so the host needs no forwarding for them.
package org.apache.cordova;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {

    private static final String TAG = "CordovaInterfaceImpl";
    private static final String KEY_CALLBACK_SERVICE = "callbackService";
    private static final String KEY_PLUGIN_STATE = "plugin";
    private static final String PERMISSION_FRAGMENT_TAG = "cordova-permissions";
    /** Request codes handed to the system for permission requests start here. */
    private static final int PERMISSION_CODE_BASE = 0x7C00;

    protected Activity activity;
    protected ExecutorService threadPool;
    protected PluginManager pluginManager;

    /** The plugin waiting for an activity result, null when none waits. */
    public CordovaPlugin activityResultCallback;
    protected int activityResultRequestCode = -1;
    /** Code of the activity started through startActivityForResult for the waiting plugin, or -1. */
    private int callbackRequestCode = -1;

    /** Service of a plugin that waited for a result when the activity was recreated. */
    protected String initCallbackService;
    protected Bundle savedPluginState;
    /** A result that arrived before the plugins were back, as {requestCode, resultCode, intent}. */
    private Object[] savedResult;

    /** Pending permission requests: system code -> {plugin, plugin's own request code}. */
    private final Map<Integer, Object[]> permissionResultCallbacks = new HashMap<Integer, Object[]>();
    private int nextPermissionCode = 0;

    public CordovaInterfaceImpl(Activity activity) {
        this(activity, Executors.newCachedThreadPool());
    }

    public CordovaInterfaceImpl(Activity activity, ExecutorService threadPool) {
        this.activity = activity;
        this.threadPool = threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        try {
            callbackRequestCode = requestCode;
            activity.startActivityForResult(intent, requestCode);
            activityResultRequestCode = requestCode;
        } catch (RuntimeException e) {
            activityResultCallback = null;
            throw e;
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // A plugin still waiting loses its turn, like a cancelled activity.
        if (activityResultCallback != null && activityResultCallback != plugin) {
            activityResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        activityResultCallback = plugin;
        callbackRequestCode = -1;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /** Answers "exit" by finishing the activity; hosts override to handle more. */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** Called once the web view's plugins exist; a result that came in early is delivered now. */
    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (savedResult != null) {
            onActivityResult((Integer) savedResult[0], (Integer) savedResult[1], (Intent) savedResult[2]);
        } else if (initCallbackService != null && pluginManager != null) {
            // The activity was recreated while a plugin waited: that plugin waits again.
            CordovaPlugin plugin = pluginManager.getPlugin(initCallbackService);
            if (plugin != null) {
                plugin.onRestoreStateForActivityResult(savedPluginState.getBundle(plugin.getServiceName()),
                        new CallbackContext("", pluginManager.getWebView()));
            }
        }
    }

    /**
     * Hands an activity result to the waiting plugin when the code is the one last started.
     *
     * @return true when a plugin got it
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback == null && initCallbackService != null) {
            // Recreated activity: the plugin comes back with the plugin manager.
            savedResult = new Object[]{requestCode, resultCode, intent};
            if (pluginManager == null) {
                return false;
            }
            callback = pluginManager.getPlugin(initCallbackService);
            if (callback != null) {
                callback.onRestoreStateForActivityResult(savedPluginState.getBundle(callback.getServiceName()),
                        new CallbackContext("", pluginManager.getWebView()));
            }
        } else if (callback != null && callbackRequestCode != -1 && requestCode != callbackRequestCode) {
            // Someone else's result; the plugin keeps waiting for its own.
            return false;
        }
        activityResultCallback = null;
        callbackRequestCode = -1;
        if (callback != null) {
            LOG.d(TAG, "Sending activity result to plugin");
            initCallbackService = null;
            savedResult = null;
            callback.onActivityResult(requestCode, resultCode, intent);
            return true;
        }
        LOG.w(TAG, "Got an activity result, but no plugin was registered to receive it" + (savedResult != null ? " yet!" : "."));
        return false;
    }

    /** Records the request code of an activity the host starts, so results can be matched. */
    public void setActivityResultRequestCode(int requestCode) {
        activityResultRequestCode = requestCode;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityResultCallback != null) {
            String serviceName = activityResultCallback.getServiceName();
            outState.putString(KEY_CALLBACK_SERVICE, serviceName);
            Bundle pluginState = activityResultCallback.onSaveInstanceState();
            Bundle wrapped = new Bundle();
            if (pluginState != null && serviceName != null) {
                wrapped.putBundle(serviceName, pluginState);
            }
            outState.putBundle(KEY_PLUGIN_STATE, wrapped);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        initCallbackService = savedInstanceState.getString(KEY_CALLBACK_SERVICE);
        savedPluginState = savedInstanceState.getBundle(KEY_PLUGIN_STATE);
        if (initCallbackService != null && savedPluginState == null) {
            savedPluginState = new Bundle();
        }
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    /** Asks the user; the answer goes to plugin.onRequestPermissionResult with the plugin's code. */
    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, final String[] permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= hasPermission(permission);
        }
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = hasPermission(permissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            deliverPermissionResult(plugin, requestCode, permissions, results);
            return;
        }
        int systemCode;
        synchronized (permissionResultCallbacks) {
            systemCode = PERMISSION_CODE_BASE + (nextPermissionCode++ & 0xff);
            permissionResultCallbacks.put(systemCode, new Object[]{plugin, requestCode});
        }
        // plugins ask from the page's bridge thread; the request is made on the main thread
        final int code = systemCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionFragment fragment = permissionFragment();
                if (fragment != null) {
                    fragment.requestPermissions(permissions, code);
                } else {
                    activity.requestPermissions(permissions, code);
                }
            }
        });
    }

    /** The system's answer to a request made here; hosts that get it themselves may forward it. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] callback;
        synchronized (permissionResultCallbacks) {
            callback = permissionResultCallbacks.remove(requestCode);
        }
        if (callback != null) {
            deliverPermissionResult((CordovaPlugin) callback[0], (Integer) callback[1], permissions, grantResults);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void deliverPermissionResult(CordovaPlugin plugin, int requestCode, String[] permissions, int[] results) {
        try {
            plugin.onRequestPermissionResult(requestCode, permissions, results);
        } catch (Exception e) {
            LOG.e(TAG, "plugin failed on its permission result", e);
        }
    }

    private PermissionFragment permissionFragment() {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment found = fm.findFragmentByTag(PERMISSION_FRAGMENT_TAG);
            PermissionFragment fragment;
            if (found instanceof PermissionFragment) {
                fragment = (PermissionFragment) found;
            } else {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, PERMISSION_FRAGMENT_TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            fragment.owner = this;
            return fragment.isAdded() ? fragment : null;
        } catch (RuntimeException e) {
            LOG.w(TAG, "no fragment for permission answers, asking through the activity", e);
            return null;
        }
    }

    /** Headless fragment that receives permission answers for this interface. */
    public static class PermissionFragment extends Fragment {

        CordovaInterfaceImpl owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (owner != null) {
                owner.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }
}
