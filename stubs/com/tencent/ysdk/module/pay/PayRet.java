// Stand-in for Tencent YSDK's payment result (the SDK is not served).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payChannel;
    public int payState;
    public int provideState;
    public int realSaveNum;
    public String msg;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum + ", msg=" + msg + "}";
    }
}
