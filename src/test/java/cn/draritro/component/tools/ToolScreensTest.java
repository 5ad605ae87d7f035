package cn.draritro.component.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.draritro.component.tools.network.check.K3NetworkCheckActivity;
import cn.draritro.component.tools.network.check.K3NetworkCheckUtils;
import cn.draritro.component.tools.network.download.FileDownload;
import cn.draritro.component.tools.network.download.OnDownloadListener;
import cn.draritro.component.tools.network.trace.K3TracerouteNodeResult;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void networkCheckPingsAndTracesTheRequestHost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), K3NetworkCheckActivity.class)
                .putExtra("url", "http://127.0.0.1/v5/yi/init");
        Robolectric.buildActivity(K3NetworkCheckActivity.class, intent).setup();
        await(() -> "检测完成，请将检测结果截图发给客服。".equals(ShadowToast.getTextOfLatestToast()));
        K3NetworkCheckUtils check = K3NetworkCheckUtils.INSTANCE;
        assertEquals("127.0.0.1", check.getK3PingResult().ipv4);
        assertEquals(0, check.getK3PingResult().lossPercent);
        K3TracerouteNodeResult hop = check.getK3TracerouteResult().getNodeResults().get(0);
        assertEquals("127.0.0.1", hop.getRouteIp());
        assertTrue(hop.isFinalRoute());
    }

    @Test
    public void fileDownloadSavesTheServedFileInAppFiles() throws Exception {
        byte[] body = new byte[300_000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            File dir = RuntimeEnvironment.getApplication().getFilesDir();
            FileDownload download = new FileDownload(RuntimeEnvironment.getApplication(), 3, // three ranges, which the server ignores
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", dir.getPath(), "game.apk");
            AtomicReference<String> saved = new AtomicReference<>();
            download.setOnDownloadListener(new OnDownloadListener() {
                public void start(long fileSize) {}
                public void downloading(long completeSize, int threadId) {}
                public void end(String url) { saved.set(url); }
                public void error(String msg) { saved.set(msg); }
            });
            download.start();
            await(() -> saved.get() != null);
            assertEquals(new File(dir, "game.apk").getPath(), saved.get());
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "game.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tipsDialogsShowAndAnswerTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        K3TipsDialog tips = new K3TipsDialog(activity);
        tips.setContent("  <b>登录已过期</b> ");
        tips.setButtonText("确认");
        tips.setButtonListener(v -> tips.dismiss());
        tips.show();
        assertTrue(ShadowDialog.getLatestDialog() == tips && tips.isShowing());
        assertTrue(find(tips.getWindow().getDecorView(), "登录已过期") != null);
        find(tips.getWindow().getDecorView(), "确认").performClick();
        assertFalse(tips.isShowing());

        AtomicReference<String> clicked = new AtomicReference<>();
        K3TipsConfirmDialog confirm = K3TipsConfirmDialog.create(activity, "网络异常提示", "内容",
                "开始网络诊断", v -> clicked.set("positive"), "取消", v -> clicked.set("negative"));
        confirm.show();
        assertTrue(ShadowDialog.getLatestDialog() == confirm && confirm.isShowing());
        find(confirm.getWindow().getDecorView(), "开始网络诊断").performClick();
        assertEquals("positive", clicked.get());
    }
}
