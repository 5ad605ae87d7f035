package net.mellalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.FuseWebJavaScript;
import cn.draritro.gamesdk.fuse.init.AddictionManager;
import cn.draritro.gamesdk.fuse.util.MinorModeDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.ParentPasswordDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.RightEventEditText;

import k3server.K3ServerStandIn;

import net.mellalor.util.JsonTable;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/**
 * The pages and dialogs of the fuse module that the game's calls open through the bridge after its init and login, against
 * the server stand-in, in a JVM of their own, where the SDK initialises once, as in a process.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the minor's login first
public class BridgeJobsTest {
    private static final String ROLE = "{\"ssn\":\"s1\",\"rnm\":\"Server1\",\"psn\":\"r1\",\"nick\":\"hero\",\"lv\":\"3\",\"vip\":\"1\",\"gold\":\"100\","
            + "\"regTm\":\"1700000000\",\"gsn\":\"g1\",\"gnm\":\"guild\"}";
    private static boolean loggedIn;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void launch() throws Exception {
        K3ServerStandIn.start(); // with the TLS provider that Robolectric installs for the app
        Robolectric.buildActivity(SdkActivity.class).setup();
        System.setOut(new PrintStream(out, true));
    }

    private String sent() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return out.toString().trim();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    /** The game's init with the privacy agreed and its login, once in the sandbox as once in a process. */
    private void logIn() throws Exception {
        if (!loggedIn) {
            SDK.Init("GameRoot", "");
            view(dialog(PrivacyDialog.class), "kkk_fuse_dialog_btn_right").performClick();
            waitFor(() -> sent().contains("OnSdkInit 0"));
            SDK.Login(1, "");
            waitFor(() -> sent().contains("OnSdkLogin"));
            loggedIn = true;
        }
    }

    /** The page that the activity started (through its instrumentation, which may be an earlier test's), launched. */
    private static WebView webActivity(Activity from) throws InterruptedException {
        ShadowInstrumentation instrumentation = Shadows.shadowOf((Instrumentation) ReflectionHelpers.getField(from, "mInstrumentation"));
        waitFor(() -> ReflectionHelpers.callInstanceMethod(instrumentation, "peekNextStartedActivity") != null);
        Intent intent = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
        FuseWebActivity page = Robolectric.buildActivity(FuseWebActivity.class, intent).setup().get();
        return page.findViewById(page.getResources().getIdentifier("kkk_fuse_webview", "id", page.getPackageName()));
    }

    @Test
    public void realNameIsSentAfterTheDialogsOwnCheck() throws Exception {
        logIn();
        SDK.Invoke(1, "ShowRealName", "1");
        Dialog dialog = dialog(RealNameDialog.class);
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_name")).getInputEditText().setText("张三");
        view(dialog, "kkk_fuse_btn_confirm").performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        dialog.dismiss(); // a dialog takes one submission each 5 s: the player opens it again
        SDK.Invoke(1, "ShowRealName", "1");
        dialog = dialog(RealNameDialog.class);
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_name")).getInputEditText().setText("张三");
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_number")).getInputEditText().setText("110101200001011234");
        view(dialog, "kkk_fuse_btn_confirm").performClick();
        waitFor(() -> sent().contains("OnSdkVerified"));
        assertTrue(new JsonTable(sent().replaceAll("(?s).*OnSdkVerified ", "")).getInt("age") >= 26); // born 2000-01-01
        assertEquals(1, out.toString().split("/fuse/real-name ").length - 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serviceGmPageOpensOnTheServersAddressWithItsJsBridge() throws Exception {
        logIn();
        SDK.Invoke(1, "EventRoleLogin", ROLE);
        SDK.Invoke(1, "OpenGmPage", "");
        WebView page = webActivity(SDK.mainActivity());
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("https://gm.fuse.example/service?user_id="));
        ((FuseWebJavaScript) Shadows.shadowOf(page).getJavascriptInterface("KKKINTESDK")).onYuYue("ok");
        assertEquals("恭喜您预约成功", ((TextView) view(dialog(NoticeDialog.class), "kkk_fuse_tv_title")).getText().toString());
    }

    @Test
    public void phoneBindingIsTheLoginsAndItsPageIsGone() throws Exception {
        logIn();
        assertEquals("true", SDK.Invoke(1, "CheckBindPhone", "")); // the stand-in account has a phone
        Dialog before = ShadowDialog.getLatestDialog();
        SDK.Invoke(1, "ShowBindPhone", "");
        assertTrue(ShadowDialog.getLatestDialog() == before && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
    }

    @Test
    public void privacyPageOpensTheInitsDocument() throws Exception {
        logIn();
        Thread.sleep(2000); // the SDK opens an agreement at most each 2 s
        SDK.Invoke(1, "OpenPrivacy", "");
        assertEquals("https://ucenter.main-host.example/agreement?&fw_doc_type=yinsi&theme=dark&os=1",
                Shadows.shadowOf((WebView) view(dialog(PrivacyDialog.class), "kkk_fuse_yinsi_wv")).getLastLoadedUrl());
    }

    @Test
    public void onlineTimeConfirmationAsksAgainAfterTheRealNameDialogIsClosed() throws Exception {
        logIn();
        AddictionManager addiction = AddictionManager.getInstance();
        addiction.startPeriodicCheck(FuseSdk.getInstance().getCurrentActivity(), 0, 0);
        K3RequestCallback onlineTime = ReflectionHelpers.callConstructor(Class.forName(AddictionManager.class.getName() + "$AddictionCallback")
                .asSubclass(K3RequestCallback.class), ClassParameter.from(AddictionManager.class, addiction));
        onlineTime.onResponse(new K3ResultInfo(0, "", "{\"addiction_cfg\":{\"status\":2,\"msg\":\"请先实名\"}}"));
        ((View) ReflectionHelpers.getField(dialog(K3TipsConfirmDialog.class), "positiveView")).performClick();
        view(dialog(RealNameDialog.class), "kkk_fuse_iv_header_close").performClick();
        onlineTime.onResponse(new K3ResultInfo(0, "", "{\"addiction_cfg\":{\"status\":2,\"msg\":\"仍未实名\"}}"));
        assertEquals("仍未实名", ((TextView) ReflectionHelpers.getField(dialog(K3TipsConfirmDialog.class), "contentView")).getText().toString());
    }

    @Test
    public void questionnaireOpensForTheRole() throws Exception {
        logIn();
        SDK.Invoke(1, "EventRoleLogin", ROLE);
        waitFor(() -> sent().contains("/fuse/role "));
        KKKGameSdk.getInstance().openQuestionnaire("q1");
        // on the activity that the SDK's init took
        assertTrue(Shadows.shadowOf(webActivity(FuseSdk.getInstance().getCurrentActivity())).getLastLoadedUrl().matches("https://ucenter.main-host.example/questionnaire\\?guid=\\w+&role_id=r1&server_id=s1&code=q1"));
    }

    @Test
    public void loginOfAMinorOpensTheMinorModeAndSetsTheParentPassword() throws Exception {
        System.setProperty("k3server.minors", "10001"); // the first test by name, whose login the others share
        try {
            logIn();
            Dialog minor = dialog(MinorModeDialog.class);
            ((CheckBox) view(minor, "kkk_fuse_cb_agree")).setChecked(true);
            view(minor, "kkk_fuse_btn_confirm").performClick();
            Dialog password = dialog(ParentPasswordDialog.class);
            ((TextView) view(password, "kkk_fuse_et_password")).setText("1234");
            ((TextView) view(password, "kkk_fuse_et_password_confirm")).setText("1234");
            view(password, "kkk_fuse_btn_confirm").performClick();
            waitFor(() -> sent().contains("\"opt_type\":1,\"password\":\"1234\"} -> {}") && !password.isShowing());
            waitFor(() -> sent().contains("/fuse/online-time"));
        } finally {
            System.clearProperty("k3server.minors");
        }
    }
}
