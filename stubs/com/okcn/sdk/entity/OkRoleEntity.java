// Stand-in for the okcn SDK's role report.
package com.okcn.sdk.entity;

public class OkRoleEntity {
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setRoleLevel(String v) {}
    public void setVipLevel(String v) {}
    public void setUserId(String v) {}
    public void setPower(String v) {}
    public void setCurrency(String v) {}
    public void setBalance(String v) {}
    public void setRoleCreateTime(String v) {}
}
