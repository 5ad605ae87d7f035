package cn.draritro.gamesdk.channel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Looper;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.Web3KActivity;
import cn.draritro.gamesdk.framework.module.IChannelService;
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory;

import cn.m4399.operate.OperateCenter;
import cn.uc.gamesdk.UCGameSdk;
import com.baidu.gamesdk.BDGameSDK;
import com.gsc.pub.GSCPubCommon;
import com.kwai.sdk.KwaiSdk;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tencent.ysdk.api.YSDKApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each platform channel, chosen by its id, runs init, login, charge (unpaid, then paid), exit and forum through its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformChannelsTest {
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final Queue<Integer> balances = new ConcurrentLinkedQueue<>();
    private Activity activity;
    private IChannelService channel;

    @After
    public void unpay() {
        YSDKApi.paid = GSCPubCommon.paid = OperateCenter.paid = UCGameSdk.paid = Matrix.paid = BDGameSDK.paid = KwaiSdk.paid = false;
    }

    private void start(int id) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceFactory.Companion.getInstance().initModules();
        channel = ModuleServiceFactory.Companion.getInstance().get(IChannelService.class);
        channel.attachBaseContext(activity.getApplication(), packagedWithChannelId(id));
        channel.initApplication(activity.getApplication());
        channel.initWelcomeActivity(activity, (code, message, splash) -> { });
        channel.init(activity, new KKKGameInitInfo(), new IFuseResponse() {
            public void onInit(long code, String message) { answers.add("init " + code); }
            public void onLogin(long code, String message, ChannelLoginResult result, IResponse<JSONObject> callback) { answers.add("login " + code); }
            public void onLogout(long code, String message) { answers.add("logout " + code); }
            public void onExit(long code, String message) { answers.add("exit " + code); }
            public void onPayFinish(long code, String message) { answers.add("pay " + code); }
            public void invokeFuseMethod(Activity a, String name, Object params, K3RequestCallback callback) {
                Integer balance = balances.poll();
                callback.onResponse(new K3ResultInfo(0, "", "{\"balance\":" + (balance == null ? 0 : balance) + "}"));
            }
            public void reloginOnFinish(int code, String message) { answers.add("relogin " + code); }
        });
        idle();
        channel.login(activity, new LoginInfo(new JSONObject()));
        idle();
    }

    /** The package as a channel build ships it: the channel id in the apk's META-INF/fuse_cfg.properties, none in assets. */
    private Context packagedWithChannelId(int id) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/fuse_cfg.properties"));
            zip.write(("3KWAN_Platform_ChanleId=" + id).getBytes());
        }
        ApplicationInfo info = new ApplicationInfo(activity.getApplicationInfo());
        info.sourceDir = apk.getPath();
        return new ContextWrapper(activity) {
            public AssetManager getAssets() { return null; }
            public ApplicationInfo getApplicationInfo() { return info; }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void charge(String extras) throws Exception {
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        info.setOrderId("o1");
        info.setAmount(600);
        info.setRate(10);
        info.setLastMoney("0");
        info.setVipLevel("1");
        info.setChannelNotifyUrl("http://notify.example/pay");
        int before = answers.size();
        channel.charge(activity, info, new JSONObject(extras));
        for (int i = 0; i < 50 && answers.size() == before; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private void payUnpaidThenPaid() throws Exception {
        charge("{}");
        GSCPubCommon.paid = OperateCenter.paid = Matrix.paid = BDGameSDK.paid = KwaiSdk.paid = true;
        charge("{}");
        assertTrue(channel.hasExitView(activity));
        assertTrue(channel.showExitView(activity));
        idle();
        assertEquals("[init 0, login 0, pay -2, pay 0, exit 0]", answers.toString());
    }

    @Test
    public void qihoo360() throws Exception {
        start(3);
        payUnpaidThenPaid();
    }

    @Test
    public void duoku() throws Exception {
        start(14);
        payUnpaidThenPaid();
    }

    @Test
    public void channel4399() throws Exception {
        start(51);
        payUnpaidThenPaid();
    }

    @Test
    public void bilibiliChargesAfterRoleLogin() throws Exception {
        start(174);
        charge("{}");
        assertEquals("[init 0, login 0]", answers.toString());
        KKKGameRoleData role = new KKKGameRoleData();
        role.setRoleId("r1");
        role.setRoleName("role");
        channel.roleLogin(activity, role);
        payUnpaidThenPaid();
    }

    @Test
    public void kuaishou() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("KS_APP_ID", "ks1");
        start(247);
        payUnpaidThenPaid();
    }

    @Test
    public void ucAnswersPayOnItsServer() throws Exception {
        start(13);
        charge("{}");
        UCGameSdk.paid = true;
        charge("{}");
        assertTrue(channel.showExitView(activity));
        idle();
        assertEquals("[init 0, login 0, exit 0]", answers.toString());
    }

    @Test
    public void ysdkPaysThroughBalanceAndOpensForum() throws Exception {
        start(33);
        assertEquals("qq3k", channel.getChannelName());
        charge("{}");
        YSDKApi.paid = true;
        balances.add(0);
        balances.add(60);
        charge("{}");
        assertEquals("[init 0, login 0, pay -2, pay 0]", answers.toString());
        assertFalse(channel.hasExitView(activity));
        assertTrue(channel.openForumPageEnable(activity));
        channel.openForumPage(activity);
        charge("{\"channel\":{\"charge_type\":1,\"pay_channel_id\":5}}");
        assertEquals(Web3KActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taptapPaysOnH5Page() throws Exception {
        start(255);
        assertEquals("[init 0, login 0]", answers.toString());
        charge("{\"channel\":{\"charge_type\":1,\"pay_channel_id\":5}}");
        assertEquals(Web3KActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(channel.hasExitView(activity));
    }
}
