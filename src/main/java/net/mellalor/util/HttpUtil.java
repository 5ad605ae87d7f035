package net.mellalor.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpUtil {
    private static final String LOG_TAG = "HttpUtil";

    /** GET url and return the body as UTF-8 text, or null when the request fails. */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(LOG_TAG, "get " + url + " : " + conn.getResponseCode());
                return null;
            }
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len; (len = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, len);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (Exception e) {
            Log.e(LOG_TAG, "get " + url + " error : ", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static String encode(String str) {
        try {
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
