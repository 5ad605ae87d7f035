package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.FuseWebJavaScript;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

import java.lang.reflect.Proxy;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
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
    public void launcherAsksPrivacyThenGoesToGame() throws Exception {
        K3ServerStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(welcome.getResources().getIdentifier("kkk_fuse_dialog_btn_right", "id", welcome.getPackageName())).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(SdkActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KKKGameSdk.isBeforeInited() && welcome.isFinishing());
    }

    @Test
    public void bindPhonePageOpensOnTheLoginsAddressAndBindsThePhone() throws Exception {
        K3ServerStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        KKKGameInitInfo info = new KKKGameInitInfo();
        info.setProductName("元宝");
        KKKGameSdk.getInstance().init(activity, info, (KKKGameCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{KKKGameCallBack.class}, (proxy, method, args) -> answers.add(method.getName() + " " + args[0])));
        waitFor(() -> {
            Dialog privacy = ShadowDialog.getLatestDialog(); // the player agrees to the privacy agreement
            if (privacy instanceof PrivacyDialog && privacy.isShowing()) privacy.findViewById(activity.getResources()
                    .getIdentifier("kkk_fuse_dialog_btn_right", "id", activity.getPackageName())).performClick();
            return answers.contains("initOnFinish 0");
        });
        ReflectionHelpers.setField(FusionLoginManager.getInstance(), "switched", true); // the stand-in's account without a phone
        KKKGameSdk.getInstance().login(activity);
        waitFor(() -> answers.contains("loginOnFinish 0"));
        KKKGameSdk.getInstance().openBindPhonePage(activity, new ICallback() {
            public void onSuccess(String data) { answers.add("bound " + data); }
            public void onFailure(String msg, int code) { }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonBackLoginInfo.getInstance().bindPhoneUrl, intent.getStringExtra("gm_url"));
        ActivityController<FuseWebActivity> page = Robolectric.buildActivity(FuseWebActivity.class, intent).setup();
        WebView webView = page.get().findViewById(activity.getResources().getIdentifier("kkk_fuse_webview", "id", activity.getPackageName()));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://ucenter.main-host.example/bind-phone?user_id="));
        assertFalse(KKKGameSdk.getInstance().checkBindPhoneState());
        ((FuseWebJavaScript) shadowOf(webView).getJavascriptInterface("KKKINTESDK")).onVerifyFinished("1");
        assertTrue(KKKGameSdk.getInstance().checkBindPhoneState());
        page.destroy();
        assertTrue(answers.contains("bound 1"));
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
