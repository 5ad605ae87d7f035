package net.mellalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;

import k3server.K3ServerStandIn;

import net.mellalor.util.JsonTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The game's calls into the bridge, answered through return values and UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void launch() {
        Robolectric.buildActivity(SdkActivity.class).setup();
        System.setOut(new PrintStream(out, true));
    }

    private String sent() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return out.toString().trim();
    }

    @Test
    public void configRegistersKkk() {
        JsonTable all = new JsonTable(SDK.GetAllSdk());
        JsonTable kkk = all.getTable(0);
        assertEquals("KKK", kkk.getString("name"));
        assertTrue(kkk.getBool("hasAuth") && kkk.getBool("hasPay") && kkk.getBool("hasStat"));
        assertEquals("https://game.mellalor.example/ext", new JsonTable(SDK.SdkConfig(1, null)).getString("extUrl"));
        assertEquals("", SDK.SdkConfig(1, "{\"enable\":true,\"rate\":100}"));
        assertEquals(100, new JsonTable(SDK.SdkConfig(1, null)).getInt("rate"));
        assertFalse(SDK.Login(7, ""));
        assertNull(SDK.GetChannel(7, ""));
    }

    @Test
    public void initGoesThroughKkk() {
        SDK.Init("GameRoot", "");
        assertEquals(1, SDK.getSdk(1).initStatus());
        assertEquals("", sent());
        SDK.Init("", "");
        assertEquals("UnitySendMessage GameRoot OnSdkInit 1", sent());
    }

    @Test
    public void loginIsCheckedByTheGameServerAndPayNeedsItsInfTable() throws Exception {
        K3ServerStandIn.start();
        SDK.Init("GameRoot", "");
        KKK.getInstance().loginOnFinish(0, "{\"auth_code\":\"abc\"}"); // an auth code the fuse login didn't hand out
        for (int i = 0; i < 500 && !sent().contains("OnSdkLogin"); i++) Thread.sleep(20);
        assertEquals(1, new JsonTable(sent().replaceAll("(?s).*OnSdkLogin ", "")).getInt("ret"));
        out.reset();
        KKK.getInstance().loginOnFinish(0, "{}");
        assertEquals(255, new JsonTable(sent().replaceAll("(?s).*OnSdkLogin ", "")).getInt("ret"));
        assertFalse(SDK.Pay(1, "{\"pid\":\"p1\",\"price\":600,\"psn\":\"r1\",\"ssn\":\"s1\"}"));
    }

    @Test
    public void invokeReachesKkkMethods() {
        assertEquals("", SDK.Invoke(1, "ageLevel", ""));
        assertNull(SDK.Invoke(1, "noSuchMethod", ""));
        assertEquals(String.valueOf(Integer.parseInt(SDK.GetChannel(1, ""))), SDK.GetChannel(1, ""));
    }

    @Test
    public void permissionsOfTheManifest() {
        assertFalse(new JsonTable(SDK.GetPermissions()).getBool("android.permission.INTERNET"));
        Shadows.shadowOf(SDK.mainActivity().getApplication()).grantPermissions("android.permission.INTERNET");
        assertTrue(new JsonTable(SDK.GetPermissions()).getBool("android.permission.INTERNET"));
        assertTrue(SDK.CheckPermission("android.permission.INTERNET"));
    }

    @Test
    public void firstStartTipShownOnce() {
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", Shadows.shadowOf(tip).getTitle().toString());
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SdkActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
