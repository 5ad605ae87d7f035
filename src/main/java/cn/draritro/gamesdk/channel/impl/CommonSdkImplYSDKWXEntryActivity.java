/*
 * Receives WeChat responses for the YSDK entry screen. The parent class handles each response
 * first. A type 2 response then forwards its error code, as text, to the shared WxApiHolder.api
 * with code 3, and the screen always closes.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.channel.util.WxApiHolder;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class CommonSdkImplYSDKWXEntryActivity extends YSDKWXEntryActivity implements IWXAPIEventHandler {


	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		K3Logger.d("YSDK微信回调onResp code = " + resp.getType());
		if (resp.getType() == 2
				&& WxApiHolder.api != null) {
			WxApiHolder.api.onWxResp(3,
					resp.errCode + "", null);
		}
		finish();
	}

}
