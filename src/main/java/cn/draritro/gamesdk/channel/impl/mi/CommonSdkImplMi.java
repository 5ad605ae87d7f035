/*
 * Connects the game SDK's channel layer to the Xiaomi game center SDK. init2 reads the Mi app id
 * from metadata and reports init success or failure. login2 calls miLogin and turns the account
 * into a ChannelLoginResult whose JSON includes that app id, so init2 must run first. charge and
 * showExitView2 forward to miUniPay and miAppExit, and their callbacks map Mi result codes onto
 * fuseResponse codes.
 */
package cn.draritro.gamesdk.channel.impl.mi;

import android.app.Activity;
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

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mi 渠道实现类
 */
public class CommonSdkImplMi extends BaseChannel {
	/**
	 * Stays null until init2 runs; login2 puts it into the "appid" field of the login JSON.
	 */
	private String appId = null;

	@Override
	public String getChannelVersion() {
		return "3.4.4";
	}

	@Override
	public String getChannelName() {
		return "mi";
	}
	
	@Override
	public void onPrivacyAgreed(Activity activity) {
		MiCommplatform.getInstance().onUserAgreed(activity);
		K3Logger
			.d(K3LogMode.INIT, "mi onPrivacyAgreed");
	}

	@Override
	public void init2(final Activity activity, KKKGameInitInfo gameInfo,
			IFuseResponse fuseResponse) {
		super.init2(activity, gameInfo, fuseResponse);
		// 初始化设置appId
		appId = MetaDataUtil.getMiParams(activity);
		K3Logger.d(K3LogMode.INIT, "mi init. appId="+appId);
		// A null or empty metadata value counts as failure (-1); any non-empty value counts as
		// success, without contacting the Mi SDK.
		if (TextUtils.isEmpty(appId)) {
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(-1L, "渠道初始化失败");
			}
		} else {
			if (this.fuseResponse != null) {
				this.fuseResponse.onInit(0L, "渠道初始化成功");
			}
		}

	}

	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		this.activity = activity;
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "mi login");
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code,
                                           MiAccountInfo miAccountInfo) {
				K3Logger.d(K3LogMode.LOGIN_REGISTER, "mi finishLoginProcess code : " + code);
				// Login succeeds only when the account is non-null and the code is 0; a null
				// account or a non-zero code reports -1 with no result.
				if(miAccountInfo != null){
					if(code==0){
						JSONObject json = new JSONObject();
						try {
							K3Logger.d("uid : " + miAccountInfo.getUid());
							json.put("appid", appId);
							json.put("session", miAccountInfo.getSessionId());
							json.put("uid", miAccountInfo.getUid());
							// The JSON becomes the payload of ChannelLoginResult, which the result
							// carries along with the uid and nickname.
							json.put("platform_api_version", 2);
							ChannelLoginResult channelLoginResult = new ChannelLoginResult(json);
							channelLoginResult.userId = "" + miAccountInfo.getUid();
							channelLoginResult.userName = miAccountInfo.getNikename();
							if (fuseResponse != null) {
								fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							K3Logger.d("mi finishLoginProcess exception:" + e.getMessage());
						}
					}else{
						if (fuseResponse != null) {
							fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
						}
					}
				}else{
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "mi login fail. miAccountInfo is null");
					if (fuseResponse != null) {
						fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
					}
				}
			}
		});
	}

	/**
	 * Role events are not reported for this channel, so these hooks do nothing.
	 */
	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData gameRole) {
	}

	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData gameRole) {
	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRole) {
	}

	@Override
	public void charge(Activity activity, final KKKGameChargeInfo kkkChargeInfo,
			JSONObject extMap) {
		this.activity = activity;
		K3Logger.d(K3LogMode.PAY, "mi charge");
		final MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(kkkChargeInfo.getOrderId());
		String cinfo = kkkChargeInfo.getCallBackInfo();
		// The CP user info is set only when callback info is non-empty; null or "" leaves it
		// unset.
		if(!TextUtils.isEmpty(cinfo)){
			miBuyInfo.setCpUserInfo(kkkChargeInfo.getCallBackInfo());
		}
		// The amount is divided by 100 before it is passed on; for example, 600 becomes 6.
		miBuyInfo.setAmount(kkkChargeInfo.getAmount() / 100);// 显示金额

		try {
			MiCommplatform.getInstance().miUniPay(this.activity,
					miBuyInfo, new OnPayProcessListener() {

						@Override
						public void finishPayProcess(int code) {
							K3Logger.d(K3LogMode.PAY, "mi charge -> finishPayProcess. code=" + code);
							// Code 0 reports success. -18003 and -18004 both report -2 and differ
							// only in message. Any other code produces no onPayFinish call.
							switch (code) {
							case 0:
								if (fuseResponse != null) {
									fuseResponse.onPayFinish(0L, null);
								}
								break;
							case -18003:
								K3Logger.d("购买失败");
								if (fuseResponse != null) {
									fuseResponse.onPayFinish(-2L, "购买失败");
								}
								break;

							case -18004:
								K3Logger.d("取消购买");
								if (fuseResponse != null) {
									fuseResponse.onPayFinish(-2L, "取消购买");
								}
								break;
							default:
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			K3Logger.d(K3LogMode.PAY, "mi charge exception. " + e.getMessage());
		}

	}

	@Override
	public boolean hasExitView2() {
		return true;
	}

	@Override
	public boolean showExitView2(Activity activity) {
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

			@Override
			public void onExit(int code) {
				if (code == 10001) {// 只有当返回值为10001的时候才可退出应用
					if (fuseResponse != null) {
						fuseResponse.onExit(0L, "游戏退出");
					}
				}
			}
		});
		// Returns true at once; the actual exit is reported later, and only through the listener.
		return true;
	}
}
