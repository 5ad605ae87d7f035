// Stand-in for the Xunlu (yaohaiyou) SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid; live streaming needs a device: not supported.
package sdk.yaohaiyou.com.apiinterface;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import sdk.yaohaiyou.com.apiinterface.listener.SDKGameLiveCallback;
import sdk.yaohaiyou.com.apiinterface.listener.SDKInitCallBack;
import sdk.yaohaiyou.com.apiinterface.listener.SDKLoginCallBack;
import sdk.yaohaiyou.com.apiinterface.listener.SDKRechargeCallBack;

public class SDKApiManager {
    public static boolean paid;
    private static final SDKApiManager INSTANCE = new SDKApiManager();
    private final SDKUserInfo user = new SDKUserInfo("xunlu_user", String.valueOf(System.currentTimeMillis() / 1000), "xunlu_sign");

    public static SDKApiManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {}

    public void init(Activity activity, String gameId, String gameKey, SDKInitCallBack callBack, boolean debug, int orientation) {
        callBack.initSuccess(0, new SDKChannelInfo(), new JSONObject());
    }

    public void login(Activity activity, SDKLoginCallBack callBack) {
        callBack.loginSuccess(user);
    }

    public void recharge(Activity activity, SDKRechargeInfo info, SDKRechargeCallBack callBack) {
        if (paid) callBack.rechargeSuccess(user);
        else callBack.rechargeFaile(-1, "unpaid");
    }

    public void sendGameStatics(Activity activity, String type, String uid, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String power, String partyName, String extra) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onWindowFocusChanged(boolean hasFocus) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public SDKApiManager getFuctionManager() {
        return this;
    }

    public boolean isStartLive() {
        return false;
    }

    public void startLive(Activity activity, boolean landscape, SDKGameLiveCallback callback) {
        callback.onFail("-1", "not supported");
    }
}
