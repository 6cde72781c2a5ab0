// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Runtime permission checks and requests on behalf of a plugin; the answer goes to
// plugin.onRequestPermissionResult.
package org.apache.cordova;

public class PermissionHelper {

    public static void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    public static void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        plugin.cordova.requestPermissions(plugin, requestCode, permissions);
    }

    public static boolean hasPermission(CordovaPlugin plugin, String permission) {
        return plugin.cordova.hasPermission(permission);
    }
}
