/*
 * Runs a runtime-permission flow for PermissionItem lists supplied by needCheckPermission at
 * creation or by needAuthPermission later. A non-empty list arms isRequireCheck, and the next
 * onResume (or needAuthPermission directly) asks PermissionsChecker what is missing. That call
 * also marks granted items; the activity then either requests the rest from the system or finishes
 * at once. A denied result shows a dialog offering app settings or quitting, and choosing settings
 * re-arms the check for the return to onResume. Finishing goes through authPermissionEnd, which
 * calls doCallBack on every item so each gets success or fail.
 */
package com.module.basis.system.permission;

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

import com.module.basis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测 父层  ， app统一放行
 */
public class PermissionsActivity extends AppCompatActivity
{
    //请求码
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Set by checkPermissionItem and startAppSettings and cleared once a check has run, so each
     * arming leads to at most one check.
     */
    private boolean isRequireCheck;       //是否需要系统权限检测

    // 调用系统设置界面相关
    private static final String PACKAGE_URL_SCHEME = "package:";

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Items of the current flow; the checker updates their auth flags in place, and the dialog and
     * callbacks read them.
     */
    private PermissionItem[] mCheckPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Below API 23 (M) every permission is granted at install, so the check finds none lacking
        // and the callbacks run at once.
        mCheckPermissions = needCheckPermission();
        checkPermissionItem();
    }

    //检测权限
    private void checkPermissionItem()
    {
        // A null or empty list does not arm the check.
        if (mCheckPermissions != null && mCheckPermissions.length != 0)
        {
            // Creates the checker here because autoCheckAuthPermissionResult reads the field
            // directly, not through the getter.
            getPermissionsChecker();
            isRequireCheck = true;          //通知onResume要重新授权
        }
    }

    public PermissionsChecker getPermissionsChecker()
    {
        if (mPermissionsChecker == null)
        {
            mPermissionsChecker = new PermissionsChecker(this);
        }
        return mPermissionsChecker;
    }

    //动态授权检测
    public void needAuthPermission(PermissionItem[] permissionItems)
    {
        this.mCheckPermissions = permissionItems;
        checkPermissionItem();
        // Runs the check immediately instead of waiting for the next onResume.
        autoCheckAuthPermissionResult();
    }

    //需要授权的权限
    protected PermissionItem[] needCheckPermission()
    {
        // The default of null means no check. Subclasses return their items; this runs from
        // onCreate, before any subclass setup that follows super.onCreate.
        return null;
    }

    // 需要时在此检测权限
    @Override
    protected void onResume()
    {
        super.onResume();
        autoCheckAuthPermissionResult();
    }

    //自动检测权限的结果
    private void autoCheckAuthPermissionResult()
    {
        // lacksPermissions also sets auth to true on every granted item, so requestPermissions
        // asks only for the ones still missing.
        if (isRequireCheck)
        {
            // 缺少权限时, 请求权限
            if (mPermissionsChecker.lacksPermissions(mCheckPermissions))
            {
                // 请求权限
                requestPermissions(mCheckPermissions);
            } else
            {
                // Nothing is missing, so the callbacks run straight away.
                authPermissionEnd(false);
            }
            // Cleared before the asynchronous result arrives. startAppSettings sets it again.
            isRequireCheck = false;
        }
    }

    // 请求权限
    private void requestPermissions(PermissionItem[] permissions)
    {
        // Only items whose auth is still false are requested, so the array sent to the system may
        // be shorter than the item list.
        List<String> lackPermissionList = new ArrayList<String>(permissions.length);
        for (int i = 0; i < permissions.length; i++)
        {
            PermissionItem item = permissions[i];
            if (!item.auth)
            {
                lackPermissionList.add(item.permission);
            }
        }
        ActivityCompat.requestPermissions(this, lackPermissionList.toArray(new String[lackPermissionList.size()]), PERMISSION_REQUEST_CODE);
    }

    // 全部同意时回调结果，否则显示缺失权限提示
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // An empty grantResults array counts as all granted, because hasAllPermissionsGranted
        // finds no denial in it.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults))
        {
            // Cleared, so the onResume that follows does not run the callbacks a second time.
            isRequireCheck = false;
            authPermissionEnd(false);//请求授权成功之后的回调
        } else
        {
            isRequireCheck = false;
            if (this.mCheckPermissions != null)
            {
                // Re-reads the grants so that partial approvals set auth before the dialog lists
                // what is still missing.
                getPermissionsChecker().lacksPermissions(this.mCheckPermissions);
            }
            showMissingPermissionDialog();//没有获取权限，设置权限
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults)
    {
        for (int grantResult : grantResults)
        {
            if (grantResult == PackageManager.PERMISSION_DENIED)
            {
                return false;
            }
        }
        return true;
    }


    // 显示缺失权限提示
    private void showMissingPermissionDialog()
    {
        if (this.mCheckPermissions != null)
        {
            // Builds one "-desc" line for each item that is not yet granted and has a description;
            // items without a description are left out of the text.
            String content = "";
            for (int i = 0; i < this.mCheckPermissions.length; i++)
            {
                PermissionItem item = this.mCheckPermissions[i];
                if (!TextUtils.isEmpty(item.desc) && !item.auth)
                {
                    content += "-" + item.desc + "\n";
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            // The built list is passed as the format argument of string_help_text.
            builder.setMessage(getResources().getString(R.string.string_help_text, content));

            // 拒绝, 不授予权限
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Quitting ends the flow with a toast and without re-reading grants, so items
                    // keep their current auth values.
                    authPermissionEnd(true);//不授予权限
                }
            });

            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    startAppSettings();// 启动系统设置，设置权限
                }
            });
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }


    //权限授权回调
    private void authPermissionEnd(boolean showTips)
    {
        // With showTips true only a toast is shown; with false the flags are re-read first, so a
        // permission granted in the meantime reports success.
        if (showTips)
        {
            Toast.makeText(this, "某些功能可能会无法使用", Toast.LENGTH_SHORT).show();
        } else
        {
            PermissionsChecker permissionsChecker = getPermissionsChecker();
            permissionsChecker.lacksPermissions(this.mCheckPermissions);
        }
        if (this.mCheckPermissions != null)
        {
            for (PermissionItem item : this.mCheckPermissions)
            {
                item.doCallBack(); //权限回调处理事件
            }
        }
    }

    // 启动应用的设置
    private void startAppSettings()
    {
        // Re-armed so that the onResume after returning from the settings screen checks again and
        // either requests or reports.
        isRequireCheck = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the app details screen at this app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
}
