/*
 * post flattens every map of the list into one url-encoded form body and hands it to send, which
 * does a single POST with 15-second connect and read timeouts. send returns the reply lines joined
 * by newlines, and because it is static, callers with their own body and content type use the same
 * transport. Any non-200 status, I/O error or encoding failure yields null rather than an
 * exception.
 */
package app.share;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the list's map as form data (application/x-www-form-urlencoded, UTF-8) and returns the
 * reply body, or null when the request fails. The five names are the same request.
 */
public class ApiClient {

    public String post(String url, ArrayList<HashMap<String, String>> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (HashMap<String, String> map : params) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    // Entries of all maps join with '&' in HashMap iteration order, which is
                    // unspecified, and a key repeated across maps is sent twice. For example,
                    // {action=getdistrict} gives action=getdistrict.
                    if (body.length() > 0) body.append('&');
                    // A null value is sent as an empty field, for example email=.
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return send(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString());
    }

    /** POSTs body with the given content type; the reply body, or null when the request fails. */
    public static String send(String url, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = body.getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends a Content-Length header and avoids buffering the whole
            // body inside the connection.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            // Only 200 counts: a 201, or an error page that has a body, still gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so newlines are put back only between lines and any
                // trailing newline of the reply is lost.
                if (reply.length() > 0) reply.append('\n');
                reply.append(line);
            }
            reader.close();
            return reply.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the null returns, so no connection stays open.
            if (connection != null) connection.disconnect();
        }
    }

    public String postData(String url, ArrayList<HashMap<String, String>> params) { return post(url, params); }

    public String request(String url, ArrayList<HashMap<String, String>> params) { return post(url, params); }

    public String sendRequest(String url, ArrayList<HashMap<String, String>> params) { return post(url, params); }

    public String makeRequest(String url, ArrayList<HashMap<String, String>> params) { return post(url, params); }
}
