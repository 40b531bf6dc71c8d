/*
 * Base for receivers of a request's raw outcome, where grantResults[i] reports on permissions[i]
 * for the matching requestCode.
 */
package com.ralnonia.plugin.permission;

public abstract class PermissionResultHandler {
    /**
     * 回调处理
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 请求结果
     * 0 已赋予
     * -1 未赋予
     */
    protected abstract void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
