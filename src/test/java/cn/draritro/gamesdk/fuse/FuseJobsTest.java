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
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.init.FuseInitManager;
import cn.draritro.gamesdk.fuse.init.GameCallbacks;
import cn.draritro.gamesdk.fuse.init.PrivacyManager;
import cn.draritro.gamesdk.fuse.util.DownloadDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.ParentPasswordDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.RightEventEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import k3server.K3ServerStandIn;

import org.junit.Before;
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

    @Before
    public void launch() throws Exception {
        K3ServerStandIn.start();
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
        assertEquals("https://ucenter.main-host.example/privacy?game_id=1&theme=dark&os=1", // the server's privacy config
                shadowOf((WebView) view(dialog, "kkk_fuse_yinsi_wv")).getLastLoadedUrl());
        view(dialog, "kkk_fuse_dialog_btn_right").performClick();
        waitFor(() -> !answers.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(K3FileHelper.getBoolFromSp(activity, "dialog_yinsi_is_agree", "is_agree"));
    }

    @Test
    public void initFailsWhenTheServerCantBeReached() throws Exception {
        FuseHttpApi.fetchDomains(activity, null);
        waitFor(() -> HostFuse.BASIC_URL_INIT_SDK != null);
        String initUrl = HostFuse.BASIC_URL_INIT_SDK;
        List<String> inits = new ArrayList<>();
        GameCallbacks.getInstance().setGameCallBack(new GameCallBack() {
            @Override
            public void initOnFinish(int code, String message) {
                inits.add(code + " " + message);
            }
        });
        HostFuse.BASIC_URL_INIT_SDK = "https://gnsdk.main-host.example:1/fuse/init"; // nothing serves there
        try {
            FuseInitManager.getInstance().startInit(activity);
            waitFor(() -> !inits.isEmpty());
        } finally {
            HostFuse.BASIC_URL_INIT_SDK = initUrl;
        }
        assertTrue(inits.get(0), inits.get(0).startsWith("-1 {\"msg\":\"{\\\"status_code\\\":\\\"400\\\""));
        FuseInitManager.getInstance().startInit(activity); // and succeeds again for the tests after
        waitFor(() -> inits.size() > 1 || FuseInitManager.getInstance().initBean != null);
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
        ((RightEventEditText) view(dialog, "kkk_fuse_reet_id_number")).getInputEditText().setText("110101199002301234");
        TextView confirm = view(dialog, "kkk_fuse_btn_confirm");
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("姓名或身份证号码不正确", ShadowToast.getTextOfLatestToast()); // the server refuses a date that is none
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
        // the teen-mode settings (type 6), opened past the 2 s between agreements, close with their close button
        Thread.sleep(2000);
        CommonBackLoginInfo.getInstance().teenager_info = "teen";
        CommonBackLoginInfo.getInstance().teenerModeName = "mode";
        KKKGameSdk.getInstance().openAgreementView(activity, 6);
        Dialog parent = ShadowDialog.getLatestDialog();
        assertTrue(parent.getClass().getName(), parent instanceof ParentPasswordDialog && parent.isShowing());
        view(parent, "kkk_fuse_iv_header_close").performClick();
        assertFalse(parent.isShowing());
    }

    @Test
    public void haltNoticeStopsTheInit() throws Exception {
        System.setProperty("k3server.halt", "停服维护");
        try {
            KKKGameSdk.getInstance().beforeInit(activity, (code, msg, data) -> {});
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog2);
            assertEquals("停服维护", ((TextView) view(ShadowDialog.getLatestDialog(), "kkk_fuse_tv_content")).getText().toString());
        } finally {
            System.clearProperty("k3server.halt");
            PrivacyManager.getInstance().maintenanceNoticeShown = false;
        }
    }

    @Test
    public void updateIsDownloadedFromTheServer() throws Exception {
        System.setProperty("k3server.version", "99.0");
        try {
            FuseHttpApi.fetchDomains(activity, null);
            waitFor(() -> HostFuse.BASIC_URL_REAL_NAME != null);
            FuseInitManager.getInstance().startInit(activity);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            TextView button = view(update, "kkk_fuse_dialog_btn_right");
            button.performClick();
            waitFor(() -> "安装".contentEquals(button.getText()));
            view(update, "kkk_fuse_dialog_btn_left").performClick();
            waitFor(() -> FuseInitManager.getInstance().isInitSuccessful() || !update.isShowing());
        } finally {
            System.clearProperty("k3server.version");
        }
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
