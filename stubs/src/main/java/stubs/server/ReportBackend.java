// Stand-in for the player's report servers: the dcCore APK report (POST /api/dcCore/reportApk, a DES-encrypted
// JSON body, decrypted here with the app GUID as the player encrypts it), the config host's epg4b ping (GET
// /epg4b, the serial number DES-encrypted with the reporter's key) and the usage collector (POST
// /Upload_Service/uploadbasicinfo, which hands out the box's identity). It records what it is sent.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReportBackend {
    public static final String APK = "/api/dcCore/reportApk";
    public static final String EPG4B = "/epg4b";
    public static final String BASIC_INFO = "/Upload_Service/uploadbasicinfo";

    /** The APK reports, decrypted. */
    public final List<JsonObject> apkReports = new CopyOnWriteArrayList<>();
    /** The epg4b pings' parameters, the serial number decrypted. */
    public final List<Map<String, String>> pings = new CopyOnWriteArrayList<>();
    /** The basic-info uploads, as posted. */
    public final List<JsonObject> uploads = new CopyOnWriteArrayList<>();

    private final JsonObject data;

    private ReportBackend() throws IOException {
        data = new Gson().fromJson(StandInServer.data("reports.json"), JsonObject.class);
    }

    public static ReportBackend register(StandInServer server) throws IOException {
        ReportBackend backend = new ReportBackend();
        server.handle(APK, backend::apk);
        server.handle(EPG4B, backend::epg4b);
        server.handle(BASIC_INFO, backend::basicInfo);
        return backend;
    }

    /** returnCode 100 when the body decrypts to a report with every required field, else 101 with the reason. */
    private void apk(HttpExchange exchange) throws IOException {
        String reason = null;
        try {
            String json = des(Cipher.DECRYPT_MODE, data.get("appGuid").getAsString(), Base64.getMimeDecoder().decode(StandInServer.body(exchange)));
            JsonObject report = new Gson().fromJson(json, JsonObject.class);
            for (JsonElement field : data.getAsJsonArray("required")) {
                if (!report.has(field.getAsString()) || report.get(field.getAsString()).getAsString().isEmpty())
                    reason = "missing " + field.getAsString();
            }
            if (reason == null) apkReports.add(report);
        } catch (Exception e) {
            reason = "cannot decrypt: " + e;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("returnCode", reason == null ? 100 : 101);
        if (reason != null) reply.addProperty("errorMessage", reason);
        StandInServer.reply(exchange, 200, "application/json", reply.toString());
    }

    /** Answers the decrypted serial number and the app it was sent for, or 400 when sn doesn't decrypt. */
    private void epg4b(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange, "");
        String sn;
        try {
            sn = des(Cipher.DECRYPT_MODE, data.get("snKey").getAsString(),
                    Base64.getUrlDecoder().decode(params.getOrDefault("sn", "").replaceAll("\\s", "")));
        } catch (Exception e) {
            StandInServer.reply(exchange, 400, "text/plain", "bad sn: " + e);
            return;
        }
        params.put("sn", sn);
        pings.add(params);
        StandInServer.reply(exchange, 200, "text/plain", "sn=" + sn + ";app=" + params.get("appPackage") + ";versionCode=" + params.get("appVersionCode"));
    }

    /** Answers the box's identity: the one it sent, or for "0" a new one made from its serial number and the upload count. */
    private void basicInfo(HttpExchange exchange) throws IOException {
        JsonObject info = new Gson().fromJson(StandInServer.body(exchange), JsonObject.class);
        if (info == null || !info.has("app_info") || !info.has("device_info")) {
            StandInServer.reply(exchange, 400, "text/plain", "");
            return;
        }
        uploads.add(info);
        String id = info.has("id") ? info.get("id").getAsString() : "0";
        if ("0".equals(id)) {
            JsonElement sn = info.getAsJsonObject("device_info").get("box_sn");
            id = data.get("identityPrefix").getAsString() + (sn == null || sn.isJsonNull() ? "" : sn.getAsString() + "-") + uploads.size();
        }
        StandInServer.reply(exchange, 200, "text/plain", id);
    }

    /** DES/CBC/PKCS5Padding with a zero IV and the key's first 8 UTF-8 bytes (zero-padded), as the player does. */
    private static String des(int mode, String key, byte[] input) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] source = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(source, 0, keyBytes, 0, Math.min(source.length, keyBytes.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(new byte[8]));
        return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
    }
}
