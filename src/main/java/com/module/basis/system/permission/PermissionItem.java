/*
 * Holds one runtime permission to request, with its description, a required flag and an auth flag
 * that PermissionsChecker sets to true once the permission is found granted. When the permission
 * flow finishes, doCallBack reports the outcome by calling success or fail on the attached
 * callback, which can also be built from two Runnables.
 */
package com.module.basis.system.permission;

import java.io.Serializable;

public class PermissionItem implements Serializable
{
    public String permission;       //权限值
    public String desc;             //描述
    public boolean need;            //是否必需
    /**
     * Starts false, and in this code only PermissionsChecker.lacksPermissions changes it, and only
     * to true.
     */
    public boolean auth;            //是否已经授权

    public PermissionCallBack callback;    //权限回调处理事件

    public PermissionItem(String permission, String desc, boolean need, PermissionCallBack callback)
    {
        this.permission = permission;
        this.desc = desc;
        this.need = need;
        this.callback = callback;
    }

    /**
     * Wraps the two Runnables in a PermissionCallBack; either may be null, and then that outcome
     * does nothing.
     */
    public PermissionItem(String permission, String desc, boolean need, final Runnable succes, final Runnable fail)
    {
        this.permission = permission;
        this.desc = desc;
        this.need = need;
        this.callback = new PermissionCallBack()
        {
            @Override
            public void success()
            {
                if (succes != null)
                    succes.run();
            }

            @Override
            public void fail()
            {
                if (fail != null)
                    fail.run();
            }
        };
    }

    public void doCallBack()
    {
        // With no callback nothing happens; otherwise the current auth value picks success or
        // fail, so auth must be refreshed before this runs.
        if (callback != null)
        {
            if (auth)
            {
                callback.success();
            } else
            {
                callback.fail();
            }
        }
    }

}
