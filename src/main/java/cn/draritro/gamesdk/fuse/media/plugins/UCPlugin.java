/*
 * Forwards game lifecycle events to the Gism SDK and records them through MediaRequest.logPoint
 * under the name uc_android. The constructor reads the app id, stored as an integer, and the app
 * name from manifest meta-data when the flag key is true. isInitSuc is set whenever that read does
 * not throw. GismSDK.init runs only in initApplication. Every event handler with a body returns
 * early when isInitSuc is false and catches its own exceptions, so bad input skips the rest of
 * that handler.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.fuse.media.IMediaPlugin;
import cn.draritro.gamesdk.fuse.media.MediaRequest;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.util.Map;

import org.json.JSONObject;

public class UCPlugin implements IMediaPlugin {

	private String appId;
	private String appName;
	private boolean isInitSuc = false;
	
	private static final String PLUGIN_NAME = "uc_android";
	
	public UCPlugin(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// With the flag false, appId and appName stay null, but isInitSuc still becomes true
			// below.
			boolean isUSsdk = metaData.containsKey("UC_INFO_FLOW_SDK_FLAG") && metaData.getBoolean("UC_INFO_FLOW_SDK_FLAG");
			if (isUSsdk) {
				// Read as an int and converted to text; a missing key gives 0, so appId becomes
				// "0".
				appId = String.valueOf(metaData.getInt("UC_INFO_FLOW_SDK_APP_ID"));
				appName = metaData.getString("UC_INFO_FLOW_SDK_APP_NAME");
			}
			K3Logger.dM("UCPlugin init");
			K3Logger.dM("initSdkParams appId : " + appId + " , appName : " + appName);
			// Stays false only when the meta-data read threw, for example on a missing bundle.
			isInitSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPluginName() {
		return PLUGIN_NAME;
	}

	@Override
	public void initApplication(Application application) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("uc_gism init");
			GismSDK.init(GismConfig.newBuilder(application).appID(appId).appName(appName).appChannel("3k-uc").build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActive(Context context) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism [active]");
			GismSDK.onLaunchApp();
			MediaRequest.logPoint(context, PLUGIN_NAME, "active", appId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegister(Context context) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism [register]");
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("account register").build());
			MediaRequest.logPoint(context, PLUGIN_NAME, "register", appId, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order placement is not reported; the same holds for user login and logout, role login,
	 * extension events, pause and resume.
	 */
	@Override
	public void onOrder(Context context, Map<String, String> map) {

	}

	@Override
	public void onOrderSuccess(Context context, Map<String, String> map) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism [order_success]");
			// The amount string is divided by 100 for Gism, e.g. "600" becomes 6.0. A missing or
			// non-numeric amount throws here, so neither Gism nor logPoint receives the payment.
			GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(Float.parseFloat(map.get("amount"))/100).build());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_id", map.get("order_id"));
			// logPoint gets the raw amount string, not the divided value.
			jsonObject.put("amount", map.get("amount"));
			MediaRequest.logPoint(context, PLUGIN_NAME, "order_success", appId, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUserLogin(Context context, Map<String, String> map) {

	}

	@Override
	public void onUserLogout(Context context, Map<String, String> map) {

	}

	@Override
	public void onRoleLogin(Context context, Map<String, String> map) {
	}

	@Override
	public void onRoleCreate(Context context, Map<String, String> map) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism [create role]");
			GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("role_id", map.get("role_id"));
			// String.valueOf on the String appId gives the same text, except that null becomes
			// "null".
			MediaRequest.logPoint(context, PLUGIN_NAME, "create_role", String.valueOf(appId), jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRoleUpgrade(Context context, Map<String, String> map) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism [upgrade role]");
			// A missing or non-numeric level throws before either report is made.
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(Integer.parseInt(map.get("level"))).build());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("role_id", map.get("role_id"));
			jsonObject.put("level", map.get("level"));
			MediaRequest.logPoint(context, PLUGIN_NAME, "role_upgrade", String.valueOf(appId), jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExtEvent(Context context, String s, Map<String, Object> map) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!isInitSuc) {
			return;
		}
		try {
			K3Logger.dM("===> uc_gism exit");
			GismSDK.onExitApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
