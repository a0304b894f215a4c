// Stand-in for the ad server of the player (002's AdvertManager): get_config answers the ad positions of
// player-ads.json for the package the box posts, keeping the ads whose media the box says it supports, with
// image URLs on this stand-in; send_report records the show counts it is sent. A plain stand-in for an ad
// service, answering from its data file.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerAdBackend {
    public static final String CONFIG = "/ADServer/v1.0/get_config";
    public static final String REPORT = "/ADServer/v1.0/send_report";
    public static final String IMAGES = "/ADServer/v1.0/images/";

    private final String dataFile;
    /** The configuration requests, as posted. */
    public final List<JsonObject> configRequests = new CopyOnWriteArrayList<>();
    /** The reports accepted, as posted. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** Show times per ad id, summed over the accepted reports. */
    public final Map<String, Integer> shows = new ConcurrentHashMap<>();

    private PlayerAdBackend(String dataFile) {
        this.dataFile = dataFile;
    }

    public static PlayerAdBackend register(StandInServer server) {
        return register(server, "player-ads.json");
    }

    /** With another data file, e.g. player-ads-none.json, which has no positions. */
    public static PlayerAdBackend register(StandInServer server, String dataFile) {
        PlayerAdBackend backend = new PlayerAdBackend(dataFile);
        server.handle(CONFIG, exchange -> backend.config(server, exchange));
        server.handle(REPORT, backend::report);
        server.handle(IMAGES, PlayerAdBackend::image);
        return backend;
    }

    private JsonObject data() throws IOException {
        return new Gson().fromJson(StandInServer.data(dataFile), JsonObject.class);
    }

    /** The positions of the posted "pkg", each with the ads whose file type is in "pic_suport" (pictures) or "video_suport". */
    private void config(StandInServer server, HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(StandInServer.body(exchange), JsonObject.class);
        configRequests.add(request == null ? new JsonObject() : request);
        String pkg = field(request, "pkg");
        Set<String> types = new HashSet<>();
        types.addAll(Arrays.asList(field(request, "pic_suport").split("/")));
        types.addAll(Arrays.asList(field(request, "video_suport").split("/")));
        JsonObject data = data();
        JsonArray positions = new JsonArray();
        JsonArray source = data.getAsJsonObject("apps").getAsJsonArray(pkg);
        for (JsonElement element : source == null ? new JsonArray() : source) {
            JsonObject position = element.getAsJsonObject().deepCopy();
            JsonArray ads = new JsonArray();
            for (JsonElement adElement : position.remove("ads").getAsJsonArray()) {
                JsonObject ad = adElement.getAsJsonObject();
                String image = ad.remove("image").getAsString();
                if (!types.contains(image.substring(image.lastIndexOf('.') + 1))) continue;
                ad.addProperty("url", "http://" + server.host() + IMAGES + image);
                ads.add(ad);
            }
            position.add("ads", ads);
            positions.add(position);
        }
        JsonObject reply = new JsonObject();
        reply.add("user_group_id", data.get("user_group_id"));
        reply.add("ad_positions", positions);
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    /** Accepts a report whose ads are all in the data file and adds up their show times; else a Failure. */
    private void report(HttpExchange exchange) throws IOException {
        JsonObject report = new Gson().fromJson(StandInServer.body(exchange), JsonObject.class);
        Set<String> known = new HashSet<>();
        for (Map.Entry<String, JsonElement> app : data().getAsJsonObject("apps").entrySet())
            for (JsonElement position : app.getValue().getAsJsonArray())
                for (JsonElement ad : position.getAsJsonObject().getAsJsonArray("ads"))
                    known.add(ad.getAsJsonObject().get("ad_id").getAsString());
        JsonArray ads = report == null || !report.has("ads") ? new JsonArray() : report.getAsJsonArray("ads");
        for (JsonElement ad : ads) {
            String id = field(ad.getAsJsonObject(), "ad_id");
            if (!known.contains(id)) {
                StandInServer.reply(exchange, 200, "application/json", "{\"result\":\"Failure\",\"error\":\"unknown ad " + id + "\"}");
                return;
            }
        }
        for (JsonElement ad : ads)
            shows.merge(field(ad.getAsJsonObject(), "ad_id"), Integer.parseInt(field(ad.getAsJsonObject(), "show_times")), Integer::sum);
        reports.add(report);
        StandInServer.reply(exchange, 200, "application/json", "{\"result\":\"Success\",\"ads\":" + ads.size() + "}");
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGES.length());
        try (InputStream in = PlayerAdBackend.class.getResourceAsStream(name)) {
            if (in == null || name.contains("/")) {
                StandInServer.reply(exchange, 404, "text/plain", "no image " + name);
            } else {
                StandInServer.reply(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }

    private static String field(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }
}
