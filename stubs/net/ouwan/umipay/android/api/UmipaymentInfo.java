// Stand-in for the Umipay SDK's payment request.
package net.ouwan.umipay.android.api;

public class UmipaymentInfo {
    public void setServiceType(int v) {}
    public void setAmount(int v) {}
    public void setSinglePayMode(boolean v) {}
    public void setMinFee(int v) {}
    public void setPayMoney(int v) {}
    public void setDesc(String v) {}
    public void setTradeno(String v) {}
    public void setRoleGrade(String v) {}
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setServerId(String v) {}
    public void setCustomInfo(String v) {}
}
