package cn.draritro.gamesdk.channel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.framework.module.IChannelService;
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory;

import com.caohua.mwsdk.CHPlatform;
import com.chsdk.api.CHSdk;
import com.ld.sdk.LdSdkManger;
import com.meta.android.mpg.common.MetaApi;
import com.netease.yofun.external.Api;
import com.okcn.common.OkCommonSdk;
import com.smwl.smsdk.app.SMPlatformManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each emulator and mini-platform channel, chosen by its id, runs init, login, charge (unpaid, then paid) and exit through its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmulatorChannelsTest {
    static final List<String> answers = new ArrayList<>();
    static Activity activity;
    static IChannelService channel;

    @After
    public void unpay() {
        Api.paid = MetaApi.paid = LdSdkManger.paid = SMPlatformManager.paid = CHPlatform.paid = CHSdk.paid = OkCommonSdk.paid = false;
    }

    static void start(int id) throws IOException {
        start(id, "3KWAN_AppID", 1);
    }

    static void start(int id, String metaKey, Object metaValue) throws IOException {
        answers.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        if (metaValue instanceof Integer) meta.putInt(metaKey, (Integer) metaValue); else meta.putString(metaKey, (String) metaValue);
        ModuleServiceFactory.Companion.getInstance().initModules();
        channel = ModuleServiceFactory.Companion.getInstance().get(IChannelService.class);
        channel.attachBaseContext(activity.getApplication(), base(id));
        channel.initApplication(activity.getApplication());
        channel.init(activity, new KKKGameInitInfo(), new IFuseResponse() {
            public void onInit(long code, String message) { answers.add("init " + code); }
            public void onLogin(long code, String message, ChannelLoginResult result, IResponse<JSONObject> callback) { answers.add("login " + code); }
            public void onLogout(long code, String message) { answers.add("logout " + code); }
            public void onExit(long code, String message) { answers.add("exit " + code); }
            public void onPayFinish(long code, String message) { answers.add("pay " + code); }
            public void invokeFuseMethod(Activity a, String name, Object params, K3RequestCallback callback) { answers.add(name); }
            public void reloginOnFinish(int code, String message) { answers.add("relogin " + code); }
        });
        idle();
        channel.login(activity, new LoginInfo(new JSONObject()));
        idle();
    }

    /** The channel id as the packer writes it: fuse_cfg.properties in the package's META-INF, read when assets hold none. */
    static Context base(int id) throws IOException {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/fuse_cfg.properties"));
            zip.write(("3KWAN_Platform_ChanleId=" + id).getBytes());
        }
        ApplicationInfo info = new ApplicationInfo(activity.getApplicationInfo());
        info.sourceDir = apk.getPath();
        return new ContextWrapper(activity) {
            public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
            public ApplicationInfo getApplicationInfo() { return info; }
        };
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void roleLogin() {
        KKKGameRoleData role = new KKKGameRoleData();
        role.setRoleLevel("1");
        role.setVipLevel("1");
        channel.roleLogin(activity, role);
        idle();
    }

    /** Charges once unpaid, lets the test's own switch set the stand-in paid, charges again. */
    static void charge(Runnable setPaid) {
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        info.setOrderId("o1");
        info.setAmount(600);
        info.setRoleLevel("1");
        info.setLastMoney("0");
        channel.charge(activity, info, new JSONObject());
        idle();
        setPaid.run();
        channel.charge(activity, info, new JSONObject());
        idle();
    }

    static void exit(boolean hasExitView, String expected) {
        assertEquals(hasExitView, channel.hasExitView(activity));
        if (hasExitView) channel.showExitView(activity);
        idle();
        assertEquals(expected, answers.toString());
    }

    @Test
    public void mumu() throws Exception {
        start(244);
        charge(() -> Api.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void leyuanNeedsItsAppKey() throws Exception {
        start(251, "LEYUAN_APPKEY", "");
        assertEquals("[init -1, login 0]", answers.toString());
        start(251, "LEYUAN_APPKEY", "APPKEYk");
        charge(() -> MetaApi.paid = true);
        exit(false, "[init 0, login 0, pay -2, pay 0]");
    }

    @Test
    public void leidian() throws Exception {
        start(184);
        charge(() -> LdSdkManger.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void x7PaysWithoutAnsweringAndLogsOut() throws Exception {
        start(145);
        charge(() -> SMPlatformManager.paid = true);
        channel.reLogin(activity);
        exit(true, "[init 0, login 0, logout 0, exit 0]");
    }

    @Test
    public void caohuaPaysWithoutAnswering() throws Exception {
        start(234);
        charge(() -> CHPlatform.paid = true);
        exit(true, "[init 0, login 0, exit 0]");
    }

    @Test
    public void chChargesOnlyAfterRoleLogin() throws Exception {
        start(71);
        charge(() -> CHSdk.paid = true);
        assertEquals("[init 0, login 0]", answers.toString());
        CHSdk.paid = false;
        roleLogin();
        charge(() -> CHSdk.paid = true);
        channel.reLogin(activity);
        exit(true, "[init 0, login 0, pay -2, pay 0, login 0, exit 0]");
    }

    @Test
    public void roleReportsWithoutNumericLevelsAreSkipped() throws Exception {
        for (int id : new int[]{71, 32, 12, 209}) {
            start(id);
            KKKGameRoleData role = new KKKGameRoleData();
            channel.roleLogin(activity, role);
            channel.roleLevelUpdate(activity, role);
            idle();
        }
    }

    @Test
    public void keyiNeedsItsAppKey() throws Exception {
        start(139, "3KWAN_Appkey", "");
        assertEquals("[init -1, login 0]", answers.toString());
        start(139, "3KWAN_Appkey", "k");
        charge(() -> { });
        channel.reLogin(activity);
        exit(true, "[init 0, login 0, logout 0, exit 0]");
    }

    @Test
    public void keyiFusionClosesTheGameOnExit() throws Exception {
        start(250);
        charge(() -> OkCommonSdk.paid = true);
        channel.reLogin(activity);
        exit(true, "[init 0, login 0, pay -2, pay 0, logout 0]");
        assertTrue(activity.isFinishing());
    }
}
