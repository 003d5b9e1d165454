/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the ad mediation (com.xyz.sdk).
 * - the link table (sdk-link.adsvc.example): an empty table, so the app's own links stay in use;
 * - ext info (config.example/app-fix/adv/advFix.data) and the cloud config polling
 *   (polling.example/advertisement-cloud-api/data/adv.data): the plans of the slots below, keyed
 *   as the SDK looks them up (the first 16 hex digits of md5(apptypeid + slot));
 * - the area (config.example/app-fix/adv/areaCode.data): a place made from the request;
 * - the reports (report.example/apppubliclogs/...): stored, and answered with their count;
 * - the plain ads' images (ad-assets.adsvc.example): one small solid PNG.
 * Requests carry the SDK's params as "data", the URL-safe Base64 of their form encoding, and the
 * answers are Base64 of the JSON, as EncryptFunctionImpl encodes and decodes them.
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class AdEndpoints {

    /** A plan of a slot: the network's channel code, its app id, its slot id, price (-1: unpriced). */
    public static final class Plan {
        final String code;
        final String appId;
        final String tagId;
        final int price;

        Plan(String code, String appId, String tagId, int price) {
            this.code = code;
            this.appId = appId;
            this.tagId = tagId;
            this.price = price;
        }
    }

    /** A plan, for tests that change the slots. */
    public static Plan plan(String code, String appId, String tagId, int price) {
        return new Plan(code, appId, tagId, price);
    }

    /** The slots the ad server knows, with their plans; a test may change them. */
    public static final Map<String, Plan[]> SLOTS = new LinkedHashMap<>();

    /** Floor prices of slots ("lowprice"); slots not named have none. */
    public static final Map<String, Integer> FLOORS = new LinkedHashMap<>();

    /** The daily reward video limit the config sends ("adv_tries_limit"); negative: none sent. */
    public static volatile int triesLimit = -1;

    /** The reports received, decoded: the path's last part ("sdkshow", ...) and the params. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    static {
        resetSlots();
    }

    private AdEndpoints() {
    }

    /** The default table: each network in one slot; GDT for the app's own scenes. */
    public static void resetSlots() {
        SLOTS.clear();
        FLOORS.clear();
        triesLimit = -1;
        SLOTS.put("rewardvideonormal", new Plan[]{new Plan("A", "gdt-app-1", "9001001", -1)});
        SLOTS.put("bannernormal", new Plan[]{new Plan("A", "gdt-app-1", "9001002", -1)});
        SLOTS.put("insertnormal", new Plan[]{new Plan("8", "gdt-app-1", "9001003", -1)});
        SLOTS.put("feednormal", new Plan[]{new Plan("A", "gdt-app-1", "9001004", -1)});
        SLOTS.put("splashnormal", new Plan[]{new Plan("A", "gdt-app-1", "9001005", -1)});
        SLOTS.put("rewardvideopq", new Plan[]{new Plan("q", "ks-app-1", "9002001", -1)});
        SLOTS.put("rewardvideosdmrfl", new Plan[]{new Plan("B", "bd-app-1", "9003001", -1)});
        SLOTS.put("rewardvideoswfh", new Plan[]{new Plan("4", "dv-app-1", "9004001", -1)});
        SLOTS.put("rewardvideolzp", new Plan[]{new Plan("19", "kl-app-1", "9005001", -1)});
        SLOTS.put("rewardvideotggk", new Plan[]{new Plan("t", "jh-app-1", "9006001", -1)});
    }

    static void register(ServerStandIn server) {
        server.on("sdk-link.adsvc.example", "/adlink", request -> ServerStandIn.json("{}"));
        server.on("config.example", "/app-fix/adv/advFix.data", request -> {
            Map<String, String> p = params(request);
            return encoded("{\"code\":\"1\",\"data\":{\"ext\":\"ext-" + p.get("apptypeid") + "-"
                    + p.get("muid") + "\"}}");
        });
        server.on("config.example", "/app-fix/adv/areaCode.data", request -> {
            Map<String, String> p = params(request);
            return encoded("{\"code\":\"1\",\"data\":{\"country\":\"86\",\"countryname\":\"China\","
                    + "\"province\":\"31\",\"provincename\":\"Shanghai\",\"city\":\"310100\","
                    + "\"cityname\":\"Shanghai\",\"position\":\"" + p.get("lat") + "," + p.get("lng") + "\"}}");
        });
        server.on("polling.example", "/advertisement-cloud-api/data/adv.data",
                request -> encoded(config(params(request))));
        server.on("report.example", "/apppubliclogs/", request -> {
            Map<String, String> p = params(request);
            String path = request.getPath();
            p.put("report", path.substring(path.lastIndexOf('/') + 1));
            REPORTS.add(p);
            return ServerStandIn.json("{\"code\":0,\"stored\":" + REPORTS.size() + "}");
        });
        server.on("ad-assets.adsvc.example", "/", request -> new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG)));
    }

    /** The reports of one kind ("sdknewrequest", "sdkreturn", "sdkshow", "sdkclick", ...). */
    public static List<Map<String, String>> reports(String kind) {
        List<Map<String, String>> out = new CopyOnWriteArrayList<>();
        for (Map<String, String> r : REPORTS) {
            if (kind.equals(r.get("report"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The polled config: every slot of the table, under the key made from the app's type id. */
    static String config(Map<String, String> p) {
        String appTypeId = p.get("apptypeid") == null ? "" : p.get("apptypeid");
        StringBuilder positions = new StringBuilder();
        for (Map.Entry<String, Plan[]> slot : SLOTS.entrySet()) {
            if (positions.length() > 0) {
                positions.append(',');
            }
            StringBuilder plans = new StringBuilder();
            for (Plan plan : slot.getValue()) {
                if (plans.length() > 0) {
                    plans.append(',');
                }
                plans.append("{\"adtype\":\"").append(plan.code).append("\",\"appid\":\"").append(plan.appId)
                        .append("\",\"tagid\":\"").append(plan.tagId).append("\",\"weights\":\"").append(plan.price)
                        .append("\",\"level\":1,\"group\":\"def\",\"numbers\":\"1\"}");
            }
            positions.append('"').append(slotKey(appTypeId, slot.getKey())).append("\":{\"onoff\":true,")
                    .append("\"pid\":\"").append(slot.getKey()).append("\",\"interval\":\"0\",\"ot\":\"3000\",")
                    .append("\"numOfReq\":1,\"lowprice\":\"")
                    .append(FLOORS.getOrDefault(slot.getKey(), 0)).append("\",\"plan\":[").append(plans).append("]}");
        }
        String limit = triesLimit < 0 ? "" : "\"adv_tries_limit\":" + triesLimit + ",";
        return "{" + limit + "\"adv_polling_interval\":1800,\"did\":\"did-" + md5(appTypeId + p.get("deviceid")).substring(0, 8)
                + "\",\"advs\":{\"adv_position\":{" + positions + "}}}";
    }

    static String slotKey(String appTypeId, String slot) {
        return md5(appTypeId + slot).substring(0, 16);
    }

    /** The params a request carries, decoded from its "data" field (or as they are). */
    static Map<String, String> params(RecordedRequest request) {
        String body = request.getBody().clone().readUtf8();
        Map<String, String> form = parseForm(body);
        String data = form.get("data");
        if (data != null) {
            return parseForm(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return out;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static MockResponse encoded(String json) {
        return ServerStandIn.json(Base64.getUrlEncoder().withoutPadding()
                .encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 4x4 solid grey PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mOYgAQYiOMAAL5SGwHPvvAHAAAAAElFTkSuQmCC");
}
