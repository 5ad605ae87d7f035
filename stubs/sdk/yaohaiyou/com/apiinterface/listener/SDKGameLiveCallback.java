// Stand-in for the Xunlu SDK's live streaming callback.
package sdk.yaohaiyou.com.apiinterface.listener;

public interface SDKGameLiveCallback {
    void onSuccess();

    void onFail(String code, String msg);

    void onLiveEnd(String msg);
}
