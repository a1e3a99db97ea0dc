// Stand-in for the channel host framework's HTTPQueue: sends each item as a real HTTP request
// and keeps the items whose callback asks for a resend.
package com.netease.ntunisdk.base.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTTPQueue {
    private static final Map<String, HTTPQueue> queues = new HashMap<>();
    private final List<QueueItem> resend = new ArrayList<>();

    public static class QueueItem {
        public String method;
        public String url;
        public boolean bSync;
        public HTTPCallback callback;
        public String transParam;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> body = new HashMap<>();

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setBody(Map<String, String> body) {
            this.body = body;
        }
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    public static synchronized HTTPQueue getInstance(String name) {
        return queues.computeIfAbsent(name, n -> new HTTPQueue());
    }

    public void checkResend() {
        List<QueueItem> items = new ArrayList<>(resend);
        resend.clear();
        items.forEach(this::addItem);
    }

    /** Sends the item in the calling thread and hands the answer ("" on failure) to its callback. */
    public void addItem(QueueItem item) {
        String result = "";
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : item.body.entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
            conn.setRequestMethod(item.method);
            item.headers.forEach(conn::setRequestProperty);
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item.callback.processResult(result, item.transParam)) {
            resend.add(item);
        }
    }
}
