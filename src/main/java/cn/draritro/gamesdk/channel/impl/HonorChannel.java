/*
 * Connects the game SDK to the Honor game-center SDK for initialisation, login, payment, role
 * reporting and exit. init2 reads the appId and cpId from metadata, reports init success, then
 * calls channelLogin, which either reuses cached credentials or runs GCJointSdk.init with helper
 * callbacks that get this channel. Those helpers and handleInitError share state through
 * package-visible fields: the credentials, the pending-login flag and the current activity. Failed
 * init codes become either a retry dialog or an exit dialog, posted to the main thread. Lifecycle,
 * role and charge calls keep the stored activity up to date.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.gamecenter.gcjointsdk.sdk.fallback.callback.AntiAddictionCallback;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class HonorChannel extends BaseChannel {

	/**
	 * Filled only by init2 from the two metadata values, and passed to GCJointSdk.init and to the
	 * login result.
	 */
	private String appId;
	private String cpId;
	/**
	 * openId and token together act as a login cache: channelLogin skips the SDK init when both
	 * are non-empty, and code 207014 clears them so the next login starts over.
	 */
	String openId;
	String unionId;
	String token;
	String displayName;
	/**
	 * Reported as 1 or 0 in the login data, and false unless set elsewhere.
	 */
	boolean hasRealName = false;
	boolean isAdult = false;

	K3TipsConfirmDialog retryDialog = null;

	K3TipsDialog exitDialog = null;

	// 为 true 时，渠道登录完成后立即回调登录结果
	boolean loginPending = false;

	@Override
	public void initApplication(Application application) {
		GCJointSdk.setApplication(application);
	}

	@Override
	public String getChannelVersion() {
		return "2.0.9.301";
	}

	@Override
	public String getChannelName() {
		return "honor";
	}

	@Override
	public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
		// The parent call runs first, so the activity and fuseResponse fields used below are
		// already set.
		super.init2(activity, initInfo, fuseResponse);
		K3Logger.d(K3LogMode.INIT, "honor init");

		// The OAID lookup runs on its own thread so the Honor identifier service doesn't block
		// init. A Thread object can be started only once, so init2 is expected to run a single
		// time per instance.
		advertisingIdThread.start();

		String[] params = MetaDataUtil.getHonorParams(activity);
		// Both values are needed. A null array or any length other than 2 (for example 1 or 3)
		// reports -1 and stops before GCJointSdk.init.
		if (params == null || params.length != 2) {
			K3Logger.d(K3LogMode.INIT, "honor init fail. appId、cpId参数为空");
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(-1, "渠道初始化失败");
			}
			return;
		}
		this.appId = params[0];
		this.cpId = params[1];
		K3Logger.d(K3LogMode.INIT, "honor init. appId=" + appId + " cpId=" + cpId);

		if (this.fuseResponse != null) {
			this.fuseResponse.onInit(0, "初始化成功");
		}

		// This login starts automatically at init and is not a login the game asked for, so the
		// flag is cleared. login2 sets it to true instead.
		this.loginPending = false;
		this.channelLogin();
	}

	void channelLogin() {
		K3Logger.d(K3LogMode.INIT, "honor channelLogin");

		// A repeat login after credentials were stored returns them at once, without starting the
		// Honor SDK again.
		if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
			dispatchLoginResult();
			return;
		}

		// Logging is turned on, and the anti-addiction and init callbacks both get this channel so
		// they can store credentials or call handleInitError.
		GCJointSdk.init(new AppParams.Builder().setAppId(appId).setCpId(cpId).setEnableLog(true).setAntiAddictionCallback(new HonorAntiAddictionCallback(this)).build(), new HonorInitCallback(this));
	}

	/**
	 * Sorts Honor init error codes into two outcomes. Recoverable cases show a retry dialog, and
	 * fatal configuration, signature, region or server cases show an exit dialog. Code 207014, an
	 * account switch or logout, shows no dialog.
	 */
	void handleInitError(int code, String msg) {
		switch (code) {
			case 200012:
				showExitDialog("参数错误");
				break;
			case 200040:
				showRetryInitDialog("绑定服务失败，请点击【重试】按钮重新尝试绑定服务");
				break;
			case 200055:
				showRetryInitDialog("未授权，请稍后点击【重试】再次尝试");
				break;
			case 200056:
				showRetryInitDialog("请求服务器返回错误，请稍后点击【重试】再次尝试");
				break;
			case 200060:
				showRetryInitDialog("执行任务超时，请点击【重试】按钮再次尝试SDK初始化");
				break;
			case 200070:
				showRetryInitDialog("用户取消授权，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 200029:
				showExitDialog("签名校验失败");
				break;
			case 200031:
				showRetryInitDialog("帐号尚未登录，请点击【重试】按钮再次尝试SDK初始化，拉起登录");
				break;
			case 200030:
				showRetryInitDialog("Token失效，请点击【重试】按钮再次尝试SDK初始化，拉起登录");
				break;
			case 207013:
				showRetryInitDialog("未登录荣耀账号，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 207015:
				showRetryInitDialog("账号应用被卸载，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 207016:
				showRetryInitDialog("未安装荣耀账号，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 307007:
				showExitDialog("当前应用未审核通过，请联系客服反馈");
				break;
			case 307005:
				showExitDialog("公共接口返回错误，请联系客服反馈");
				break;
			case 307013:
				showExitDialog("数据返回空，请联系客服反馈");
				break;
			case 307012:
				showRetryInitDialog("2秒内不要重复登录，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 307001:
				showRetryInitDialog("Token无效，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 307002:
				showRetryInitDialog("Token过期，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 307003:
				showRetryInitDialog("登录状态无效，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 107006:
				showExitDialog("当前地区不支持此业务");
				break;
			case 207014:
				K3Logger.d(K3LogMode.INIT, "切换/退出了荣耀账号");

				// Clearing both credentials makes the cache check in channelLogin fail, so the
				// next login runs the SDK init again.
				this.openId = null;
				this.token = null;

				if (this.fuseResponse != null) {
					this.fuseResponse.onLogout(0, "切换/退出了荣耀账号");
				}
				break;
			case 307004:
				showExitDialog("未成年人非游戏时间段，请退出游戏");
				break;
			case 107014:
				showRetryInitDialog("用户不同意联运隐私协议，请点击【重试】按钮重新打开联运隐私协议");
				break;
			case 202005:
				showRetryInitDialog("登录授权时发生网络错误，请点击【重试】再次尝试");
				break;
			case 107021:
				showRetryInitDialog("用户取消实名认证，请点击【重试】按钮重新打开实名认证");
				break;
			case 202001:
				showRetryInitDialog("登录失败，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 202002:
				showRetryInitDialog("用户尚未授权给应用，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 200034:
				showRetryInitDialog("荣耀帐号APP未安装，请点击【重试】按钮重新拉起荣耀帐号APP安装流程");
				break;
			case 200035:
				showRetryInitDialog("荣耀帐号版本过低，请点击【重试】按钮重新拉起帐号app安装流程");
				break;
			case 202012:
				showRetryInitDialog("用户取消登录授权，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 203002:
				showRetryInitDialog("登录过程中取消登陆，请点击【重试】再次尝试SDK初始化，拉起登录");
				break;
			case 107007:
				showExitDialog("服务端错误，建议反馈荣耀客服处理");
				break;
			case 10021:
				showRetryInitDialog("隐私协议初始化失败，隐私协议未签署，请点击【重试】按钮重新拉起协议签署");
				break;
			case 10043:
				showExitDialog("cp更新失败，通过应用市场更新异常");
				break;
			case 10042:
				showExitDialog("cp更新失败，通过游戏中心更新异常");
				break;
			case 10044:
				showExitDialog("cp更新失败，通过浏览器更新异常");
				break;
			case 10041:
				showExitDialog("cp更新失败，包名异常");
				break;
			case 10051:
				showRetryInitDialog("名字或身份证不能为空，请点击【重试】按钮重新打开实名认证");
				break;
			case 10008:
				showExitDialog("网络未连接，请确保网络正常，然后退出重新启动游戏");
				break;
			case 10007:
				showExitDialog("The initialization time should be after onResume");
				break;
			case 10009:
				showRetryInitDialog("sdk加载失败，请点击【重试】按钮重新初始化");
				break;
			case 10011:
				showRetryInitDialog("网络错误，请点击【重试】按钮重新链接网络");
				break;
			default:
				// An unknown code still shows the exit dialog, with its number and message. For
				// example, code 12345 with msg "fail" shows "12345 fail".
				showExitDialog(String.format("%d %s", code, msg));
		}
	}

	/**
	 * Any exception is caught and only logged, so a failed OAID lookup never affects init. A null
	 * Info result is also only logged, and K3MsaHandler is not updated.
	 */
	private final Thread advertisingIdThread =
			new Thread() {
				@Override
				public void run() {
					try {
						// This reads the activity field from a background thread. It depends on
						// super.init2 having set it before start() was called.
						AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(HonorChannel.this.activity);
						if (info != null) {
							K3Logger.d(K3LogMode.INIT, "honor getAdvertisingIdInfo id=" + info.id + ", isLimitAdTrackingEnabled=" + info.isLimit);

							K3MsaHandler.setOAID(info.id);
						} else {
							K3Logger.d(K3LogMode.INIT, "honor getAdvertisingIdInfo id is null");
						}
					} catch (Exception e) {
						K3Logger.d(K3LogMode.INIT, "honor getAdvertisingIdInfo Exception: " + e.toString());
					}
				}
			};

	private void showRetryInitDialog(final String text) {
		K3Logger.d(K3LogMode.INIT, "showRetryInitDialog " + text);

		// With no activity there is nothing to attach a dialog to, so the error is only logged.
		if (activity == null) {
			return;
		}

		// Android dialogs must be created on the UI thread, but init callbacks may arrive on
		// another thread, so the dialog is posted through the main-thread executor.
		K3MainThreadExecutor.execute(new HonorInitRetryDialogTask(this, text));
	}

	private void showExitDialog(final String text) {
		K3Logger.d(K3LogMode.INIT, "showExitDialog " + text);

		if (activity == null) {
			return;
		}

		K3MainThreadExecutor.execute(new HonorInitExitDialogTask(this, text));
	}

	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "honor login");

		// Marks that the game asked for this login, in contrast to the automatic login started
		// from init2.
		this.loginPending = true;
		this.channelLogin();
	}

	/**
	 * Turns the stored credentials into a ChannelLoginResult, with the openId as userId and the
	 * displayName as userName. With Android's org.json, a null field such as a missing unionId is
	 * removed from the object and not stored. Any exception while building the result is reported
	 * to fuseResponse as a login failure with code -1.
	 */
	void dispatchLoginResult() {
		try {
			// 构建渠道登录结果数据
			JSONObject data = new JSONObject();
			data.put("appId", this.appId);
			data.put("openId", this.openId);
			data.put("unionId", this.unionId);
			data.put("token", this.token);
			data.put("displayName", this.displayName);
			data.put("hasRealName", this.hasRealName ? 1 : 0);
			data.put("isAdult", this.isAdult ? 1 : 0);

			ChannelLoginResult loginResult = new ChannelLoginResult(data);
			loginResult.userId = this.openId;
			loginResult.userName = this.displayName;

			if (this.fuseResponse != null) {
				this.fuseResponse.onLogin(0, "渠道登录成功", loginResult, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			K3Logger.d(K3LogMode.LOGIN_REGISTER, "commonLogin exception. " + e.getMessage());

			if (this.fuseResponse != null) {
				this.fuseResponse.onLogin(-1, "渠道登录失败9", null, null);
			}
		}
	}

	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject customDataJson) {
		K3Logger.d(K3LogMode.PAY, "honor charge. " + chargeInfo.toString());
		// Stores the calling activity, since the pay flow and later dialogs need the current one.
		this.activity = activity;

		ProductOrderIntentWithPriceReq req = new ProductOrderIntentWithPriceReq();
		// The product type, currency CNY and sandbox flag 0 are fixed. Only the product, order
		// number, amount, name and callback payload come from chargeInfo.
		req.setProductType(0);
		req.setProductId(chargeInfo.getProductId());
		req.setBizOrderNo(chargeInfo.getOrderId());
		req.setCurrency("CNY");
		req.setPrice(chargeInfo.getAmount());
		req.setProductName(chargeInfo.getProductName());
		req.setDeveloperPayload(chargeInfo.getCallBackInfo());
		req.setNeedSandboxTest(0);

		K3Logger.d(K3LogMode.PAY, "传入渠道SDK参数：" + req);

		GCJointSdk.launchPayFlow(activity, req, new HonorPayCallback(this));
	}

	@Override
	public boolean hasExitView2() {
		// True means the Honor exit flow replaces the SDK's own exit view.
		return true;
	}

	@Override
	public boolean showExitView2(Activity activity) {
		K3Logger.d("HonorSdk showExitView");

		// Returns true at once. The result of the user's choice arrives later in
		// HonorExitCallback.
		GCJointSdk.exit(activity, new HonorExitCallback(this));

		return true;
	}

	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;
		// Role login, role creation and level updates all send the same report built by
		// reportRoleData.
		reportRoleData(roleData);
	}

	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;
		reportRoleData(roleData);
	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;
		reportRoleData(roleData);
	}

	private void reportRoleData(KKKGameRoleData roleData) {
		// A null role is ignored, and nothing is sent to Honor.
		if (roleData == null) {
			return;
		}
		HashMap expand = new HashMap<>();
		// The only extra field sent is the combat value, taken from the role's power.
		expand.put("combatValue", roleData.getPower());

		// A level that is not numeric, such as "" or "abc", leaves the level at 0 instead of
		// stopping the report.
		int level = 0;
		try {
			level = Integer.parseInt(roleData.getRoleLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserGameInfoParam userGameInfoParam = new UserGameInfoParam(roleData.getRoleId(), roleData.getRoleName(), level, roleData.getServerId(), roleData.getServerName(), roleData.getStage(), expand);
		GCJointSdk.reportUserGameInfoData(userGameInfoParam, new HonorRoleReportCallback(this));
	}

	/**
	 * Lets the helper callbacks and dialog tasks read the latest activity through the channel.
	 */
	static Activity activityOf(HonorChannel channel) {
		return channel.activity;
	}

	@Override
	public void onPause2(Activity activity) {
		// Each lifecycle event stores the activity it got, so dialogs and SDK calls use the latest
		// one.
		this.activity = activity;
	}

	@Override
	public void onResume2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDestroy2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

	}
}
