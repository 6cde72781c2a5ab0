// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). What plugins get from the screen hosting the web view.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /** Starts an activity; its result goes to command.onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /** The plugin that gets the next activity result. */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Context getContext();

    /** A message from the web view or a plugin to the host; may answer with a value. */
    Object onMessage(String id, Object data);

    /** Pool for plugin work off the UI and bridge threads. */
    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
