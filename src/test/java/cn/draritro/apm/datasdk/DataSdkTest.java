package cn.draritro.apm.datasdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.draritro.apm.datasdk.datacenter.DataCenterEventAgent;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventKey;
import cn.draritro.apm.datasdk.entity.LogModelType;
import cn.draritro.apm.datasdk.entity.PackageInfo;
import cn.draritro.component.tools.log.K3Logger;

/** The data center (https://datacenter.example) and the log endpoint are answered by a loopback server: {uri, sts token, body}. */
@RunWith(RobolectricTestRunner.class)
public class DataSdkTest {
    private static final BlockingQueue<String[]> hits = new LinkedBlockingQueue<>();
    private static volatile boolean reportOn = true;
    private static volatile int logStatus = 200;
    private static String server;

    @Before
    public void setUp() throws Exception {
        hits.clear();
        if (server != null) return;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(new String[]{ex.getRequestURI().toString(), ex.getRequestHeaders().getFirst("x-acs-security-token"), new String(ex.getRequestBody().readAllBytes(), UTF_8)});
            byte[] answer = (path.equals("/ops.gif") ? Base64.getEncoder().encodeToString(("{\"options\":{\"enable.report\":" + reportOn + "}}").getBytes(UTF_8)) : "ok").getBytes(UTF_8);
            ex.sendResponseHeaders(path.startsWith("/logstores/") ? logStatus : 200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        http.start();
        server = "http://127.0.0.1:" + http.getAddress().getPort();
        URL standard = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws java.io.IOException {
                return (u.getHost().equals("datacenter.example") ? new URL(server + u.getFile()) : new URL(standard, u.toString())).openConnection();
            }
        });
        K3DataClient.init(config("1"));
        awaitSwitch(1);
    }

    @Test
    public void eventAndLogLineReachTheServer() throws Exception {
        DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_INIT);
        await("mpn=sdk_init");
        Method params = DataCenterReporter.class.getDeclaredMethod("buildReportParams", String.class, String.class, String.class);
        params.setAccessible(true);
        assertTrue(((JSONObject) params.invoke(DataCenterReporter.INSTANCE, "sdk_init", "-1", null)).getString("ram").matches("\\d+"));
        Object action = field(field(DataSdk.getInstance(), "logThread"), "handleLogAction");
        ((SecurityTokenCallback) field(action, "callback")).onTokenResult(true, token("sts"));
        K3Logger.dM("hello datasdk");
        K3Logger.flushAndUploadLog("bye");
        assertTrue(await("hello datasdk")[2].contains("bye"));
    }

    @Test
    public void eventsWaitForTheSwitchThenGoOutOrAreDropped() throws Exception {
        switchField().setInt(null, -1);
        DataCenterReporter.INSTANCE.reportEvent(DataCenterEventKey.SDK_USER_LOGIN, -1, null);
        DataCenterReporter.fetchReportConfig(config("1").getPackageInfo(), null);
        await("mpn=sdk_user_login");
        switchField().setInt(null, -1);
        reportOn = false;
        DataCenterReporter.INSTANCE.reportEvent(DataCenterEventKey.SDK_ROLE_ADD, -1, null);
        DataCenterReporter.fetchReportConfig(config("1").getPackageInfo(), null);
        awaitSwitch(0);
        DataCenterReporter.INSTANCE.reportEvent(DataCenterEventKey.SDK_ROLE_LEVEL, -1, null);
        reportOn = true;
        DataCenterReporter.fetchReportConfig(config("1").getPackageInfo(), null);
        awaitSwitch(1);
        DataCenterReporter.INSTANCE.reportEvent(DataCenterEventKey.SDK_ROLE_LOGIN, -1, null);
        assertTrue(await("mpn=sdk_role_")[0].contains("mpn=sdk_role_login"));
    }

    @Test
    public void failedTokenFetchIsRetriedThreeTimes() throws Exception {
        new LogHandleAction().initConfig(config("77"));
        int fetches = 0;
        for (long quiet = System.currentTimeMillis() + 2000; System.currentTimeMillis() < quiet; ) {
            String[] hit = hits.poll(50, TimeUnit.MILLISECONDS);
            if (hit != null && hit[0].contains("gameid=77&")) {
                fetches++;
                quiet = System.currentTimeMillis() + 2000;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertEquals(4, fetches);
    }

    @Test
    public void unauthorizedLogIsKeptAndSentWithTheNewToken() throws Exception {
        LogHandleAction action = new LogHandleAction();
        action.initConfig(config("78"));
        await("gameid=78&");
        SecurityTokenCallback callback = (SecurityTokenCallback) field(action, "callback");
        callback.onTokenResult(true, token("old"));
        logStatus = 401;
        action.handleLogModel(new LogModel(LogModelType.WRITE, "kept line"));
        action.handleLogModel(new LogModel(LogModelType.FLUSH_UPLOAD, ""));
        assertEquals("old", await("kept line")[1]);
        await("gameid=78&");
        logStatus = 200;
        callback.onTokenResult(true, token("new"));
        assertEquals("new", await("kept line")[1]);
        File packet = new File(action.getConfig().getPacketDirPath(), "runlog");
        for (int i = 0; i < 100 && packet.exists(); i++) Thread.sleep(50);
        assertFalse(packet.exists());
    }

    private static K3DataConfig config(String gameId) {
        PackageInfo info = new PackageInfo();
        info.gameId = gameId;
        info.packageId = "2";
        info.channelName = "c";
        return new K3DataConfig.Builder().setContext(RuntimeEnvironment.getApplication()).setPackageInfo(info).build();
    }

    private static GameInfo token(String sts) {
        GameInfo info = new GameInfo();
        info.setAppId("http://datacenter.example");
        info.setChannelId("project");
        info.setGameId("store");
        info.setServerId("key");
        info.setPlayerId("secret");
        info.setExtraInfo(sts);
        return info;
    }

    private static String[] await(String part) throws InterruptedException {
        for (String[] hit; (hit = hits.poll(10, TimeUnit.SECONDS)) != null; ) {
            if ((hit[0] + hit[2]).contains(part)) return hit;
        }
        throw new AssertionError("no request with " + part);
    }

    private static Field switchField() throws Exception {
        Field f = DataCenterReporter.class.getDeclaredField("reportSwitch");
        f.setAccessible(true);
        return f;
    }

    private static void awaitSwitch(int value) throws Exception {
        for (int i = 0; i < 200 && switchField().getInt(null) != value; i++) Thread.sleep(50);
        assertEquals(value, switchField().getInt(null));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
