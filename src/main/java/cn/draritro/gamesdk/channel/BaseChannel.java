package cn.draritro.gamesdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;

import org.json.JSONObject;

/**
 * 基础渠道类
 */

public abstract class BaseChannel {
    public IFuseResponse fuseResponse;
    protected Activity activity;
    protected KKKGameInitInfo initInfo;

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    public void attach(Application application, Context context) {

    }

    public void initApplication(final Application application) {

    }

    public void onPrivacyAgreed(Activity activity) {
        Log.e("KKK", "onPrivacyAgreed");
    }

    public void initWelcomeActivity(Activity activity, final IResponse<SdkChannelSplash> result) {
        if (result != null) {
            result.onResponse(0, "", null);
        }
    }

    public void init2(final Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        this.activity = activity;
        this.initInfo = initInfo;
        this.fuseResponse = fuseResponse;
    }

    public abstract void login2(Activity activity, LoginInfo loginInfo);

    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "channel reLogin.");
        if (fuseResponse != null) {
            fuseResponse.onLogout(0L, "账号登出");
        }
    }

    public abstract void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject extInfo);

    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo kkkGameChargeInfo) {
        return null;
    }

    public abstract boolean hasExitView2();

    public abstract boolean showExitView2(Activity activity);

    public abstract void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData);

    public abstract void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData);

    public abstract void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData);

    public void roleOnline(Activity activity, KKKGameRoleData kkkGameRoleData) {

    }

    /**
     * 获取渠道用户id
     */
    public String getUserId() {
        return CommonBackLoginInfo.getInstance().userId;
    }

    public boolean showPersonView(Activity activity) {
        return false;
    }

    public void onPause2(Activity activity) {
    }

    public void onResume2(Activity activity) {

    }

    public void onRestart2(Activity activity) {

    }

    public void onStart2(Activity activity) {

    }

    public void onStop2(Activity activity) {

    }

    public void onDestroy2(Activity activity) {

    }

    public void onNewIntent2(Intent intent) {

    }

    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged2(Configuration newConfig) {

    }

    public void onWindowFocusChanged2(boolean isFocus) {

    }

    public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResults) {

    }

    public void channelUpdate(Activity activity) {

    }

    public boolean startLiveEnable(Activity activity) {
        return false;
    }

    public void startLive2(Activity activity, KKKCallback kkkCallback) {

    }

    public boolean openForumPageEnable(Activity activity) {
        return false;
    }

    public void openForumPage(Activity activity) {

    }

    public JSONObject getDataJson() {
        return null;
    }

}
