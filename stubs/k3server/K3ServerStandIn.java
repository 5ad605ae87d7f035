// Stand-in for the 3K servers (domain lists, CDN notices, the fuse API, the data center) and the game's own server
// (KKK's extUrl): one HTTP(S) server on this machine's loopback, answering from the request it gets. stubs/k3server/hosts
// maps the code's host names here and trust.p12 trusts its certificate (see pom.xml's surefire argLine).
package k3server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class K3ServerStandIn {
    /** The order-sign secret the game's server shares with KKK's config (assets/mellalor_sdk_cfg.dat). */
    public static final String SECRET = "mellalor-standin-secret";
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("k3server.keystore", "stubs/k3server/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        HttpServer http;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            started = true; // a stand-in started by another of Robolectric's class loaders already serves: it keeps no state
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", K3ServerStandIn::handle);
            server.start();
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            System.out.println("K3ServerStandIn " + exchange.getRequestMethod() + " " + host + path);
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            String reply = answer(host, path, params);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static String answer(String host, String path, Map<String, String> params) throws Exception {
        if (path.endsWith("/domain.json")) {
            // the domain list of the host family asked (main-host, spare-host, test-host), CDN files beside it
            String family = host.substring(host.indexOf('.') + 1), test = host.contains("-test.") ? "-test" : "";
            String cdn = "https://" + (test.isEmpty() ? "sdk-cdn." + family : host) + path.replace("domain.json", "");
            StringBuilder domains = new StringBuilder();
            for (String name : new String[]{"gnsdk", "gnuser", "gnpay", "ucenter", "kpay"}) {
                domains.append(domains.length() == 0 ? "" : ",").append("\"").append(name).append("_domain\":[\"")
                        .append(name).append(test).append('.').append(family).append("\"]");
            }
            return "{\"domain\":{" + domains + "},\"cdn\":{\"halt_notice_url\":[\"" + cdn + "notice.json\"],\"news_url\":[\""
                    + cdn + "ptatupdate.json\"]}}";
        }
        if (path.endsWith("/notice.json")) {
            // the CDN's halt notice: no maintenance window is open
            return "{\"halt_notice\":{\"start_time\":\"2000-01-01 00:00:00\",\"end_time\":\"2000-01-01 00:00:00\",\"content\":\"\"}}";
        }
        if (path.endsWith("/ops.gif")) {
            // the data center's report switch, Base64 JSON; no STS token: only the real data center can sign one
            return Base64.getEncoder().encodeToString("{\"options\":{\"enable.report\":true,\"keepalive.gap\":60}}".getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".gif")) {
            return "ok";
        }
        if ("login".equals(params.get("func"))) {
            // the game server's login check: the 3K account named by the auth code
            String authCode = params.get("auth_code");
            if (authCode == null || authCode.isEmpty()) return "{\"code\":1,\"msg\":\"auth_code missing\"}";
            return "{\"code\":0,\"data\":{\"user_id\":\"" + authCode.hashCode() % 100000000 + "\",\"channel_id\":0}}";
        }
        if ("order".equals(params.get("func"))) {
            // the game server's order sign over the order's fields
            String sign = md5("callback_info=" + params.get("ext") + "&order_amount=" + params.get("price") + "&role_id="
                    + params.get("psn") + "&server_id=" + params.get("ssn") + "&user_id=" + params.get("uid") + "&secret=" + SECRET);
            return "{\"code\":0,\"data\":\"" + sign.toUpperCase() + "\"}";
        }
        if (params.containsKey("p") && params.containsKey("ts")) {
            // the fuse API: its payload's AES key is sealed with the 3K server's RSA key, which only the real server holds
            return "{\"code\":1001,\"msg\":\"K3ServerStandIn can not open the request: no 3K private key\"}";
        }
        return "{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}";
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> query(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1)); // not form data: kept as sent
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) out.write(buffer, 0, len);
        return out.toByteArray();
    }
}
