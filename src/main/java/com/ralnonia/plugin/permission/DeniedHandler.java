/*
 * Base for handlers that are told which single permission was refused.
 */
package com.ralnonia.plugin.permission;

public abstract class DeniedHandler {
    /**
     * @param permission 权限
     */
    protected abstract void onDenied(String permission);
}
