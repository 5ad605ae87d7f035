// Stand-in for the Zhile SDK's role report.
package com.zsdk.sdklib.open.reqinfo;

public class RoleInfoReq {
    public void setBalance(int v) {}
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(int v) {}
    public void setRoleVipLevel(int v) {}
    public void setZone(String v) {}
    public void setZoneName(String v) {}
    public void setType(int v) {}
}
