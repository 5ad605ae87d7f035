/*
 * Connects the game SDK's channel layer to the MuMu platform Api. Application hooks forward attach
 * and create to Api. init2 shows the splash and registers one HubAction, and all platform results
 * (init, login, pay, logout, quit) come back through it into fuseResponse. login2, charge, reLogin
 * and showExitView2 only start platform calls, and their outcomes arrive later through that
 * HubAction. onDestroy2 unregisters it.
 */
package cn.draritro.gamesdk.channel.impl.mumu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONObject;

public class MumuSdkImpl extends BaseChannel {

	/**
	 * Set only by a successful onInit and never reset; login2 refuses to start until it is true.
	 */
	private boolean initialized = false;
	/**
	 * Kept so onDestroy2 can unregister the same instance that init2 registered.
	 */
	private HubAction hubAction;

    @Override
	public void attach(Application application, Context basecontext) {
        Api.getInstance().applicationAttach(application);
	}
    
    @Override
	public void initApplication(Application application) {
    	 Api.getInstance().applicationCreate(application);
	}
    
	@Override
	public String getChannelVersion() {
		return "1.0.9";
	}
	@Override
	public String getChannelName() {
		return "mumu";
	}
	
	@Override
	public void init2(Activity activity, KKKGameInitInfo gameInfo, IFuseResponse fuseResponse) {
		K3Logger.d(K3LogMode.NONE, "mumu init");
		super.init2(activity, gameInfo, fuseResponse);
		
		// The splash is requested before the callbacks are registered; the init result is
		// delivered to the hubAction below.
		Api.getInstance().splashCreate(activity);
		
		/** 注册回调 */
        hubAction = new HubAction() {
			@Override
			public void onInit(int code, String msg) {
                // Code 0 sets the login gate and reports 0. Any other code reports -1, and
                // initialized stays false.
                if (code == 0) {
                	initialized = true;
                	K3Logger.d(K3LogMode.INIT, "mumu onInit->success");
                	if (MumuSdkImpl.this.fuseResponse != null) {
        	    		MumuSdkImpl.this.fuseResponse.onInit(0L, "初始化成功");
        	    	}
                } else {
                	K3Logger.d(K3LogMode.INIT, "mumu onInit->fail. code=" + code + ",msg" + msg);
                	if (MumuSdkImpl.this.fuseResponse != null) {
        	    		MumuSdkImpl.this.fuseResponse.onInit(-1L, "初始化失败");
        	    	}
                }
			}

            @Override
            public void onSplash() {
            }

			@Override
			public void onLogin(int code, String msg, UserInfo userInfo) {
				if (code == 0) {
					K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumu onLogin->success");
                	try {
						JSONObject json = new JSONObject();
						json.put("channel_token", userInfo.getToken());
						json.put("user_id", userInfo.getUid());
						// Reads the app id through this.activity, which login2 sets just before
						// calling Api login.
						json.put("app_id", MetaDataUtil.getMumuAppID(MumuSdkImpl.this.activity));
						if (MumuSdkImpl.this.fuseResponse != null) {
							MumuSdkImpl.this.fuseResponse.onLogin(0L, "渠道登录成功", new ChannelLoginResult(json), null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                } else {
                	K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumu onLogin->fail. code=" + code + ",msg=" + msg);
                	if (MumuSdkImpl.this.fuseResponse != null) {
        	    		MumuSdkImpl.this.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
        	    	}
                } 
			}

			@Override
			public void onPay(int code, String msg, PayInfo payInfo) {
				if (code == 0) {
					K3Logger.d(K3LogMode.PAY, "mumu onPay->success");
                	if (MumuSdkImpl.this.fuseResponse != null) {
        	    		MumuSdkImpl.this.fuseResponse.onPayFinish(0L, null);
        	    	}
                } else {
                	K3Logger.d(K3LogMode.PAY, "mumu onPay->fail. code=" + code + ",msg=" + msg);
                	if (MumuSdkImpl.this.fuseResponse != null) {
        	    		MumuSdkImpl.this.fuseResponse.onPayFinish(-2L, null);
        	    	}
                }
			}

			// This is also how reLogin finishes: its logout call ends in this onLogout report.
			@Override
			public void onLogout() {
				K3Logger.d(K3LogMode.NONE, "mumu onLogout");
				if (MumuSdkImpl.this.fuseResponse != null) {
        	    	MumuSdkImpl.this.fuseResponse.onLogout(0L, "账号登出");
        	    }
			}

			@Override
			public void onQuit(boolean success) {
				if (success) {
					K3Logger.d(K3LogMode.NONE, "mumu onQuit->true");
					if (MumuSdkImpl.this.fuseResponse != null) {
	        	    	MumuSdkImpl.this.fuseResponse.onExit(0L, "游戏退出");
	        	    }
				} else {
					K3Logger.d(K3LogMode.NONE, "mumu onQuit->false");
				}
			}

			@Override
			public void onIsShowingSdkUi(boolean isShowing) {
			}
		};

        /** 向平台注册所有回调，在onDestroy2中解除注册 */
        Api.getInstance().register(hubAction);

		Api.getInstance().setDebugMode(true);
	}
	
	@Override
	public void login2(Activity activity, LoginInfo loginInfo) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumu login");
		// Before a successful init, login returns with only a log line and no failure callback.
		if(!initialized){
			K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumu 未初始化成功，不能登录");
			return;
		}
		this.activity = activity;
        Api.getInstance().login(activity);
	}
	
	@Override
	public void reLogin(Activity activity) {
		K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumu reLogin");
		this.activity = activity;
        // reLogin only logs out; the game is told through HubAction.onLogout.
        Api.getInstance().logout(activity);
	}

	@Override
	public void charge(Activity activity,
			KKKGameChargeInfo kkkChargeInfo, JSONObject extMap) {
		K3Logger.d(K3LogMode.PAY, "mumu charge");
		this.activity = activity;
		// A null order is dropped silently, with no pay callback.
		if (kkkChargeInfo == null) {
			return;
		}
		
		/** 构造支付信息 */
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(kkkChargeInfo.getOrderId());
        payInfo.setGoodsId(kkkChargeInfo.getProductIdCp());
        payInfo.setGoodsName(kkkChargeInfo.getProductName());
        // The order is treated as one unit of the good, so goods, order and actual price are all
        // the same amount.
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice( kkkChargeInfo.getAmount());
        payInfo.setOrderPrice( kkkChargeInfo.getAmount());
        payInfo.setActualPrice(kkkChargeInfo.getAmount());
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(kkkChargeInfo.getChannelNotifyUrl());
		try {
			JSONObject json = new JSONObject();
			// Callback info is wrapped as {"callBackInfo": ...} in the reserved field; if this
			// throws, reserved is left unset and the payment still proceeds.
			json.put("callBackInfo", kkkChargeInfo.getCallBackInfo());
			payInfo.setReserved(json.toString());
		} catch (Exception e) {
		}
        Api.getInstance().pay(activity, payInfo);
	}

	@Override
	public boolean hasExitView2() {
		return true;
	}

	@Override
	public boolean showExitView2(Activity activity) {
		this.activity = activity;
		Api.getInstance().quit(activity);
		// Returns immediately; whether the game exits is decided in HubAction.onQuit.
		return true;
	}
	
	@Override
	public void roleCreate2(Activity activity, KKKGameRoleData gameRole) {
		reportRoleEvent(activity, gameRole, GameEventType.ROLE_CREATE_SUCCESS);
	}

	@Override
	public void roleLogin2(Activity activity, KKKGameRoleData gameRole) {
		reportRoleEvent(activity, gameRole, GameEventType.LOGIN_SUCCESS);
	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRole) {
		reportRoleEvent(activity, gameRole, GameEventType.ROLE_UPGRADE);
	}
	
	/**
	 * Maps a role event onto a GameEventInfo upload; a null activity or role sends nothing.
	 */
	private void reportRoleEvent(Activity activity, KKKGameRoleData gameRole, GameEventType eventType) {
		if (activity == null || gameRole == null) {
            return;
        }

        GameEventInfo gameEventInfo;
        int roleLevel = 0;
        int vipLevel = 0;
        int gameForce = 0;
        int gameMoney = 0;

        // Each numeric field is parsed on its own, and a null or non-numeric value falls back to 0
        // without affecting the others. For example, level "12a" sends 0 while vip "3" still sends
        // 3.
        try {
            roleLevel = Integer.parseInt(gameRole.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vipLevel = Integer.parseInt(gameRole.getVipLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            gameForce = Integer.parseInt(gameRole.getPower());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            gameMoney = Integer.parseInt(gameRole.getUserMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
        		.eventType(eventType)
                .roleId(gameRole.getRoleId())
                .roleName(gameRole.getRoleName())
                .roleLevel(roleLevel)
                .serverId(gameRole.getServerId())
                .serverName(gameRole.getServerName())
                .roleType(gameRole.getProfession())
                .partyName(gameRole.getPartyName())
                .powerNum(gameForce)
                .gameVipLevel(vipLevel)
                .gameMoney(gameMoney)
                .build();

        Api.getInstance().uploadGameEventInfo(activity, gameEventInfo);
	}
	
	@Override
	public void onDestroy2(Activity activity) {
		// 解除回调注册
        if(hubAction != null) {
            // The null check covers the case where init2 never ran, so there is nothing to
            // unregister.
            Api.getInstance().unregister(hubAction);
        }
	}
	
}
