// Stand-in for the okcn SDK's payment request.
package com.okcn.sdk.entity;

public class OkPayEntity {
    public void setProductId(String v) {}
    public void setUid(String v) {}
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setVipLevel(String v) {}
    public void setExtraData(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setRoleLevel(String v) {}
    public void setBalance(String v) {}
    public void setCurrency(String v) {}
    public void setGamecno(String v) {}
    public void setChannel(String v) {}
}
