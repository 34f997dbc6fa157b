// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonObject;

/** An error answer: HTTP status plus the body {"error":{message,statusCode,code,details}}. */
final class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final String code;
    final JsonObject details = new JsonObject();

    ApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    ApiException detail(String key, Object value) {
        details.add(key, Json.value(value));
        return this;
    }

    JsonObject toJson() {
        JsonObject error = Json.of("statusCode", status, "message", getMessage(), "code", code);
        if (details.size() > 0) {
            error.add("details", details);
        }
        return Json.of("error", error);
    }

    /** Throws an error with that status, code and message when the condition holds. */
    static void failIf(boolean failed, int status, String code, String message) {
        if (failed) {
            throw new ApiException(status, code, message);
        }
    }

    static ApiException badRequest(String message) {
        return new ApiException(400, "BAD_REQUEST", message);
    }

    static ApiException unauthorized() {
        return new ApiException(401, "AUTHORIZATION_REQUIRED", "Se requiere iniciar sesión.");
    }

    static ApiException notFound(String message) {
        return new ApiException(404, "NOT_FOUND", message);
    }

    static ApiException conflict(String code, String message) {
        return new ApiException(409, code, message);
    }

    static ApiException invalid(String code, String message) {
        return new ApiException(422, code, message);
    }
}
