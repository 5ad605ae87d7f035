// Stand-in for the Zhile SDK's payment request.
package com.zsdk.sdklib.open.reqinfo;

public class OrderReq {
    public void setAmount(int v) {}
    public void setOrderId(String v) {}
    public void setGoodsName(String v) {}
    public void setGoodsDesc(String v) {}
    public void setCpInfo(String v) {}
}
