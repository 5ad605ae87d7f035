/*
 * Adapts the xunlu SDK, reached through the SDKApiManager singleton, to the BaseChannel contract.
 * init2 reads the game id and key from metadata, initializes the SDK and reports the outcome
 * through fuseResponse.onInit. login2 stores the user uid and turns the SDK login callback into
 * onLogin, or into onLogout for an account switch. charge maps the charge info onto an
 * SDKRechargeInfo, the role methods send statistics tagged with the stored uid, and the lifecycle,
 * intent, focus and permission hooks forward straight to the SDK.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import org.json.JSONObject;

import sdk.yaohaiyou.com.apiinterface.SDKApiManager;
import sdk.yaohaiyou.com.apiinterface.SDKChannelInfo;
import sdk.yaohaiyou.com.apiinterface.SDKRechargeInfo;
import sdk.yaohaiyou.com.apiinterface.SDKUserInfo;
import sdk.yaohaiyou.com.apiinterface.listener.SDKInitCallBack;
import sdk.yaohaiyou.com.apiinterface.listener.SDKLoginCallBack;

/**
 * xunlu 渠道接入实现。
 */
public class XunluChannel extends BaseChannel {

  /**
   * Holds the uid from the latest successful SDK login, including an account switch. It is null
   * before any login and is sent with every role statistic.
   */
  String userUid;

  @Override
  public String getChannelVersion() {
    return "4.0";
  }

  @Override
  public String getChannelName() {
    return "xunlu";
  }

  @Override
  public void init2(final Activity activity, final KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
    K3Logger.d(K3LogMode.INIT, "xunlu init");
    super.init2(activity, initInfo, fuseResponse);
    String gameId = null;
    String gameKey = null;
    // gameId and gameKey stay null unless the metadata yields exactly two values, id first and
    // then key; init still runs in that case.
    String[] params = MetaDataUtil.getXunLuParams(activity);
    if (params != null && params.length == 2) {
      gameId = params[0];
      gameKey = params[1];
    }
    K3Logger.d(K3LogMode.INIT, "xunlu init. gameId=" + gameId);
    // onCreate and init are given the activity field rather than the method parameter.
    SDKApiManager.getInstance().onCreate(this.activity);
    // The last two arguments are false and an orientation code: 0 when initInfo is landscape and 1
    // otherwise.
    SDKApiManager.getInstance().init(
      this.activity,
      gameId,
      gameKey,
      new SDKInitCallBack() {
        @Override
        public void initSuccess(int code, SDKChannelInfo sdkChannelInfo, JSONObject json) {
          K3Logger.d(K3LogMode.INIT, "xunlu init->success");
          // The field is read when the callback fires; with no response set, the result is only
          // logged.
          if (XunluChannel.this.fuseResponse != null) {
            XunluChannel.this.fuseResponse.onInit(0, "初始化成功");
          }
        }

        @Override
        public void initFaile(int code, String msg) {
          K3Logger.d(K3LogMode.INIT, "xunlu init->fail. code=" + code + ", msg=" + msg);
          if (XunluChannel.this.fuseResponse != null) {
            XunluChannel.this.fuseResponse.onInit(-1, "初始化失败");
          }
        }
      },
      false,
      initInfo.isLandScape() ? 0 : 1
    );
  }

  @Override
  public void login2(final Activity activity, LoginInfo loginInfo) {
    K3Logger.d(K3LogMode.LOGIN_REGISTER, "xunlu login");
    // Keeps the activity field current for later calls; charge and the role methods do the same.
    this.activity = activity;
    SDKApiManager.getInstance().login(activity, new SDKLoginCallBack() {
      @Override
      public void loginSuccess(SDKUserInfo sdkUserInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "xunlu login->success");
        try {
          // The uid is stored before the switch check, so a switch also updates the uid used for
          // statistics.
          userUid = sdkUserInfo.getUserUid();
          // An account switch reports onLogout(0) and sends no onLogin.
          if (sdkUserInfo.isSwitchAccount()) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "xunlu 切换账号回调");
            if (fuseResponse != null) {
              fuseResponse.onLogout(0, "切换账号");
            }
          } else {
            // The channel login result carries the uid, timeStamp and sign taken from the SDK user
            // info.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", sdkUserInfo.getUserUid());
            jsonObject.put("timeStamp", sdkUserInfo.getTimestamp());
            jsonObject.put("sign", sdkUserInfo.getSign());
            if (XunluChannel.this.fuseResponse != null) {
              XunluChannel.this.fuseResponse.onLogin(0, "渠道登录成功", new ChannelLoginResult(jsonObject), null);//渠道回调，给我们
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void loginFaile(int i, String s) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "xunlu login->fail. code=" + i + ", errorMsg=" + s);
        if (fuseResponse != null) {
          fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
      }
    });


  }

  @Override
  public void charge(Activity activity, KKKGameChargeInfo payingInfo, JSONObject jsonObject) {
    K3Logger.d(K3LogMode.PAY, "xunlu charge");
    this.activity = activity;
    // A null charge info returns without any callback to the game.
    if (payingInfo == null) return;
    SDKRechargeInfo sdkRechargeInfo = new SDKRechargeInfo();
    // The amount goes through integer division, so 650 becomes 6 and any amount under 100 becomes
    // 0.
    sdkRechargeInfo.setMoney(payingInfo.getAmount() / 100);
    sdkRechargeInfo.setOutOrderid(payingInfo.getOrderId());
    sdkRechargeInfo.setPext(payingInfo.getCallBackInfo());
    sdkRechargeInfo.setProductId(payingInfo.getProductId());
    sdkRechargeInfo.setProductName(payingInfo.getProductName());
    sdkRechargeInfo.setRoleId(payingInfo.getRoleId());
    sdkRechargeInfo.setRoleName(payingInfo.getRoleName());
    sdkRechargeInfo.setRoleLevel(payingInfo.getRoleLevel());
    sdkRechargeInfo.setServerId(payingInfo.getServerId());
    sdkRechargeInfo.setServerName(payingInfo.getServerName());
    sdkRechargeInfo.setVipLevel(payingInfo.getVipLevel());

    // The outcome of the recharge is handled by XunluRechargeCallback, which receives this
    // channel.
    SDKApiManager.getInstance().recharge(activity, sdkRechargeInfo, new XunluRechargeCallback(this));
  }

  @Override
  public boolean hasExitView2() {
    return false;
  }

  @Override
  public boolean showExitView2(Activity activity) {
    return false;
  }

  @Override
  public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRole) {
    this.activity = activity;
    if (kkkGameRole != null) {
      // Event code 2 marks role creation; roleLogin2 sends 1 and roleLevelUpdate sends 4, with
      // otherwise identical arguments. Nothing is sent for a null role.
      SDKApiManager.getInstance().sendGameStatics(
        activity,
        "2",
        userUid,
        kkkGameRole.getServerId(),
        kkkGameRole.getServerName(),
        kkkGameRole.getRoleId(),
        kkkGameRole.getRoleName(),
        kkkGameRole.getRoleLevel(),
        kkkGameRole.getVipLevel(),
        "0",
        "",
        ""
      );
    }
  }

  @Override
  public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRole) {
    this.activity = activity;
    if (kkkGameRole != null) {
      SDKApiManager.getInstance().sendGameStatics(
        activity,
        "1",
        userUid,
        kkkGameRole.getServerId(),
        kkkGameRole.getServerName(),
        kkkGameRole.getRoleId(),
        kkkGameRole.getRoleName(),
        kkkGameRole.getRoleLevel(),
        kkkGameRole.getVipLevel(),
        "0",
        "",
        ""
      );
    }
  }

  @Override
  public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRole) {
    this.activity = activity;
    if (kkkGameRole != null) {
      SDKApiManager.getInstance().sendGameStatics(
        activity,
        "4",
        userUid,
        kkkGameRole.getServerId(),
        kkkGameRole.getServerName(),
        kkkGameRole.getRoleId(),
        kkkGameRole.getRoleName(),
        kkkGameRole.getRoleLevel(),
        kkkGameRole.getVipLevel(),
        "0",
        "",
        ""
      );
    }
  }

  @Override
  public void onStart2(Activity activity) {
    SDKApiManager.getInstance().onStart(activity);
  }

  @Override
  public void onRestart2(Activity activity) {
    SDKApiManager.getInstance().onRestart(activity);
  }

  @Override
  public void onResume2(Activity activity) {
    SDKApiManager.getInstance().onResume(activity);
  }

  @Override
  public void onPause2(Activity activity) {
    SDKApiManager.getInstance().onPause(activity);
  }

  @Override
  public void onStop2(Activity activity) {
    SDKApiManager.getInstance().onStop(activity);
  }

  @Override
  public void onDestroy2(Activity activity) {
    SDKApiManager.getInstance().onDestroy(activity);
  }

  @Override
  public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
    // The activity argument is not forwarded, because the SDK call takes only the request, result
    // and data.
    SDKApiManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onNewIntent2(Intent intent) {
    SDKApiManager.getInstance().onNewIntent(intent);
  }

  @Override
  public void onWindowFocusChanged2(boolean hasFocus) {
    SDKApiManager.getInstance().onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResult) {
    // Unboxes the Integer results into the int[] that the SDK takes; a null array is passed on as
    // null.
    int[] res = null;
    if (grantResult != null) {
      res = new int[grantResult.length];
      for (int i = 0; i < grantResult.length; i++) {
        res[i] = grantResult[i];
      }
    }
    SDKApiManager.getInstance().onRequestPermissionsResult(requestCode, permissions, res);
  }

  @Override
  public boolean startLiveEnable(Activity activity) {
	// Whether the live entry is enabled is asked of the SDK's function manager on every call.
	boolean startLive = SDKApiManager.getInstance().getFuctionManager().isStartLive();
    K3Logger.d("荀鹿是否开启直播入口："+startLive);
    return startLive;
  }

  @Override
  public void startLive2(Activity activity, final KKKCallback callback) {
    K3Logger.d("荀鹿开始直播...");
    // Orientation is read from the activity's current configuration at call time; any orientation
    // other than landscape counts as not landscape.
    final boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    // XunluLiveCallback receives this channel and the game's callback for the live result.
    SDKApiManager.getInstance().startLive(activity, isLandscape, new XunluLiveCallback(this, callback));
  }
}
