package com.ralnonia.plugin.permission;

public abstract class PermissionResultHandler {
    /**
     * 回调处理
     * @param i requestCode
     * @param strings 权限
     * @param ints 请求结果
     * 0 已赋予
     * -1 未赋予
     */
    protected abstract void onPermissionsResult(int i, String[] strings, int[] ints);
}
