package cn.draritro.gamesdk.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.init.FuseInitManager;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.RightEventEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import k3server.K3ServerStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fuse module's jobs from KKKGameSdk, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuseJobsTest {
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        K3ServerStandIn.start();
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private Dialog privacyDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyAgreementAskedThenAgreed() throws Exception {
        List<Integer> answers = new ArrayList<>();
        KKKGameSdk.getInstance().beforeInit(activity, (code, msg, data) -> answers.add(code));
        Dialog dialog = privacyDialog();
        assertTrue(shadowOf((WebView) view(dialog, "kkk_fuse_yinsi_wv")).getLastLoadedUrl()
                .startsWith("https://ucenter.main-host.example/privacy?game_id=1"));
        view(dialog, "kkk_fuse_dialog_btn_right").performClick();
        waitFor(() -> !answers.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(K3FileHelper.getBoolFromSp(activity, "dialog_yinsi_is_agree", "is_agree"));
    }

    @Test
    public void initAsksTheServerAndAnswersTheGame() throws Exception {
        List<String> inits = new ArrayList<>();
        KKKGameInitInfo info = new KKKGameInitInfo();
        info.setProductName("qysg2d");
        KKKGameSdk.getInstance().init(activity, info, new GameCallBack() {
            @Override
            public void initOnFinish(int code, String message) {
                inits.add(code + " " + message);
            }
        });
        // the privacy agreement comes first unless an earlier init in this process has asked for it
        waitFor(() -> !inits.isEmpty() || ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        if (inits.isEmpty()) {
            view(ShadowDialog.getLatestDialog(), "kkk_fuse_dialog_btn_right").performClick();
            waitFor(() -> !inits.isEmpty());
        }
        assertTrue(inits.get(0).startsWith("0 {\"msg\":"));
    }

    @Test
    public void realNameDialogSubmitsToTheServer() throws Exception {
        FuseHttpApi.fetchDomains(activity, null);
        waitFor(() -> HostFuse.BASIC_URL_REAL_NAME != null);
        KKKGameSdk.getInstance().openRealNamePage(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameDialog && dialog.isShowing());
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_name")).getInputEditText().setText("张三");
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_number")).getInputEditText().setText("110101199001011234");
        TextView confirm = view(dialog, "kkk_fuse_btn_confirm");
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast()); // the server takes a real name only from a login
        assertTrue(confirm.isEnabled() && dialog.isShowing());
    }

    @Test
    public void agreementPageOpensTheConfiguredDocument() throws Exception {
        // the agreement's address comes with the init answer
        FuseInitManager.getInstance().initBean = InitBean.parse(
                "{\"union\":{\"privacy_cfg\":{\"game_cfg_url\":\"https://ucenter.main-host.example/agreement\"}}}");
        KKKGameSdk.getInstance().openAgreementView(activity, 1);
        Dialog dialog = privacyDialog();
        assertEquals("https://ucenter.main-host.example/agreement?&fw_doc_type=age&theme=dark&os=1",
                shadowOf((WebView) view(dialog, "kkk_fuse_yinsi_wv")).getLastLoadedUrl());
        view(dialog, "kkk_fuse_btn_i_know").performClick();
        assertFalse(dialog.isShowing());
    }

    /** The game's callback; a test overrides the answers it looks at. */
    private static class GameCallBack implements KKKGameCallBack {
        public void initOnFinish(int code, String message) {}
        public void loginOnFinish(int code, String message) {}
        public void logoutOnFinish(int code, String message) {}
        public void exitViewOnFinish(int code, String message) {}
        public void chargeOnFinish(int code, String message) {}
        public void extendFunctionOnFinish(String function, String message) {}
        public void reloginOnFinish(int type, String message) {}
    }
}
