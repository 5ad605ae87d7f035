// Stand-in for the Qx SDK's role report.
package com.qxyx.common.model;

public class QxRoleData {
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(String v) {}
    public void setServceId(String v) {}
    public void setServceName(String v) {}
    public void setVipLevel(String v) {}
    public void setUserMoney(String v) {}
    public void setRoleCTime(String v) {}
}
