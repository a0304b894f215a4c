// Stand-in for the ad service that com.jalbevan's AdApi calls: get_content answers the ads of ads.json for
// the package sent, grouped by ad type, with image URLs on this stand-in; report records the show and click
// events it is sent. A plain stand-in for an ad service, answering from its data file.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdBackend {
    public static final String CONTENT = "/api/adserver/v2/get_content";
    public static final String REPORT = "/api/adserver/report";
    public static final String MEDIA = "/api/adserver/media/";

    /** The reports received, as "event ad_type ad_id". */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void register(StandInServer server) {
        server.handle(CONTENT, exchange -> content(server, exchange));
        server.handle(REPORT, AdBackend::report);
        server.handle(MEDIA, AdBackend::media);
    }

    private static JsonArray ads() throws IOException {
        return new Gson().fromJson(StandInServer.data("ads.json"), JsonObject.class).getAsJsonArray("ads");
    }

    private static void content(StandInServer server, HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(StandInServer.body(exchange), JsonObject.class);
        String pkg = request == null || !request.has("pkg") ? "" : request.get("pkg").getAsString();
        JsonObject data = new JsonObject();
        for (JsonElement element : ads()) {
            JsonObject ad = element.getAsJsonObject();
            if (!ad.get("pkg").getAsString().equals(pkg)) continue;
            JsonObject info = new JsonObject();
            for (String key : new String[]{"ad_id", "media_type", "action_type", "action", "frequency", "identity_frequency"}) {
                if (ad.has(key)) info.add(key, ad.get(key));
            }
            info.addProperty("url", "http://" + server.host() + MEDIA + ad.get("image").getAsString());
            String type = ad.get("ad_type").getAsString();
            if (!data.has(type)) data.add(type, new JsonArray());
            data.getAsJsonArray(type).add(info);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        reply.add("data", data);
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    private static void report(HttpExchange exchange) throws IOException {
        JsonObject event = new Gson().fromJson(StandInServer.body(exchange), JsonObject.class);
        boolean known = false;
        if (event != null && event.has("ad_id")) {
            for (JsonElement ad : ads()) {
                known |= ad.getAsJsonObject().get("ad_id").getAsString().equals(event.get("ad_id").getAsString());
            }
        }
        JsonObject reply = new JsonObject();
        if (known) {
            reports.add(event.get("event").getAsString() + " " + event.get("ad_type").getAsString() + " " + event.get("ad_id").getAsString());
            reply.addProperty("code", 0);
            reply.addProperty("message", "ok");
        } else {
            reply.addProperty("code", 404);
            reply.addProperty("message", "unknown ad");
        }
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    private static void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(MEDIA.length());
        try (InputStream in = name.matches("[a-z-]+\\.png") ? AdBackend.class.getResourceAsStream(name) : null) {
            if (in == null) {
                StandInServer.reply(exchange, 404, "text/plain", "no such image");
            } else {
                StandInServer.reply(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }
}
