/*
 * Makes one blocking HTTP request and reports the outcome through a listener on the calling
 * thread, so a caller such as StartupTask has to supply the background thread. fetch builds the
 * URL from a base and a path, reads the whole response body with readAll, and chooses onSuccess or
 * onFailure from the status code.
 */
package zenvitec.hdvideoplayer.SplashExit34.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zenvitec.hdvideoplayer.SplashExit34.config.AppConfig;

/**
 * Blocking HTTP call to the catalog service, run on the caller's thread.
 */
public class HttpHelper {

    /**
     * One of the two methods is called per fetch: status is the HTTP code, or -1 when an
     * IOException stopped the request, and then response is the exception message.
     */
    public interface ResponseListener {
        void onSuccess(int status, String response);

        void onFailure(int status, String response);
    }

    /**
     * An empty base means AppConfig.serviceUrl. A 2xx answer goes to onSuccess, any other to
     * onFailure, and an IOException to onFailure with status -1.
     */
    public static void fetch(String base, String path, boolean post, ResponseListener listener) {
        // The base and path are simply joined, so a path must carry its own separator: base ""
        // with path "?x" gives AppConfig.serviceUrl + "?x".
        String url = (TextUtils.isEmpty(base) ? AppConfig.serviceUrl : base) + path;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                // Opening and closing the output stream at once sends the POST with an empty body.
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            // A code of 400 or above carries its body on the error stream; a 3xx code still reads
            // the input stream but then goes to onFailure.
            InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = readAll(stream);
            connection.disconnect();
            if (status >= 200 && status < 300) {
                listener.onSuccess(status, body);
            } else {
                listener.onFailure(status, body);
            }
        } catch (IOException e) {
            listener.onFailure(-1, e.getMessage());
        }
    }

    /**
     * All bytes are collected before decoding as UTF-8, so a multi-byte character split across two
     * 4096-byte reads still decodes whole; a null stream, which getErrorStream can return, gives
     * "".
     */
    private static String readAll(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        stream.close();
        return out.toString("UTF-8");
    }
}
