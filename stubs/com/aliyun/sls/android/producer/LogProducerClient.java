// Stand-in for the Aliyun log service producer's LogProducerClient (native library, not on Maven Central): keeps the logs it is
// given and posts each as JSON to ENDPOINT/logstores/LOGSTORE with the STS credentials as headers; a failed one stays for the next try.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final Queue<Log> kept = new ConcurrentLinkedQueue<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
        config.client = this;
    }

    public LogProducerResult addLog(Log log, int flush) {
        kept.add(log);
        if (flush == 1) sendKept();
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    void sendKept() {
        new Thread(this::send).start();
    }

    private synchronized void send() {
        for (Log log; (log = kept.peek()) != null; ) {
            byte[] body = new JSONObject(log.contents).toString().getBytes(StandardCharsets.UTF_8);
            LogProducerResult result = post(body);
            if (result == LogProducerResult.LOG_PRODUCER_OK || result == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED && config.dropUnauthorized) kept.poll();
            if (callback != null) callback.onCall(result.ordinal(), null, result.name(), body.length, body.length);
            if (result != LogProducerResult.LOG_PRODUCER_OK) return;
        }
    }

    private LogProducerResult post(byte[] body) {
        try {
            String base = config.endpoint.contains("://") ? config.endpoint : "https://" + config.endpoint;
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/logstores/" + config.logstore).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-project", config.project);
            connection.setRequestProperty("x-acs-accesskey-id", config.accessKeyId);
            connection.setRequestProperty("x-acs-security-token", config.securityToken);
            connection.getOutputStream().write(body);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2 ? LogProducerResult.LOG_PRODUCER_OK : code == 401 || code == 403 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED : LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
        } catch (java.net.MalformedURLException e) {
            return LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
        }
    }
}
