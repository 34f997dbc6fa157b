// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** A raw answer, for routes that do not answer 200 with JSON. */
record Reply(int status, String contentType, byte[] body) {

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply noContent() {
        return new Reply(204, null, new byte[0]);
    }
}
