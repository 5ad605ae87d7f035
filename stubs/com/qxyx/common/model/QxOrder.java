// Stand-in for the Qx SDK's payment order.
package com.qxyx.common.model;

public class QxOrder {
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(String v) {}
    public void setProductName(String v) {}
    public void setAmount(int v) {}
    public void setRate(int v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setProductId(String v) {}
    public void setChargeMount(int v) {}
    public void setCpOrderId(String v) {}
    public void setCallBackInfo(String v) {}
    public void setVipLevel(String v) {}
    public void setCallbackURL(String v) {}
    public void setLastMoney(String v) {}
    public void setSociaty(String v) {}
}
