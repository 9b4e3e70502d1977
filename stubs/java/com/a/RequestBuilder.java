/*
 * Stand-in for the HTTP library's request builder: method, URL, headers and a JSON body.
 */
package com.a;

import com.a.d.a_2;
import com.a.f.g;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestBuilder {
    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private JSONObject body;

    RequestBuilder(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** Sets the JSON body. */
    public RequestBuilder a(JSONObject body) {
        this.body = body;
        return this;
    }

    /** Adds a header. */
    public RequestBuilder a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Builds the request. */
    public RequestBuilder a() {
        return this;
    }

    /** Runs the request on a background thread; the callback runs on the main looper. */
    public void a(g callback) {
        com.a.a_2.EXECUTOR.execute(() -> {
            try {
                JSONObject response = execute();
                com.a.a_2.MAIN.post(() -> callback.a(response));
            } catch (Exception e) {
                com.a.a_2.MAIN.post(() -> callback.a(new a_2(e)));
            }
        });
    }

    private JSONObject execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            if (text.trim().startsWith("{")) {
                return new JSONObject(text);
            }
            throw new java.io.IOException("HTTP " + code + " without a JSON object");
        } finally {
            connection.disconnect();
        }
    }

    static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
