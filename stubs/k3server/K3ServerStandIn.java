// Stand-in for the 3K servers (domain lists, CDN notices, the fuse API, the data center) and the game's own server
// (KKK's extUrl): one HTTP(S) server on this machine's loopback, answering from the request it gets. stubs/k3server/hosts
// maps the code's host names here and trust.p12 trusts its certificate (see pom.xml's surefire argLine); its own RSA key
// pair (rsa_private.pem, rsa_public.pem) opens and seals the fuse API, trusted by src/test's ShadowRsaCipher.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class K3ServerStandIn {
    /** The order-sign secret the game's server shares with KKK's config (assets/mellalor_sdk_cfg.dat). */
    public static final String SECRET = "mellalor-standin-secret";
    private static boolean started;
    private static volatile Key privateKey;

    /** The stand-in's RSA public key (X.509, Base64), which the code trusts in place of the 3K server's pinned key. */
    public static String publicKey() {
        return pem("rsa_public.pem");
    }

    private static String pem(String name) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/k3server", name)), StandardCharsets.US_ASCII);
            return text.replaceAll("-----[A-Z ]+-----|\\s", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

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
            if (path.startsWith("/logstores/")) {
                // the data center's log store: takes logs signed with a token that ops.gif handed out
                String keyId = exchange.getRequestHeaders().getFirst("x-acs-accesskey-id");
                boolean signed = keyId != null && md5(keyId + SECRET).equals(exchange.getRequestHeaders().getFirst("x-acs-security-token"));
                System.out.println("K3ServerStandIn log " + (signed ? "kept: " : "refused, not signed: ") + new String(body, StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(signed ? 200 : 401, -1);
                return;
            }
            if (path.endsWith(".apk")) {
                // an update's package on the CDN, in the byte range asked
                byte[] apk = ("PK standin package " + path + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8);
                String[] range = String.valueOf(exchange.getRequestHeaders().getFirst("Range")).replaceAll("[^\\d-]", "").split("-");
                int from = range[0].isEmpty() ? 0 : Integer.parseInt(range[0]), to = range.length < 2 ? apk.length - 1 : Math.min(Integer.parseInt(range[1]), apk.length - 1);
                exchange.sendResponseHeaders(range[0].isEmpty() ? 200 : 206, to - from + 1);
                exchange.getResponseBody().write(apk, from, to - from + 1);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            String reply = answer(host, path, params);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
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
            // the CDN's halt notice: a maintenance window open today when the setting k3server.halt holds its text, else none
            String halt = System.getProperty("k3server.halt"), day = halt == null ? "2000-01-01" : LocalDate.now().toString();
            return new JSONObject().put("halt_notice", new JSONObject().put("start_time", day + " 00:00:00").put("end_time", day + " 23:59:59")
                    .put("content", halt == null ? "" : halt)).toString();
        }
        if (path.endsWith("/ops.gif")) {
            // the data center's report switch, Base64 JSON, with a log upload token for this stand-in's log store: the
            // token's JSON sealed with an AES key, the key sealed with the private key
            String keyId = "standin-" + Long.toHexString(System.nanoTime());
            byte[] key = md5(keyId).substring(0, 16).getBytes(StandardCharsets.UTF_8);
            JSONObject token = new JSONObject().put("Endpoint", "https://datacenter.example").put("Project", "k3-data")
                    .put("Logstore", "sdk-log-" + params.get("gameid")).put("AccessKeyId", keyId)
                    .put("AccessKeySecret", md5(keyId + "secret")).put("SecurityToken", md5(keyId + SECRET));
            JSONObject options = new JSONObject().put("enable.report", true).put("keepalive.gap", 60)
                    .put("AesKey", URLEncoder.encode(Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, key)), "UTF-8"))
                    .put("STSToken", URLEncoder.encode(Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, token.toString().getBytes(StandardCharsets.UTF_8))), "UTF-8"));
            return Base64.getEncoder().encodeToString(new JSONObject().put("options", options).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".gif")) {
            return "ok";
        }
        if ("login".equals(params.get("func"))) {
            // the game server's login check: the 3K account named by the auth code that the fuse login handed out
            String authCode = String.valueOf(params.get("auth_code"));
            String[] parts = authCode.split("\\.");
            if (parts.length != 3 || !FuseAnswers.authCode(parts[0], parts[1]).equals(authCode)) return "{\"code\":1,\"msg\":\"auth_code invalid\"}";
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("user_id", parts[0]).put("channel_id", Integer.parseInt(parts[1]))).toString();
        }
        if ("order".equals(params.get("func"))) {
            // the game server's order sign over the order's fields
            String sign = md5("callback_info=" + params.get("ext") + "&order_amount=" + params.get("price") + "&role_id="
                    + params.get("psn") + "&server_id=" + params.get("ssn") + "&user_id=" + params.get("uid") + "&secret=" + SECRET);
            return "{\"code\":0,\"data\":\"" + sign.toUpperCase() + "\"}";
        }
        if (params.containsKey("p") && params.containsKey("ts")) {
            return fuse(path, params.get("p"), params.get("ts"));
        }
        return "{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}";
    }

    /**
     * The fuse API: the request's AES key comes sealed with this stand-in's public key (ts), its JSON with that key (p);
     * the answer's data carries the key sealed with the private key and the answer sealed with the key.
     */
    private static String fuse(String path, String p, String ts) throws Exception {
        byte[] key = rsa(Cipher.DECRYPT_MODE, base64(ts));
        JSONObject request = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, base64(p)), StandardCharsets.UTF_8));
        JSONObject common = (JSONObject) request.remove("common");
        String refusal = FuseAnswers.refusal(path, request, common);
        JSONObject data = refusal == null ? FuseAnswers.answer(path, request, common) : null;
        System.out.println("K3ServerStandIn " + path + " " + request + " -> " + (refusal != null ? refusal : data));
        if (refusal != null) return new JSONObject().put("code", 1).put("msg", refusal).toString();
        JSONObject sealed = new JSONObject().put("ts", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, key)))
                .put("d", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, data.toString().getBytes(StandardCharsets.UTF_8))));
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", sealed).toString();
    }

    /** RSA with the stand-in's private key: opens what the code sealed with its public key, seals what it opens with it. */
    private static byte[] rsa(int mode, byte[] data) throws Exception {
        if (privateKey == null) {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem("rsa_private.pem"))));
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(mode, privateKey);
        return rsa.doFinal(data);
    }

    /** AES-CBC with the key's bytes reversed as IV, as the code's AesCipher.encryptForNetwork. */
    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        byte[] iv = new byte[key.length];
        for (int i = 0; i < key.length; i++) iv[i] = key[key.length - 1 - i];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** Base64 as sent: URL-encoded once more when it came as a form field. */
    private static byte[] base64(String text) throws Exception {
        return Base64.getMimeDecoder().decode(text.contains("%") ? URLDecoder.decode(text, "UTF-8") : text);
    }

    static String md5(String text) throws Exception {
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
