/*
 * Forwards game lifecycle and payment events to the TurboAgent SDK and mirrors each one to
 * MediaRequest.logPoint under this plugin's name. The constructor reads the app id and name from
 * manifest meta-data and marks the plugin usable. onActive then builds a TurboConfig, initialises
 * TurboAgent and reports activation. onRegister, onOrder and onOrderSuccess first run onActive if
 * activation has not yet succeeded, so TurboAgent.init is attempted before their own event calls.
 * The two flags are the only shared state: isInitSuc gates every reporting method, and isActived
 * records that activation finished.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.gamesdk.fuse.media.IMediaPlugin;
import cn.draritro.gamesdk.fuse.media.MediaRequest;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 快手插件
 */
public class KuaiShouPlugin implements IMediaPlugin {
    /**
     * Returned by getPluginName and passed as the source name in every MediaRequest.logPoint call.
     */
    private static final String PLUGIN_NAME = "kuaishou_android";

    /**
     * Stays null unless the FUSE_KUAISHOU_LOG_ENABLE meta-data flag is present and true; a null id
     * is still handed to setAppId and logPoint.
     */
    private String appId;
    private String appName;

    /**
     * True only when the constructor finished without an exception; every reporting method returns
     * early while it is false.
     */
    private boolean isInitSuc = false;
    /**
     * Set only after TurboAgent.init and onAppActive both return; if onActive throws, it stays
     * false and the next event retries activation.
     */
    private boolean isActived = false;

    public KuaiShouPlugin(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData.containsKey("FUSE_KUAISHOU_LOG_ENABLE")) {
                if (metaData.getBoolean("FUSE_KUAISHOU_LOG_ENABLE")) {

                    // Bundle.getInt returns 0 when the key is missing or not stored as an integer,
                    // so appId becomes "0" in that case; a manifest value of 12345 becomes
                    // "12345".
                    int fuseAppId = metaData.getInt("FUSE_KUAISHOU_LOG_APP_ID");
                    appId = String.valueOf(fuseAppId);
                    appName = metaData.getString("FUSE_KUAISHOU_LOG_APP_NAME");
                }
            }

            K3Logger.dM("KuaiShouPlugin init");
            K3Logger.dM("initSdkParams " + "appId" + " : " + appId + " , " + "appName" + " : " + appName);

            // Reached whether or not logging was enabled, so a successful init does not mean appId
            // is set.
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

    }

    @Override
    public void onActive(Context context) {
        if (!isInitSuc) {
            return;
        }

        try {
            OAIDProxy oaidProxy = null;
            // The proxy is created only if an OAID is already available; otherwise null is passed
            // to setOAIDProxy.
            String oaid = K3MsaHandler.Companion.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                K3Logger.dM("kuaishou init (pass oaid)");
                oaidProxy = new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Re-reads the OAID on every call instead of capturing the value checked
                        // above, so the SDK gets whatever K3MsaHandler holds at that moment.
                        return K3MsaHandler.Companion.getOaid();
                    }
                };
            }else {
                K3Logger.dM("kuaishou init");
            }

            TurboConfig.TurboConfigBuilder turboConfigBuilder =
                    TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(appId)
                            .setAppName(appName)
                            .setAppChannel("3k-kuaishou")
                            .setEnableDebug(true)
                            .setOAIDProxy(oaidProxy);

            // Init must come before onAppActive. onActive itself does not check isActived, so
            // calling it again re-initialises the SDK and reports another active point.
            TurboAgent.init(turboConfigBuilder.build());

            K3Logger.dM("===> kuaishou [active]");
            TurboAgent.onAppActive();
            MediaRequest.logPoint(context, getPluginName(), "active", appId, null);
            isActived = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRegister(Context context) {
        if (!isInitSuc) {
            return;
        }
        // Lazy activation: an event arriving before a successful onActive triggers it here, and
        // the event is still reported even if that attempt fails.
        if (!isActived) {
            onActive(context);
        }

        try {
            K3Logger.dM("===> kuaishou [register]");
            TurboAgent.onRegister();
            MediaRequest.logPoint(context, getPluginName(), "register", appId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLogin(Context context, Map<String, String> params) {

    }

    @Override
    public void onUserLogout(Context context, Map<String, String> params) {

    }

    @Override
    public void onRoleLogin(Context context, Map<String, String> params) {

    }

    @Override
    public void onRoleCreate(Context context, Map<String, String> params) {

    }

    @Override
    public void onRoleUpgrade(Context context, Map<String, String> params) {

    }

    @Override
    public void onOrder(Context context, Map<String, String> params) {
        if (!isInitSuc) {
            return;
        }
        if (!isActived) {
            onActive(context);
        }

        try {
            K3Logger.dM("===> kuaishou [order]");

            // An order is reported to TurboAgent as a form submission; the amount is sent only to
            // MediaRequest.
            TurboAgent.onFormSubmit();

            JSONObject extra = new JSONObject();
            // A missing param gives null, which JSONObject.put treats as removing the key, so the
            // extra simply lacks that entry.
            extra.put("order_id", params.get("order_id"));
            extra.put("amount", params.get("amount"));
            MediaRequest.logPoint(context, getPluginName(), "order", appId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderSuccess(Context context, Map<String, String> params) {
        if (!isInitSuc) {
            return;
        }
        if (!isActived) {
            onActive(context);
        }

        try {
            K3Logger.dM("===> kuaishou [order_success]");

            // amount is parsed as a number and divided by 100, so "648" gives 6.48. A null or
            // non-numeric amount throws; the exception is caught, and the logPoint below is
            // skipped as well.
            TurboAgent.onPay(Double.parseDouble(params.get("amount")) / 100);

            JSONObject extra = new JSONObject();
            extra.put("order_id", params.get("order_id"));
            extra.put("amount", params.get("amount"));
            MediaRequest.logPoint(context, getPluginName(), "order_success", appId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtEvent(Context context, String eventName, Map<String, Object> params) {

    }
}
