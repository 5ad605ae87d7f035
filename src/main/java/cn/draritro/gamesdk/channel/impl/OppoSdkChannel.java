/*
 * Connects GameCenterSDK to the BaseChannel contract for init, login, pay, role reports, exit and
 * forum. Login is a chain of asynchronous callbacks: login2, then LoginCallback, then
 * TokenCallback, which stores token and ssoId, then fetchUserInfo and the verified-info request,
 * which finish with a fuseResponse.onLogin call. The token and ssoId fields are shared across that
 * chain and are overwritten again by refreshTokenAndSsoid after a login success, a charge or a
 * role login. Each entry point first stores its activity, and later callbacks use it, for example
 * to show the exit dialog.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import static cn.draritro.component.tools.log.K3LogMode.LOGIN_REGISTER;
import static cn.draritro.component.tools.log.K3LogMode.PAY;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OppoSdkChannel
 * @Description: oppo渠道sdk对接类
 * 
 */
public class OppoSdkChannel extends BaseChannel {

	/**
	 * oppo 登录、注册，令牌
	 */
	String token;

	/**
	 * 
	 * oppo登录、注册，用户id
	 */
	String ssoId;

	/**
	 * oppo用户名
	 */
	private String userName;

	/**
	 * Set in init2. fetchUserInfo writes the ad attribution JSON into its extAd field when ad data
	 * is present, so init2 must have run before that point.
	 */
	private Config config;

	/**
	 * Static bridge so other classes in this package, such as VerifiedCallback, can call the
	 * private showExitDialog.
	 */
	static void showExitDialog(OppoSdkChannel channel, Activity activity, String message) {
		channel.showExitDialog(activity, message);
	}

	/**
	 * Static bridge to the private notifyLoginSuccess for package classes such as
	 * VerifiedCallback.
	 */
	static void notifyLoginSuccess(OppoSdkChannel channel, String userName, int isAdult) {
		channel.notifyLoginSuccess(userName, isAdult);
	}

	/**
	 * Exposes the activity field held by the base class. It holds whichever activity the most
	 * recent entry point stored.
	 */
	static Activity activityOf(OppoSdkChannel channel) {
		return channel.activity;
	}

	@Override
	public String getChannelVersion() {
		// Fixed version string for this channel, returned as is and not read from the SDK.
		return "5030208";
	}

	@Override
	public String getChannelName() {
		return "oppo";
	}

	/**
	 * @Description: 初始化
	 */
	@Override
	public void init2(final Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse fuseReponse) {
		// Base setup runs first. The checks below read the fuseResponse field, not the fuseReponse
		// parameter.
		super.init2(activity, gameInitInfo, fuseReponse);
		config = gameInitInfo.getConfig();
		// Only element 0 of the returned array is used, as the app id for GameCenterSDK.init. A
		// null array reports init code -1 and the SDK is not initialised.
		String[] apps = MetaDataUtil.getAppIdAppKey(activity);
		if (apps == null) {
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(-1, "初始化失败，参数为空");
			}
			return;
		}
		GameCenterSDK.init(apps[0], activity);
		if (fuseResponse != null) {
			this.fuseResponse.onInit(0, "初始化成功");
		}
	}

	/**
	 * @Description: 登录
	 */
	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		// The activity is stored so that a later verification failure can show the exit dialog on
		// it.
		this.activity = activity;
		GameCenterSDK.getInstance().doLogin(activity, new LoginCallback(this));
	}

	/**
	 * Third login step, called by TokenCallback once token and ssoId are set. It requests the user
	 * profile with those two values, stores userName and any ad attribution, then requests
	 * verified info, and that answer decides the login outcome.
	 */
	final void fetchUserInfo() {
		GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoId), new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onSuccess, " + resultMsg);
				try {
					JSONObject jsonObject = new JSONObject(resultMsg);
					// A missing userName becomes an empty string rather than an error.
					userName = jsonObject.optString("userName", "");
					boolean containsChannel = jsonObject.has("channel");
					boolean containsAdId = jsonObject.has("adId");
					if (containsChannel || containsAdId) { // oppo投放广告信息
						JSONObject ext = new JSONObject();
						if (containsChannel) {
							// The channel value is read as an int and stored as a string. If it is
							// not numeric, getInt throws, extAd is left as it was, and the
							// verified-info request below still runs.
							ext.put("channel", String.valueOf(jsonObject.getInt("channel")));
						}
						if (containsAdId) {
							ext.put("adId", jsonObject.getString("adId"));
						}
						K3Logger.d(LOGIN_REGISTER, "init ext_ad : " + ext);
						config.extAd = ext;
					} else {
						K3Logger.d(LOGIN_REGISTER, "未获取到oppo投放广告信息");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onSuccess, json解析异常");
				}

				// Runs even when the profile JSON failed to parse. In that case userName keeps
				// whatever value it had before.
				GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
					@Override
					public void onSuccess(String resultMsg) {
						try {
							K3Logger.d(LOGIN_REGISTER, "doGetUserInfo -> doGetVerifiedInfo.onSuccess, " + resultMsg);
							// The result text is parsed as an int and passed on as the age value;
							// for example "1" gives 1. Non-numeric text falls to the catch, which
							// reports login -1.
							int isAdult = Integer.parseInt(resultMsg);
							notifyLoginSuccess(userName, isAdult);
						} catch (Exception e) {
							K3Logger.d(LOGIN_REGISTER, "doGetUserInfo -> doGetVerifiedInfo.onSuccess, json解析异常");
							e.printStackTrace();
							if (fuseResponse != null) {
								fuseResponse.onLogin(-1, "渠道登录失败4，json解析异常", null, null);
							}
						}
					}

					@Override
					public void onFailure(String resultMsg, int resultCode) {
						K3Logger.d(LOGIN_REGISTER,
								"doGetVerifiedInfo.onFailure, resultMsg:" + resultMsg + ", resultCode:" + resultCode);
						// Code 1012 is treated as a successful login with age 0. Code 1013 fails
						// the login and shows the exit dialog. Any other code fails the login with
						// the SDK's code and message.
						if (resultCode == 1012) {
							notifyLoginSuccess(userName, 0);
						} else if (resultCode == 1013) {
							if (fuseResponse != null) {
								fuseResponse.onLogin(-1, "渠道登录失败5，实名认证失败，不允许继续游戏", null, null);
							}
							// Uses the activity stored by login2 or by a later entry point.
							showExitDialog(activity, "实名认证失败，不允许继续游戏");
						} else {
							if (fuseResponse != null) {
								fuseResponse.onLogin(-1, "渠道登录失败7，resultCode:" + resultCode + " resultMsg:" + resultMsg, null, null);
							}
						}
					}
				});
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onFailure, resultMsg:" + resultMsg + ", resultCode:" + resultCode);
				if (fuseResponse != null) {
					fuseResponse.onLogin(-1, "渠道登录失败6，resultCode:" + resultCode + " resultMsg:" + resultMsg, null, null);
				}
			}
		});
	}

	/**
	 * Builds the login payload from the current token and ssoId plus the given age, uses ssoId as
	 * the userId, and reports code 0. An exception before onLogin is only logged, so the caller
	 * then gets no login result.
	 */
	private void notifyLoginSuccess(String userName, int isAdult) {
		try {
			JSONObject loginData = new JSONObject();
			loginData.put("token", token);
			loginData.put("ssoid", ssoId);
			loginData.put("age", isAdult);
			ChannelLoginResult data = new ChannelLoginResult(loginData);
			data.userId = ssoId;
			data.userName = userName;
			if (OppoSdkChannel.this.fuseResponse != null) {
				OppoSdkChannel.this.fuseResponse.onLogin(0, "渠道登录成功", data, null);
			}
			// Runs after the report. The refreshed values land in token and ssoId asynchronously.
			refreshTokenAndSsoid("commonLogin");
		} catch (Exception e) {
			K3Logger.d(LOGIN_REGISTER, "commonLogin异常，" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Asks the SDK for the current token and ssoid and overwrites both fields. The source argument
	 * only labels the log line. If ssoid is missing after token was read, only token changes. SDK
	 * failures are logged and leave both fields as they were.
	 */
	private void refreshTokenAndSsoid(final String source) {
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				try {
					JSONObject jsonObject = new JSONObject(resultMsg);
					token = jsonObject.getString("token");
					String refreshSsoid = jsonObject.getString("ssoid");
					// Compared before ssoId is overwritten so the log can say whether the id
					// changed.
					String isLastId = TextUtils.equals(refreshSsoid, ssoId) ? "（相同）" : "（不相同）";
					ssoId = refreshSsoid;
					K3Logger.d(LOGIN_REGISTER, source + " -> doGetTokenAndSsoid.onSuccess"
							+ " ssoid = " + ssoId + isLastId);
				} catch (JSONException e) {
					e.printStackTrace();
					K3Logger.e(LOGIN_REGISTER, source + " -> doGetTokenAndSsoid.onSuccess json解析异常:" + resultMsg);
				}
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				K3Logger.e(LOGIN_REGISTER,
						source + " -> doGetTokenAndSsoid.onFailure resultMsg:" + resultMsg + " resultCode:" + resultCode);
			}
		});
	}

	/**
	 * @Description: 支付
	 */
	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject payinfo) {
		K3Logger.d(PAY, "oppo charge");
		this.activity = activity;
		// PayInfo is built from the order id, callback info and amount taken from chargeInfo.
		PayInfo pay = new PayInfo(chargeInfo.getOrderId(), chargeInfo.getCallBackInfo(), chargeInfo.getAmount());
		pay.setProductDesc(
				TextUtils.isEmpty(chargeInfo.getDes()) ? chargeInfo.getProductName() : chargeInfo.getDes());
		pay.setProductName(chargeInfo.getProductName());
		pay.setCallbackUrl(chargeInfo.getChannelNotifyUrl());
		GameCenterSDK.getInstance().doPay(activity, pay, new ApiCallback() {

			@Override
			public void onSuccess(String resultMsg) {
				K3Logger.d(PAY, "oppo charge -> onSuccess");
				if (fuseResponse != null) {
					// Success reports 0 and any failure reports -2. The SDK's message and code go
					// only to the log.
					fuseResponse.onPayFinish(0, null);
				}
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				K3Logger.d(PAY, "oppo charge -> onFailure , " + "msg : " + resultMsg + " , code : " + resultCode);
				if (fuseResponse != null) {
					fuseResponse.onPayFinish(-2, null);
				}
			}

		});

		// Starts right after doPay is issued, without waiting for the payment result.
		refreshTokenAndSsoid("charge");
	}

	/**
	 * @Description: 创建角色
	 */
	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		reportRoleData(activity, gameRoleData);
	}

	/**
	 * @Description: 登录角色
	 */
	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		// Refresh and report are separate asynchronous requests, and neither waits for the other.
		refreshTokenAndSsoid("roleLogin");
		reportRoleData(activity, gameRoleData);
	}

	/**
	 * @Description: 角色等级提升，上报角色信息
	 */
	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
		this.activity = activity;
		reportRoleData(activity, gameRoleData);
	}

	/**
	 * Sends role id, name, level and server to the SDK, and only logs the result. The role level
	 * must parse as an int: "12" is sent as 12, while "" or "Lv12" returns here and nothing is
	 * sent.
	 */
	private void reportRoleData(Activity activity2, KKKGameRoleData gameRoleData) {
		int roleLevel;
		try {
			roleLevel = Integer.parseInt(gameRoleData.getRoleLevel());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		GameCenterSDK.getInstance()
				.doReportUserGameInfoData(new ReportUserGameInfoParam(gameRoleData.getRoleId(),
						gameRoleData.getRoleName(), roleLevel, gameRoleData.getServerId(),
						gameRoleData.getServerName(), "default", null), new ApiCallback() {

							@Override
							public void onSuccess(String resultMsg) {
								K3Logger.d(LOGIN_REGISTER, "doReportUserGameInfoData.onSuccess.resultMsg");
							}

							@Override
							public void onFailure(String resultMsg, int resultCode) {
								K3Logger.d(LOGIN_REGISTER, "doReportUserGameInfoData , onFailure msg = " + resultMsg);
							}
						});

	}

	// 是否拥有退出视图
	@Override
	public boolean hasExitView2() {
		// Tells the caller this channel supplies its own exit view, which showExitView2 provides.
		return true;
	}

	// 显示退出视图
	@Override
	public boolean showExitView2(Activity activity) {
		this.activity = activity;
		// OppoExitCallback handles the exit outcome. This method returns true at once, before that
		// flow completes.
		GameCenterSDK.getInstance().onExit(activity, new OppoExitCallback(this));

		return true;
	}

	@Override
	public void onDestroy2(Activity mActivity) {
		// Process shutdown is left to the SDK's AppUtil.exitGameProcess.
		AppUtil.exitGameProcess(mActivity);
	}

	/**
	 * @Description: 是否支持打开论坛页面
	 */
	@Override
	public boolean openForumPageEnable(Activity activity) {
		return true;
	}

	@Override
	public void openForumPage(Activity activity) {
		// The forum URL arrives asynchronously in OppoForumCallback; this method itself opens
		// nothing.
		GameCenterSDK.getInstance().doGetForumUrl(new OppoForumCallback(this));
	}

	/**
	 * The dialog is set not cancelable and not cancelable by outside touch, so its button is the
	 * way out. The button's ExitClickListener finishes the activity and ends the process.
	 */
	private void showExitDialog(Activity activity, String message) {
		K3TipsDialog tipsDialog = new K3TipsDialog(activity);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitle("");
		tipsDialog.setContent(message);
		tipsDialog.setButtonText("知道了");
		tipsDialog.setButtonListener(new ExitClickListener(this, activity));
		tipsDialog.show();
	}

}
