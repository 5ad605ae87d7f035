// Stand-in for the Keyi SDK's payment request.
package com.OkFramework.common;

public class PaymentInfo {
    public void setBillNo(String v) {}
    public void setProductId(String v) {}
    public void setExtraInfo(String v) {}
    public void setServerName(String v) {}
    public void setServerId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleId(String v) {}
    public void setLevel(String v) {}
    public void setBalance(String v) {}
    public void setCurrency(String v) {}
    public void setVip(String v) {}
    public void setPartyName(String v) {}
    public void setUserCode(String v) {}
}
