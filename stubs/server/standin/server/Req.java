// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: method, path below /api, query, path parameters and body. */
final class Req {
    final String method;
    /** The path below /api, without a trailing slash ("" for /api itself). */
    final String path;
    final Map<String, String> params = new HashMap<>();
    private final Map<String, String> query = new HashMap<>();
    private final HttpExchange exchange;
    private final byte[] body;
    private JsonObject json;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        String raw = exchange.getRequestURI().getRawPath();
        raw = raw.startsWith("/api") ? raw.substring(4) : raw;
        while (raw.endsWith("/")) {
            raw = raw.substring(0, raw.length() - 1);
        }
        this.path = raw;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The session token sent by the app. */
    String token() {
        String token = header("X-Access-Token");
        return token == null || token.isBlank() ? null : token.trim();
    }

    /** The API base as the client reached it, used in every URL the server hands out. */
    String base() {
        String host = header("Host");
        if (host == null || host.isBlank()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/api";
    }

    /** The JSON body; an empty object when there is none. */
    JsonObject json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                json = new JsonObject();
            } else {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    ApiException.failIf(!e.isJsonObject(), 400, "BAD_REQUEST", "Se esperaba un objeto JSON.");
                    json = e.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw ApiException.badRequest("JSON inválido: " + e.getMessage());
                }
            }
        }
        return json;
    }

    Multipart multipart() {
        return Multipart.parse(header("Content-Type"), body);
    }
}
