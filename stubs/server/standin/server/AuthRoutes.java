// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Accounts and sessions: /users/login, /signup, /logout, /reset and the Facebook and Apple
 * log-ins. The provider's profile lookup is stood in for by the data file's providerAccounts
 * table (the Facebook access token or the Apple authorization code the app sends).
 */
final class AuthRoutes {
    private final Store store;

    private AuthRoutes(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        AuthRoutes a = new AuthRoutes(store);
        r.post("/users/login", a::login);
        r.post("/users/signup", a::signup);
        r.post("/users/logout", a::logout);
        r.post("/users/reset", a::reset);
        r.post("/users/login/facebook", req -> a.providerLogin(req, "facebook"));
        r.post("/users/login/apple", req -> a.providerLogin(req, "apple"));
        r.post("/users/signup/provider", a::providerSignup);
        r.post("/users/{userId}/merge", a::merge);
    }

    private Object login(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.userByEmail(Json.str(body, "email"));
        String password = Json.str(body, "password");
        if (user == null || password == null || !password.equals(Json.str(user, "password"))) {
            // 401 like LoopBack; the app is logged out at this point, so it shows the message.
            throw new ApiException(401, "LOGIN_FAILED", "Correo o contraseña incorrectos.");
        }
        return sessionFor(req, user);
    }

    private Object signup(Req req) {
        JsonObject body = req.json();
        String password = Json.str(body, "password");
        ApiException.failIf(password == null || password.length() < 6,
                422, "INVALID_PASSWORD", "La contraseña debe tener al menos 6 caracteres.");
        JsonObject user = newUser(body);
        user.addProperty("password", password);
        store.users.put(Json.str(user, "id"), user);
        return sessionFor(req, user);
    }

    private Object logout(Req req) {
        String token = req.token();
        if (token == null || store.sessions.remove(token) == null) {
            throw ApiException.unauthorized();
        }
        return Reply.noContent();
    }

    private Object reset(Req req) {
        String email = Json.str(req.json(), "email");
        JsonObject user = store.userByEmail(email);
        ApiException.failIf(user == null, 404, "EMAIL_NOT_FOUND", "No hay una cuenta con ese correo.");
        user.addProperty("resetRequestedAt", Json.iso(Instant.now()));
        return Json.of("email", Json.str(user, "email"), "sent", true);
    }

    /** Facebook (body accessToken) and Apple (body code, query redirectUri) log-ins. */
    private Object providerLogin(Req req, String provider) {
        JsonObject body = req.json();
        String secret = Json.str(body, provider.equals("apple") ? "code" : "accessToken");
        String redirectUri = req.query("redirectUri");
        ApiException.failIf(provider.equals("apple") && (redirectUri == null || redirectUri.isBlank()),
                400, "BAD_REQUEST", "Falta redirectUri.");
        JsonObject account = findAccount(provider, secret);
        if (account == null) {
            throw new ApiException(401, "INVALID_PROVIDER_TOKEN",
                    "No se pudo verificar tu cuenta de " + (provider.equals("apple") ? "Apple." : "Facebook."));
        }
        JsonObject linked = store.users.get(Json.str(account, "userId"));
        if (linked != null) {
            return sessionFor(req, linked);
        }
        String accessToken = secret;
        if (provider.equals("apple")) {
            // The code is exchanged for a token, which the app sends back to sign up or merge.
            accessToken = "apple-at-" + Store.randomToken(18);
            store.appleTokens.put(accessToken, account);
        }
        JsonObject partial = Json.of("name", Json.str(account, "name"), "lastname", Json.str(account, "lastname"),
                "email", Json.str(account, "email"),
                "image", Json.str(account, "image") == null ? null
                        : Json.of("url", Views.url(Json.str(account, "image"), req.base())));
        JsonObject existing = store.userByEmail(Json.str(account, "email"));
        if (existing != null) {
            return Json.of("state", "MERGE_REQUIRED", "accessToken", accessToken, "userId", Json.str(existing, "id"),
                    "name", Json.str(existing, "name"), "lastname", Json.str(existing, "lastname"),
                    "email", Json.str(existing, "email"), "image", Views.image(Json.str(existing, "image"), req.base()),
                    "partialProfile", partial);
        }
        return Json.of("state", "CONFIRMATION_REQUIRED", "accessToken", accessToken, "userId", null,
                "name", Json.str(account, "name"), "lastname", Json.str(account, "lastname"),
                "email", Json.str(account, "email"),
                "image", Views.image(Json.str(account, "image"), req.base()), "partialProfile", partial);
    }

    private Object providerSignup(Req req) {
        JsonObject body = req.json();
        JsonObject account = providerAccount(Json.str(body, "provider"), Json.str(body, "accessToken"));
        ApiException.failIf(store.users.containsKey(Json.str(account, "userId")),
                409, "PROVIDER_ALREADY_LINKED", "Esta cuenta ya está vinculada a un usuario.");
        JsonObject user = newUser(body);
        user.addProperty("emailVerified", Json.str(user, "email").equalsIgnoreCase(Json.str(account, "email")));
        if (Json.str(account, "image") != null) {
            user.addProperty("image", Json.str(account, "image"));
        }
        store.users.put(Json.str(user, "id"), user);
        account.addProperty("userId", Json.str(user, "id"));
        return sessionFor(req, user);
    }

    private Object merge(Req req) {
        JsonObject body = req.json();
        JsonObject user = store.users.get(req.param("userId"));
        ApiException.failIf(user == null, 404, "NOT_FOUND", "No existe el usuario.");
        JsonObject account = providerAccount(Json.str(body, "provider"), Json.str(body, "accessToken"));
        String password = Json.str(body, "password");
        ApiException.failIf(password == null || !password.equals(Json.str(user, "password")),
                401, "LOGIN_FAILED", "La contraseña no es correcta.");
        ApiException.failIf(!Json.str(user, "email").equalsIgnoreCase(Json.str(account, "email")),
                403, "EMAIL_MISMATCH", "La cuenta del proveedor tiene otro correo.");
        String linkedTo = Json.str(account, "userId");
        ApiException.failIf(linkedTo != null && !linkedTo.equals(Json.str(user, "id")),
                409, "PROVIDER_ALREADY_LINKED", "Esta cuenta ya está vinculada a otro usuario.");
        account.addProperty("userId", Json.str(user, "id"));
        return sessionFor(req, user);
    }

    /** The provider account an access token from a provider log-in stands for. */
    private JsonObject providerAccount(String provider, String accessToken) {
        ApiException.failIf(accessToken == null || provider == null,
                422, "INVALID_PROVIDER", "Faltan provider o accessToken.");
        // Apple tokens are the ones this server issued for a code; Facebook's are the seeded ones.
        JsonObject account = provider.equals("apple") ? store.appleTokens.get(accessToken)
                : provider.equals("facebook") ? findAccount(provider, accessToken) : null;
        if (account != null) {
            return account;
        }
        throw new ApiException(401, "INVALID_PROVIDER_TOKEN", "El token del proveedor no es válido.");
    }

    private JsonObject findAccount(String provider, String token) {
        for (JsonObject a : store.providerAccounts) {
            if (provider.equals(Json.str(a, "provider")) && token != null && token.equals(Json.str(a, "token"))) {
                return a;
            }
        }
        return null;
    }

    /** A new user from sign-up fields; rejects missing fields and a taken email. */
    private JsonObject newUser(JsonObject body) {
        String email = Json.str(body, "email");
        String name = Json.str(body, "name");
        String lastname = Json.str(body, "lastname");
        ApiException.failIf(email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
                422, "INVALID_EMAIL", "Ingresa un correo válido.");
        ApiException.failIf(name == null || name.isBlank() || lastname == null || lastname.isBlank(),
                422, "INVALID_NAME", "Ingresa tu nombre y apellido.");
        ApiException.failIf(store.userByEmail(email) != null,
                422, "EMAIL_EXISTS", "Ya existe una cuenta con el correo " + email + ".");
        boolean noId = Json.bool(body, "noId");
        String idNumber = Json.str(body, "idNumber");
        ApiException.failIf(!noId && (idNumber == null || idNumber.isBlank()),
                422, "INVALID_ID_NUMBER", "Ingresa tu número de cédula.");
        return Json.of("id", Store.newId("u"), "name", name.trim(), "lastname", lastname.trim(),
                "email", email.trim(), "emailVerified", false, "idNumber", noId ? null : idNumber,
                "noId", noId, "image", null, "savedEvents", new JsonArray(), "cards", new JsonArray(),
                "vaccinationProofs", new JsonArray(), "createdAt", Instant.now());
    }

    private JsonObject sessionFor(Req req, JsonObject user) {
        JsonObject session = store.createSession(user, Json.str(req.json(), "device"));
        return Views.session(session, user, req.base());
    }
}
