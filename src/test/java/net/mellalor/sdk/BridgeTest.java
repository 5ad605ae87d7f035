package net.mellalor.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The game's calls into the bridge, answered through UnitySendMessage. */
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
    public void initNeedsReceiver() {
        SDK.Init("GameRoot", "");
        SDK.Init("", "");
        assertEquals("UnitySendMessage GameRoot OnSdkInit 0\nUnitySendMessage GameRoot OnSdkInit 1", sent());
    }
}
