// Stand-in for the MuMu SDK's payment request.
package com.netease.yofun.external.data;

public class PayInfo {
    public void setGameOrderId(String v) {}
    public void setGoodsId(String v) {}
    public void setGoodsName(String v) {}
    public void setGoodsCount(int v) {}
    public void setGoodsPrice(int v) {}
    public void setOrderPrice(int v) {}
    public void setActualPrice(int v) {}
    public void setCurrency(String v) {}
    public void setNotifyUrl(String v) {}
    public void setReserved(String v) {}
}
