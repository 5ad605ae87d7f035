/*
 * Wires WeChat sharing into the SDK and runs a share from a game's request. initWxAppId picks a
 * WeChat app id from the channel metadata, the manifest or the init response, and hands it to
 * WeChatShare. share() checks its inputs and registers a response listener on the channel
 * extension. It then either shares a local image directly or fetches share content by id through
 * requestShareInfo. requestShareInfo downloads the image and thumbnail and builds an encrypted
 * share link before sharing. The single instance's activity and shareInfo fields are shared by
 * share(), the request callbacks and the response listener.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogIDUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.entity.ShareData;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HttpRequestHelper;
import cn.draritro.gamesdk.fuse.util.share.WeChatShare;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WxShareHelper {

    /**
     * Created lazily by getInstance on first use; every caller shares this one instance and its
     * fields.
     */
    private static WxShareHelper instance = null;

    /**
     * Last activity passed to share(); the WeChat response listener uses it later for its toast
     * and for the tracking context.
     */
    private Activity activity;
    /**
     * Data for the most recent share, set by the local-image path or by the share-content
     * response. The response listener reads it when WeChat answers, so it always reports whichever
     * share was started last.
     */
    private ShareData shareInfo = null;

    private WxShareHelper() {
    }

    public static WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    /**
     * Does nothing if the activity is null or FuseInitManager has no init result yet, so it must
     * run after init has finished.
     */
    public void initWxAppId(final Activity activity) {
        if (activity == null) {
            return;
        }
        InitBean initBean = FuseInitManager.getInstance().initBean;
        if (initBean == null) {
            return;
        }

        // WeChatShare.init may run twice here: first with the channel value, then with whichever
        // later source supplies a non-empty id.
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int channelId = MetaDataUtil.getPlatformChannelId(activity);
                // Only channel ids 33 and 86 read the third element of the ysdk params. A short
                // array or missing metadata throws, and the catch just logs the error and moves
                // on.
                if (channelId == 33 || channelId == 86) {
                    try {
                        String[] ysdkParams = MetaDataUtil.getYsdkParams(activity);
                        String wxAppId = ysdkParams[2];
                        K3Logger.d(K3LogMode.INIT, "获取腾讯渠道的wxAppId = " + wxAppId);
                        if (!TextUtils.isEmpty(wxAppId)) {
                            WeChatShare.init(activity.getApplicationContext(), wxAppId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //优先使用游戏本身配置的wx appid
                String wxAppId = MetaDataUtil.getK3WXAppID(activity);
                // A manifest id takes priority over every id from the init response.
                if (!TextUtils.isEmpty(wxAppId)) {
                    K3Logger.d(K3LogMode.INIT, "Manifest 配置了微信APPID，加载此APPID用于本地调试");
                    WeChatShare.init(activity.getApplicationContext(), wxAppId);

                } else {//从init结果中获取 wxAppId
                    //优先使用 app_cfg 配置
                    if (initBean.config != null) {
                        try {
                            if (K3JSONObjectCategoryKt.hasJsonKey(initBean.config, "app_cfg")) {
                                JSONObject appCfg = initBean.config.getJSONObject("app_cfg");
                                if (K3JSONObjectCategoryKt.hasJsonKey(appCfg, "wechat")) {
                                    JSONObject wechat = appCfg.getJSONObject("wechat");
                                    if (K3JSONObjectCategoryKt.hasJsonKey(wechat, "appid")) {
                                        String appid = wechat.getString("appid");
                                        if (!TextUtils.isEmpty(appid)) {
                                            WeChatShare.init(activity.getApplicationContext(), appid);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (initBean.appConfig != null && initBean.appConfig.wechat != null) {
                        try {
                            String wx_appId = initBean.appConfig.wechat.wxAppId;
                            K3Logger.d(K3LogMode.INIT, "融合获取init_app_config wx_appId" + wx_appId);
                            if (!TextUtils.isEmpty(wx_appId)) {
                                WeChatShare.init(activity.getApplicationContext(), wx_appId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });


    }

    /**
     * Treats a null WeChatShare.api as meaning no app id was applied during init.
     */
    public boolean isWxShareEnabled() {
        if (WeChatShare.api == null) {
            K3Logger.d("初始化未返回wxAppId，不开启微信分享");
            return false;
        }
        K3Logger.d("初始化有返回wxAppId，开启微信分享");
        return true;
    }

    /**
     * The checks run in a fixed order: WeChat installed, api present, params non-empty, role
     * present. Each failure shows a toast and returns without calling the callback.
     */
    public void share(Activity activity, KKKGameRoleData roleData, String extendsParams, Object callback, IChannelExtendFunction extendFunction) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        if (!K3FileHelper.isPackageInstalled(activity, "com.tencent.mm")) {
            K3ToastUtils.showLong(activity, "请安装微信客户端后再使用");
            return;
        }
        // 微信对象为空，则未配置APPID
        if (WeChatShare.api == null) {
            K3ToastUtils.showLong(activity, "初始化未返回wxAppId");
            return;
        }
        if (TextUtils.isEmpty(extendsParams)) {
            K3ToastUtils.showLong(activity, "分享接口参数不能为空");
            return;
        }
        if (roleData == null) {
            K3ToastUtils.showLong(activity, "请先进行登录角色");
            return;
        }

        // Starts a new action id so that log lines for this share are grouped apart from earlier
        // ones.
        K3LogIDUtils.resetActionId();

        // The callback arrives as Object; anything other than a KKKCallback becomes null, and the
        // game then gets no success or failure notice.
        final KKKCallback shareCallback;
        if (callback instanceof KKKCallback) {
            shareCallback = (KKKCallback) callback;
        } else {
            shareCallback = null;
        }
        // The listener is registered before the params are parsed. A parse failure therefore still
        // leaves it in place.
        extendFunction.setShareCallback(new IWXApi() {
            @Override
            public void onWxResp(int type, String code, String reason) {
                K3Logger.d("融合收到微信分享回调 type = " + type);
                // Any WeChat response counts as success here; the type, code and reason are only
                // logged.
                K3ToastUtils.showLong(WxShareHelper.this.activity, "分享成功");
                // The game is told one second after the toast, on the main thread.
                K3MainThreadExecutor.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shareCallback != null) {
                            K3Logger.d("融合分享回调通知给游戏");
                            shareCallback.onSuccess("分享成功");
                        }
                    }
                }, 1000);

                if (shareInfo != null) {
                    String type_sdk = "1";
                    // Maps the share type for tracking: shareType 1 is sent as "0", and every
                    // other value is sent as "1".
                    if (shareInfo.shareType == 1) {
                        type_sdk = "0";
                    } else {
                        type_sdk = "1";
                    }

                    // An empty shareLocation is tracked as event 100001 with a blank location.
                    // Otherwise the event is 100003 and carries the location.
                    if (TextUtils.isEmpty(shareInfo.shareLocation)) {
                        EventTrackManager.getInstance().invokeTrackEvent(WxShareHelper.this.activity.getApplicationContext()
                                , 10, 100001, shareInfo.shareId, shareInfo.contentId, shareInfo.source + "", type_sdk, "1", "");
                    } else {
                        EventTrackManager.getInstance().invokeTrackEvent(WxShareHelper.this.activity.getApplicationContext()
                                , 10, 100003, shareInfo.shareId, shareInfo.contentId, shareInfo.source + "", type_sdk, "1", shareInfo.shareLocation);
                    }

                }
            }
        });

        try {
            JSONObject jsonObject = new JSONObject(extendsParams);

            int shareId = 0;
            // shareId defaults to 0 when absent and is only used on the request path.
            if (jsonObject.has("shareId")) {
                shareId = jsonObject.getInt("shareId");
            }
            // shareType is required: if it is missing, getInt throws, and the catch below only
            // logs. No toast or callback follows.
            int shareType = jsonObject.getInt("shareType");
            String shareLocation = "";
            if (jsonObject.has("shareLocation")) {
                shareLocation = jsonObject.getString("shareLocation");
            }
            String shareResPath = null;
            if (jsonObject.has("shareResPath")) {
                shareResPath = jsonObject.getString("shareResPath");
            }

            //如果设置了图片路径，则优先使用此图片分享，否则通过请求分享ID记录的内容分享
            if (!TextUtils.isEmpty(shareResPath)) {
                K3Logger.d("通过本地图片进行分享：" + shareResPath);
                this.shareInfo = new ShareData();
                this.shareInfo.shareType = shareType;
                this.shareInfo.source = 2;
                this.shareInfo.imagePath = shareResPath;
                this.shareInfo.shareLocation = shareLocation;
                WeChatShare.shareData(shareInfo);
            } else {
                K3Logger.d("通过分享ID进行分享：" + shareId);
                //请求数据，分享
                requestShareInfo(activity, roleData, shareId, shareType, shareCallback);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            K3Logger.d("解析分享接口参数异常：" + e.getMessage());
        }

    }


    /**
     * Shows a loading dialog that is hidden only by the share runnable or by onNoShareContent.
     */
    private void requestShareInfo(final Activity activity, KKKGameRoleData kkkGameRoleData, int shareId, int shareType, KKKCallback shareCallback) {
        WeChatShare.setActivity(activity);
        //加载提示框
        WeChatShare.showLoading2();
        FuseHttpApi.requestShare(activity.getApplicationContext(), shareId, kkkGameRoleData, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo k3ResultInfo) {
                // A null result, empty data, a non-zero code, the literal "[]" or unparsable data
                // all end in the same no-content failure.
                if (k3ResultInfo == null || TextUtils.isEmpty(k3ResultInfo.data)) {
                    onNoShareContent(activity, shareCallback);
                    return;
                }
                if (k3ResultInfo.code != 0) {
                    onNoShareContent(activity, shareCallback);
                    return;
                }
                if (TextUtils.equals(k3ResultInfo.data, "[]")) {
                    onNoShareContent(activity, shareCallback);
                    return;
                }

                shareInfo = ShareData.fromJson(k3ResultInfo.data);
                if (shareInfo == null) {
                    onNoShareContent(activity, shareCallback);
                    return;
                }

                // The caller's shareType overrides whatever type the server data carried.
                shareInfo.shareType = shareType;
                //图片和缩略图都下载完后分享
                final Runnable share = new Runnable() {
                    @Override
                    public void run() {
                        WeChatShare.hideLoading();
                        WeChatShare.shareData(shareInfo);
                    }
                };

                //分享图片
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    HttpRequestHelper.downloadImage(activity, shareInfo.imageUrl, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo k3ResultInfo) {
                            // With both URLs set, a null thumbPath means the thumbnail is still
                            // pending, so the thumbnail callback will trigger the share instead.
                            // If the thumbnail already finished, this callback triggers it.
                            shareInfo.imagePath = k3ResultInfo.code == 0 ? k3ResultInfo.data : "";
                            if (TextUtils.isEmpty(shareInfo.thumbUrl) || shareInfo.thumbPath != null) {
                                K3MainThreadExecutor.executeDelayed(share, 300);
                            }
                        }
                    });
                }

                // The link is built only when the server supplied a base URL; otherwise shareUrl
                // keeps whatever the parsed data held.
                if (!TextUtils.isEmpty(shareInfo.baseUrl)) {
                    shareInfo.shareUrl = buildShareUrl(activity, shareInfo);
                }

                if (!TextUtils.isEmpty(shareInfo.thumbUrl)) {
                    //下载缩略图
                    HttpRequestHelper.downloadImage(activity, shareInfo.thumbUrl, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo k3ResultInfo) {
                            shareInfo.thumbPath = k3ResultInfo.code == 0 ? k3ResultInfo.data : "";
                            // Mirrors the image callback: the share runs here only if there is no
                            // image URL or the image path has already been filled in.
                            if (TextUtils.isEmpty(shareInfo.imageUrl) || shareInfo.imagePath != null) {
                                K3MainThreadExecutor.executeDelayed(share, 300);

                            }
                        }
                    });
                } else if (TextUtils.isEmpty(shareInfo.imageUrl)) {
                    K3MainThreadExecutor.executeDelayed(share, 300);

                }


            }
        });

    }

    /**
     * The toast shows at once. The dialog is hidden and the failure code -1 is delivered 300 ms
     * later on the main thread.
     */
    private void onNoShareContent(Activity activity, KKKCallback shareCallback) {
        K3MainThreadExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                WeChatShare.hideLoading();
                if (shareCallback != null) {
                    shareCallback.onFailure("无分享内容", -1);
                }
            }
        }, 300);

        K3ToastUtils.showLong(activity, "无分享内容，请联系客服");
    }

    /**
     * The payload is encrypted with a fresh random 16-character AES key, and that key is encrypted
     * with the RSA media public key. Both results are URL-encoded and appended as p and ts.
     * Returns null if any step throws.
     */
    private String buildShareUrl(Context context, ShareData shareInfo) {
        String shareUrl = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url_scheme", "3"+"ksdk" + "://");
            jsonObject.put("intent", "intent://3ksdk/#Intent;scheme=3ksdk;package=" + context.getPackageName() + ";end");

            jsonObject.put("share_id", shareInfo.shareId);
            // The device and package values come from CommonParamMap, and user_id comes from the
            // current login info, which may be empty before login.
            jsonObject.put("imei", CommonParamMap.get("imei"));
            jsonObject.put("utma", CommonParamMap.get("utma"));
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
            jsonObject.put("package_id", CommonParamMap.get("package_id"));

            String aesKey = K3StringCategoryKt.getRandomString(16);

            String params = K3EncryptionHelper.encryptForNetwork(jsonObject.toString(), aesKey, null);
            String paramS = URLEncoder.encode(params, "UTF-8");//防止参数特殊字符

            String encryptkey = K3EncryptionHelper.encryptByPublicKey(aesKey, K3EncryptionHelper.getRSA_PUBLIC_KEY_MEDIA());
            String paramTs = URLEncoder.encode(encryptkey, "UTF-8");//防止参数特殊字符

            K3Logger.d("share make url 参数：" + jsonObject);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("&p=").append(paramS).append("&ts=").append(paramTs);

            // A base URL "B" without "?" becomes "B?a=1&p=<P>&ts=<T>"; the dummy a=1 lets the
            // "&p=" suffix start cleanly. A base that already has a query just gets
            // "&p=<P>&ts=<T>" added.
            if (shareInfo.baseUrl.contains("?")) {//适配链接中已有参数
                shareUrl = shareInfo.baseUrl + stringBuilder;
            } else {
                shareUrl = shareInfo.baseUrl + "?a=1" + stringBuilder;
            }
            K3Logger.d("share make url=" + shareUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareUrl;
    }

}
