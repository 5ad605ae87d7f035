/*
 * Adapts the Lgame SDK to the BaseChannel contract: init2 reads the app id and key from metadata,
 * registers a logout listener and starts SDK initialization, and login2 turns the SDK's login
 * message into a ChannelLoginResult. charge and the three role hooks copy game data into SDK
 * objects. Exit and Activity lifecycle calls are forwarded to Lgame. Results go back through
 * fuseResponse. appId is shared between init2 and login2, and userCode is filled by login2 and
 * later read by charge, so login must succeed before a charge carries a user code.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.OkFramework.common.ExitListener;
import com.OkFramework.common.ExtraDataInfo;
import com.OkFramework.common.InitListener;
import com.OkFramework.common.Lgame;
import com.OkFramework.common.LoginListener;
import com.OkFramework.common.LoginMessageInfo;
import com.OkFramework.common.PaymentInfo;
import com.OkFramework.common.UserApiListenerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keyi渠道
 *
 */
public class KeyiChannel extends BaseChannel {
	/**
	 * Set by init2 as text and reused as the GameId in the login result JSON.
	 */
	private String appId;
	/**
	 * Code from the most recent successful login on this instance; it stays null until then and is
	 * passed to the SDK by charge.
	 */
	String userCode;

	@Override
	public String getChannelVersion() {
		return "6.2";
	}

	@Override
	public String getChannelName() {
		return "keyi";
	}

	@Override
	public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
		K3Logger.d(K3LogMode.INIT,"keyi init");
		// The rest of the method uses this.activity and this.fuseResponse rather than the
		// parameters, so the base init runs first.
		super.init2(activity, initInfo, fuseResponse);
		
		// Concatenating with "" turns the getter's result into a String; if it returns a null
		// object, that becomes the text "null", which is not empty and so passes the check below.
		appId = MetaDataUtil.getAppId(this.activity)+"";
		String appkey = MetaDataUtil.getAppkey(this.activity);
		// On missing configuration, init reports -1 and returns before any Lgame call, so the
		// listener and SDK init below are never set up.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appkey)) {
			K3Logger.d("KeyiSdk初始化失败，参数appId或appKey为空");
			if (null != this.fuseResponse) {
				this.fuseResponse.onInit(-1, "初始化失败，参数错误");
			}
			return;
		}
		Lgame.setWelcome(false);
		Lgame.onCreate(this.activity);

		// Registered before Lgame.init so logout events from the SDK are relayed to the game
		// through fuseResponse.
		Lgame.setUserListener(new UserApiListenerInfo(){
			@Override
			public void onLogout(Object t) {
				super.onLogout(t);
				// Only a payload equal to the string "logout" is forwarded as onLogout with code
				// 0; any other value ends after the superclass handler.
				if("logout".equals((String)t)){//注销时
					if (KeyiChannel.this.fuseResponse != null) {
						KeyiChannel.this.fuseResponse.onLogout(0L, "切换账号");
					}
				}
			}

		});

		// Success maps to onInit(0) and failure to onInit(-1); the SDK's body and msg strings are
		// not passed on.
		Lgame.init(this.activity, appId, appkey, new InitListener() {
			@Override
			public void initSuccess(String body) {
				if(KeyiChannel.this.fuseResponse != null) {
					KeyiChannel.this.fuseResponse.onInit(0, "初始化成功");
				}
			}

			@Override
			public void fail(String msg) {
				if(KeyiChannel.this.fuseResponse != null) {
					KeyiChannel.this.fuseResponse.onInit(-1, "初始化失败");
				}
			}
		});
	}

	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER,"keyi login");
		// Every entry point below refreshes this.activity with the caller's activity before
		// talking to the SDK.
		this.activity = activity;

		Lgame.login(activity, new LoginListener() {
			@Override
			public void loginSuccess(Object t) {
				// A null payload is treated like the fail callback and reported as onLogin(-1).
				if (t != null) {
					LoginMessageInfo loginMessageInfo = (LoginMessageInfo) t;
					String userName = loginMessageInfo.getUserName();
					// Stored on the instance so charge can send it with the payment.
					userCode = loginMessageInfo.getUserCode();
					String token = loginMessageInfo.getLoginToken();
					K3Logger.d(K3LogMode.LOGIN_REGISTER,"keyi 登录成功！"+"\r\n 用户名：" +userName +"\r\n userCode："+ userCode);
					JSONObject res = null;
					try {
						// For example, app id 1001, user code u1 and token t give
						// {"GameId":"1001","UserCode":"u1","LoginToken":"t"}, and the user code
						// also becomes the result's userId.
						res = new JSONObject();
						res.put("GameId", appId);
						res.put("UserCode", userCode);
						res.put("LoginToken", token);
						ChannelLoginResult channelLoginResult = new ChannelLoginResult(res);
						channelLoginResult.userId = userCode;
						channelLoginResult.userName = userName;
						if (fuseResponse != null) {
							fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
						}
					} catch (JSONException e) {
						// If building the JSON throws, the error is only printed and onLogin is
						// never called for this login.
						e.printStackTrace();
					}
				} else {

					if (fuseResponse != null) {
						fuseResponse.onLogin(-1, "渠道登录失败", null, null);
					}
					K3Logger.d(K3LogMode.LOGIN_REGISTER,"keyi 登录失败：返回参数为空");
				}
			}

			@Override
			public void fail(String msg) {
				if (fuseResponse != null) {
					fuseResponse.onLogin(-1, "渠道登录失败", null, null);
				}
				K3Logger.d(K3LogMode.LOGIN_REGISTER,"keyi 登录失败：" + msg);

			}
		});
	}

	@Override
	public void reLogin(Activity activity) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER,"keyi relogin");
		this.activity = activity;
		// reLogin only calls Lgame.logout and sends no callback itself; any onLogout the game sees
		// comes from the user listener set in init2.
		Lgame.logout(activity);
	}



	@Override
	public void charge(final Activity activity, KKKGameChargeInfo chargeInfo, JSONObject other) {

		K3Logger.d(K3LogMode.PAY,"keyi charge");
		this.activity = activity;
		// 必填参数
		PaymentInfo paymentInfo =  new PaymentInfo();

		// The game's order id becomes the bill number, and its callback info travels as the extra
		// info.
		paymentInfo.setBillNo(chargeInfo.getOrderId());
		paymentInfo.setProductId(chargeInfo.getProductId());
		paymentInfo.setExtraInfo(chargeInfo.getCallBackInfo());
		paymentInfo.setServerName(chargeInfo.getServerName());
		paymentInfo.setServerId(chargeInfo.getServerId());
		paymentInfo.setRoleName(chargeInfo.getRoleName());
		paymentInfo.setRoleId(chargeInfo.getRoleId());
		paymentInfo.setLevel(chargeInfo.getRoleLevel()); //角色等级

		// 非必填参数
		paymentInfo.setBalance(chargeInfo.getLastMoney());
		paymentInfo.setCurrency(chargeInfo.getLastMoney());
		paymentInfo.setVip(chargeInfo.getVipLevel());
		paymentInfo.setPartyName(chargeInfo.getSociaty());
		// Null unless a login has succeeded on this instance.
		paymentInfo.setUserCode(userCode);

		// No result listener is passed, so this method forwards no payment outcome to
		// fuseResponse.
		Lgame.payment(activity, paymentInfo);
	}


	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		submitRoleData(activity, gameRoleData, "enterServer");
	}
	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		submitRoleData(activity, gameRoleData, "createRole");
	}
	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		submitRoleData(activity, gameRoleData, "levelUp");
	}

	/**
	 * Shared by the three role hooks above, which differ only in scene_Id: enterServer, createRole
	 * or levelUp.
	 */
	private void submitRoleData(Activity activity, KKKGameRoleData gameRoleData, String scene_Id) {
		ExtraDataInfo extraDataInfo =  new ExtraDataInfo();
		extraDataInfo.setScene_Id(scene_Id);//进入类型
		// The process id is the fixed text "1" for all three scenes.
		extraDataInfo.setProcessId("1");
		extraDataInfo.setRoleId(gameRoleData.getRoleId());
		extraDataInfo.setRoleTime(gameRoleData.getRoleCTime());
		extraDataInfo.setRoleName(gameRoleData.getRoleName());
		extraDataInfo.setLevel(gameRoleData.getRoleLevel());
		extraDataInfo.setServerId(gameRoleData.getServerId());
		extraDataInfo.setServerName(gameRoleData.getServerName());
		extraDataInfo.setBalance(gameRoleData.getUserMoney());
		extraDataInfo.setVip(gameRoleData.getVipLevel());
		extraDataInfo.setCurrency(gameRoleData.getUserMoney());
		// Power is sent as text; for example, 1500 becomes "1500".
		extraDataInfo.setPower(gameRoleData.getPower()+"");
		// The user code here comes from getUserId() rather than the userCode field used by charge.
		extraDataInfo.setUserCode(getUserId());
		Lgame.setExtraData(activity, extraDataInfo);
	}
	
	
	@Override
	public boolean hasExitView2() {
		return true;
	}
	@Override
	public boolean showExitView2(Activity activity) {

		K3Logger.d("KeyiSdk showExitView");
		this.activity = activity;
		// The SDK's fail callback is reported as onExit(-1, continue playing) and ExitSuccess as
		// onExit(0); the method returns true at once, because the outcome arrives only through
		// these callbacks.
		Lgame.exit(activity, new ExitListener() {
			@Override
			public void fail(String s) {
				if (fuseResponse != null) {
					fuseResponse.onExit(-1, "继续游戏");
				}
			}

			@Override
			public void ExitSuccess(String s) {
				if (fuseResponse != null) {
					fuseResponse.onExit(0, "游戏退出");
				}
			}
		});
		return true;
	}


	@Override
	public void onStart2(Activity activity) {
		// The lifecycle hooks from here to the end forward each Activity callback unchanged to the
		// Lgame method of the same name.
		Lgame.onStart(activity);
	}

	@Override
	public void onRestart2(Activity activity) {
		Lgame.onRestart(activity);
	}

	@Override
	public void onResume2(Activity activity) {
		Lgame.onResume(activity);
	}

	@Override
	public void onPause2(Activity activity) {
		Lgame.onPause(activity);
	}

	@Override
	public void onStop2(Activity activity) {
		Lgame.onStop(activity);
	}

	@Override
	public void onDestroy2(Activity activity) {
		Lgame.onDestroy(activity);
	}

	@Override
	public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
		Lgame.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent2(Intent intent) {
		Lgame.onNewIntent(intent);
	}
}
