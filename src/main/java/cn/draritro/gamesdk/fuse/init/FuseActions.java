/*
 * Runs UI and network actions for the game: a blocking account-error dialog, an exit dialog, the
 * customer-service web page, agreement pages, a questionnaire page and joining a chat group
 * through an external app intent. Several actions hold no state of their own. Instead they read
 * shared singletons: FuseInitManager's initBean, CommonBackLoginInfo, and FuseSdk's current
 * activity and role data. Calls that need init config therefore only act after init has filled
 * initBean. Results return to the game through GameCallbacks or through the K3RequestCallback
 * passed in. invokeFuseMethod is a string-keyed dispatcher that routes named requests to
 * FuseHttpApi, AddictionManager, GameCallbacks or DataPluginManger.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.ParentModelBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;
import cn.draritro.gamesdk.fuse.media.YunPluginManager;
import cn.draritro.gamesdk.fuse.util.DialogFactory;
import cn.draritro.gamesdk.fuse.util.ParentPasswordDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FuseActions {

    private static FuseActions instance = null;

    /**
     * Lazily creates the single instance on the first call and returns that same object on later
     * calls.
     */
    public static FuseActions getInstance() {
        if (instance == null) {
            instance = new FuseActions();
        }

        return instance;
    }

    private FuseActions() {

    }

    /**
     * The dialog ignores both the back key and outside touches, so its button is the only way out.
     * The button finishes the activity and then ends the process. The errorCode is appended in
     * brackets to the message, so code 1002 gives a message ending in [1002].
     */
    public void showAccountAbnormalDialog(final Activity activity,int errorCode) {
        if (activity == null) {
            return;
        }
        final K3TipsDialog dialog = new K3TipsDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("账号异常，请点击【退出游戏】按钮，重新登录["+errorCode+"]。");
        dialog.setButtonText("退出游戏");
        dialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 直接退出游戏
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                // Ends the whole process right after finishing the activity.
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Kept as a field so the click listener, built before the factory returns, can still dismiss
     * the dialog. Each call to showExitTipsDialog replaces it.
     */
    private K3TipsConfirmDialog tipsDialog = null;

    public void showExitTipsDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        tipsDialog = DialogFactory.createExitDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                }

                // Reports exit to the game with code 0; GameCallbacks posts it on the main thread.
                GameCallbacks.getInstance().onExitViewFinish(0, "退出游戏");
            }
        });
        tipsDialog.show();

    }

    /**
     * GM客服
     */
    public void openGmPage(final Context context, KKKGameRoleData roleData) {
        // Asks the server for the customer-service page of the given role. On code 0 the data
        // field is parsed as JSON and its gm_url opens in FuseWebActivity. Any other code shows
        // the server message as a toast.
        if (context == null) {
            return;
        }
        if (roleData == null) {
            return;
        }
        FuseHttpApi.requestCustomerService(context.getApplicationContext(), roleData, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo response) {
                // A null response ends silently, and so does code 0 with empty data.
                if (response == null) {
                    return;
                }
                if (response.code != 0) {
                    K3ToastUtils.showLong(context, response.msg);
                    return;
                }
                if (!TextUtils.isEmpty(response.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.data);
                        // getString throws if gm_url is absent; the catch below only logs it.
                        String gm_url = jsonObject.getString("gm_url");
                        FuseWebActivity.start(context, gm_url);
                    } catch (JSONException e) {
                        K3Logger.e("解析gm url异常");
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * invoke方法
     */
    public void invokeFuseMethod(Activity activity, String methodName, Object objJsonParams, K3RequestCallback callBack) {
        // Dispatches on the exact method name, so methodName must not be null, since a switch on a
        // null String throws NullPointerException. Unknown names, and parameters of the wrong
        // type, do nothing and never reach callBack; for example, checkOrderStatus with a
        // JSONObject is ignored.
        K3Logger.d("invokeFuseMethod -> " + methodName);
        switch (methodName) {
            case "orderNotice":
                if (objJsonParams instanceof JSONObject) {
                    JSONObject jsonParams = ((JSONObject) objJsonParams);
                    // The null fallback means missing keys are passed on as null, not as empty
                    // strings.
                    String channelName = jsonParams.optString("channelName", null);
                    String channelNotifyUrl = jsonParams.optString("channelNotifyUrl", null);
                    // Yields null when channelParams is missing or is not an object.
                    JSONObject channelParams = jsonParams.optJSONObject("channelParams");
                    FuseHttpApi.requestOrderNotice(activity, channelName, channelNotifyUrl, channelParams, callBack);
                }
                break;
            case "orderNoticeWithResult":
                if (objJsonParams instanceof JSONObject) {
                    JSONObject jsonParams = ((JSONObject) objJsonParams);
                    FuseHttpApi.requestHuaweiOrderNotice(activity, jsonParams, callBack);
                }
                break;
            case "queryYsdkBalance":
                if (objJsonParams instanceof JSONObject) {
                    JSONObject jsonParams = ((JSONObject) objJsonParams);
                    FuseHttpApi.queryYsdkBalance(activity, jsonParams, callBack);
                }
                break;
            case "realNameCallback":
                // Ignores objJsonParams and callBack and reports result code 0.
                GameCallbacks.getInstance().onRealNameCallback("0");
                break;
            case "checkOrderStatus":
                if (objJsonParams instanceof String) {
                    FuseHttpApi.queryOrderStatus(activity, (String) objJsonParams, callBack);
                }
                break;
            case "requestFuseRealName":
                if (objJsonParams instanceof JSONObject) {
                    AddictionManager.getInstance().verifyRealName(activity, (JSONObject) objJsonParams, callBack);
                }
                break;
            case "track":
                if (objJsonParams instanceof JSONObject) {
                    JSONObject jsonParams = ((JSONObject) objJsonParams);
                    // Only the ReqVerifyCode event is forwarded; other property values are
                    // dropped.
                    String properties = jsonParams.optString("properties");
                    if (TextUtils.equals(properties,"ReqVerifyCode")) {
                        DataPluginManger.getInstance().onEventReqVerifyCode();
                    }
                }
                break;
        }
    }

    /**
     * 根据json中的url，打开webView
     */
    public void openWebFromJson(Context context, String jsonData) {
        // Empty input, a missing or empty url and unparseable JSON all return without opening
        // anything.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (!jsonObject.has("url")) {
                return;
            }
            if (TextUtils.isEmpty(jsonObject.getString("url"))) {
                return;
            }
            FuseWebActivity.start(context, jsonObject.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请加入QQ群
     * 必须在拿到initBean之后调用
     */
    public void joinQQGroup(Context context) {
        // Needs initBean.union.qqGroup from the init response, so before init completes this only
        // logs and returns.
        if (FuseInitManager.getInstance().initBean == null || FuseInitManager.getInstance().initBean.union == null || FuseInitManager.getInstance().initBean.union.qqGroup == null) {
            K3Logger.d("callJoinQQGroup -> initBean.union.qq_group is null");
            return;
        }
        String key = FuseInitManager.getInstance().initBean.union.qqGroup.secret;
        if (TextUtils.isEmpty(key)) {
            K3Logger.d(" ------ callJoinQQGroup , qq secret is empty------ ");
            return;
        }

        K3Logger.d(" ------ 一键申请添加QQ群 ------ qq secret :" + key);
        Intent intent = new Intent();
        // The group secret is appended as the final value of a fixed intent URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles the URI; that case is shown as a
            // toast instead.
            context.startActivity(intent);
        } catch (Exception e) {
            K3ToastUtils.showLong(context, "未安装手Q或安装的版本不支持");
        }
    }

    public void requestAgreementConfig(Object object) {
        // Stores the callback and answers it at once. If initBean is not filled yet,
        // executeAgreementCallback returns without answering, and the answer comes when
        // onInitSuccess calls it again.
        if (object == null) {
            K3Logger.e("getAgreementConfig -> callback is null");
            return;
        }
        if (!(object instanceof KKKCallback)) {
            K3Logger.e("getAgreementConfig -> callback is not KKKCallback type");
            return;
        }

        GameCallbacks.getInstance().setAgreementCallback((KKKCallback)object);
        GameCallbacks.getInstance().executeAgreementCallback();
    }

    /**
     * Time of the last accepted openAgreement call, in epoch milliseconds. Starting at 0 lets the
     * first call pass the throttle.
     */
    private long lastAgreementTime = 0;

    /**
     * 跳转协议页面
     */
    public boolean openAgreement(final Context context, long type) {
        // 多次点击处理
        if (System.currentTimeMillis() - lastAgreementTime < 2000) {
            K3Logger.e("打开协议间隔太快");
            return false;
        }
        lastAgreementTime = System.currentTimeMillis();
        // With the yun-client metadata flag set, the plugin shows its own tip and type is ignored.
        // This returns true even when context is not an Activity and nothing is shown.
        if (MetaDataUtil.getYunClientEnable(context)) {
            if (context instanceof Activity) {
                YunPluginManager.getInstance().invokeWeiClientOpenAgreementTip((Activity) context);
            }
            return true;
        } else {
            String url = null;
            // Types 1 to 5 map one-to-one to agreement URLs from FuseInitManager. Any type other
            // than 1 to 6 leaves url null and returns false below.
            if (type == 1) {
                url = FuseInitManager.getInstance().getAgreementUrl(1);
            } else if (type == 2) {
                url = FuseInitManager.getInstance().getAgreementUrl(2);
            } else if (type == 3) {
                url = FuseInitManager.getInstance().getAgreementUrl(3);
            } else if (type == 4) {
                url = FuseInitManager.getInstance().getAgreementUrl(4);
            } else if (type == 5) {
                url = FuseInitManager.getInstance().getAgreementUrl(5);
            } else if (type == 6) {
                // Type 6 opens the parent-password dialog instead of a URL, and needs both
                // teenager fields from the login info.
                if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().teenager_info) || TextUtils.isEmpty(CommonBackLoginInfo.getInstance().teenerModeName)) {
                    K3ToastUtils.showLong(context,"未配置该信息");
                    return false;
                }
                int type_number = 1;
                // user_status 1 selects dialog mode 2; any other status selects mode 1.
                if (ParentModelBean.getInstance().user_status == 1) {
                    type_number = 2;
                }
                final ParentPasswordDialog dialog = new ParentPasswordDialog(context, type_number, 2);
                dialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            final String finalUrl = url;
            // 转入主线程
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PrivacyDialog.show2(context, null, finalUrl, false, null);
                }
            });
            return true;
        }
    }

    public void openQuestionnaire(String eventCode) {
        // Needs a current activity. Without role data it only shows a toast asking the player to
        // log in a role.
        if (FuseSdk.getInstance().getCurrentActivity() == null) {
            return;
        }
        if (FuseSdk.getInstance().getRoleData() == null) {
            K3Logger.d("角色数据为空，打开问卷调查页面");
            K3ToastUtils.showLong(FuseSdk.getInstance().getCurrentActivity(), "请登录角色，再打开问卷调查页面");
            return;
        }

        // Query values are joined as they are. For example, guid g1, role 7, server 3 and code c
        // give BASIC_URL_QUEST?guid=g1&role_id=7&server_id=3&code=c.
        String questionaryUrl = HostFuse.BASIC_URL_QUEST
                + "?guid=" + CommonBackLoginInfo.getInstance().guid
                + "&role_id=" + FuseSdk.getInstance().getRoleData().getRoleId()
                + "&server_id=" + FuseSdk.getInstance().getRoleData().getServerId()
                + "&code=" + eventCode;
        FuseWebActivity.start(FuseSdk.getInstance().getCurrentActivity(), questionaryUrl);
    }
}
