/*
 * Argument-less callback base; PermissionHelper uses it for both grant and cancel outcomes.
 */
package com.ralnonia.plugin.permission;

public abstract class GrantHandler {
    protected abstract void onGrant();
}
