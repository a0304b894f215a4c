package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app store's back end (MarketServer) and its device-licence server (DeviceManager,
 * terminal auth). Answers are computed from the request and catalogue.json: category list, recommended
 * list, apps of a type and search results (paged as asked), app detail, download counts, update checks
 * (an update only where the catalogue's version code is higher, forced where the entry's "force" is 1), icons and APK files. The APKs are made
 * at start with Debian's aapt from each entry's package and version ("file": "none" serves none,
 * "corrupt" serves bytes that are no APK). The licence endpoints always refuse.
 */
public class MarketBackend {
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /** The key the app's terminal-auth messages are DES-encrypted with (RetrofitClient.key). */
    private static final String TAS_KEY = "tvmarket";

    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final Map<String, byte[]> apks = new HashMap<>();
    private final Map<String, String> md5s = new HashMap<>();
    private final Map<String, Integer> times = new ConcurrentHashMap<>();

    private MarketBackend() throws IOException {
        catalogue = gson.fromJson(StandInServer.data("catalogue.json"), JsonObject.class);
        Path dir = Files.createTempDirectory("market-apks");
        for (JsonObject app : apps()) {
            String pkg = str(app, "package");
            times.put(str(app, "id"), app.get("downloads").getAsInt());
            String file = app.has("file") ? str(app, "file") : "apk";
            byte[] data = "none".equals(file) ? null
                    : "corrupt".equals(file) ? ("not a package: " + pkg).getBytes(StandardCharsets.UTF_8)
                    : makeApk(dir, app);
            if (data != null) {
                apks.put(pkg, data);
                md5s.put(pkg, md5(data));
            }
        }
        Files.deleteIfExists(dir);
    }

    /** Registers the store's and the licence server's paths; returns the back end (for its records). */
    public static MarketBackend register(StandInServer server) throws IOException {
        MarketBackend backend = new MarketBackend();
        server.handle("/MarketServer/getAppType", backend::appTypes);
        server.handle("/MarketServer/v2/getStarApps", backend::starApps);
        server.handle("/MarketServer/v2/getAppsByType", backend::appsByType);
        server.handle("/MarketServer/v2/appt", backend::search);
        server.handle("/MarketServer/update", backend::update);
        server.handle("/MarketServer/apk/", backend::apk);
        server.handle("/MarketServer/icon/", backend::icon);
        server.handle("/DeviceManager/device/check.status", backend::checkStatus);
        server.handle("/MarketServer/terminalPreAuth", ex -> backend.terminalAuth(ex, true));
        server.handle("/MarketServer/terminalAuth", ex -> backend.terminalAuth(ex, false));
        return backend;
    }

    /** The download/install count of an app as recorded (catalogue start value plus updateAppTimes reports). */
    public int times(String appId) {
        return times.getOrDefault(appId, 0);
    }

    private void appTypes(HttpExchange ex) throws IOException {
        StandInServer.body(ex);
        List<JsonObject> cats = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) cats.add(e.getAsJsonObject());
        cats.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        JsonArray data = new JsonArray();
        for (JsonObject c : cats) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("typName", str(c, "name"));
            o.addProperty("sortNumber", c.get("sort").getAsInt());
            o.addProperty("isTop", c.get("isTop").getAsInt());
            o.addProperty("noCheckIcon", base(ex) + "/MarketServer/icon/type-" + c.get("id") + ".png");
            o.addProperty("checkIcon", base(ex) + "/MarketServer/icon/type-" + c.get("id") + "-focus.png");
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("cacheTime", catalogue.get("cacheTime").getAsLong());
        out.add("data", data);
        json(ex, 200, out);
    }

    private void starApps(HttpExchange ex) throws IOException {
        JsonObject req = request(ex);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject app : apps()) if (app.get("recommend").getAsBoolean()) hits.add(app);
        JsonArray data = new JsonArray();
        for (JsonObject app : page(hits, req)) data.add(starInfo(ex, app));
        json(ex, 200, sized(hits.size(), data));
    }

    private void appsByType(HttpExchange ex) throws IOException {
        JsonObject req = request(ex);
        int type = req.has("typeId") ? req.get("typeId").getAsInt() : -1;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject app : apps()) if (app.get("type").getAsInt() == type) hits.add(app);
        JsonArray data = new JsonArray();
        for (JsonObject app : page(hits, req)) data.add(appInfo(ex, app));
        json(ex, 200, sized(hits.size(), data));
    }

    /** Apps whose name or package holds the key, case-insensitively; an empty key finds nothing. */
    private void search(HttpExchange ex) throws IOException {
        JsonObject req = request(ex);
        String key = req.has("key") ? req.get("key").getAsString().trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject app : apps()) {
            if (!key.isEmpty() && (str(app, "name").toLowerCase(Locale.ROOT).contains(key)
                    || str(app, "package").toLowerCase(Locale.ROOT).contains(key))) hits.add(app);
        }
        JsonArray data = new JsonArray();
        for (JsonObject app : page(hits, req)) data.add(appInfo(ex, app));
        json(ex, 200, sized(hits.size(), data));
    }

    private void update(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex, StandInServer.body(ex));
        String action = p.getOrDefault("action", "");
        if ("getAppDetail".equals(action)) {
            JsonObject app = find(p.get("pkg"), p.get("appId"));
            JsonArray list = new JsonArray();
            if (app != null) list.add(appInfo(ex, app));
            JsonObject out = new JsonObject();
            out.addProperty("rows", list.size());
            out.add("listApp", list);
            json(ex, 200, out);
        } else if ("updateAppTimes".equals(action)) {
            String id = p.getOrDefault("id", "");
            if (!times.containsKey(id)) {
                json(ex, 404, new JsonObject());
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("times", times.merge(id, 1, Integer::sum));
            json(ex, 200, out);
        } else if ("checkUpdate".equals(action)) {
            checkUpdate(ex, p.getOrDefault("packagenamesAndVersioncodes", ""));
        } else {
            StandInServer.reply(ex, 400, "text/plain", "unknown action " + action);
        }
    }

    /**
     * "pkg,code" pairs (several joined by ';'): one &lt;App&gt; (in &lt;ApkInfo&gt;&lt;Apps&gt;, the format both apps' parsers read) for each package whose catalogue version
     * code is higher than the one sent; none when nothing is newer.
     */
    private void checkUpdate(HttpExchange ex, String pairs) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ApkInfo><Apps>\n");
        for (String pair : pairs.split(";")) {
            String[] pc = pair.split(",");
            if (pc.length != 2) continue;
            JsonObject app = find(pc[0].trim(), null);
            int sent;
            try {
                sent = Integer.parseInt(pc[1].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (app == null || app.get("versionCode").getAsInt() <= sent) continue;
            String pkg = str(app, "package");
            xml.append("<App>")
                    .append(tag("packageName", pkg))
                    .append(tag("versionName", str(app, "versionName")))
                    .append(tag("versionCode", app.get("versionCode").getAsString()))
                    .append(tag("url", apkUrl(ex, pkg)))
                    .append(tag("spareUrl", apkUrl(ex, pkg) + "?spare=1"))
                    .append(tag("md5", md5s.getOrDefault(pkg, "")))
                    .append(tag("defaultDownloadUrl", base(ex) + "/MarketServer/detail?pkg=" + pkg))
                    .append(tag("forceUpdate", app.has("force") ? app.get("force").getAsString() : "0"))
                    .append(tag("note", app.has("note") ? str(app, "note") : ""))
                    .append("</App>\n");
        }
        StandInServer.reply(ex, 200, "text/xml; charset=utf-8", xml.append("</Apps></ApkInfo>\n").toString());
    }

    /** The APK of /MarketServer/apk/&lt;package&gt;.apk, whole or from a "bytes=N-" range. */
    private void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/MarketServer/apk/".length());
        byte[] data = name.endsWith(".apk") ? apks.get(name.substring(0, name.length() - 4)) : null;
        if (data == null) {
            StandInServer.reply(ex, 404, "text/plain", "no such package " + name);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= data.length && from > 0) {
            StandInServer.reply(ex, 416, "text/plain", "");
            return;
        }
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        byte[] part = java.util.Arrays.copyOfRange(data, from, data.length);
        StandInServer.reply(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
    }

    /** A small solid PNG whose colour follows its name (a placeholder icon or screenshot). */
    private void icon(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StandInServer.reply(ex, 200, "image/png", out.toByteArray());
    }

    /** The licence server's SN check: it refuses every device (status 0, not activated). */
    private void checkStatus(HttpExchange ex) throws IOException {
        String sn = StandInServer.params(ex, "").getOrDefault("device_sn", "");
        StandInServer.reply(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<device>"
                + tag("sn", sn) + tag("status", "0") + tag("message", "device not activated") + "</device>\n");
    }

    /**
     * Terminal (pre-)authentication: the request is DES-encrypted JSON {sn, authVersion, authCode}; the
     * answer is encrypted the same way. It always refuses: pre-auth gives no key, auth a non-zero code.
     */
    private void terminalAuth(HttpExchange ex, boolean pre) throws IOException {
        JsonObject req;
        try {
            req = gson.fromJson(des(Cipher.DECRYPT_MODE, StandInServer.body(ex).trim()), JsonObject.class);
        } catch (Exception e) {
            req = null;
        }
        JsonObject out = new JsonObject();
        if (pre) {
            out.addProperty("key", "");
        } else if (req == null || !req.has("sn")) {
            out.addProperty("returnCode", "2");
            out.addProperty("errorMessage", "unreadable request");
        } else {
            out.addProperty("returnCode", "1");
            out.addProperty("errorMessage", "terminal " + req.get("sn").getAsString() + " is not authorised");
        }
        try {
            StandInServer.reply(ex, 200, "text/plain; charset=utf-8", des(Cipher.ENCRYPT_MODE, out.toString()));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ----- catalogue entries as the app's beans read them (Gson field names)

    /** The fields both listings carry: the app, its icon, screenshot, APK URLs, rating, size and MD5. */
    private JsonObject listing(HttpExchange ex, JsonObject app) {
        String pkg = str(app, "package");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(app, "id"));
        o.addProperty("name", str(app, "name"));
        o.addProperty("packageName", pkg);
        o.addProperty("icon", base(ex) + "/MarketServer/icon/" + pkg + ".png");
        o.addProperty("img", base(ex) + "/MarketServer/icon/" + pkg + "-shot.png");
        o.addProperty("url", apkUrl(ex, pkg));
        o.addProperty("spareUrl", apkUrl(ex, pkg) + "?spare=1");
        o.addProperty("appStar", app.get("stars").getAsString());
        o.addProperty("size", str(app, "size"));
        o.addProperty("md5Value", md5s.getOrDefault(pkg, ""));
        return o;
    }

    private JsonObject appInfo(HttpExchange ex, JsonObject app) {
        JsonObject o = listing(ex, app);
        o.addProperty("version", str(app, "versionName"));
        o.addProperty("versionCode", app.get("versionCode").getAsInt());
        o.addProperty("appDesprition", str(app, "description"));
        o.addProperty("desprition", app.has("features") ? str(app, "features") : "");
        o.addProperty("typeName", typeName(app.get("type").getAsInt()));
        o.addProperty("times", times(str(app, "id")));
        o.addProperty("date", str(app, "date"));
        return o;
    }

    private JsonObject starInfo(HttpExchange ex, JsonObject app) {
        JsonObject o = listing(ex, app);
        o.addProperty("versionName", str(app, "versionName"));
        o.addProperty("versionCode", app.get("versionCode").getAsString());
        o.addProperty("recommend", "1");
        o.addProperty("times", String.valueOf(times(str(app, "id"))));
        return o;
    }

    // ----- helpers

    private List<JsonObject> apps() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("apps")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String pkg, String appId) {
        for (JsonObject app : apps()) {
            if (pkg != null && !pkg.isEmpty() ? pkg.equals(str(app, "package")) : str(app, "id").equals(appId)) return app;
        }
        return null;
    }

    private String typeName(int type) {
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == type) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    /** The 0-based page the request asks for (page, pageSize); a size below 1 gives nothing. */
    private static List<JsonObject> page(List<JsonObject> all, JsonObject req) {
        int page = req.has("page") ? req.get("page").getAsInt() : 0;
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 0;
        if (page < 0 || size < 1) return new ArrayList<>();
        int from = Math.min(all.size(), page * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject sized(int total, JsonArray data) {
        JsonObject out = new JsonObject();
        out.addProperty("size", total);
        out.add("data", data);
        return out;
    }

    private JsonObject request(HttpExchange ex) throws IOException {
        String body = StandInServer.body(ex);
        JsonObject req = body.isEmpty() ? null : gson.fromJson(body, JsonObject.class);
        return req == null ? new JsonObject() : req;
    }

    private void json(HttpExchange ex, int code, JsonObject out) throws IOException {
        StandInServer.reply(ex, code, "application/json; charset=utf-8", gson.toJson(out));
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String apkUrl(HttpExchange ex, String pkg) {
        return base(ex) + "/MarketServer/apk/" + pkg + ".apk";
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static String tag(String name, String value) {
        String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(TAS_KEY.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** An APK with the entry's package, version and a launcher activity, linked by aapt; null if aapt fails. */
    private static byte[] makeApk(Path dir, JsonObject app) throws IOException {
        String pkg = str(app, "package");
        Path manifest = Files.createDirectories(dir.resolve(pkg)).resolve("AndroidManifest.xml"), apk = dir.resolve(pkg + ".apk");
        Files.write(manifest, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"" + app.get("versionCode").getAsInt()
                + "\" android:versionName=\"" + str(app, "versionName") + "\">\n"
                + "  <application android:label=\"" + str(app, "name") + "\">\n"
                + "    <activity android:name=\".MainActivity\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/>"
                + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity>\n"
                + "  </application>\n</manifest>\n").getBytes(StandardCharsets.UTF_8));
        try {
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-F", apk.toString(),
                    "-I", FRAMEWORK_RES).redirectErrorStream(true).start();
            aapt.getInputStream().readAllBytes();
            if (aapt.waitFor() != 0 || !Files.exists(apk)) return null;
            return Files.readAllBytes(apk);
        } catch (IOException | InterruptedException e) {
            return null;
        } finally {
            Files.deleteIfExists(manifest);
            Files.deleteIfExists(manifest.getParent());
            Files.deleteIfExists(apk);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
