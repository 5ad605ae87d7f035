// Stand-in for the Xunlu SDK's payment request.
package sdk.yaohaiyou.com.apiinterface;

public class SDKRechargeInfo {
    public void setMoney(int v) {}
    public void setOutOrderid(String v) {}
    public void setPext(String v) {}
    public void setProductId(String v) {}
    public void setProductName(String v) {}
    public void setRoleId(String v) {}
    public void setRoleName(String v) {}
    public void setRoleLevel(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setVipLevel(String v) {}
}
