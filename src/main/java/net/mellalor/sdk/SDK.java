/*
 * Keeps a static registry of pluggable SDK proxies and routes calls between a Unity game, those
 * proxies and Android lifecycle events. loadModule reads a compressed JSON config from the app
 * assets and an optional override file in external storage, then creates each enabled entry's
 * class by reflection and stores it in a fixed slot array starting at index 1. Registering a proxy
 * also collects its listeners, which the lifecycle hooks at the bottom then call in turn. Unity
 * calls Init with a receiver object name, which sendToGame then uses to post results back. The
 * per-sdk entry points index the array by id and forward only when the proxy implements the
 * matching capability interface.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import net.mellalor.util.Encryption;
import net.mellalor.util.JsonTable;
import net.mellalor.util.NameValueIterator;
import net.mellalor.util.StringUtil;

public final class SDK {
    public static final String LOG_TAG = "SDK";
    /**
     * Derived from this class's own package; config keys and getSdkId names are resolved relative
     * to it.
     */
    public static final String PACKAGE_NAME = SDK.class.getPackage().getName();

    /**
     * on sdk init
     **/
    public static final String MSG_INIT = "OnSdkInit";
    /**
     * on sdk login
     **/
    public static final String MSG_LOGIN = "OnSdkLogin";
    /**
     * on sdk logout
     **/
    public static final String MSG_LOGOUT = "OnSdkLogout";
    /**
     * on sdk relogin
     **/
    public static final String MSG_RELOGIN = "OnSdkRelogin";
    /**
     * on exit game
     **/
    public static final String MSG_EXIT = "OnSdkExit";
    /**
     * on sdk pay
     **/
    public static final String MSG_PAY = "OnSdkPay";
    /**
     * on sdk verified
     **/
    public static final String MSG_VERIFIED = "OnSdkVerified";
    /**
     * request runtime permission callback
     **/
    public static final String MSG_PERMISSION_REQUEST = "OnSdkPermissionRequest";

    public static final String MSG_MEMORY_WARNING = "OnMemoryWarning";

    /**
     * on common sdk message
     **/
    public static final String MSG_COMMON = "OnSdkMessage";

    /**
     * Unity GameObject name stored by Init; until it is set, the receiver-less sendToGame
     * overloads log a warning and drop the message.
     */
    private static String gameReceiver = null;

    // ------------------------------------ ------------------------------------ ------------------------------------
    // sdk list
    private final static int PROXY_MAX_SIZE = 128;
    /**
     * Slots 1 to proxySize-1 hold proxies; slot 0 is never assigned, so an id of 0 means "no sdk".
     */
    private static ISdkProxy proxies[] = new ISdkProxy[PROXY_MAX_SIZE];

    /**
     * One past the highest used slot, so it starts at 1 and "proxySize <= 1" means nothing is
     * registered.
     */
    private static int proxySize = 1;

    //all sdk need listeners
    private static final ArrayList<ISdkListener> listeners = new ArrayList<ISdkListener>();

    public static ISdkProxy getSdk(int sdkId) {
        // Rejects 0, negatives and ids at or past proxySize, returning null instead of indexing
        // the array.
        if (sdkId >= 1 && sdkId < proxySize) {
            return proxies[sdkId];
        }
        return null;
    }

    /**
     * looks up an sdk id by class name, either fully qualified or relative to PACKAGE_NAME
     */
    public static int getSdkId(String simpleName) {
        if (simpleName != null && proxySize > 1) {
            String pkgName = simpleName;
            // Relative names get the package prefix, e.g. "Foo" and ".Foo" both become
            // PACKAGE_NAME + ".Foo"; the match against class names ignores case.
            if (!simpleName.startsWith(PACKAGE_NAME)) {
                pkgName = PACKAGE_NAME + ('.' == simpleName.charAt(0) ? "" : ".") + simpleName;
            }
            for (int i = 1; i < proxySize; ++i) {
                if (proxies[i] != null && pkgName.equalsIgnoreCase(proxies[i].getClass().getName())) {
                    return i;
                }
            }
        }
        // 0 doubles as "not found" because slot 0 is never filled.
        return 0;
    }

    public static String getSdkName(ISdkProxy sdk) {
        if (proxySize <= 1) {
            // Returns null whenever no proxy is registered, whatever sdk is passed.
            return null;
        }
        String name = sdk.getClass().getName();
        // Strips the prefix and its dot, e.g. net.mellalor.sdk.Foo becomes "Foo"; classes outside
        // the package keep their full name.
        if (!PACKAGE_NAME.equals(name) && name.startsWith(PACKAGE_NAME)) {
            name = name.substring(PACKAGE_NAME.length() + 1);
        }
        return name;
    }

    static int getSdkId(ISdkProxy sdk, int sdkId) {
        if (proxySize <= 1 || sdk == null) {
            return 0;
        }
        // Tries the caller's hinted id first and falls back to a linear scan only when that slot
        // holds a different object.
        if (sdkId > 0 && sdkId < proxySize && proxies[sdkId] == sdk) {
            return sdkId;
        }
        for (int i = 1; i < proxySize; ++i) {
            if (sdk == proxies[i]) {
                return i;
            }
        }
        return 0;
    }

    public static boolean noAnySdk() {
        return proxySize <= 1;
    }

    /**
     * 注册一个SDK
     */
    private static ISdkProxy register(String npc) {
        // Validates the class, rejects a second instance of the same class, then places the new
        // proxy in the first empty slot or appends it, so slot order (and thus ids) follows
        // registration order. Every failure is logged and yields null.
        try {
            // Class.forName throws rather than returning null for unknown names; that exception
            // lands in the catch below and is logged.
            Class<?> clazz = Class.forName(npc);
            if (clazz == null) {
                Log.e(LOG_TAG, "reg sdk proxy [" + npc + "] can not be load");
                return null;
            }
            if (clazz.isInterface()) {
                Log.e(LOG_TAG, "reg sdk proxy [" + npc + "] can not be interface");
                return null;
            }
            if (!ISdkProxy.class.isAssignableFrom(clazz)) {
                Log.e(LOG_TAG, "reg sdk proxy [" + npc + "] must implements ISdkProxy");
                return null;
            }
            if (proxySize > 1) {
                // Duplicates are detected by exact class, so a subclass of a registered proxy is
                // still accepted.
                for (int i = 1; i < proxySize; ++i) {
                    if (proxies[i] != null && proxies[i].getClass() == clazz) {
                        Log.w(LOG_TAG, "reg sdk proxy [" + clazz.getName() + "] was registered!");
                        return null;
                    }
                }
                for (int i = 1; i < proxySize; ++i) {
                    if (proxies[i] == null) {
                        // newInstance needs an accessible no-argument constructor; any exception
                        // it throws is caught and logged below.
                        ISdkProxy proxy = (ISdkProxy) clazz.newInstance();
                        proxies[i] = proxy;

                        // The proxy's listeners join the application-level list here and
                        // SdkActivity's list, so lifecycle callbacks reach it from now on.
                        addListener(proxy.getSdkListener());
                        SdkActivity.addListener(proxy.getActivityListener());
                        Log.i(LOG_TAG, "reg sdk proxy [" + clazz.getName() + "] success");

                        return proxy;
                    }
                }
                // The capacity check sits inside this branch; the first registration appends at
                // index 1 directly.
                if (proxySize >= PROXY_MAX_SIZE) {
                    Log.w(LOG_TAG, "reg sdk proxy [" + clazz.getName() + "] can not be add list is full, this never happen!");
                    return null;
                }
            }
            ISdkProxy proxy = (ISdkProxy) clazz.newInstance();
            proxies[proxySize++] = proxy;

            addListener(proxy.getSdkListener());
            SdkActivity.addListener(proxy.getActivityListener());
            Log.i(LOG_TAG, "reg sdk proxy [" + clazz.getName() + "] success");

            return proxy;
        } catch (Exception e) {
            Log.e(LOG_TAG, "sdk [" + npc + "] register error : ", e);
        }
        return null;
    }

    private static void addListener(ISdkListener listener) {
        // contains compares with equals, so one listener object returned by two proxies is kept
        // only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // ------------------------------------ ------------------------------------ ------------------------------------

    // some sdk need load some config from assets/mellalor_sdk_cfg.dat
    static void loadModule(Context context) {
        InputStream inputStream = null;
        JsonTable allCfg = null;
        // One buffer collects both sources in turn; it is reset between them so the second file's
        // bytes do not follow the first.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
        try {
            byte[] files = new byte[1024];
            try {
                // A missing asset throws FileNotFoundException, which is swallowed so inputStream
                // stays null and only the external override file is considered.
                inputStream = context.getAssets().open("mellalor_sdk_cfg.dat");
            } catch (FileNotFoundException e) {
                // if no contains mellalor_sdk_cfg.dat will throw exception
            }
            if (inputStream != null && inputStream.available() > 0) {
                int len;
                while ((len = inputStream.read(files)) != -1) {
                    outputStream.write(files, 0, len);
                }
                if (outputStream.size() > 0) {
                    // Raw bytes pass through Encryption.DecompressStr before being parsed as a
                    // JSON table.
                    allCfg = new JsonTable(Encryption.DecompressStr(outputStream.toByteArray(), 16));
                }
            }
            outputStream.reset();
            if (inputStream != null) {
                // The asset stream is closed and cleared here so the finally block below only
                // deals with the override file's stream.
                inputStream.close();
            }
            inputStream = null;

            // Override file lives under the app's external files directory at crc/<md5 of
            // "mellalor_sdk_cfg">; when both sources exist it is merged into the asset table,
            // otherwise it is used alone.
            File moduleCfg = new File(context.getExternalFilesDir(null), "crc" + File.separatorChar + Encryption.getMd5("mellalor_sdk_cfg"));
            if (moduleCfg.exists()) {
                inputStream = new FileInputStream(moduleCfg);
                if (inputStream.available() > 0) {
                    int len;
                    while ((len = inputStream.read(files)) != -1) {
                        outputStream.write(files, 0, len);
                    }
                    if (outputStream.size() > 0) {
                        if (allCfg == null) {
                            allCfg = new JsonTable(Encryption.DecompressStr(outputStream.toByteArray(), 16));
                        } else {
                            allCfg.merge(new JsonTable(Encryption.DecompressStr(outputStream.toByteArray(), 16)));
                        }
                    }
                }
            }
        } catch (FileNotFoundException e0) {
            // if no contains mellalor_sdk_cfg.dat will throw exception
        } catch (Exception e1) {
            Log.e(LOG_TAG, "load mellalor_sdk_cfg get error : ", e1);
        } finally {
            // Closes whichever stream is still open after an early exception, logging rather than
            // propagating close failures.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Each top-level key names a proxy class relative to PACKAGE_NAME and maps to that proxy's
        // own config table; keys that are empty or map to non-tables are skipped.
        if (allCfg != null && allCfg.tableSize() > 0) {
            NameValueIterator nvi = allCfg.getIterator();
            while (nvi.next()) {
                String rClass = nvi.getName();
                if (rClass == null || rClass.isEmpty() || !(nvi.getObject() instanceof JsonTable)) {
                    continue;
                }

                try {
                    if (nvi.getObject() instanceof JsonTable) {
                        JsonTable config = (JsonTable) nvi.getObject();
                        // Only entries whose "enable" flag is true are registered, so iteration
                        // order over the table decides which ids they receive.
                        if (config.getBool("enable")) {
                            // The prefix is always added, so keys must be relative, e.g. "Foo"
                            // registers net.mellalor.sdk.Foo.
                            rClass = PACKAGE_NAME + "." + rClass;

                            ISdkProxy proxy = SDK.register(rClass);
                            if (proxy != null) {
                                // Config is applied after construction, so a proxy's constructor
                                // runs before its settings are available; a failure here is caught
                                // per entry and does not stop later entries.
                                proxy.setConfig(config);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "sdk [" + rClass + "] load error : ", e);
                }
            }
        }
    }

    // ------------------------------------ ------------------------------------ ------------------------------------
    public static Activity mainActivity() {
        // Reads Unity's static current activity; every call that needs an Activity goes through
        // this.
        return UnityPlayer.currentActivity;
    }

    public static boolean inMainThread() {
        // True only when the caller runs on the thread owning the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // ------------------------------------ ------------------------------------ ------------------------------------

    /**
     * 检测是否已经获得权限
     **/
    public static boolean CheckPermission(String permission) {
        // Below Android 6 (M) permissions are granted at install time, so they are reported as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return PackageManager.PERMISSION_GRANTED == mainActivity().checkSelfPermission(permission);
    }

    /**
     * 获取所有权限请求结果
     **/
    public static String GetPermissions() {
        try {
            // Lists the permissions the app's manifest requests; null when it requests none.
            String[] permissions = mainActivity().getPackageManager().getPackageInfo(mainActivity().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions == null) {
                return null;
            }

            JsonTable result = new JsonTable(0, permissions.length);
            for (int i = 0; i < permissions.length; ++i) {
                // Produces one entry per requested permission, mapping its name to whether it is
                // currently granted.
                result.set(permissions[i], CheckPermission(permissions[i]));
            }
            return result.toJson();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SDK.GetPermissions error : ", e);
        }
        return null;
    }

    /**
     * 向游戏发送一条消息
     **/
    public static void sendToGame(String msg, String arg) {
        if (gameReceiver == null) {
            Log.w(LOG_TAG, "you must call SDK.Init and pass a receiver");
            return;
        }
        // Posts to the receiver stored by Init; Unity looks up the GameObject by that name and
        // calls method msg with arg.
        UnityPlayer.UnitySendMessage(gameReceiver, msg, arg);
    }

    public static void sendToGame(String receiver, String msg, String arg) {
        // Takes an explicit receiver, so it works even before Init has stored one.
        UnityPlayer.UnitySendMessage(receiver, msg, arg);
    }

    /**
     * 通用消息发送
     **/
    public static void sendToGame(String arg) {
        if (gameReceiver == null) {
            Log.w(LOG_TAG, "you must call SDK.Init and pass a receiver");
            return;
        }
        // Generic messages always arrive on the MSG_COMMON method of the stored receiver.
        UnityPlayer.UnitySendMessage(gameReceiver, MSG_COMMON, arg);
    }

    /**
     * 请求权限
     **/
    public static void RequestPermissions(String permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Splits a comma-separated list, e.g. "A,B" becomes two permissions, and requests them
        // with request code 1; empty input and pre-M devices do nothing.
        mainActivity().requestPermissions(StringUtil.split(permissions, ','), 1);
    }

    /**
     * reports a successful init to the game unless some sdk is still initializing (1) or failed (3)
     **/
    public static void checkInitToGame() {
        // Suppresses the success message while any proxy reports status 1 or 3; e.g. statuses 2
        // and 1 send nothing, while statuses that are all other values send "0".
        boolean initRuning = false;
        if (proxySize > 1) {
            for (int i = 1; i < proxySize; ++i) {
                int status = proxies[i].initStatus();
                if (1 == status || 3 == status) {
                    initRuning = true;
                    break;
                }
            }
        }
        if (!initRuning) {
            sendToGame(MSG_INIT, "0");
        }
    }

    /**
     * 获取所有SDK
     **/
    public static String GetAllSdk() {
        if (proxySize < 2) {
            return null;
        }
        // Each item carries the slot id usable with the per-sdk calls below, the proxy's name and
        // config, and capability flags from instanceof checks.
        JsonTable result = new JsonTable(proxySize - 1, 0);
        for (int i = 1; i < proxySize; ++i) {
            ISdkProxy proxy = proxies[i];
            if (proxy != null) {
                JsonTable item = new JsonTable(0, 8);
                item.set("id", i);
                item.set("name", proxy.sdkName());
                item.set("cfg", proxy.getConfig());
                item.set("hasAuth", proxy instanceof ISdkAuth);
                item.set("hasShare", proxy instanceof ISdkShare);
                item.set("hasPay", proxy instanceof ISdkPay);
                item.set("hasStat", proxy instanceof ISdkStat);
                result.add(item);
            }
        }
        return result.toJson();
    }

    // ------------------------------------ ------------------------------------ ------------------------------------
    // call unity methods
    public static void Init(String receiver, String arg) {
        // Stores the receiver, then asks each proxy in slot order to checkInit. Status 3 or an
        // exception reports "1" at once and skips the remaining proxies. Status 1 marks an
        // asynchronous init, which leaves the success report for later. Otherwise "0" is sent
        // immediately.
        Log.w(LOG_TAG, "Init ");
        if (receiver == null || receiver.isEmpty()) {
            Log.e(LOG_TAG, "SDK.Init, arg 1 receiver can not be null or empty");
            // gameReceiver has not been replaced yet, so this failure goes to a receiver stored by
            // an earlier Init, or is dropped with a warning if there is none.
            sendToGame(MSG_INIT, "1"); //参数不对，则直接回调初始化失败
            return;
        }
        gameReceiver = receiver;

        boolean initRuning = false;
        if (proxySize > 1) {
            Activity activity = mainActivity();
            for (int i = 1; i < proxySize; ++i) {
                try {
                    if (proxies[i] == null) {
                        continue;
                    }
                    int status = proxies[i].checkInit(activity);
                    if (3 == status) { //调用时出错，则直接回调失败
                        sendToGame(MSG_INIT, "1");
                        return;
                    }
                    if (1 == status) {
                        initRuning = true;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "SDK.Init, target sdk [" + proxies[i].sdkName() + "] error : ", e);
                    sendToGame(MSG_INIT, "1");
                    return;
                }
            }
        }

        //等SDK回调确定是否成功
        if (!initRuning) { //没有异步的Sdk，则马上回调成功
            sendToGame(MSG_INIT, "0");
        }
    }

    public static boolean Login(int sdkId, String arg) {
        // sdkId must lie within the array bounds (0 to 127); id 0 and empty slots hit the null
        // check and return false.
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Login, can not get sdk with sdkId : " + sdkId);
            return false;
        }
        // Returns false when the proxy lacks ISdkAuth; otherwise returns the proxy's own result.
        return sdk instanceof ISdkAuth && ((ISdkAuth) sdk).Login(mainActivity(), arg);
    }

    public static boolean Logout(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Logout, can not get sdk with sdkId : " + sdkId);
            return false;
        }
        // Same lookup and ISdkAuth gate as Login.
        return sdk instanceof ISdkAuth && ((ISdkAuth) sdk).Logout(mainActivity(), arg);
    }

    public static boolean ShowAccountCenter(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.ShowAccountCenter, can not get sdk with sdkId : " + sdkId);
            return false;
        }
        // Same lookup and ISdkAuth gate as Login.
        return sdk instanceof ISdkAuth && ((ISdkAuth) sdk).ShowAccountCenter(mainActivity(), arg);
    }

    public static boolean ShowExitView(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.ShowExitView, can not get sdk with sdkId : " + sdkId);
            return false;
        }
        // Same lookup and ISdkAuth gate as Login.
        return sdk instanceof ISdkAuth && ((ISdkAuth) sdk).ShowExitView(mainActivity(), arg);
    }

    public static String GetChannel(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.GetChannel, can not get sdk with sdkId : " + sdkId);
            return null;
        }
        // Null doubles as both "no sdk" and "sdk has no ISdkAuth".
        if (sdk instanceof ISdkAuth) {
            return ((ISdkAuth) sdk).GetChannel(mainActivity(), arg);
        }
        return null;
    }

    public static boolean Pay(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Pay, can not get sdk with sdkId : " + sdkId);
            return false;
        }
        // Gated on ISdkPay instead of ISdkAuth.
        return sdk instanceof ISdkPay && ((ISdkPay) sdk).Pay(mainActivity(), arg);
    }

    public static String Invoke(int sdkId, String func, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Invoke, can not get sdk with sdkId : " + sdkId);
            return null;
        }
        // No capability check: every proxy accepts Invoke, and func selects the operation inside
        // it.
        return sdk.Invoke(mainActivity(), func, arg);
    }

    public static void Share(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Share, can not get sdk with sdkId : " + sdkId);
            return;
        }
        // Silently does nothing when the proxy lacks ISdkShare.
        if (sdk instanceof ISdkShare) {
            ((ISdkShare) sdk).Share(mainActivity(), arg);
        }
    }

    public static void Invite(int sdkId, String arg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.Invite, can not get sdk with sdkId : " + sdkId);
            return;
        }
        // Same ISdkShare gate as Share.
        if (sdk instanceof ISdkShare) {
            ((ISdkShare) sdk).Invite(mainActivity(), arg);
        }
    }

    public static String SdkConfig(int sdkId, String cfg) {
        ISdkProxy sdk = proxies[sdkId];
        if (sdk == null) {
            Log.e(LOG_TAG, "SDK.SdkConfig, can not get sdk with sdkId : " + sdkId);
            return null;
        }
        // A null cfg reads the current config as JSON; a non-null cfg is parsed and replaces it,
        // returning "" so callers can tell success from the null of a failed lookup.
        if (cfg == null) {
            JsonTable result = sdk.getConfig();
            return result == null ? null : result.toJson();
        } else {
            sdk.setConfig(new JsonTable(cfg));
            return "";
        }
    }

    // ------------------------------------ ------------------------------------ ------------------------------------
    // call by android system

    static void onReceive(Context context, Intent intent) {
        // Forwards a broadcast to every ISdkReceiveListener; each listener's exception is logged
        // and the loop continues with the next one.
        if (listeners.size() < 1) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ISdkListener listener = listeners.get(i);
            if (listener instanceof ISdkReceiveListener) {
                try {
                    ((ISdkReceiveListener) listener).onReceive(context, intent);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "onReceive error : ", e);
                }
            }
        }
    }

    static void attachBaseContext(Application app, Context context) {

        // Modules load first, so listeners registered by loadModule already receive the
        // attachBaseContext call below.
        loadModule(context);

        if (listeners.size() < 1) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ISdkListener listener = listeners.get(i);
            if (listener instanceof ISdkAppListener) {
                try {
                    ((ISdkAppListener) listener).attachBaseContext(app, context);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "attachBaseContext error : ", e);
                }
            }
        }
    }

    /**
     * Reaches only ISdkAppListener instances, in registration order, with per-listener error
     * isolation.
     */
    static void onAppCreate(Application app) {
        if (listeners.size() < 1) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ISdkListener listener = listeners.get(i);
            if (listener instanceof ISdkAppListener) {
                try {
                    ((ISdkAppListener) listener).onAppCreate(app);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "onAppCreate error : ", e);
                }
            }
        }
    }

    /**
     * Reaches only ISdkAppListener2 instances; other listener types are skipped.
     */
    static void onAppTerminate(Application app) {
        if (listeners.size() < 1) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ISdkListener listener = listeners.get(i);
            if (listener instanceof ISdkAppListener2) {
                try {
                    ((ISdkAppListener2) listener).onAppTerminate(app);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "onAppCreate error : ", e);
                }
            }
        }
    }

}
