/*
 * Stand-in for the app's back ends (ADX config, Noah slot config, report, event, SLS and
 * tracking endpoints). Not the real servers: one HTTP server on a free loopback port, on the
 * JDK's com.sun.net.httpserver. It records every request, and answers each path from a route
 * registered in ROUTES; an unrouted path answers success.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + text();
        }
    }

    /** An answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Routes by path prefix, longest prefix first; each part registers its own here. */
    private static final Map<String, Function<Request, Response>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/", r -> Response.json("{\"code\":0,\"msg\":\"success\"}"));
        AdxRoutes.register();
        ReportRoutes.register();
        NoahRoutes.register();
        UnionRoutes.register();
    }

    private static StandInServer running;

    public final List<Request> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private HttpsServer https;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once, and points the app's server_url setting at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            startHttps(); // the report SDK's config server is https only
        }
        System.setProperty("app.server_url", running.url());
        return running;
    }

    /**
     * Serves the same routes over HTTPS too, with a key made for this run by the JDK's keytool
     * (CN and SAN 127.0.0.1); the JVM's default SSL context is set to trust it, as a device would
     * trust its server. Returns the https base URL, also set as app.server_https_url.
     */
    public static synchronized String startHttps() {
        start();
        if (running.https == null) {
            try {
                File store = File.createTempFile("standin", ".p12");
                store.delete();
                Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:*.report.test", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                        .redirectErrorStream(true).start();
                readAll(p.getInputStream());
                p.waitFor();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    ks.load(in, "standin".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "standin".toCharArray());
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(ks);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                ssl.createSSLEngine(); // sets up the JDK's TLS tables before Robolectric puts Conscrypt first
                System.setProperty("javax.net.ssl.trustStore", store.getPath()); // default trust (OkHttp, Conscrypt)
                System.setProperty("javax.net.ssl.trustStorePassword", "standin");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                SSLContext.setDefault(ssl);
                HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
                running.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                running.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                running.https.createContext("/", running::serve);
                running.https.setExecutor(running.server.getExecutor());
                running.https.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        String url = "https://127.0.0.1:" + running.https.getAddress().getPort();
        System.setProperty("app.server_https_url", url);
        return url;
    }

    public static synchronized void route(String prefix, Function<Request, Response> answer) {
        ROUTES.put(prefix, answer);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests whose path starts with the prefix, in arrival order. */
    public List<Request> received(String prefix) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.startsWith(prefix)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs for a request whose path starts with the prefix. */
    public Request await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            List<Request> list = received(prefix);
            if (!list.isEmpty()) {
                return list.get(list.size() - 1);
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                return null;
            }
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>(exchange.getRequestHeaders()), body);
        received.add(request);
        Function<Request, Response> answer = null;
        int best = -1;
        synchronized (StandInServer.class) {
            for (Map.Entry<String, Function<Request, Response>> e : ROUTES.entrySet()) {
                if (request.path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    answer = e.getValue();
                }
            }
        }
        Response response;
        try {
            response = answer.apply(request);
        } catch (RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
