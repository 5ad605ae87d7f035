/*
 * Connects the fusion framework's channel interface for the "humi" channel to the
 * FusionLoginManager singleton. init2 registers one K3Callback that turns channel events into
 * calls on fuseResponse: init, login, account cancellation, exit and real-name. login2, reLogin,
 * charge, the role methods and the exit methods pass game requests on to FusionLoginManager. Two
 * flags connect these paths. newLoginMode is set in init2, and switchedUser is set by onSwitchUser
 * and cleared by onLogin; together they decide which page login2 and reLogin open. userId is
 * filled from the login payload and later sent by charge as uid.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Humi渠道类，实现登录支付等操作
 */
public class HumiChannel extends BaseChannel {

	// 渠道用户id
	public String userId = null;

	// 是否是新的登录模式
	private boolean newLoginMode;

	// 账号注销后置为true，渠道登录回调时置为false
	private boolean switchedUser;

	@Override
	public String getChannelVersion() {
		return FusionLoginManager.getInstance().getChannelVersion();
	}

	@Override
	public String getChannelName() {
		return "humi";
	}
	
	/**
	 * 融合的init方法--主要就是初始化SDK
	 */
	@Override
	public void init2(Activity activity, final KKKGameInitInfo initInfo,
			IFuseResponse fusionResponse) {
		// newLoginMode is captured here and read later by login2, reLogin and onSwitchUser, so
		// init2 has to run before any of them.
		super.init2(activity, initInfo, fusionResponse);
		newLoginMode = initInfo.isNewLoginMode;
		// 构造初始化入参对象
		JSONObject json = new JSONObject();
		// A JSONException here skips only the remaining puts; init still runs with the fields
		// already written to json.
		try {
			json.put("isLandScape", initInfo.isLandScape());
			json.put("floatPosition", initInfo.getFloatPosition());
			json.put("layoutLeft", initInfo.isLayoutLeft());
			// yLocation is turned into a String by concatenation, so a value of 120 is sent as
			// "120" rather than as a number.
			json.put("yLacation", "" + initInfo.yLocation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 融合框架的初始化操作
		FusionLoginManager.getInstance().init(activity, new K3Callback() {
			@Override
			public void onInit(int code, String message) {
				// For H5 micro-client games, a successful channel init (code 0) is not forwarded
				// here. Any failure, and any success outside the H5 case, goes straight to
				// fuseResponse.onInit.
				if (MetaDataUtil.getH5GameFlag(activity) && code == 0) {
					K3Logger.d(K3LogMode.INIT, "微端H5游戏渠道初始化成功,等待融合初始化");
				} else {
					// 融合初始化完成回调
					if (fuseResponse != null) {
						fuseResponse.onInit(code, message);
					}
				}
			}

			@Override
			public void onLogin(int code, String message) {
				// Clearing switchedUser makes the next login2 or reLogin take its normal path
				// instead of the forced login-choice page.
				switchedUser = false;
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "onLogin code : " + code + " , msg : " + message);
				JSONObject logininfo = new JSONObject();
				boolean isChange = false;
				try {
					// getString, getInt and getBoolean throw when a key is missing, which jumps to
					// the catch. In that case logininfo is only partly filled, and isChange stays
					// false unless it was already read.
					JSONObject userInfo = new JSONObject(message);
					userId = userInfo.getString("user_id");
					String time = userInfo.getString("time");
					String sign = userInfo.getString("sign");
					int reg_type = userInfo.getInt("reg_type");
					String phone = userInfo.getString("phone");
					isChange = userInfo.getBoolean("is_switch_account_login");
					CommonBackLoginInfo.getInstance().isChangeUser = isChange;
					// An empty phone leaves any earlier phone and bind flag on CommonBackLoginInfo
					// unchanged; nothing is reset.
					if (!TextUtils.isEmpty(phone)) {
						CommonBackLoginInfo.getInstance().phone = phone;
						CommonBackLoginInfo.getInstance().isBindPhoneChannel = 1;
					}
					// Any age above zero reported by FusionLoginManager is taken as real-name
					// verified.
					if (FusionLoginManager.getInstance().getAge() > 0) {
						CommonBackLoginInfo.getInstance().isRealname = 1;
					}
					logininfo.put("uid", userId);
					logininfo.put("time", time);
					logininfo.put("sign", sign);
					logininfo.put("reg_type", reg_type);
					logininfo.put("channel", getChannelName());
					logininfo.put("game_id", MetaDataUtil.getGameId(HumiChannel.this.activity));
					// A switch-account login sends isLoginFailCallBack false with action 1. A
					// normal login sends true with action 2. isResetLastLoginUserInfo is true in
					// both cases.
					if (isChange) {
						logininfo.put("isLoginFailCallBack", false);
						logininfo.put("isResetLastLoginUserInfo", true);
						logininfo.put("actionChannelLoginUserInfo", 1);
					} else {
						logininfo.put("isLoginFailCallBack", true);
						logininfo.put("isResetLastLoginUserInfo", true);
						logininfo.put("actionChannelLoginUserInfo", 2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The result is still built and sent when parsing failed, so fuseResponse can
				// receive an empty logininfo and a null or earlier userId.
				ChannelLoginResult loginResult = new ChannelLoginResult(logininfo);
				loginResult.userId = userId;
				loginResult.isChangeUser = isChange;
				if (fuseResponse != null) {
					// Code 0 replaces the message with a fixed success text; any other code passes
					// the channel's raw message through.
					fuseResponse.onLogin(code, code == 0 ? "渠道登录成功" : message, loginResult, new IResponse() {
						@Override
						public void onResponse(int code, String message, Object obj) {
							handleFuseLoginResult(code, message, (JSONObject) obj);
						}

						public void handleFuseLoginResult(int code, String message, JSONObject result) {
							// On failure, onFuseLoginFail is called only when result is non-null.
							// If actionChannelLoginUserInfo is missing, getInt throws and action
							// stays 0, but the finally block still reports (previousUserId, 0).
							if (code == 0) {
								FusionLoginManager.getInstance().onFuseLoginSuccess();
							} else {
								K3Logger.d(K3LogMode.INIT, "CommonSdkImpl3k 融合登录失败：" + message);
								String previousUserId = null;
								int action = 0;
								if (result != null) {
									try {
										if (result.has("previousUserId")) {
											previousUserId = result.getString("previousUserId");
										}
										action = result.getInt("actionChannelLoginUserInfo");
									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										FusionLoginManager.getInstance().onFuseLoginFail(previousUserId, action);
									}
								}
							}
						}
					});
				}
			}

			@Override
			public void onSwitchUser(int code, String message) {
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "onSwitchUser code : " + code + " , msg : " + message);
				// Only code 1 (account cancellation) is acted on; other codes are only logged.
				// switchedUser is set before notifying, so the next login opens the login-choice
				// page with auto-login cancelled.
				if (code == 1) { // 账号注销
					switchedUser = true;
					// In new login mode the fusion layer receives a logout; in the old mode it
					// receives reloginOnFinish with code 0 instead.
					if (newLoginMode) {
						if (fuseResponse != null) {
							fuseResponse.onLogout(0L, "账号注销成功");
						}
					} else {
						if (fuseResponse != null) {
							fuseResponse.reloginOnFinish(0, "修改密码成功");
						}
					}
				}
			}

			@Override
			public void onPayFinish(int code, String message) {
				K3Logger.d(K3LogMode.PAY, "onPayFinish code : " + code + " , msg : " + message);
			}

			@Override
			public void onBindPhoneFinish(int code, String message) {
			}

			@Override
			public void track(JSONObject data) {
			}

			@Override
			public void onExit(int code, String message) {
				// Code 0 maps to onExit(0), meaning quit; every other code maps to onExit(-1),
				// meaning the player keeps playing.
				if (code == 0) { // 退出游戏
					if (fuseResponse != null) {
						fuseResponse.onExit(0L, "退出游戏");
					}
				} else { // 继续游戏
					if (fuseResponse != null) {
						fuseResponse.onExit(-1L, "继续游戏");
					}
				}
			}

			/**
			 * humi实名回调融合 code:0实名成功
			 */
			@Override
			public void onRealName(int code, String data) {
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "humi实名回调融合 code:" + code);
				// Only success is handled. age is stored only when the payload has that key, and a
				// parse error is logged without blocking the realNameCallback that follows.
				if (code == 0) {
					CommonBackLoginInfo.getInstance().isRealname = 1;
					if (!TextUtils.isEmpty(data)) {
						try {
							K3Logger.d(K3LogMode.LOGIN_REGISTER, "3k实名回调融合 : " + data);
							JSONObject jb = new JSONObject(data);
							if (K3JSONObjectCategoryKt.hasJsonKey(jb, "age")) {
								CommonBackLoginInfo.getInstance().age = jb.getInt("age");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (fuseResponse != null) {
						fuseResponse.invokeFuseMethod(activity, "realNameCallback", null, null);
					}
				}
			}

			@Override
			public void onRequestFuseRealName(Activity activity, String realName, String idNumber, String userId, final K3RequestCallback requestCallback) {
				K3Logger.d(K3LogMode.USER_CENTER, "humi个人中心调用融合实名接口，userId=" + userId);
				// If activity is missing or any field is empty, the method returns silently and
				// requestCallback is never invoked.
				if (activity == null || TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(userId)) {
					return;
				}
				try {
					JSONObject jb = new JSONObject();
					jb.put("realName", realName);
					jb.put("idNumber", idNumber);
					jb.put("userId", userId);
					if (fuseResponse != null) {
						fuseResponse.invokeFuseMethod(activity, "requestFuseRealName", jb, requestCallback);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, json.toString());

	}
	
	/**
	 * 融合的登录方法--自己登录SDK
	 */
	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		this.activity = activity;
		// Login needs k3InitData from the fusion side; without it, only a log line is written and
		// no login UI opens.
		if (loginInfo != null && loginInfo.k3InitData != null) {
			FusionLoginManager.getInstance().setInitData(loginInfo.k3InitData);
			// In new mode after an account cancellation, the login-choice page opens with
			// auto-login off; otherwise the standard login opens. Old mode ignores switchedUser
			// here.
			if (newLoginMode) {
				if (switchedUser) {
					Map<String, String> params = new HashMap<>();
					params.put("showFragment", "LoginChoose"); // 显示登录页
					params.put("isCancelAutoLogin", "true"); // 取消自动登录
					FusionLoginManager.getInstance().openPage(activity, params);
				} else {
					FusionLoginManager.getInstance().openLogin(activity);
				}
			} else {
				FusionLoginManager.getInstance().openLogin(activity);
			}
		} else {
			K3Logger.d(K3LogMode.LOGIN_REGISTER, "无法登录，融合接口返回的humi初始化参数为空");
		}
	}

	@Override
	public void reLogin(Activity activity) {
		this.activity = activity;
		// switchedUser is checked before the login mode: after a cancellation the login-choice
		// page opens in either mode, and the track event below is skipped.
		if (switchedUser) {
			Map<String, String> params = new HashMap<>();
			params.put("showFragment", "LoginChoose"); // 显示登录页
			params.put("isCancelAutoLogin", "true"); // 取消自动登录
			FusionLoginManager.getInstance().openPage(activity, params);
		} else {
			// Without a cancellation, the account center opens: as a page in new mode, or through
			// openAccountCenter in old mode.
			if (newLoginMode) {
				Map<String, String> params = new HashMap<>();
				params.put("fromPage", "AccountCenter"); // 来自个人中心
				FusionLoginManager.getInstance().openPage(activity, params);
			} else {
				FusionLoginManager.getInstance().openAccountCenter(activity);
			}
			EventTrackManager.getInstance().invokeTrackEvent(activity, 5, 50907);
		}
	}

	/**
	 * 创建订单ext字段，此渠道返回null
	 */
	@Override
	public OrderExtParams getOrderExtParams(Activity activity,
			KKKGameChargeInfo chargeInfo) {
		return null;
	}
	
	/**
	 * 融合的支付方法--自行支付
	 */
	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo,
			JSONObject thirdInfo) {
		this.activity = activity;
		K3Logger.d(K3LogMode.PAY, "3k pay");
		JSONObject channelData = null;
		try {
			// thirdInfo is dereferenced directly. A missing or malformed "channel" key leaves
			// channelData null, and that null is still passed to setChannelData.
			if (thirdInfo.has("channel")) {
				channelData = thirdInfo.getJSONObject("channel");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FusionLoginManager.getInstance().setChannelData(channelData);
		Bundle pamams = new Bundle();
		// The order id is sent twice, as out_order_id and as callback_info. uid is the userId set
		// in onLogin, so it is null if no login has completed.
		pamams.putString("out_order_id", chargeInfo.getOrderId());
		pamams.putString("uid", userId);
		pamams.putString("fee", String.valueOf(chargeInfo.getAmount()));
		pamams.putString("server_id", chargeInfo.getServerId());
		pamams.putString("server_name", chargeInfo.getServerName());
		pamams.putString("role_id", chargeInfo.getRoleId());
		pamams.putString("callback_info", chargeInfo.getOrderId());
		pamams.putString("notify_url", chargeInfo.getChannelNotifyUrl()); // 支付回调地址
		pamams.putString("timestamp", "" + System.currentTimeMillis()); // 时间戳(长)
		FusionLoginManager.getInstance().pay(activity, pamams);
	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		FusionLoginManager.getInstance().showPersonCenter(activity);
		return true;
	}
	
	/**
	 * 获取用户年龄
	 */
	public static int getUserAge() {
		return FusionLoginManager.getInstance().getAge();
	}
	
	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
		FusionLoginManager.getInstance().roleLogin(roleData);
	}

	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
		FusionLoginManager.getInstance().roleCreate(roleData);
	}

	/**
	 * Level changes are not forwarded to FusionLoginManager for this channel.
	 */
	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {

	}

	@Override
	public void roleOnline(Activity activity, KKKGameRoleData roleData) {
		FusionLoginManager.getInstance().roleOnline(roleData);
	}
	
	@Override
	public boolean hasExitView2() {
		// The channel's own exit view is shown by showExitView2, and the user's choice comes back
		// through the onExit callback registered in init2.
		return true;
	}
	
	@Override
	public boolean showExitView2(Activity activity) {
		this.activity = activity;
		FusionLoginManager.getInstance().exitView(activity);
		return true;
	}

	@Override
	public void onDestroy2(Activity activity) {
		// The channel is destroyed before the stored 3k_uid is cleared in the default
		// SharedPreferences. An exception from either step is caught and logged, not propagated.
		try {
			FusionLoginManager.getInstance().destroy(activity);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("3k_uid", ""); // uid置空
			// apply writes asynchronously, so the cleared uid may not be on disk yet when this
			// method returns.
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult2(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Every result is forwarded without filtering on requestCode or resultCode.
		FusionLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

}
