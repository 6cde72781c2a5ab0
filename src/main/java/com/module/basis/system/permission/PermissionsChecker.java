/*
 * Tests PermissionItem entries against the app's granted permissions and marks the granted ones,
 * keeping only the application context.
 */
package com.module.basis.system.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker
{
    private final Context mContext;

    public PermissionsChecker(Context context)
    {
        // Keeps the application context, so the checker does not hold on to the Activity it was
        // built with.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(PermissionItem[] permissions)
    {
        // Returns true if any item is denied; a null array gives false. Granted items get auth set
        // to true, but denied items are never set back to false.
        boolean isHasLack = false;
        if (permissions != null)
        {
            for (PermissionItem permission : permissions)
            {
                if (lacksPermission(permission.permission))
                {
                    isHasLack = true;
                } else
                {
                    permission.auth = true;
                }
            }
        }
        return isHasLack;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
