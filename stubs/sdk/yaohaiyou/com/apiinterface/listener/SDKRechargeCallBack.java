// Stand-in for the Xunlu SDK's payment callback.
package sdk.yaohaiyou.com.apiinterface.listener;

import sdk.yaohaiyou.com.apiinterface.SDKUserInfo;

public interface SDKRechargeCallBack {
    void rechargeSuccess(SDKUserInfo userInfo);

    void rechargeFaile(int code, String msg);

    void rechargeOrderId(String orderId);
}
