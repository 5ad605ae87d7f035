/*
 * Adapts the Baidu game SDK (BDGameSDK) to the BaseChannel hooks for init, login, payment, exit
 * and the activity lifecycle. initWelcomeActivity reads app credentials from meta-data, starts the
 * SDK and records the outcome in initSuccess. init2 later reports that flag through fuseResponse,
 * so it must run after the init callback has fired or it reports failure. init2 also creates the
 * ad and analytics helpers and registers account-switch and session-expiry listeners. Successful
 * logins and switches go through notifyLogin, which stores userId; logout paths clear it, and
 * charge passes it to the SDK as the CP uid.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DuokuChannel extends BaseChannel {

	/**
	 * Defaults 0 and empty string remain when MetaDataUtil.getKeyId returns null; appId is also
	 * sent as AppID in the login JSON.
	 */
	private int appId = 0;
	private String appKey = "";

	/**
	 * Baidu uid of the current login: set in notifyLogin, cleared on reLogin, a failed switch or
	 * an expired session, and null until a login succeeds.
	 */
	private String userId = null;

	private boolean initSuccess = false;

	/**
	 * Created in init2; the lifecycle methods null-check both so they can run before init2.
	 */
	private ActivityAnalytics analytics;
	private ActivityAdPage adPage;

	@Override
	public void initApplication(Application application) {
		BDGameSDK.initApplication(application);
	}

	@Override
	public String getChannelVersion() {
		return "4.4.9";// 百度SDK版本
	}

	@Override
	public String getChannelName() {
		return "duoku";
	}

	/**
	 * 渠道初始化
	 *
	 * @param activity 用于初始化渠道sdk的activity
	 * @param callback 初始化结束后回调
	 */
	@Override
	public void initWelcomeActivity(final Activity activity,
									IResponse<SdkChannelSplash> callback) {
		K3Logger.d("duoku initWelcomeActivity");
		/* 百度多酷渠道的旧APPID和旧APPKEY */
		String[] oldData = MetaDataUtil.getBaiDuOldData(activity);
		if (oldData != null) { // 初始化多酷老版本
			BDGameSDK.oldDKSdkSetting(oldData[0], oldData[1]);// 旧版的appId和appKey
			K3Logger.d("duoku oldDKAppId=" + oldData[0]);
		}
		String[] data = MetaDataUtil.getKeyId(activity);
		if (data != null) {
			// A non-numeric id makes Integer.parseInt throw NumberFormatException, which leaves
			// this method before BDGameSDK.init is called.
			appId = Integer.parseInt(data[0]);
			appKey = data[1];
		}
		K3Logger.d("duoku mAppId=" + appId);
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		bdGameSDKSetting.setAppID(appId);
		bdGameSDKSetting.setAppKey(appKey);// 百度AppKey
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

		// 横竖屏代码
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Only an exact SCREEN_ORIENTATION_PORTRAIT request selects portrait; any other value,
			// such as sensorPortrait or unspecified, falls to LANDSCAPE.
			bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		} else {
			bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		}
		BDGameSDK.init(activity, bdGameSDKSetting,
				new com.baidu.gamesdk.IResponse<Void>() {// 注册初始化回掉

					@Override
					public void onResponse(int resultCode, String resultDesc,
										   Void extraData) {
						// Code 0 is success; every other code sets initSuccess to false.
						switch (resultCode) {
							case 0: {
								K3Logger.d("duoku init success. resultCode:"
										+ resultCode + " resultDesc:" + resultDesc);
								initSuccess = true;
							}
							break;
							default: {
								K3Logger.d("duoku init fail. resultCode:"
										+ resultCode + " resultDesc:" + resultDesc);
								initSuccess = false;
							}
							break;
						}
						// The callback gets code 0 whatever the init outcome; the real result is
						// only reported later by init2 through fuseResponse.
						if (callback != null) {
							callback.onResponse(0, "", null);
						}
					}
				});

	}

	@Override
	public void init2(final Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
		super.init2(activity, initInfo, fuseResponse);

		this.activity = activity;
		K3Logger.d("duoku init");
		// Reported as onInit 0 on success or -1 on failure; announcements are only fetched after a
		// successful init.
		if (initSuccess) {
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(
						0L, "渠道初始化成功");
			}

			K3Logger.d("duoku 获取公告");
			// 获取最新公告
			BDGameSDK.getAnnouncementInfo(activity);

		} else {
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(
						-1L, "渠道初始化失败");
			}
		}

		// 广告Activity
		analytics = new ActivityAnalytics(activity);

		adPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});

		// 切换账号结果监听
		BDGameSDK.setSuspendWindowChangeAccountListener(activity,

				new com.baidu.gamesdk.IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
										   Void extraData) {

						// Code 0 means the switch succeeded, -21 that it failed and -20 that it
						// was cancelled; any other code is ignored.
						switch (resultCode) {

							case 0: {
								K3Logger.d("duoku 渠道切换账号成功");

								CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();

								// userId still holds the previous account here, because
								// notifyLogin reads the new uid only afterwards.
								commonBackLoginInfo.userId = userId;
								commonBackLoginInfo.isChangeUser = true;

								// login -> 0
								notifyLogin(true);

							}
							break;
							case -21: {
								K3Logger.d("duoku 渠道切换账号失败");

								// A failed switch is treated as a logout: the uid is cleared and
								// onLogout 0 is sent.
								userId = null;

								// logout -> 0

								if (DuokuChannel.this.fuseResponse != null) {
									DuokuChannel.this.fuseResponse
											.onLogout(0, "渠道切换账号");
								}
							}
							break;
							case -20: {
								// 特殊情况，客户端登录回调有取消的情况
								K3Logger.d("duoku 渠道切换账号取消");
							}
							break;

						}
					}
				});
		BDGameSDK.setSessionInvalidListener(new com.baidu.gamesdk.IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				switch (resultCode) {

					case 0: {
						// Only code 0 is handled; the expired session clears the uid and is
						// reported as a logout.
						userId = null;
						K3Logger.d("duoku 渠道账号登录状态失效");

						// logout -> 0
						if (DuokuChannel.this.fuseResponse != null) {
							DuokuChannel.this.fuseResponse
									.onLogout(0, "注销账号");
						}

					}
					break;

				}
			}
		});
	}

	/**
	 * 渠道登录
	 *
	 * @param activity  当前activity
	 * @param loginInfo 登录信息
	 */
	@Override
	public void login2(final Activity activity, LoginInfo loginInfo) {
		K3Logger.d("duoku login");
		BDGameSDK.login(activity, new com.baidu.gamesdk.IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				// The default branch sits before case -20, but Java still routes -20 to its own
				// case, so cancel and other failures give different messages, both with code -1.
				switch (resultCode) {
					case 0: {
						K3Logger.d("duoku login -> success");
						notifyLogin(false);
					}
					break;
					default: {
						K3Logger.d("duoku login -> fail");
						// login -> -1
						if (DuokuChannel.this.fuseResponse != null) {
							DuokuChannel.this.fuseResponse
									.onLogin(-1, "渠道登录失败", null, null);
						}
					}
					break;
					case -20: {
						K3Logger.d("duoku login -> cancel");
						// login -> -1
						if (DuokuChannel.this.fuseResponse != null) {
							DuokuChannel.this.fuseResponse
									.onLogin(-1, "渠道登录取消", null, null);
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * Reads the uid and access token from the SDK, wraps them with appId in a JSONObject for
	 * ChannelLoginResult, and reports onLogin 0; isChanged is true from the switch listener and
	 * false from login2.
	 */
	private void notifyLogin(boolean isChanged) {

		userId = BDGameSDK.getLoginUid(); // 获取用户ID

		// 将登录信息转换成 JSONObject
		JSONObject json = new JSONObject();
		try {
			json.put("AppID", appId);
			json.put("AccessToken", BDGameSDK.getLoginAccessToken());

		} catch (JSONException e) {
			// A failed put is only printed, so the login is still reported with whatever keys were
			// added.
			e.printStackTrace();
		}

		ChannelLoginResult result = new ChannelLoginResult(json);
		result.userId = userId;
		result.userName = userId;
		result.isChangeUser = isChanged;

		if (this.fuseResponse != null) {
			this.fuseResponse.onLogin(0, "渠道登录成功",
					result, null);
		}

		// The float view is shown after onLogin has been sent, on the main thread and on the
		// activity stored by init2; any exception is logged and swallowed.
		K3MainThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BDGameSDK.showFloatView(activity);
				} catch (Exception e) {
					e.printStackTrace();
					K3Logger.d("showFloatView exception");
				}
			}
		});

	}

	@Override
	public void reLogin(Activity activity) {
		K3Logger.d("duoku reLogin");
		// Logs out of the SDK and reports onLogout 0 without starting a new login.
		BDGameSDK.logout();
		userId = null;
		// logout -> 0
		if (this.fuseResponse != null) {
			this.fuseResponse.onLogout(0, "账号登出");
		}
	}

	/**
	 * 渠道充值
	 */
	@Override
	public void charge(Activity activity, final KKKGameChargeInfo chargeInfo,
					   JSONObject chargeChannelData) {

		K3Logger.d("duoku charge. " + chargeInfo);
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(chargeInfo.getOrderId()); // 设置开发商订单号
		payOrderInfo.setProductName(chargeInfo.getProductName());// 支付面板上显示的产品名称
		// Amounts are passed as cents: 600 sets a fixed total of 600 cents, while 50 sets the
		// total to 0 and supplies getRate as the ratio instead.
		if (chargeInfo.getAmount() >= 100) { // 如果指定价格，则终端用户使用跟定义的价格支持SDK
			payOrderInfo.setTotalPriceCent(chargeInfo.getAmount()); // 设置充值总金额
		} else { // 如果不指定价格，则终端用户使用自己的游戏金币充值
			payOrderInfo.setTotalPriceCent(0);
			payOrderInfo.setRatio(chargeInfo.getRate());
		}
		payOrderInfo.setExtInfo(chargeInfo.getCallBackInfo());// 描述信息
		// userId is null when no login has succeeded yet.
		payOrderInfo.setCpUid(userId);// 注意：setCpUid方法中的参数必须是登录成功之后用户信息中的用户id

		BDGameSDK.pay(activity, payOrderInfo, null,
				new com.baidu.gamesdk.IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
										   PayOrderInfo extraData) {
						String msg = "";
						// Only code 0 reports success 0; -31 (failure), -30 (cancel) and -32
						// (result unknown) all report -2.
						switch (resultCode) {
							case 0:
								msg = "支付成功:" + resultDesc;
								if (DuokuChannel.this.fuseResponse != null) {
									DuokuChannel.this.fuseResponse
											.onPayFinish(0L, null);
								}
								break;
							case -31:
								msg = String.format("支付失败：%s", resultDesc);
								if (DuokuChannel.this.fuseResponse != null) {
									DuokuChannel.this.fuseResponse
											.onPayFinish(-2L, null);
								}
								break;
							case -30:
								msg = "取消支付";
								if (DuokuChannel.this.fuseResponse != null) {
									DuokuChannel.this.fuseResponse
											.onPayFinish(-2L, null);
								}
								break;

							case -32:
								msg = "订单已经提交，支付结果未知";
								if (DuokuChannel.this.fuseResponse != null) {
									DuokuChannel.this.fuseResponse
											.onPayFinish(-2L, null);
								}
								break;
							// Unlisted codes are only logged; fuseResponse is not called, so the
							// caller gets no pay result.
							default:
								msg = "resultCode: " + resultCode + " resultDesc:" + resultDesc;
								break;
						}

						K3Logger.d("duoku 支付结果--" + msg);
					}
				});
	}

	/**
	 * 玩家创建了新的角色
	 *
	 * @param activity     当前activity
	 * @param gameRoleData 角色信息
	 */
	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
		// 百度多酷渠道没有角色上传接口，游戏上传不需要处理该方法
	}

	/**
	 * 角色进入游戏
	 *
	 * @param activity     当前activity
	 * @param gameRoleData 角色信息
	 */
	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
		// 百度多酷渠道没有角色上传接口，游戏上传不需要处理该方法
	}

	/**
	 * 角色升级
	 *
	 * @param activity     当前activity
	 * @param gameRoleData 角色信息
	 */
	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
		// 百度多酷渠道没有角色上传接口，游戏上传不需要处理该方法
	}

	@Override
	public void onResume2(Activity activity) {
		super.onResume2(activity);
		// Forwarded to the SDK first, then to the ad page and analytics when init2 has created
		// them.
		BDGameSDK.onResume(activity);
		if (adPage != null) {
			adPage.onResume();
		}

		if (analytics != null) {
			analytics.onResume();
		}
	}

	@Override
	public void onPause2(Activity activity) {
		super.onPause2(activity);
		BDGameSDK.onPause(activity);

		if (adPage != null) {
			adPage.onPause();
		}

		if (analytics != null) {
			analytics.onPause();
		}
	}

	@Override
	public void onStop2(Activity activity) {
		super.onStop2(activity);
		if (adPage != null) {
			adPage.onStop();
		}
	}

	@Override
	public void onDestroy2(Activity activity) {
		super.onDestroy2(activity);

		BDGameSDK.destroy();
		BDGameSDK.closeFloatView(activity);

		if (adPage != null) {
			adPage.onPause();
		}
	}

	@Override
	public boolean hasExitView2() {
		return true;
	}

	/**
	 * Delegates the confirm dialog to BDGameSDK.gameExit with a BaiduGameExitListener bound to
	 * this channel and returns true right away, before the user answers.
	 */
	@Override
	public boolean showExitView2(Activity activity) {
		/*
		 * 调用此接口显示退出确认框，用户确认退出游戏后回调监听器。
		 */
		BDGameSDK.gameExit(activity, new BaiduGameExitListener(this));

		return true;

	}

}
