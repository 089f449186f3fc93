/*
 * Serves fixed bodies from an in-memory map over HTTP on the loopback address and records every
 * request. put fills the map, url builds an address with the port actually bound, and close stops
 * the server at once. Requests run on server threads, so both collections are concurrent.
 */
package com.download.video.telechargeur_video;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A web server on 127.0.0.1 for the tests: serves the bodies put into it, 404 for the rest. */
class TestServer implements AutoCloseable {
    final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /** "path user-agent" of each request, in order. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A request without a User-Agent is recorded as "path null".
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = bodies.get(path);
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    TestServer put(String path, String body) {
        bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
