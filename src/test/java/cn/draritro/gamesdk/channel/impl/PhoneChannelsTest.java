package cn.draritro.gamesdk.channel.impl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.ChannelServiceImpl;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.huawei.hms.iap.Iap;
import com.jolo.sdk.JoloSDK;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store channels on phones: each picked by its id, run through its SDK stand-in, answering the fuse module. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChannelsTest {
    private static final List<String> INIT_TO_EXIT = asList("init 0", "login 0", "pay -2", "pay 0", "exit 0");
    private final List<String> fuse = new ArrayList<>();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private static ChannelServiceImpl service;

    /** The game's activity: hands SDK screen results to the channel module. */
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            service.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private final IFuseResponse response = new IFuseResponse() {
        public void onInit(long code, String message) { fuse.add("init " + code); }
        public void onLogin(long code, String message, ChannelLoginResult result, IResponse<JSONObject> callback) { fuse.add("login " + code); }
        public void onLogout(long code, String message) { fuse.add("logout " + code); }
        public void onExit(long code, String message) { fuse.add("exit " + code); }
        public void onPayFinish(long code, String message) { fuse.add("pay " + code); }
        public void invokeFuseMethod(Activity a, String name, Object params, K3RequestCallback callback) {
            fuse.add(name);
            callback.onResponse(new K3ResultInfo(0, "", ""));
        }
        public void reloginOnFinish(int code, String message) { }
    };

    @After
    public void unpaid() {
        Iap.paid = GCJointSdk.paid = MiCommplatform.paid = GameCenterSDK.paid = false;
        VivoUnionSDK.paid = MzGameCenterPlatform.paid = LenovoGameApi.paid = JoloSDK.paid = false;
    }

    private void open(int id, Object... metaData) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (int i = 0; i < metaData.length; i += 2) {
            if (metaData[i + 1] instanceof Integer) bundle.putInt((String) metaData[i], (Integer) metaData[i + 1]);
            else bundle.putString((String) metaData[i], (String) metaData[i + 1]);
        }
        service = new ChannelServiceImpl();
        service.attachBaseContext(app, packedFor(app, id));
        service.initApplication(app);
        activity = Robolectric.buildActivity(Host.class).setup().get();
        service.init(activity, new KKKGameInitInfo(), response);
        idle();
    }

    /** A channel-packed APK: its META-INF/fuse_cfg.properties names the channel (no assets copy to take first). */
    private Context packedFor(Application app, int id) throws Exception {
        File apk = tmp.newFile("channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/fuse_cfg.properties"));
            zip.write(("3KWAN_Platform_ChanleId=" + id).getBytes());
        }
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.sourceDir = apk.getPath();
                return info;
            }
        };
    }

    /** Login, charge unpaid, charge once the test has set the stand-in paid, exit. */
    private void run(Runnable setPaid, JSONObject orderExtra) {
        service.login(activity, null);
        idle();
        for (int i = 0; i < 2; i++) {
            KKKGameChargeInfo info = new KKKGameChargeInfo();
            info.setOrderId("order" + i);
            info.setProductId("gem60");
            info.setProductName("gem");
            info.setAmount(600);
            info.setRate(10);
            service.getOrderExtParams(activity, info);
            service.charge(activity, info, orderExtra);
            idle();
            setPaid.run();
        }
        service.showExitView(activity);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void huawei() throws Exception {
        open(8, "com.huawei.hms.client.appid", "appid=10", "com.huawei.hms.client.cpid", "cpid=20");
        run(() -> Iap.paid = true, new JSONObject());
        assertEquals(asList("init 0", "login 0", "pay -2", "orderNoticeWithResult", "pay 0"), fuse);
        assertFalse(service.hasExitView(activity));
        assertTrue(service.openForumPageEnable(activity));
        service.openForumPage(activity);
        idle();
    }

    @Test
    public void honor() throws Exception {
        open(265, "com.hihonor.iap.sdk.appid", "10", "com.hihonor.iap.sdk.cpid", "20");
        run(() -> GCJointSdk.paid = true, null);
        assertEquals(INIT_TO_EXIT, fuse);
    }

    @Test
    public void mi() throws Exception {
        open(11, "miGameAppId", "mi_10");
        run(() -> MiCommplatform.paid = true, null);
        assertEquals(INIT_TO_EXIT, fuse);
    }

    @Test
    public void oppo() throws Exception {
        open(12, "3KWAN_AppID", "10", "3KWAN_Appkey", "key");
        run(() -> GameCenterSDK.paid = true, null);
        assertEquals(INIT_TO_EXIT, fuse);
        assertTrue(service.openForumPageEnable(activity));
        service.openForumPage(activity);
    }

    @Test
    public void vivo() throws Exception {
        open(22, "3KWAN_AppID", "10");
        run(() -> VivoUnionSDK.paid = true, new JSONObject("{\"ext_channel_resp\":{\"notifyUrl\":\"https://pay.example/vivo\",\"signature\":\"s\"}}"));
        assertEquals(INIT_TO_EXIT, fuse);
    }

    @Test
    public void meizu() throws Exception {
        open(32, "3KWAN_AppID", 10, "3KWAN_Appkey", "key");
        run(() -> MzGameCenterPlatform.paid = true, new JSONObject());
        assertEquals(INIT_TO_EXIT, fuse);
    }

    @Test
    public void lenovo() throws Exception {
        open(15, "lenovo.open.appid", "10");
        run(() -> LenovoGameApi.paid = true, null);
        assertEquals(INIT_TO_EXIT, fuse);
    }

    @Test
    public void jolo() throws Exception {
        open(17, "3KWAN_AppID", "10", "3KWAN_Appkey", "key");
        run(() -> JoloSDK.paid = true, null);
        assertEquals(asList("init 0", "login 0", "pay -2", "pay 0"), fuse);
        assertFalse(service.hasExitView(activity));
    }
}
