// Stand-in for the Xunlu SDK's login callback.
package sdk.yaohaiyou.com.apiinterface.listener;

import sdk.yaohaiyou.com.apiinterface.SDKUserInfo;

public interface SDKLoginCallBack {
    void loginSuccess(SDKUserInfo userInfo);

    void loginFaile(int code, String msg);
}
