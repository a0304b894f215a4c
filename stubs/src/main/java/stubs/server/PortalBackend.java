// Stand-in for the catch-up player's portal (002_com): the DCS address service, the portal core (activation,
// columns, programmes, SLB, heartbeat, authorisation, a programme's play URL) and the diamond host's code exchange. Answers are computed
// from the request and portal.json. Activation, the authorisation info and the code exchange are a licence server:
// they always refuse. The app prefers https, so the paths are served on the plain server and, with the stand-ins'
// certificate (StandInServer.https), on a second local port.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PortalBackend {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter PROGRAMME_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Gson GSON = new Gson();

    /** How many requests each portal-core call got (the tests read it). */
    public static final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    /** The authorisation reports received (decrypted). */
    public static final List<JsonObject> authReports = new CopyOnWriteArrayList<>();

    private final Map<String, AtomicInteger> wrongCodes = new ConcurrentHashMap<>();
    private final JsonObject data;
    /** The first day of the guide (today, UTC, at server start); programme days count back from it. */
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    /** The plain server's host: the CDNs' LSLB dispatchers of the SLB info and the play URLs are there. */
    private String plainHost;

    private PortalBackend() throws IOException {
        data = JsonParser.parseString(StandInServer.data("portal.json")).getAsJsonObject();
    }

    /** Registers the portal's paths on the plain server and on an https server of its own; returns that one's host. */
    public static String register(StandInServer server) throws IOException {
        PortalBackend backend = new PortalBackend();
        backend.plainHost = server.host();
        HttpHandler handler = backend::answer;
        server.handle("/api/", handler);
        return StandInServer.https("/api/", handler);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = StandInServer.body(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            if (path.startsWith("/api/portalCore/")) {
                String data = StandInServer.params(exchange, body).get("data");
                JsonObject request = JsonParser.parseString(des(Cipher.DECRYPT_MODE, data, "portal")).getAsJsonObject();
                reply = portalCore(path.substring("/api/portalCore/".length()), request, exchange);
            } else if (path.equals("/api/v2/dcs/getAddr") || path.equals("/api/dcs/terminalAuth")) {
                reply = dcs(path.endsWith("getAddr"), JsonParser.parseString(body).getAsJsonObject(), exchange);
            } else if (path.equals("/api/dcCore/reportAuth")) {
                // The reminder's report, DES with the app GUID: kept for who reads it, and taken.
                authReports.add(JsonParser.parseString(des(Cipher.DECRYPT_MODE, body, "appGuid")).getAsJsonObject());
                reply = result("0", "");
            } else if (path.equals("/api/exchange")) {
                reply = exchange(StandInServer.params(exchange, body).get("values"));
            } else {
                StandInServer.reply(exchange, 404, "text/plain", "no such path");
                return;
            }
        } catch (Exception e) {
            // An answer that can't be read is a server error, as the portal reports it.
            reply = result("portal100000", "bad request: " + e);
        }
        StandInServer.reply(exchange, 200, "application/json", GSON.toJson(reply));
    }

    /** The DCS: the activation domains (this server) for a request carrying an auth code; the v3 challenge refuses. */
    private JsonObject dcs(boolean getAddr, JsonObject envelope, HttpExchange exchange) throws Exception {
        JsonObject request = JsonParser.parseString(dcsCipher(false, envelope.get("data").getAsString(),
                envelope.get("len").getAsInt())).getAsJsonObject();
        JsonObject answer;
        if (!getAddr) {
            answer = refusal("challenge", "No challenge for an unlicensed device");
        } else if (text(request, "authCode").isEmpty()) {
            answer = refusal("noAuthCode", "No auth code");
        } else {
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
            answer = result("0", "");
            answer.addProperty("dcsClientUrl", self + "|" + self);
        }
        String plain = GSON.toJson(answer);
        JsonObject out = new JsonObject();
        out.addProperty("data", dcsCipher(true, plain, 0));
        out.addProperty("len", plain.getBytes(StandardCharsets.UTF_8).length);
        return out;
    }

    private JsonObject portalCore(String call, JsonObject request, HttpExchange exchange) {
        calls.computeIfAbsent(call, c -> new AtomicInteger()).incrementAndGet();
        switch (call) {
            case "v2/active":
                // The licence server: a device is activated only if its auth code is licensed, and none is.
                if (text(request, "authCode").isEmpty() || "unknown".equals(text(request, "authCode")))
                    return refusal("noAuthCode", "No auth code");
                return refusal("unlicensed", "Device " + text(request, "sn") + " is not licensed");
            case "terminalAuth":
                return refusal("challenge", "No challenge for an unlicensed device");
            case "getAuthInfo":
                return refusal("authInfo", "No authorisation for this device");
            case "v2/startPlayBTV":
                return startPlayBTV(request);
        }
        JsonObject session = session(request);
        if (session == null) return refusal("sessionUnknown", "Unknown session");
        if (session.get("ended").getAsBoolean()) return refusal("sessionEnded", "Session ended");
        JsonObject answer = result("0", "");
        switch (call) {
            case "heartbeat": {
                JsonObject out = new JsonObject();
                out.addProperty("userToken", text(session, "userToken"));
                answer.add("data", out);
                return answer;
            }
            case "getColumnContents": {
                JsonObject root = data.getAsJsonArray("columns").get(0).getAsJsonObject();
                answer.add("data", column(root));
                return answer;
            }
            case "v3/getSlbInfo": {
                JsonObject slb = data.getAsJsonObject("slb").deepCopy();
                JsonArray cdns = new JsonArray();
                String self = "http://" + plainHost;
                for (JsonElement e : data.getAsJsonArray("cdn")) {
                    JsonObject cdn = e.getAsJsonObject().deepCopy();
                    String name = text(cdn, "name");
                    cdn.addProperty("url", self + "/cdn/" + name + "/" + text(request, "type"));
                    cdn.addProperty("main_addr", self + "/cdn/" + name);
                    cdn.addProperty("spared_addr", self + "/cdn/" + name + "-spare");
                    cdns.add(cdn);
                }
                slb.add("cdn_list", cdns);
                if (session.has("rst_status")) slb.add("rst_status", session.get("rst_status")); // this user's KCP status
                slb.addProperty("error_code", "0");
                slb.addProperty("nowTime", ZonedDateTime.now(ZoneOffset.UTC).format(TIME));
                answer.add("data", slb);
                return answer;
            }
            case "getAllbackProgram": {
                JsonArray channels = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("channels")) {
                    JsonObject channel = e.getAsJsonObject();
                    if (channel.get("column").getAsString().equals(text(request, "categoryId"))) channels.add(guide(channel));
                }
                JsonObject out = new JsonObject();
                out.add("channelList", channels);
                out.addProperty("channelListTotalSize", channels.size());
                answer.add("data", out);
                return answer;
            }
            default:
                return refusal("sessionUnknown", "No such call " + call);
        }
    }

    /**
     * startPlayBTV: the play URL of a programme the guide lists (contentId = channel code + "-" + its UTC start), on the
     * LSLB host, carrying a new session id, the programme as media code and its expiry (now + the SLB info's
     * invalidTime); a programme the data doesn't have is refused. The user comes as userId.
     */
    private JsonObject startPlayBTV(JsonObject request) {
        request.addProperty("userName", text(request, "userId"));
        JsonObject session = session(request);
        if (session == null) return refusal("sessionUnknown", "Unknown session");
        if (session.get("ended").getAsBoolean()) return refusal("sessionEnded", "Session ended");
        String contentId = text(request, "contentId");
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject();
            if (!text(channel, "code").equals(text(request, "channelCode"))) continue;
            for (JsonElement p : guide(channel).getAsJsonArray("backProgramList")) {
                if (!text(p.getAsJsonObject(), "contentId").equals(contentId)) continue;
                long expired = ZonedDateTime.now(ZoneOffset.UTC).toEpochSecond() + data.getAsJsonObject("slb").get("invalidTime").getAsLong();
                JsonArray urls = new JsonArray();
                urls.add("http://" + plainHost + "/record/" + text(channel, "code") + "?session_id=" + UUID.randomUUID()
                        + "&media_code=" + contentId + "&expired=" + expired);
                JsonObject out = new JsonObject();
                out.add("playUrlList", urls);
                JsonObject answer = result("0", "");
                answer.add("data", out);
                return answer;
            }
        }
        return refusal("noProgramme", "No programme " + contentId + " on channel " + text(request, "channelCode"));
    }

    /**
     * The diamond host's code exchange (a licence server): no code is valid. An empty code is status 2 (invalid),
     * and a box's (sn) third wrong code and later ones are status 3 (too many wrong codes: input locks).
     */
    private JsonObject exchange(String values) throws Exception {
        calls.computeIfAbsent("exchange", c -> new AtomicInteger()).incrementAndGet();
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key("exchange"), "DES"));
        JsonObject request = JsonParser.parseString(new String(cipher.doFinal(Base64.getUrlDecoder().decode(values.trim().replace("=", ""))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        int wrong = text(request, "code").isEmpty() ? 0
                : wrongCodes.computeIfAbsent(text(request, "sn"), u -> new AtomicInteger()).incrementAndGet();
        JsonObject out = new JsonObject();
        out.addProperty("status", wrong >= data.get("wrongCodesBeforeLock").getAsInt() ? 3 : 2);
        return out;
    }

    private JsonObject column(JsonObject column) {
        JsonObject out = new JsonObject();
        out.add("id", column.get("id"));
        out.add("name", column.get("name"));
        JsonArray children = new JsonArray();
        if (column.has("children"))
            for (JsonElement child : column.getAsJsonArray("children")) children.add(column(child.getAsJsonObject()));
        out.add("childColumnList", children);
        return out;
    }

    /** The session of the request's user, if the portal knows that user with that token. */
    private JsonObject session(JsonObject request) {
        for (JsonElement e : data.getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject();
            if (text(session, "userName").equals(text(request, "userName")) && text(session, "userToken").equals(text(request, "userToken")))
                return session;
        }
        return null;
    }

    /** A channel with its past programmes of the last seven days (today's only once they ended), times in UTC. */
    private JsonObject guide(JsonObject channel) {
        JsonArray programmes = new JsonArray();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            boolean empty = false;
            for (JsonElement day : data.getAsJsonArray("emptyDaysAgo")) empty |= day.getAsInt() == daysAgo;
            if (empty) continue;
            for (JsonElement e : channel.getAsJsonArray("programmes")) {
                JsonObject p = e.getAsJsonObject();
                ZonedDateTime start = today.minusDays(daysAgo).atTime(LocalTime.parse(text(p, "start"))).atZone(ZoneOffset.UTC);
                ZonedDateTime end = start.plusMinutes(p.get("minutes").getAsInt());
                if (end.isAfter(now)) continue;
                JsonObject programme = new JsonObject();
                programme.addProperty("channelCode", text(channel, "code"));
                programme.addProperty("contentId", text(channel, "code") + "-" + start.format(PROGRAMME_TIME));
                programme.addProperty("programName", text(p, "name"));
                programme.addProperty("startTime", start.format(PROGRAMME_TIME));
                programme.addProperty("endTime", end.format(PROGRAMME_TIME));
                programmes.add(programme);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", text(channel, "name"));
        out.addProperty("alias", text(channel, "code"));
        out.add("backProgramList", programmes);
        return out;
    }

    private JsonObject refusal(String name, String message) {
        return result(data.getAsJsonObject("refusals").get(name).getAsString(), message);
    }

    private static JsonObject result(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("returnCode", code);
        out.addProperty("errorMessage", message);
        return out;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The portal core's protocol: DES/CBC/PKCS5, zero IV, the key's first 8 UTF-8 bytes, Base64. */
    private String des(int mode, String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key(key), "DES"), new IvParameterSpec(new byte[8]));
        if (mode == Cipher.ENCRYPT_MODE)
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** The DCS protocol: DES/ECB over the UTF-8 bytes zero-padded to 8, Base64; the plain length travels as "len". */
    private String dcsCipher(boolean encrypt, String text, int len) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key("dcs"), "DES"));
        if (encrypt) {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(cipher.doFinal(Arrays.copyOf(plain, (plain.length + 7) / 8 * 8)));
        }
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text));
        return new String(plain, 0, len > 0 && len <= plain.length ? len : plain.length, StandardCharsets.UTF_8).trim();
    }

    private byte[] key(String name) {
        return Arrays.copyOf(data.getAsJsonObject("keys").get(name).getAsString().getBytes(StandardCharsets.UTF_8), 8);
    }
}
