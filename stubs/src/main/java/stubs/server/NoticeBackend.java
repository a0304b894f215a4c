// Stand-in for the notice service that NoticeClient asks (GET https://{notice}/notice/api/get_notice): it
// chooses the notice of notices.json by the package, version and language sent, and speaks https with its
// own certificate (notice-standin.p12, made once with keytool: CN and SAN 127.0.0.1) on a second local port.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NoticeBackend {
    public static final String PATH = "/notice/api/get_notice";
    private static final String KEYSTORE = "notice-standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    /** Notice requests answered so far. */
    public static final AtomicInteger requests = new AtomicInteger();

    /**
     * Serves the notice path on the stand-in (plain http) and starts the https server the app speaks to on
     * another free local port; returns that https host ("127.0.0.1:port").
     */
    public static String register(StandInServer server) throws IOException {
        server.handle(PATH, NoticeBackend::answer);
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext(PATH, NoticeBackend::answer);
            https.start();
            return "127.0.0.1:" + https.getAddress().getPort();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Tells this JVM to trust the stand-in's certificate: the keystore is written to a file and named as the
     * trust store (read when a TLS client such as OkHttp builds its trust manager).
     */
    public static void trust() throws IOException {
        Path file = Files.createTempFile("notice-standin", ".p12");
        file.toFile().deleteOnExit();
        try (InputStream in = NoticeBackend.class.getResourceAsStream(KEYSTORE)) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static javax.net.ssl.KeyManager[] keyManagers() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = NoticeBackend.class.getResourceAsStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, PASSWORD);
        return factory.getKeyManagers();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> params = StandInServer.params(exchange, null);
        JsonObject notice = choose(params.get("pkg"), params.get("v"), params.get("language"));
        JsonObject reply = new JsonObject();
        if (notice == null) {
            reply.addProperty("status", "0");
        } else {
            reply.addProperty("status", "1");
            reply.addProperty("type", notice.get("type").getAsString());
            reply.addProperty("info", notice.get("info").getAsString());
            reply.addProperty("duration", notice.get("duration").getAsLong());
            if (notice.has("inner")) reply.add("inner", notice.get("inner"));
        }
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    /** The first notice for the package whose version range holds v and whose language is the one sent. */
    static JsonObject choose(String pkg, String v, String language) throws IOException {
        int version;
        try {
            version = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return null;
        }
        JsonArray notices = new Gson().fromJson(StandInServer.data("notices.json"), JsonObject.class).getAsJsonArray("notices");
        for (JsonElement element : notices) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.get("pkg").getAsString().equals(pkg)
                    && version >= notice.get("minVersion").getAsInt() && version <= notice.get("maxVersion").getAsInt()
                    && notice.get("language").getAsString().equalsIgnoreCase(language)) {
                return notice;
            }
        }
        return null;
    }
}
