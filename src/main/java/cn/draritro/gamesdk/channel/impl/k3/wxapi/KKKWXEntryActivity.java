/*
 * Receives WeChat Open SDK callbacks and passes each result on to the SDK's own listeners.
 * onCreate builds an IWXAPI from the app id held by FusionLoginManager and hands it the launching
 * intent, which makes the library call onReq or onResp. onResp sends the outcome to the
 * FusionLoginManager listener or to WxApiHolder.api, depending on the response type, and then
 * closes the activity.
 */
package cn.draritro.gamesdk.channel.impl.k3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;
import cn.draritro.gamesdk.channel.util.WxApiHolder;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class KKKWXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Filled from intent extras in onNewIntent; no other shown code reads them.
	 */
	String openId, accessToken, refreshToken, scope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String wxAppId = FusionLoginManager.getInstance().wxAppId;
		K3Logger.d("wxAppId = ["+wxAppId+"]");
		K3Logger.d("cn.draritro.gamesdk.channel.impl.k3.wxapi.KKKWXEntryActivity.OnCreate ");
		// handleIntent parses the intent and calls back into this activity's onReq/onResp, so the
		// handler must be this instance.
		IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId, false);
		api.handleIntent(getIntent(), this);
	}

	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		K3Logger.d("cn.draritro.gamesdk.channel.impl.k3.wxapi.KKKWXEntryActivity.OnNewIntent ");
		// Replaces the stored intent so later getIntent calls see the new one; this method does
		// not call handleIntent itself.
		setIntent(intent);
		openId = intent.getStringExtra("openId");
		accessToken = intent.getStringExtra("accessToken");
		refreshToken = intent.getStringExtra("refreshToken");
		scope = intent.getStringExtra("scope");
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		K3Logger.d("cn.draritro.gamesdk.k3.wxapi KKKWXEntryActivity.onActivityResult ");
    }
	
	@Override
	public void onReq(BaseReq baseReq) {
		K3Logger.d("cn.draritro.gamesdk.k3.wxapi onReq:"
				+ baseReq.openId);
		K3Logger.d("cn.draritro.gamesdk.k3.wxapi onReq:"
				+ baseReq);
	}

	@Override
	public void onResp(BaseResp resp) {
		K3Logger.d("onResp code = " + resp.getType());
		// Type 1 is cast to SendAuth.Resp and its code goes to the login listener as type 1. Type
		// 2 sends errCode as a string to WxApiHolder.api as type 3. Type 5 sends errCode to the
		// login listener as type 2. Other types forward nothing.
		switch (resp.getType()) {
		case 1:
	        final SendAuth.Resp authResp = (SendAuth.Resp) resp;
	        final String code = authResp.code;
			// Only errors other than success and user cancel are tracked, but the listener is
			// notified in every case, with whatever code the response carries.
			if (authResp.errCode != BaseResp.ErrCode.ERR_OK && authResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
				EventTrackManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20003);
			}
			if (FusionLoginManager.getInstance().getWxRespListener() != null) {
				FusionLoginManager.getInstance().getWxRespListener().onWxResp(1, code, null);
			}
			break;
		case 2:
			if (WxApiHolder.api != null) {
				WxApiHolder.api.onWxResp(3, "" + resp.errCode, null);
			}
			break;
		case 5:
			if (FusionLoginManager.getInstance().getWxRespListener() != null) {
				FusionLoginManager.getInstance().getWxRespListener().onWxResp(2, "" + resp.errCode, null);
			}
			break;
		default:
			break;
		}

		// The activity closes after every response, including unhandled types, so it never stays
		// on screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		K3Logger.d("cn.draritro.gamesdk.channel.impl.k3.wxapi.KKKWXEntryActivity.onDestroy ");
	}

}
