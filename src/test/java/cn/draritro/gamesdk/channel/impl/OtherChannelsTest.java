package cn.draritro.gamesdk.channel.impl;

import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.activity;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.answers;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.channel;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.charge;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.exit;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.idle;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.roleLogin;
import static cn.draritro.gamesdk.channel.impl.EmulatorChannelsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.channel.util.Web3KActivity;

import com.lb.sdk.plugin.LBPay;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;
import com.qingsdk.gamesdk.QingSdkManager;
import com.qxyx.common.QxSDK;
import com.shiguang.mobile.SGAPI;
import com.zsdk.openapi.ZSDK;

import net.ouwan.umipay.android.api.UmipaySDKManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.yaohaiyou.com.apiinterface.SDKApiManager;

/** Each remaining channel, chosen by its id, runs init, login, charge (unpaid, then paid), exit and its account centre or extra through its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherChannelsTest {
    @After
    public void unpay() {
        PaymentUsercenterContro.paid = QingSdkManager.paid = QxSDK.paid = SGAPI.paid = ZSDK.paid = UmipaySDKManager.paid = SDKApiManager.paid = LBPay.paid = false;
    }

    @Test
    public void humiRunsThroughTheAccountSdkAndItsAccountCentre() throws Exception {
        start(235);
        charge(() -> { });
        channel.showPersonView(activity);
        idle();
        channel.reLogin(activity);
        exit(true, "[init 0, login 0, relogin 0, login 0, exit 0]");
    }

    @Test
    public void youLongHasNoExitView() throws Exception {
        start(56);
        charge(() -> { });
        channel.showPersonView(activity);
        exit(false, "[init 0, login 0, relogin 0]");
    }

    @Test
    public void momoyuPaysThroughH5WhenTheOrderSaysSo() throws Exception {
        start(248);
        charge(() -> { });
        channel.charge(activity, new KKKGameChargeInfo(), new JSONObject("{\"channel\":{\"charge_type\":1,\"pay_channel_id\":3}}"));
        assertEquals(Web3KActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        exit(true, "[init 0, login 0, exit 0]");
    }

    @Test
    public void mumayi() throws Exception {
        start(274, "3KWAN_AppID", "1");
        charge(() -> PaymentUsercenterContro.paid = true);
        exit(false, "[init 0, login 0, pay -2, pay 0]");
    }

    @Test
    public void qingChargesWithTheReportedRole() throws Exception {
        start(258);
        roleLogin();
        charge(() -> QingSdkManager.paid = true);
        channel.reLogin(activity);
        exit(false, "[init 0, login 0, pay -2, pay 0, logout 0]");
    }

    @Test
    public void qingChargesBeforeAnyRoleReport() throws Exception {
        start(258);
        charge(() -> QingSdkManager.paid = true);
        exit(false, "[init 0, login 0, pay -2, pay 0]");
    }

    @Test
    public void qx() throws Exception {
        start(237);
        charge(() -> QxSDK.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void shiguang() throws Exception {
        start(252);
        charge(() -> SGAPI.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void zhileInitsOnceItsSdkIsUp() throws Exception {
        start(209);
        charge(() -> ZSDK.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void umipay() throws Exception {
        start(25);
        charge(() -> UmipaySDKManager.paid = true);
        exit(true, "[init 0, login 0, pay -2, pay 0, exit 0]");
    }

    @Test
    public void xunluLiveIsNotSupported() throws Exception {
        start(243);
        charge(() -> SDKApiManager.paid = true);
        channel.startLive(activity, new KKKCallback() {
            public void onSuccess(String data) { answers.add("live"); }
            public void onFailure(String message, int code) { answers.add("live " + code); }
        });
        exit(false, "[init 0, login 0, pay -2, pay 0, live -1]");
    }

    @Test
    public void lbSkipsTheLoginThatFollowsALogout() throws Exception {
        start(92);
        charge(() -> LBPay.paid = true);
        channel.reLogin(activity);
        channel.login(activity, null);
        exit(true, "[init 0, login 0, pay -2, pay 0, logout 0, exit 0]");
    }
}
