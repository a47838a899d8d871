/*
 * Each request is recorded before its answer is sent, so a test can inspect it while the latch
 * still holds the answer back. The status and body fields can be changed from the test thread at
 * any time and apply to the next answer. close releases any held answer, drops the address
 * property and stops the server.
 */
package com.calbedor.plugin.setting;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Test helper: an HTTP server on 127.0.0.1 that records each request and answers with the set
 * status and body. start() points the code's fixed server addresses at it (com.calbedor.net.base).
 */
public class LocalServer implements AutoCloseable {
    /** One received request: method, path with query, body. */
    public static class Request {
        public final String method, uri, body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile byte[] body = "{\"returncode\":0,\"message\":\"\",\"result\":{}}".getBytes(StandardCharsets.UTF_8);
    /** When set, answers wait until it is counted down (close() does that too). */
    public volatile CountDownLatch hold;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which base() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), in));
            try {
                if (hold != null) hold.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and answers right away.
                Thread.currentThread().interrupt();
            }
            // The body is read once, so the length header and the bytes written always match even
            // if answer() runs meanwhile.
            byte[] out = body;
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("com.calbedor.net.base", base());
    }

    public void answer(String json) {
        body = json.getBytes(StandardCharsets.UTF_8);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Waits up to five seconds for the n-th request (1-based) to arrive. */
    public Request await(int n) throws InterruptedException {
        // Polls every 10 ms, and returns null rather than failing when fewer than n requests have
        // arrived.
        for (int i = 0; i < 500 && requests.size() < n; i++) Thread.sleep(10);
        return requests.size() >= n ? requests.get(n - 1) : null;
    }

    @Override
    public void close() {
        System.clearProperty("com.calbedor.net.base");
        if (hold != null) hold.countDown();
        // stop(0) does not wait for exchanges that are still in progress.
        server.stop(0);
    }
}
