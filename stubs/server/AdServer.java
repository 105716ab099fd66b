// 广告服务器的替身：按媒体答复 AdManager 的 POST 所取的广告配置，并记下 reportAdStatus 的 GET 上报。
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
    private final HttpServer http;
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
    // 收到的配置请求体与上报的字段
    public final List<JSONObject> posts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final String configUrl;
    public final String reportUrl;

    public AdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/v9", this::config);
        http.createContext("/logstores/ad-record-logstore/track", this::track);
        http.start();
        String root = "http://127.0.0.1:" + http.getAddress().getPort();
        configUrl = root + "/api/v9";
        reportUrl = root + "/logstores/ad-record-logstore/track";
    }

    // base: 友盟与广告渠道配置, data: 广告位列表
    public void setConfig(String mediumId, JSONObject base, JSONArray data) throws JSONException {
        configs.put(mediumId, new JSONObject().put("base", base).put("data", data));
    }

    private void config(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            posts.add(request);
            JSONObject config = configs.get(request.optString("medium_id"));
            answer = config == null ? new JSONObject().put("code", 404).put("msg", "unknown medium").toString()
                    : new JSONObject().put("code", 200).put("msg", "ok").put("base", config.get("base"))
                    .put("data", config.get("data")).toString();
        } catch (Exception e) {
            answer = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        reply(exchange, answer);
    }

    private void track(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        reports.add(fields);
        reply(exchange, "ok");
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        http.stop(0);
    }
}
