// Stand-in for the playback side of the portal's network: the LSLB dispatch host that the replay player asks
// for a play URL (a CDN's address of the SLB info, /cdn/<name>, or a bare host's slb/v5/vod; DES-encrypted
// {data,len} both ways), the CDN media it redirects to (a tiny
// MPEG-TS clip made here), and the data-collect host the play statistics are posted to (playError encrypted,
// vodPlayStart/End/Carton plain JSON). Answers are computed from the request and playback.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PlaybackBackend {
    public static final String LSLB = "/slb/v5/vod";
    public static final String CDN = "/cdn/";
    public static final String MEDIA = "/cdn/media/";
    public static final String COLLECT = "/api/dataCollect/";

    /** The play URLs the LSLB was asked about (decrypted). */
    public static final List<String> dispatched = new CopyOnWriteArrayList<>();
    /** The CDN URLs the LSLB redirected to. */
    public static final List<String> redirects = new CopyOnWriteArrayList<>();
    /** The statistics received, as "endpoint json" (decrypted where the app encrypts). */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void register(StandInServer server) {
        server.handle(LSLB, exchange -> dispatch(server, exchange));
        server.handle(CDN, exchange -> dispatch(server, exchange));
        server.handle(MEDIA, PlaybackBackend::media);
        for (String name : new String[]{"playError", "vodPlayStart", "vodPlayEnd", "vodPlayCarton"}) {
            server.handle(COLLECT + name, exchange -> collect(name, exchange));
        }
    }

    private static JsonObject data() throws IOException {
        return new Gson().fromJson(StandInServer.data("playback.json"), JsonObject.class);
    }

    /** The LSLB: decrypts the play URL, checks it and answers the CDN URL of its media, encrypted. */
    private static void dispatch(StandInServer server, HttpExchange exchange) throws IOException {
        JsonObject data = data();
        Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
        String playUrl = decrypt(params.getOrDefault("data", "").replace(' ', '+'),
                parseInt(params.get("len")), data.get("slb_key").getAsString());
        if (playUrl == null) {
            StandInServer.reply(exchange, 400, "text/plain", "bad data");
            return;
        }
        dispatched.add(playUrl);
        Map<String, String> query = query(playUrl);
        String mediaCode = query.getOrDefault("media_code", ""), sessionId = query.getOrDefault("session_id", "");
        long now = System.currentTimeMillis() / 1000L, expired = parseLong(query.get("expired"));
        JsonObject answer = new JsonObject();
        answer.addProperty("mark", "lslb-" + mediaCode);
        if (mediaCode.isEmpty() || sessionId.isEmpty()) {
            answer.addProperty("result_code", "31406");
        } else if (expired > 0 && expired < now) {
            answer.addProperty("result_code", "31401");
        } else {
            long until = now + data.get("redirect_seconds").getAsLong();
            String path = exchange.getRequestURI().getPath(), cdn = path.startsWith(CDN) ? path.substring(CDN.length()).split("/")[0] : "slb";
            String redirect = "http://" + server.host() + MEDIA + cdn + "/" + mediaCode + ".ts?trans_id=" + sessionId + "&expired=" + until;
            redirects.add(redirect);
            answer.addProperty("redirect_url", redirect);
        }
        byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        reply.addProperty("data", encrypt(plain, data.get("slb_key").getAsString()));
        reply.addProperty("len", plain.length);
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    /**
     * The CDN: a clip of MPEG-TS null packets for a redirect that has not expired, its length in ms in X-Clip-Ms;
     * a CDN of the data's down_cdns answers 503.
     */
    private static void media(HttpExchange exchange) throws IOException {
        JsonObject data = data();
        String name = exchange.getRequestURI().getPath().substring(MEDIA.length());
        long expired = parseLong(query(exchange.getRequestURI().toString()).get("expired"));
        boolean down = false;
        for (com.google.gson.JsonElement cdn : data.getAsJsonArray("down_cdns")) down |= name.startsWith(cdn.getAsString() + "/");
        if (down) {
            StandInServer.reply(exchange, 503, "text/plain", "cdn unavailable");
            return;
        }
        if (!name.endsWith(".ts") || expired < System.currentTimeMillis() / 1000L) {
            StandInServer.reply(exchange, 404, "text/plain", "no such media");
            return;
        }
        byte[] clip = new byte[188 * data.get("clip_packets").getAsInt()];
        Arrays.fill(clip, (byte) 0xFF);
        for (int at = 0; at < clip.length; at += 188) {
            clip[at] = 0x47;
            clip[at + 1] = 0x1F;
            clip[at + 3] = 0x10;
        }
        exchange.getResponseHeaders().set("X-Clip-Ms", data.get("clip_ms").getAsString());
        StandInServer.reply(exchange, 200, "video/mp2t", "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : clip);
    }

    /** Data collect: the error report comes as DES {data,len} with the user key, the VOD statistics as JSON. */
    private static void collect(String name, HttpExchange exchange) throws IOException {
        String body = StandInServer.body(exchange);
        JsonObject json = new Gson().fromJson(body, JsonObject.class);
        if (json != null && "playError".equals(name)) {
            String plain = json.has("data") ? decrypt(json.get("data").getAsString(),
                    json.has("len") ? json.get("len").getAsInt() : -1, data().get("user_key").getAsString()) : null;
            json = plain == null ? null : new Gson().fromJson(plain, JsonObject.class);
        }
        JsonObject reply = new JsonObject();
        if (json == null) {
            reply.addProperty("returnCode", "1");
            reply.addProperty("errorMessage", "unreadable report");
        } else {
            reports.add(name + " " + json);
            reply.addProperty("returnCode", "0");
            reply.addProperty("errorMessage", "ok");
        }
        StandInServer.reply(exchange, 200, "application/json;charset=utf-8", reply.toString());
    }

    private static Map<String, String> query(String url) {
        Map<String, String> out = new LinkedHashMap<>();
        int q = url.indexOf('?');
        if (q < 0) return out;
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Cipher des(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8))));
        return cipher;
    }

    private static String encrypt(byte[] plain, String key) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key)
                    .doFinal(Arrays.copyOf(plain, (plain.length + 7) / 8 * 8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first len bytes of the decrypted text; null when it is no DES text of this key. */
    private static String decrypt(String text, int len, String key) {
        try {
            byte[] plain = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text));
            return new String(plain, 0, len > 0 && len <= plain.length ? len : plain.length, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
