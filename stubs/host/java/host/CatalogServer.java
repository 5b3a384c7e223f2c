// Stand-in for the promoted-apps catalog service: a loopback HTTP server serving the splash list and recording the startup store call.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CatalogServer {

    private static final String SPLASH_PREFIX = "/service/splash_34/";
    private static final String STORE_PATH = "/service/storeGCM/sample_studio";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String catalogJson;
    private final AtomicInteger splashRequests = new AtomicInteger();
    private final List<String> storeRequests = Collections.synchronizedList(new ArrayList<String>());

    private CatalogServer(HttpServer server, ExecutorService executor, String catalogJson) {
        this.server = server;
        this.executor = executor;
        this.catalogJson = catalogJson;
    }

    public static CatalogServer start() throws IOException {
        String json = buildCatalogJson();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        final CatalogServer catalog = new CatalogServer(httpServer, pool, json);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                catalog.handle(exchange);
            }
        });
        httpServer.setExecutor(pool);
        httpServer.start();
        return catalog;
    }

    public String serviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
    }

    public String storeUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + STORE_PATH;
    }

    public int splashRequests() {
        return splashRequests.get();
    }

    public List<String> storeRequests() {
        synchronized (storeRequests) {
            return new ArrayList<String>(storeRequests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange.getRequestBody());
            if ("GET".equals(method) && path.startsWith(SPLASH_PREFIX)
                    && path.length() > SPLASH_PREFIX.length()
                    && path.substring(SPLASH_PREFIX.length()).matches("[0-9]+")) {
                splashRequests.incrementAndGet();
                send(exchange, 200, "application/json; charset=utf-8", catalogJson);
            } else if ("POST".equals(method) && STORE_PATH.equals(path)) {
                String query = exchange.getRequestURI().getRawQuery();
                storeRequests.add(query != null && query.length() > 0 ? query : body);
                send(exchange, 200, "text/plain; charset=utf-8", "OK");
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
            }
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Reads catalog.tsv (name, link, icon file name per line) into the splash answer. */
    private static String buildCatalogJson() throws IOException {
        InputStream in = CatalogServer.class.getClassLoader().getResourceAsStream("catalog.tsv");
        if (in == null) {
            throw new IOException("catalog.tsv not found on the classpath");
        }
        StringBuilder json = new StringBuilder("{\"data\":[");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            boolean first = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                if (fields.length < 3) {
                    throw new IOException("catalog.tsv: expected name, link and icon: " + line);
                }
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append("{\"application_name\":").append(quote(fields[0]))
                        .append(",\"application_link\":").append(quote(fields[1]))
                        .append(",\"icon\":").append(quote(fields[2]))
                        .append('}');
            }
        } finally {
            reader.close();
        }
        return json.append("]}").toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
