// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import java.util.ArrayList;
import java.util.List;

/** Maps "METHOD /path/{param}" patterns to handlers; the first registered match wins. */
final class Router {

    /** Answers a request with a JSON tree (sent as 200) or a {@link Reply}. */
    @FunctionalInterface
    interface Handler {
        Object handle(Req req);
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Handler handler) {
        add("GET", pattern, handler);
    }

    void post(String pattern, Handler handler) {
        add("POST", pattern, handler);
    }

    void delete(String pattern, Handler handler) {
        add("DELETE", pattern, handler);
    }

    private void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, split(pattern), handler));
    }

    Object dispatch(Req req) {
        String[] parts = split(req.path);
        for (Route route : routes) {
            if (route.method.equals(req.method) && matches(route.parts, parts, req)) {
                return route.handler.handle(req);
            }
        }
        throw ApiException.notFound("No existe la ruta " + req.method + " /api" + req.path);
    }

    private static boolean matches(String[] pattern, String[] parts, Req req) {
        if (pattern.length != parts.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].startsWith("{") && !pattern[i].equals(parts[i])) {
                return false;
            }
        }
        req.params.clear();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                req.params.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            }
        }
        return true;
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(Req.decode(part.replace("+", "%2B")));
            }
        }
        return parts.toArray(new String[0]);
    }
}
