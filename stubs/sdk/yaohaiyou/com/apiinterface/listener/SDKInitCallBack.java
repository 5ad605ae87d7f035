// Stand-in for the Xunlu SDK's init callback.
package sdk.yaohaiyou.com.apiinterface.listener;

import org.json.JSONObject;

import sdk.yaohaiyou.com.apiinterface.SDKChannelInfo;

public interface SDKInitCallBack {
    void initSuccess(int code, SDKChannelInfo channelInfo, JSONObject json);

    void initFaile(int code, String msg);
}
