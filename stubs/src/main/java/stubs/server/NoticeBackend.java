// Stand-in for the notice service that NoticeClient asks (GET https://{notice}/notice/api/get_notice): it
// chooses the notice of notices.json by the package, version and language sent, and speaks https with the
// stand-ins' certificate (StandInServer.https) on a second local port.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NoticeBackend {
    public static final String PATH = "/notice/api/get_notice";

    /** Notice requests answered so far. */
    public static final AtomicInteger requests = new AtomicInteger();

    /**
     * Serves the notice path on the stand-in (plain http) and starts the https server the app speaks to on
     * another free local port; returns that https host ("127.0.0.1:port").
     */
    public static String register(StandInServer server) throws IOException {
        server.handle(PATH, NoticeBackend::answer);
        return StandInServer.https(PATH, NoticeBackend::answer);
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
