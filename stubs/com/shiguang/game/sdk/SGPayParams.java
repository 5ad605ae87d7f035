// Stand-in for the Shiguang SDK's payment request.
package com.shiguang.game.sdk;

public class SGPayParams {
    public void setBuyNum(int v) {}
    public void setCoinNum(int v) {}
    public void setExtension(String v) {}
    public void setPrice(int v) {}
    public void setProductId(String v) {}
    public void setProductName(String v) {}
    public void setProductDesc(String v) {}
    public void setRoleId(String v) {}
    public void setRoleLevel(int v) {}
    public void setRoleName(String v) {}
    public void setServerId(String v) {}
    public void setServerName(String v) {}
    public void setVip(String v) {}
}
