package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import k3server.K3ServerStandIn;
import net.mellalor.sdk.SdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KKKGameSdkTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void welcomeAsksPrivacyThenGoesToGame() throws Exception {
        K3ServerStandIn.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(welcome.getResources().getIdentifier("kkk_fuse_dialog_btn_right", "id", welcome.getPackageName())).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(SdkActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KKKGameSdk.isBeforeInited() && welcome.isFinishing());
    }

    @Test
    public void splashPageShowsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKKGameSdk.getInstance().showSplashPage(activity);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        KKKGameSdk.getInstance().hideSplashPage();
        assertFalse(splash.isShowing());
    }

    @Test
    public void errorHandlerCatchesOnceAndPassesErrorsOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        Thread.UncaughtExceptionHandler game = (t, e) -> passed.add(e);
        Thread.setDefaultUncaughtExceptionHandler(game);
        Context app = RuntimeEnvironment.getApplication();
        KKKGameSdk.getInstance().initErrorHandler(app);
        KKKGameSdk.getInstance().initErrorHandler(app);
        KKKGameSdk.getInstance().configErrorHandler(app, "{\"channelName\":\"3k\",\"gameId\":\"1\"}");
        Throwable error = new IllegalStateException("crash");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(original);
        assertNotSame(game, handler);
        handler.uncaughtException(Thread.currentThread(), error);
        assertEquals(Collections.singletonList(error), passed);
    }
}
