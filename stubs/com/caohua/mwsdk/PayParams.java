// Stand-in for the Caohua SDK's payment request.
package com.caohua.mwsdk;

public class PayParams {
    public void setProductId(String v) {}
    public void setProductName(String v) {}
    public void setProductDesc(String v) {}
    public void setBuyNum(int v) {}
    public void setBalance(int v) {}
    public void setExtension(String v) {}
    public void setPrice(int v) {}
    public void setRatio(int v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(int v) {}
    public void setVip(String v) {}
    public void setPayNotifyUrl(String v) {}
    public void setOrderID(String v) {}
}
