/*
 * Base activity that asks for a set of runtime permissions and runs each item's callback once the
 * outcome is known. Subclasses supply the items by overriding needCheckPermission, which onCreate
 * reads, or later by calling needAuthPermission. Either path sets isRequireCheck, and
 * autoCheckAuthPermissionResult then checks, from onResume or at once from needAuthPermission.
 * Missing permissions are requested through ActivityCompat. A full grant ends the flow. Any other
 * result shows a dialog that either ends the flow with a toast or opens the app settings screen,
 * and the next onResume checks again.
 */
package com.belnevia.solrifen.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.basis.system.permission.PermissionItem;
import com.module.basis.system.permission.PermissionsChecker;
import com.belnevia.solrifen.R;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends AppCompatActivity {

    /**
     * Only results that carry this code count as a grant in onRequestPermissionsResult. Anything
     * else goes to the missing-permission dialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME =
            "package:"; // 方案

    private PermissionsChecker mPermissionsChecker;
    private boolean isRequireCheck; // 判断是否需要检测，防止不停的弹框
    private PermissionItem[] mCheckPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 every permission is granted at install, so the check finds none lacking and
        // the callbacks run at once.
        mCheckPermissions = needCheckPermission();
        checkPermissionItem();
    }

    /**
     * Null or empty items return early, leaving isRequireCheck unchanged and requesting nothing.
     * Otherwise the checker is created before the flag is set, so autoCheckAuthPermissionResult
     * can use mPermissionsChecker directly.
     */
    private void checkPermissionItem() {
        if (mCheckPermissions == null || mCheckPermissions.length == 0) {
            return;
        }
        getPermissionsChecker();
        isRequireCheck = true;
    }

    public PermissionsChecker getPermissionsChecker() {
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(this);
        }
        return mPermissionsChecker;
    }

    /**
     * The default null means nothing is checked unless a subclass overrides this or calls
     * needAuthPermission.
     */
    protected PermissionItem[] needCheckPermission() {
        return null;
    }

    /**
     * Checks right away instead of waiting for onResume. Because the check clears isRequireCheck,
     * the next onResume does not repeat it.
     */
    public void needAuthPermission(PermissionItem[] items) {
        this.mCheckPermissions = items;
        checkPermissionItem();
        autoCheckAuthPermissionResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoCheckAuthPermissionResult();
    }

    /**
     * The flag is cleared after either branch, so later onResume calls do nothing until
     * checkPermissionItem or startAppSettings sets it again.
     */
    private void autoCheckAuthPermissionResult() {
        if (isRequireCheck) {
            if (mPermissionsChecker.lacksPermissions(mCheckPermissions)) {
                requestPermissions(mCheckPermissions);
            } else {
                authPermissionEnd(false);
            }
            isRequireCheck = false;
        }
    }

    /**
     * Only items whose auth flag is false are requested. For example, three items with one marked
     * auth produce a two-entry array.
     */
    private void requestPermissions(PermissionItem[] items) {
        List<String> permissionArrayList = new ArrayList<>(items.length);
        for (int i = 0; i < items.length; i++) {
            PermissionItem item = items[i];
            if (!item.auth) {
                permissionArrayList.add(item.permission);
            }
        }

        ActivityCompat.requestPermissions(this, permissionArrayList.toArray(new String[permissionArrayList.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            // Stays false so the next onResume does not run the callbacks once more.
            isRequireCheck = false;
            authPermissionEnd(false);
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * An empty results array counts as fully granted, because the loop never finds
     * PERMISSION_DENIED.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The help text has one "-desc" line for each unauthorized item with a non-empty description.
     * For example, two such items give "-a\n-b\n". When the items are null, no dialog appears and
     * no callbacks run.
     */
    private void showMissingPermissionDialog() {
        if (mCheckPermissions != null) {
            String dialogHelpText = "";
            for (int i = 0; i < mCheckPermissions.length; i++) {
                PermissionItem item = mCheckPermissions[i];
                if (!TextUtils.isEmpty(item.desc) && !item.auth) {
                    dialogHelpText += "-" + item.desc + "\n";
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            builder.setMessage(getResources().getString(R.string.string_help_text, dialogHelpText));
            // 拒绝
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    authPermissionEnd(true);
                }
            });
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });

            // Not cancelable, so the user must choose quit or settings, and the flow cannot be
            // left without an outcome.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Every item's callback runs whether the flow ended by grant or by quit. On a grant,
     * lacksPermissions is called again just before the callbacks, and its return value is
     * discarded.
     */
    private void authPermissionEnd(boolean isCancel) {
        if (isCancel) {
            Toast.makeText(this, "某些功能可能会无法使用", Toast.LENGTH_SHORT).show();
        } else {
            PermissionsChecker checker = getPermissionsChecker();
            checker.lacksPermissions(mCheckPermissions);
        }

        if (mCheckPermissions != null) {
            for (PermissionItem permissionItem : mCheckPermissions) {
                permissionItem.doCallBack();
            }
        }
    }

    private void startAppSettings() {
        // Set before leaving, so that when the user returns from the settings screen, onResume
        // runs the check again.
        isRequireCheck = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

}
