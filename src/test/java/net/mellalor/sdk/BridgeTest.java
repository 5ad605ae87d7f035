package net.mellalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import net.mellalor.sdk.util.AndroidTool;
import net.mellalor.util.JsonTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The game's calls into the bridge, answered through return values and UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(SdkActivity.class).setup();
    }

    @Test
    public void configRegistersKkk() {
        JsonTable all = new JsonTable(SDK.GetAllSdk());
        JsonTable kkk = all.getTable(0);
        assertEquals("KKK", kkk.getString("name"));
        assertTrue(kkk.getBool("hasAuth") && kkk.getBool("hasPay") && kkk.getBool("hasStat"));
        assertEquals("https://game.mellalor.example/ext", new JsonTable(SDK.SdkConfig(1, null)).getString("extUrl"));
        assertEquals("", SDK.SdkConfig(1, "{\"enable\":true,\"rate\":100,\"x\":{}}"));
        assertEquals(100, new JsonTable(SDK.SdkConfig(1, null)).getInt("rate"));
        assertTrue(SDK.SdkConfig(1, null).contains("\"x\":{}"));
        assertFalse(SDK.Login(7, ""));
        assertNull(SDK.GetChannel(7, ""));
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
    public void persistedFloatKeepsItsFraction() {
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Environment.MEDIA_MOUNTED);
        assertTrue(AndroidTool.SetPersistFloat("volume", 0.75f));
        assertEquals(0.75f, AndroidTool.GetPersistFloat("volume"), 0);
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
