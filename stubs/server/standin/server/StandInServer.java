// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 answering the app's calls under
 * /api from in-memory state seeded from one JSON data file (system property bp.server.data,
 * default stubs/server/data.json relative to the working directory).
 */
public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Router router = new Router();

    private StandInServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        AuthRoutes.register(router, store);
        UserRoutes.register(router, store);
        EventRoutes.register(router, store);
        PurchaseRoutes.register(router, store);
        FileRoutes.register(router, store);
    }

    /** Starts a server on the port (0 = any free port), seeded from the data file. */
    public static StandInServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        Store store = Store.load(Path.of(System.getProperty("bp.server.data", "stubs/server/data.json")));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, executor, store);
            http.createContext("/api", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Replaces the payment gateway (tests only); the default one declines every charge. */
    public void setGateway(Gateway gateway) {
        store.gateway = Objects.requireNonNull(gateway, "gateway");
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println(server.apiUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join(); // serve until the process is stopped
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private void handle(HttpExchange exchange) {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Object result;
            synchronized (store) {
                result = router.dispatch(req);
            }
            reply = result instanceof Reply r ? r : Reply.json(200, (JsonElement) result);
        } catch (ApiException e) {
            reply = Reply.json(e.status, e.toJson());
        } catch (RuntimeException | IOException e) {
            ApiException error = new ApiException(500, "INTERNAL_ERROR", "Error interno: " + e);
            reply = Reply.json(500, error.toJson());
        }
        try (exchange) {
            if (reply.contentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            }
            boolean empty = reply.body().length == 0 || exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(reply.status(), empty ? -1 : reply.body().length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }
}
