/*
 * Bridges the game to a third-party game SDK. Game calls arrive as string arguments, often JSON.
 * They are turned into the SDK's entity objects and sent on the UI thread, and the SDK's results
 * come back through the KKKGameCallBack methods and go to the game with sendToGame. Initialization
 * runs through checkInit, which calls OnInit and waits for initOnFinish to set the status. Login
 * takes two steps: the SDK returns an auth code, and loginVerify exchanges it over HTTP for user
 * data before the game is told. Payment signs the order either through the server at mExtUrl or
 * locally with an MD5 of the order fields and the configured secret.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.util.Log;

import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.entry.CommonEvent;

import net.mellalor.sdk.kkk.AppListener;
import net.mellalor.util.HttpUtil;
import net.mellalor.util.JsonNode;
import net.mellalor.util.JsonTable;

public class KKK extends SdkProxy implements ISdkAuth, ISdkPay, ISdkStat, KKKGameCallBack {
    private static final String CFG_FN_DEBUG = "debug";
    private static final String CFG_FN_FLOAT_POS = "floatPosition";
    private static final String CFG_FN_LANDSCAPE = "landScape";
    private static final String CFG_FN_PRODUCT_NAME = "productName";
    private static final String CFG_FN_RATE = "rate";

    private static final String MSG_BIND_PHONE = "OnBindPhone";

    /**
     * Set by each constructor call, so getInstance returns the most recently constructed object,
     * or null before any exists.
     */
    private static KKK _Instance = null;
    /**
     * One static listener object is returned both as the activity listener and as the SDK
     * listener.
     */
    private static final AppListener _AppListener = new AppListener();

    /**
     * Wall-clock deadline in milliseconds; after it passes, checkInit may retry an init that is
     * still pending (status 1).
     */
    private long mInitExpTm = 0;
    /**
     * Default payment callback URL. A value set through setPayUrl takes precedence, because OnInit
     * loads payUrl from config only while this is still null.
     */
    private String mPayUrl;
    /**
     * Base URL of the server used for login verification and order signing. When it is null or
     * empty, both steps use the locally signed paths instead. OnInit fills it from config only
     * while it is still null.
     */
    private String mExtUrl;
    /**
     * Age level from the SDK's init result, or "0" when the result carried no data; it stays null
     * until initOnFinish succeeds.
     */
    private String mAgeLevel;
    /**
     * Holds the verified login state shared by Login, loginVerify and the logout callbacks. It is
     * changed in place and never replaced.
     */
    private final KKKGameUserInfo mUserInfo = new KKKGameUserInfo();

    public KKK() {
        _Instance = this;
    }

    /**
     * Builds the SDK init info from config and starts SDK init; the result arrives later in
     * initOnFinish. Without config it marks the status as failed (3) and returns without calling
     * the SDK.
     */
    private void OnInit(Activity activity) {
        if (null == mConfig) {
            mInitStatus = 3;
            Log.e(mLogTag, " KKK.checkInit, sdk config not set");
            return;
        }

        KKKGameInitInfo info = new KKKGameInitInfo();
        info.setLandScape(mConfig.getBool(CFG_FN_LANDSCAPE));
        info.setRate(mConfig.getInt(CFG_FN_RATE));
        info.setProductName(mConfig.getString(CFG_FN_PRODUCT_NAME));
        info.setDebug(mConfig.getBool(CFG_FN_DEBUG));
        info.setNewLoginMode(true);

        // The float position is either a table holding x and y or a plain integer slot.
        JsonNode fp = mConfig.get(CFG_FN_FLOAT_POS);
        if ( fp instanceof JsonTable) {
            JsonTable jt = (JsonTable) fp;
            int x = 0;
            // x becomes a side flag: any positive value gives 1, and zero or negative gives 0.
            if (jt.getInt("x") > 0) x = 1;
            // y is clamped into 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
            info.setXYLocation(x, Math.min(Math.max(jt.getFloat("y"), 0), 1));
        } else {
            // When the key is absent, the slot defaults to 4.
            info.setFloatPosition(fp == null ? 4 : fp.intValue());
        }

        if (null == mPayUrl) {
            mPayUrl = mConfig.getString("payUrl");
        }
        if (null == mExtUrl) {
            mExtUrl = mConfig.getString("extUrl");
        }

        KKKGameSdk.getInstance().init(activity, info, this);
        // The init event is sent right after init is requested, before the SDK reports completion.
        KKKGameSdk.getInstance().onEvent(activity, CommonEvent.SDK_EVENT_GAME_INIT_BEFORE, null);
    }

    private void ShowBindPhone(final Activity activity) {
        Log.i(mLogTag, "ShowBindPhone obsolete");
    }

    private void ShowRealName(final Activity activity, int realNambeType) {
        Log.i(mLogTag, "ShowRealName");
        KKKGameSdk.getInstance().openRealNamePage(activity, realNambeType);
    }

    /**
     * A null or empty string yields null, which the Event callers pass straight on to the SDK.
     */
    private static KKKGameRoleData TransRoleData(String dat) {
        if (null != dat && !dat.isEmpty()) {
            return TransRoleData(new JsonTable(dat));
        }
        return null;
    }
    /**
     * Copies the game's short role keys onto the SDK role fields.
     */
    private static KKKGameRoleData TransRoleData(JsonTable jt) {
        KKKGameRoleData info = new KKKGameRoleData();
        String s;
        s = jt.getString("ssn");
        // rsn is the fallback server key when ssn is absent, the same fallback Pay uses.
        if (null == s) s = jt.getString("rsn");
        info.setServerId(WarpServerSN(s));
        info.setServerName(jt.getString("rnm"));
        info.setRoleId(jt.getString("psn"));
        info.setRoleName(jt.getString("nick"));
        info.setRoleLevel(jt.getString("lv"));
        info.setVipLevel(jt.getString("vip"));
        info.setUserMoney(jt.getString("gold"));
        info.setRoleCTime(jt.getString("regTm"));
        info.setPartyId(jt.getString("gsn"));
        info.setPartyName(jt.getString("gnm"));
        return info;
    }

    /**
     * Adds the prefix "all_" only when the deploy id is 48, so "101" becomes "all_101"; any other
     * deploy id leaves the server id unchanged.
     */
    private static String WarpServerSN(String ssn) {
        if (KKKGameSdk.getInstance().getDeployId(SDK.mainActivity()) == 48) return "all_" + ssn;
        return ssn;
    }

    public static KKK getInstance() {
        return _Instance;
    }

    /**
     * Makes a blocking HTTP GET, and its callers run it off the main thread. On success it records
     * the user id and channel in mUserInfo, passes them to the SDK, renames user_id to uuid and
     * channel_id to cid, and sends the data table to the game with ret 0. Each failure instead
     * resets the SDK user info and sends an error code.
     */
    private void loginVerify(String url, String verifyExt) {
        int ret = 255;
        String reply = HttpUtil.get(url);
        if ( null == reply || reply.isEmpty() ) {
            Log.e(mLogTag, "can not get user info from : " + url);
        } else {
            JsonTable jt = new JsonTable(reply);
            String t = jt.getString("code");
            if ("0".equals(t)) {
                jt = jt.getTable("data");
                if (null == jt) {
                    Log.e(mLogTag, "get user info data failed");
                } else {
                    mUserInfo.setLoginStatus(true);
                    mUserInfo.setUserId(jt.getString("user_id"));
                    mUserInfo.setDeployId(jt.getInt("channel_id"));
                    KKKGameSdk.getInstance().checkUserInfo(SDK.mainActivity(), mUserInfo);
                    jt.set("ret", 0);
                    jt.set("uuid", jt.remove("user_id"));
                    jt.set("cid", jt.remove("channel_id"));
                    // The teenager-mode name from the SDK login result is attached only when it is
                    // non-empty.
                    if (null != verifyExt && !verifyExt.isEmpty()) {
                        jt.set("teenager", verifyExt);
                    }
                    sendToGame("OnSdkLogin", jt);
                    return;
                }
            } else {
                // A code other than "0" is forwarded as the error.
                ret = jt.getInt("code");
            }
        }
        KKKGameSdk.getInstance().checkUserInfo(SDK.mainActivity(), new KKKGameUserInfo());
        // A code that reads as 0 here is replaced by 255, so this failure path never reports
        // success. An empty reply or missing data also ends with 255.
        sendToGame("OnSdkLogin", ret == 0 ? 255 : ret);
    }

    /**
     * Blocking request for the order sign, which Pay runs off the main thread. Each failure (no
     * reply, a code other than "0", empty data) sends 80003 to the game. On success the sign is
     * stored and charge runs on the UI thread, and the payment result later arrives in
     * chargeOnFinish.
     */
    private void payOrder(final Activity activity, String url, final KKKGameChargeInfo info) {
        String reply = HttpUtil.get(url);
        if (null == reply || reply.isEmpty()) {
            Log.e(mLogTag, "can not get sign from : " + url);
            sendToGame("OnSdkPay", 80003);
        } else {
            JsonTable jt = new JsonTable(reply);
            String code = jt.getString("code");
            if ("0".equals(code)) {
                Log.i(mLogTag, "get sign success " + reply);
                code = jt.getString("data");
                if ( null == code || code.isEmpty() ) {
                    Log.e(mLogTag, "get sign data failed");
                    sendToGame("OnSdkPay", 80003);
                } else {
                    info.setCpSign(code);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KKKGameSdk.getInstance().charge(activity, info);
                        }
                    });
                }
            } else {
                Log.e(mLogTag, "get sign failed " + reply);
                sendToGame("OnSdkPay", 80003);
            }
        }
    }

    public boolean CheckBindPhone(Activity activity, String arg) {
        return KKKGameSdk.getInstance().checkBindPhoneState();
    }

    public void EventInitFinish(Activity activity, String arg) {
        KKKGameSdk.getInstance().onEvent(activity, CommonEvent.SDK_EVENT_GAME_INIT_OK, null);
    }

    public void EventLoginSuccess(Activity activity, String arg) {
        KKKGameSdk.getInstance().onEvent(activity, CommonEvent.SDK_EVENT_GAME_LOGIN_OK, null);
    }

    /**
     * Role events convert the JSON role string with TransRoleData. StatEvent offers the same three
     * SDK calls, chosen by eid.
     */
    public void EventRoleCreate(Activity activity, String arg) {
        KKKGameRoleData info = TransRoleData(arg);
        KKKGameSdk.getInstance().roleCreate(activity, info);
    }

    public void EventRoleLogin(Activity activity, String arg) {
        KKKGameRoleData info = TransRoleData(arg);
        KKKGameSdk.getInstance().roleLogin(activity, info);
    }

    public void EventRoleLvUp(Activity activity, String arg) {
        KKKGameRoleData info = TransRoleData(arg);
        KKKGameSdk.getInstance().roleLevelUpdate(activity, info);
    }

    @Override
    public String GetChannel(Activity activity, String arg) {
        return String.valueOf(KKKGameSdk.getInstance().getDeployId(activity));
    }

    @Override
    public boolean Login(final Activity activity, String arg) {
        if (SDK.inMainThread()) {
            if (mUserInfo.isLoginSuccess()) {
                Log.i(mLogTag, "ReLogin");
                KKKGameSdk.getInstance().reLogin(activity);
            } else {
                Log.i(mLogTag, "Login");
                KKKGameSdk.getInstance().login(activity);
            }
        } else {
            // When called from another thread, the SDK UI call is posted to the activity's UI
            // thread; the same pattern recurs below.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUserInfo.isLoginSuccess()) {
                        Log.i(mLogTag, "ReLogin");
                        KKKGameSdk.getInstance().reLogin(activity);
                    } else {
                        Log.i(mLogTag, "Login");
                        KKKGameSdk.getInstance().login(activity);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean Logout(Activity activity, String arg) {
        // Logout hands off to the SDK's reLogin, so its result comes back through reloginOnFinish.
        KKKGameSdk.getInstance().reLogin(activity);
        return true;
    }

    public void OpenAgePage(final Activity activity, String arg) {
        // Type 1 is fixed here, while OpenAgreementView takes the type from its argument.
        long type = 1;
        KKKGameSdk.getInstance().openAgreementView(activity, type);
    }

    public void OpenAgreementView(Activity activity, final String arg) {
        // The argument must be a decimal number; anything else throws NumberFormatException before
        // any UI call is made.
        final long type = Long.parseLong(arg);
        if (SDK.inMainThread()) {
            KKKGameSdk.getInstance().openAgreementView(activity, type);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KKKGameSdk.getInstance().openAgreementView(activity, type);
                }
            });
        }
    }

    public void OpenGmPage(final Activity activity, String arg) {
        if (SDK.inMainThread()) {
            KKKGameSdk.getInstance().openGmPage(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KKKGameSdk.getInstance().openGmPage(activity);
                }
            });
        }
    }

    public void OpenPrivacy(Activity activity, String arg) {
        if (SDK.inMainThread()) {
            // The privacy page uses agreement type 3.
            KKKGameSdk.getInstance().openAgreementView(activity, 3);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KKKGameSdk.getInstance().openAgreementView(activity, 3);
                }
            });
        }
    }

    @Override
    public boolean Pay(final Activity activity, String arg) {
        Log.i(mLogTag, arg);
        if (null == arg || arg.isEmpty()) return false;
        JsonTable jt = new JsonTable(arg);
        final KKKGameChargeInfo info = new KKKGameChargeInfo();
        JsonNode jn;
        String extUrl;
        String sn;
        info.setProductId(jt.getString("pid"));
        info.setAmount(jt.getInt("price"));
        info.setRoleId(jt.getString("psn"));
        jn = jt.get("ssn");
        // The server id comes from ssn, with rsn as the fallback.
        info.setServerId(null == jn ? jt.getString("rsn") : jn.value());
        info.setCallBackInfo(addSuffixToPayExt(jt.get("ext")));
        extUrl = jt.getString("url");
        // A url given with the order overrides the default pay URL.
        if (null == extUrl || extUrl.isEmpty()) extUrl = mPayUrl;
        info.setCallbackURL(extUrl);
        jt = jt.getTable("inf");
        if (null == jt) {
            Log.e(mLogTag, "pay arg table can not get inf field");
            return false;
        }
        jn = jt.get("pnm");
        // Product name and rate fall back to config when inf omits them, and to "" or 0 when no
        // config is set.
        info.setProductName(jn == null ? (mConfig == null ? "" : mConfig.getString(CFG_FN_PRODUCT_NAME)) : jn.value());
        jn = jt.get("rate");
        info.setRate(jn == null ? (mConfig == null ? 0 : mConfig.getInt(CFG_FN_RATE)) : jn.intValue());
        info.setServerName(jt.getString("snm"));
        info.setRoleName(jt.getString("nick"));
        info.setRoleLevel(jt.getString("lv"));
        info.setSociaty(jt.getString("gnm"));
        info.setLastMoney(jt.getString("gold"));
        info.setVipLevel(jt.getString("vip"));
        // The optional descriptive fields default to "" rather than null.
        sn = jt.getString("desc");
        info.setDes(sn == null ? "" : sn);
        sn = jt.getString("glv");
        info.setSociatylevel(sn == null ? "" : sn);
        sn = jt.getString("blv");
        info.setFortlevel(sn == null ? "" : sn);
        sn = jt.getString("plv");
        info.setPetlevel(sn == null ? "" : sn);

        // With an ext server set, the sign is fetched remotely. The request carries the
        // URL-encoded callback info, the amount, role, server and the verified user id.
        if (null != mExtUrl && !mExtUrl.isEmpty()) {
            sn = mExtUrl + "?func=order&ext=" + HttpUtil.encode(info.getCallBackInfo()) +
                    "&price=" + info.getAmount() + "&psn=" + info.getRoleId() + "&ssn=" + info.getServerId() + "&uid=" + mUserInfo.getUserId();
            final String _url = sn;
            if (SDK.inMainThread()) {
                // The HTTP request must not run on the main thread, so from there a worker thread
                // is started; on any other thread payOrder runs inline.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        payOrder(activity, _url, info);
                    }
                }).start();
            } else {
                payOrder(activity, _url, info);
            }
        } else {
            String secret = mConfig.getString("secret");
            if (null == secret || secret.isEmpty()) {
                Log.e(mLogTag, "config can not get secret field");
                return false;
            }
            // Local sign: the fields are joined in this fixed order with the secret last, then
            // MD5-hashed and upper-cased. Changing the order or the case changes the sign.
            extUrl = "callback_info=" + info.getCallBackInfo() +
                    "&order_amount=" + info.getAmount() +
                    "&role_id=" + info.getRoleId() +
                    "&server_id=" + info.getServerId() +
                    "&user_id=" + mUserInfo.getUserId() +
                    "&secret=" + secret;
            extUrl = K3EncryptionHelper.encodeByMD5(extUrl).toUpperCase();
            info.setCpSign(extUrl);
            if (SDK.inMainThread()) {
                KKKGameSdk.getInstance().charge(activity, info);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KKKGameSdk.getInstance().charge(activity, info);
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean ShowAccountCenter(final Activity activity, String arg) {
        if (SDK.inMainThread()) {
            KKKGameSdk.getInstance().showPersonView(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KKKGameSdk.getInstance().showPersonView(activity);
                }
            });
        }
        return true;
    }

    public void ShowBindPhone(final Activity activity, String arg) {
        if (SDK.inMainThread()) {
            ShowBindPhone(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowBindPhone(activity);
                }
            });
        }
    }

    @Override
    public boolean ShowExitView(final Activity activity, String arg) {
        // Returns false without showing anything when the SDK has no exit view of its own.
        if (!KKKGameSdk.getInstance().hasExitView(activity)){
            return false;
        }
        if (SDK.inMainThread()) {
            KKKGameSdk.getInstance().showExitView(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KKKGameSdk.getInstance().showExitView(activity);
                }
            });
        }
        return true;
    }

    /**
     * A null or empty type string selects real-name type 1; any other value must parse as an int.
     */
    public void ShowRealName(final Activity activity, final String tpStr) {
        if (SDK.inMainThread()) {
            ShowRealName(activity, tpStr == null || tpStr.isEmpty() ? 1 : Integer.parseInt(tpStr));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowRealName(activity, tpStr == null || tpStr.isEmpty() ? 1 : Integer.parseInt(tpStr));
                }
            });
        }
    }

    @Override
    public void StatEvent(Activity activity, String arg) {
        // An argument with several fields is JSON whose eid picks the call: 1 role login, 6 level
        // up, 3 role create, 4 a named event; other eids do nothing. A single argument is read as
        // a CommonEvent name.
        if (!ensureArg(arg)) return;
        if (isMultiArg(arg)) {
            JsonTable jt = new JsonTable(arg);
            JsonNode jn = jt.get("eid");
            if (jn == null) {
                Log.e(mLogTag, "stat event need eid");
                return;
            }
            int eid = jn.intValue();
            if (eid == 1) {
                KKKGameSdk.getInstance().roleLogin(activity, TransRoleData(jt));
            } else if (eid == 6) {
                KKKGameSdk.getInstance().roleLevelUpdate(activity, TransRoleData(jt));
            } else if (eid == 3) {
                KKKGameSdk.getInstance().roleCreate(activity, TransRoleData(jt));
            } else if (eid == 4) {
                KKKGameSdk.getInstance().onEvent(activity, CommonEvent.valueOf(arg), null);
            }
        } else {
            try {
                // valueOf throws for an unknown name, which is logged and dropped.
                KKKGameSdk.getInstance().onEvent(activity, CommonEvent.valueOf(arg), null);
            } catch (Exception ex) {
                Log.e(mLogTag, "stat event err : " + ex.toString());
            }
        }
    }

    public String ageLevel(Activity activity, String arg) {
        return mAgeLevel;
    }

    @Override
    public void chargeOnFinish(int ret, String dat) {
        Log.i(mLogTag, "chargeOnFinish : " + ret + ":" + dat);
        sendToGame("OnSdkPay", ret);
    }

    @Override
    public int checkInit(final Activity activity) {
        // Status 2 means done and returns at once. Status 1 means pending and is returned until 10
        // s after the last attempt. For example, a call at t=0 sets the deadline to 10000 ms, a
        // call at 4000 returns 1, and a call at 12000 starts init again. Any other status also
        // starts init again.
        if (mInitStatus == 2) return mInitStatus;
        if (mInitStatus == 1 && mInitExpTm > System.currentTimeMillis()) {
            return mInitStatus;
        }

        mInitStatus = 1;
        // The deadline and status are set before OnInit, so a repeat call during the hop to the UI
        // thread sees a pending init.
        mInitExpTm = System.currentTimeMillis() + 10000;
        if (SDK.inMainThread()) {
            OnInit(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnInit(activity);
                }
            });
        }
        // Usually returns 1, but when OnInit ran inline without config it has already set 3.
        return mInitStatus;
    }

    @Override
    public void exitViewOnFinish(int ret, String dat) {
        Log.i(mLogTag, "exitViewOnFinish : " + ret + ":" + dat);
        sendToGame("OnSdkExit", ret);
    }

    @Override
    public void extendFunctionOnFinish(String func, String dat) {
        Log.i(mLogTag, "extendFunctionOnFinish : " + func + ":" + dat);
        if ("realName".equals(func)) {
            JsonTable jt = new JsonTable(dat);
            jt.set("age", jt.remove("userAge"));
            sendToGame("OnSdkVerified", jt);
        }
    }

    @Override
    public ISdkActivityListener getActivityListener() {
        return _AppListener;
    }

    @Override
    public ISdkListener getSdkListener() {
        return _AppListener;
    }

    @Override
    public void initOnFinish(int ret, String dat) {
        if (ret == 0) {
            mInitStatus = 2;
            SDK.checkInitToGame();
            if (null == dat || dat.isEmpty()) {
                mAgeLevel = "0";
            } else {
                JsonTable jt = new JsonTable(dat);
                mAgeLevel = jt.getString("age_level");
            }
            Log.i(mLogTag, "get age level : " + mAgeLevel + "  dat : " + dat);
        } else {
            mInitStatus = 3;
            SDK.sendToGame("OnSdkInit", "1");
        }
    }

    @Override
    public void loginOnFinish(int ret, String dat) {
        Log.i(mLogTag, "loginFinish : " + ret + ":" + dat);
        if (ret == 0) {
            JsonTable orgData = null;
            try{
                orgData = new JsonTable(dat);
                String authCode = orgData.getString("auth_code");
                String teenager = orgData.getString("teenagerModeName");
                String url = null;
                if ( null != authCode && !authCode.isEmpty() ) {
                    if ( null != mExtUrl && !mExtUrl.isEmpty() ) {
                        url = mExtUrl + "?func=login&auth_code=" + authCode;
                    } else {
                        String secret = mConfig.getString("secret");
                        if (null == secret || secret.isEmpty()) {
                            Log.e(mLogTag, "config can not get secret field");
                        } else {
                            String cateId = mConfig.getString("cateId");
                            // The timestamp is in seconds and appears in both the signed string
                            // and the query, so the two must match.
                            long cur_tm = System.currentTimeMillis()/1000;
                            // The signed fields are joined in this order with the secret last,
                            // then MD5-hashed and upper-cased.
                            dat = "auth_code=" + authCode +
                                    "&cate_id=" + cateId +
                                    "&timestamp=" + cur_tm +
                                    "&secret=" + secret;
                            dat = K3EncryptionHelper.encodeByMD5(dat).toUpperCase();
                            url = "https://gnuser.3k.com/open/user/info?cate_id=" + cateId +
                                    "&auth_code=" + authCode +
                                    "&timestamp=" + cur_tm +
                                    "&sign=" + dat;
                        }
                    }
                } else {
                    Log.e(mLogTag, "can not get auth_code from login data");
                }
                // With no usable URL (no auth code or no secret), the login fails with 255 and the
                // SDK user info is reset.
                if ( null == url || url.isEmpty() ) {
                    KKKGameSdk.getInstance().checkUserInfo(SDK.mainActivity(), new KKKGameUserInfo());
                    sendToGame("OnSdkLogin", 255);
                } else {
                    final String _teenager = teenager;
                    if (SDK.inMainThread()) {
                        final String _url = url;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loginVerify(_url, _teenager);
                            }
                        }).start();
                    } else {
                        loginVerify(url, teenager);
                    }
                }
            }catch (Exception ex) {
                // Any exception while parsing or building the request resets the SDK user info and
                // reports -1.
                KKKGameSdk.getInstance().checkUserInfo(SDK.mainActivity(), new KKKGameUserInfo());
                sendToGame("OnSdkLogin", -1);
                ex.printStackTrace();
            }
        } else {
            // A failed SDK login code is forwarded as it is.
            sendToGame("OnSdkLogin", ret);
        }
    }

    @Override
    public void logoutOnFinish(int ret, String dat) {
        Log.i(mLogTag, "logoutOnFinish : " + ret + ":" + dat);
        // Only a zero code clears the login state, but the game hears every code.
        if (ret == 0) {
            mUserInfo.setLoginStatus(false);
        }
        sendToGame("OnSdkLogout", ret);
    }

    @Override
    public void reloginOnFinish(int ret, String dat) {
        Log.i(mLogTag, "reloginOnFinish : " + ret + ":" + dat);
        // Here code 1 clears the login state, unlike logoutOnFinish, where 0 does.
        if (ret == 1) {
            mUserInfo.setLoginStatus(false);
        }
        sendToGame("OnSdkRelogin", ret);
    }

    public void setExtUrl(Activity activity, String url) {
        // Unlike setPayUrl this accepts null, which lets a later OnInit run refill it from config.
        mExtUrl = url;
    }

    @Override
    public void setPayUrl(Activity activity, String url) {
        // Null is ignored, so the current URL is kept.
        if (null == url) return;
        mPayUrl = url;
    }

    public String subChannel(Activity activity, String arg) {
        return KKKGameSdk.getInstance().getPackageId(activity);
    }
}
