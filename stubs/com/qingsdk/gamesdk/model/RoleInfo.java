// Stand-in for the Qing SDK's role report.
package com.qingsdk.gamesdk.model;

public class RoleInfo {
    public void setEvent(int v) {}
    public void setServer_id(String v) {}
    public void setServer_name(String v) {}
    public void setRole_id(String v) {}
    public void setRole_name(String v) {}
    public void setRole_level(int v) {}
    public void setRole_vip(int v) {}
}
