package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in servers' host: one HTTP server on a free port of this machine (127.0.0.1). Each back end
 * (the store's, the portal's, the ad and notice services') registers its paths on it.
 */
public class StandInServer {
    /** The https stand-ins' certificate and key (made once with keytool: CN and SAN 127.0.0.1 and localhost). */
    private static final String KEYSTORE = "standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free local port. */
    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return new StandInServer(server);
    }

    /** "127.0.0.1:port", the host the apps are pointed at. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    /** The query's and, for a form body, the body's parameters. */
    public static Map<String, String> params(HttpExchange exchange, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : new String[]{query, isForm(exchange) ? body : null}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean isForm(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static void reply(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void reply(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        reply(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the path on an https server of its own, on another free local port; returns its host. */
    public static String https(String path, HttpHandler handler) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = StandInServer.class.getResourceAsStream(KEYSTORE)) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext(path, handler);
            https.start();
            return "127.0.0.1:" + https.getAddress().getPort();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Makes this JVM trust the https stand-ins' certificate: the keystore is written to a file and named as the
     * trust store (read when a TLS client such as OkHttp builds its trust manager).
     */
    public static void trust() throws IOException {
        Path file = Files.createTempFile("standin", ".p12");
        file.toFile().deleteOnExit();
        try (InputStream in = StandInServer.class.getResourceAsStream(KEYSTORE)) {
            Files.write(file, in.readAllBytes());
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Reads a data file that ships beside the back ends (stubs/src/main/resources/stubs/server). */
    public static String data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("no data file " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
