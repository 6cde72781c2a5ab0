package com.module.basis.system.permission;

/**
 * 单个权限申请结果回调
 */
public interface PermissionCallBack {
    void success();

    void fail();
}
