/*
 * Wraps one permission type string, fixed at construction and read through getType.
 */
package com.ralnonia.plugin.permission;

public class PermissionRequest {

    private String m_type;

    public PermissionRequest(String type) {
        this.m_type = type;
    }

    public String getType() {
        return m_type;
    }

    public void setEnabled(boolean b)
    {

    }
}
