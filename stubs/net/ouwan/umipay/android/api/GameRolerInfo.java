// Stand-in for the Umipay SDK's role report.
package net.ouwan.umipay.android.api;

public class GameRolerInfo {
    public void setBalance(int v) {}
    public void setRoleId(String v) {}
    public void setRoleLevel(String v) {}
    public void setRoleName(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setVip(String v) {}
}
