// Stand-in for the one-key login SDK's server, on loopback: `initialize` answers the carrier list,
// `exchangeToken` trades a carrier token for a login token, `verifyMobile` checks a login token's
// number against a posted mobile. Every answer is {"code": 0 or an error code, "msg", "data"}.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkServer {
    /** A carrier token as the carrier login stand-in makes it. */
    private static final Pattern CARRIER_TOKEN = Pattern.compile("ctk_(\\+?\\d+)");
    /** Login token -> the number it was issued for. */
    private static final Map<String, String> numbers = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts on a free loopback port, points the SDK at it (system property richauth.server) and returns its base URL. */
    public static synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        String base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        System.setProperty("richauth.server", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("richauth.server");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.endsWith("/initialize")) {
                answer = initialize(body);
            } else if (path.endsWith("/exchangeToken")) {
                answer = exchangeToken(body);
            } else if (path.endsWith("/verifyMobile")) {
                answer = verifyMobile(body);
            } else {
                answer = answer(40400, "unknown path " + path, null);
            }
        } catch (JSONException e) {
            answer = error(40000, "malformed request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject initialize(JSONObject body) throws JSONException {
        if (body.optString("appId").isEmpty()) {
            return answer(40001, "appId missing", null);
        }
        JSONArray carriers = new JSONArray().put(new JSONObject().put("type", 2));
        return answer(0, "ok", new JSONObject().put("carriers", carriers));
    }

    /** params is the carrier's JSON text, e.g. {'token':'ctk_13800000000'}. */
    private static JSONObject exchangeToken(JSONObject body) throws JSONException {
        String params = body.optString("params");
        String carrierToken = params.isEmpty() ? "" : new JSONObject(params).optString("token");
        Matcher matcher = CARRIER_TOKEN.matcher(carrierToken);
        if (!matcher.matches()) {
            return answer(40002, carrierToken.isEmpty() ? "carrier token missing" : "malformed carrier token", null);
        }
        String token = "ltk_" + UUID.randomUUID();
        // The number is read from the carrier token's own text, so any token of the form ctk_
        // followed by digits gets a login token. A real carrier token is opaque, and only the
        // carrier can map it to a number.
        numbers.put(token, matcher.group(1));
        return answer(0, "ok", new JSONObject().put("token", token).put("spToken", "sp_" + UUID.randomUUID()));
    }

    private static JSONObject verifyMobile(JSONObject body) throws JSONException {
        String number = numbers.get(body.optString("token"));
        if (number == null) {
            return answer(40003, "unknown token", null);
        }
        String mobile = body.optString("mobile");
        return answer(0, "ok", new JSONObject().put("mobile", mobile).put("match", number.equals(mobile)));
    }

    private static JSONObject answer(int code, String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject error(int code, String msg) {
        try {
            return answer(code, msg, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
