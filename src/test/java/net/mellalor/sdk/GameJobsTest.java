package net.mellalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

import k3server.K3ServerStandIn;

import net.mellalor.util.JsonTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The game's jobs through KKK, KKKGameSdk and the fuse, against the server stand-in, in a JVM of their own. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void launch() throws Exception {
        K3ServerStandIn.start();
        Robolectric.buildActivity(SdkActivity.class).setup();
        System.setOut(new PrintStream(out, true));
    }

    private String sent() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return out.toString().trim();
    }

    private void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !sent().contains(text); i++) Thread.sleep(20);
        assertTrue(sent(), sent().contains(text));
    }

    @Test
    public void theGameInitsLogsInReportsPaysAndLogsOutThroughTheFuse() throws Exception {
        SDK.Init("GameRoot", "");
        assertEquals(1, SDK.getSdk(1).initStatus()); // KKK's init runs
        for (int i = 0; i < 500 && !sent().contains("OnSdkInit"); i++, Thread.sleep(20)) {
            Dialog privacy = ShadowDialog.getLatestDialog(); // the player agrees to the privacy agreement
            if (privacy instanceof PrivacyDialog && privacy.isShowing()) privacy.findViewById(privacy.getContext().getResources()
                    .getIdentifier("kkk_fuse_dialog_btn_right", "id", privacy.getContext().getPackageName())).performClick();
        }
        waitFor("OnSdkInit 0");
        assertTrue(SDK.Login(1, ""));
        waitFor("OnSdkLogin");
        JsonTable login = new JsonTable(sent().replaceAll("(?s).*OnSdkLogin ", ""));
        assertEquals(0, login.getInt("ret"));
        assertTrue(sent().contains("\"user_id\":\"" + login.getString("uuid") + "\",\"cp_user_id\"")); // the fuse login's user
        SDK.Invoke(1, "EventRoleCreate", "{\"ssn\":\"s1\",\"rnm\":\"S1\",\"psn\":\"r1\",\"nick\":\"hero\",\"lv\":\"3\",\"vip\":\"1\","
                + "\"gold\":\"100\",\"regTm\":\"1700000000\",\"gsn\":\"g1\",\"gnm\":\"guild\"}");
        waitFor("\"role_name\":\"hero\",\"role_level\":\"3\"");
        assertFalse(SDK.Pay(1, "{\"pid\":\"p1\",\"price\":600,\"psn\":\"r1\",\"ssn\":\"s1\"}")); // no inf table
        assertTrue(SDK.Pay(1, "{\"pid\":\"p1\",\"price\":600,\"psn\":\"r1\",\"ssn\":\"s1\",\"inf\":{\"snm\":\"S1\",\"nick\":\"hero\","
                + "\"lv\":\"3\",\"gold\":\"100\",\"vip\":\"1\"}}"));
        waitFor("{\"pay_fuse\":{\"order_id\"");
        Thread.sleep(5000); // KKKGameSdk takes no account switch within 5 s of a login
        assertTrue(SDK.Logout(1, ""));
        waitFor("OnSdkLogout {\"sdkId\":1,\"ret\":0");
        out.reset();
        KKK.getInstance().loginOnFinish(0, "{\"auth_code\":\"1.1.forged\"}"); // an auth code the 3K server didn't make
        waitFor("OnSdkLogin");
        assertEquals(1, new JsonTable(sent().replaceAll("(?s).*OnSdkLogin ", "")).getInt("ret"));
        out.reset();
        KKK.getInstance().loginOnFinish(0, "{}");
        assertEquals(255, new JsonTable(sent().replaceAll("(?s).*OnSdkLogin ", "")).getInt("ret"));
        out.reset();
        SDK.Init("", "");
        assertEquals("UnitySendMessage GameRoot OnSdkInit 1", sent());
    }

}
