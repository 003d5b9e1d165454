/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the maker's ad network
 * (com.dorvevex.sdk). The ad request (/sdknative/appmaterial) answers ads built from the slot
 * asked for (tagid, pgtype, adcount); their images, video, landing page, APK and tracking URLs
 * point back at this server. The tag id (or for "reward", the page type) names the kind of slot:
 * "reward" a reward video, "draw" a
 * draw video, "splash" and "interstitial" a big image; "download" makes the ad an app download and
 * "landing" sends a reward video's end to its landing page, "refused" makes the server refuse.
 * The APK comes at about 256 KB/s.
 * Also the link list's entries for this SDK, the hbase link, the click-id link of download URLs,
 * and the APK itself (with Range).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

final class DorvevexEndpoints {
    /** Size of the APKs this server hands out. */
    static final int APK_SIZE = 256 * 1024;

    private DorvevexEndpoints() {
    }

    static void register(ServerStandIn server) {
        // the SDK's link list names the ad server ("dsp") and the hbase link ("dsptags")
        server.on("sdk-link.adsvc.example", "/adlink", request -> ServerStandIn.json(new JSONObject()
                .put("dsp", "https://sdkexport.adsvc.example/sdknative/appmaterial")
                .put("dsptags", "https://sdkexporthbasejson-def.adsvc.example/infonative/hbaselink").toString()));
        server.on("*", "/sdknative/appmaterial", DorvevexEndpoints::ads);
        server.on("*", "/infonative/hbaselink", request -> {
            Map<String, String> form = form(request);
            JSONObject link = new JSONObject();
            link.put("uniqueid", String.valueOf(form.get("uniqueid")));
            link.put("oaid", String.valueOf(form.get("oaid")));
            link.put("linked", System.currentTimeMillis());
            return ServerStandIn.json(link.toString());
        });
        server.on("*", "/dorvevex/click/", request -> {
            String id = last(request);
            JSONObject data = new JSONObject();
            data.put("dstlink", base(request) + "/dorvevex/apk/" + id + ".apk");
            data.put("clickid", "click-" + id);
            return ServerStandIn.json(new JSONObject().put("ret", 0).put("data", data).toString());
        });
        server.on("*", "/dorvevex/apk/", DorvevexEndpoints::apk);
        server.on("*", "/dorvevex/img/", request -> new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(last(request).hashCode()))));
        server.on("*", "/dorvevex/video/", request -> new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(bytes(last(request), 32 * 1024))));
        server.on("*", "/dorvevex/landing/", request -> new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + last(request) + "</h1><a href=\"" + base(request)
                        + "/dorvevex/apk/" + last(request) + ".apk\">download</a></body></html>"));
        // tracking pings: the server records each request; the answer is empty
        server.on("*", "/dorvevex/track/", request -> new MockResponse().setResponseCode(200).setBody(""));
    }

    private static MockResponse ads(RecordedRequest request) throws Exception {
        Map<String, String> form = form(request);
        String tagId = form.get("tagid");
        if (tagId == null || tagId.isEmpty()) {
            return ServerStandIn.json(new JSONObject().put("code", 40001).put("message", "no tagid").toString());
        }
        if (tagId.contains("refused")) {
            return ServerStandIn.json(new JSONObject().put("code", 40002).put("message", "slot " + tagId + " is off")
                    .put("data", new JSONArray()).toString());
        }
        int count = 1;
        try {
            count = Math.max(1, Integer.parseInt(form.get("adcount")));
        } catch (Exception ignored) {
        }
        String base = base(request);
        JSONArray data = new JSONArray();
        for (int i = 0; i < count; i++) {
            data.put(ad(base, tagId, String.valueOf(form.get("pgtype")), i));
        }
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("message", "ok");
        reply.put("requestid", "req-" + tagId + "-" + System.nanoTime());
        reply.put("passback", "pb-" + tagId);
        reply.put("data", data);
        return ServerStandIn.json(reply.toString());
    }

    static JSONObject ad(String base, String tagId, String pgType, int index) throws Exception {
        String id = tagId + "-" + index;
        String tag = tagId.toLowerCase();
        boolean reward = tag.contains("reward") || pgType.toLowerCase().contains("reward");
        boolean draw = tag.contains("draw");
        JSONObject ad = new JSONObject();
        ad.put("adv_id", id);
        ad.put("adstyle", draw ? 11 : 1);
        ad.put("title", "Ad " + id);
        ad.put("description", "Ad for slot " + tagId + " on page " + pgType);
        ad.put("source", "dorvevex");
        ad.put("landpageurl", base + "/dorvevex/landing/" + id);
        ad.put("cornermark", base + "/dorvevex/img/label.png");
        ad.put("showtime", 5);
        ad.put("imagesinfo", new JSONArray().put(new JSONObject()
                .put("imageurl", base + "/dorvevex/img/" + id + ".png").put("imagewidth", 640).put("imageheight", 360)));
        String track = base + "/dorvevex/track/";
        ad.put("showrep", new JSONArray().put(track + "show?adv=" + id + "&w=__WIDTH__&h=__HEIGHT__&ts=__TS__"));
        ad.put("clickrep", new JSONArray().put(track + "click?adv=" + id + "&x=__DOWN_X__&y=__DOWN_Y__"));
        ad.put("loadrep", new JSONArray().put(track + "load?adv=" + id));
        ad.put("dptrackingrep", new JSONArray().put(track + "deeplink?adv=" + id));
        ad.put("unexposedrep", new JSONArray().put(track + "unexposed?adv=" + id + "&cause=__UNEXPOSED_CAUSE__"));
        JSONObject events = new JSONObject();
        for (String code : new String[]{"1", "3", "7", "8", "9", "10", "12", "33", "tick"}) {
            events.put(code, new JSONArray().put(track + "video?adv=" + id + "&event=" + code + "&progress=__PROGRESS__"));
        }
        ad.put("tracking_event", events);
        if (reward || draw) {
            JSONObject video = new JSONObject();
            video.put("videourl", base + "/dorvevex/video/" + id + ".mp4");
            video.put("iconurl", base + "/dorvevex/img/icon-" + id + ".png");
            video.put("videotime", 15);
            // template 4 has a close button on its cover from the start ("skip" slots)
            video.put("template", tag.contains("skip") ? "4" : "1");
            video.put("tempType", "1");
            video.put("voiceon", "1");
            video.put("rating", 4.5);
            video.put("comments", 1200 + index);
            video.put("golandingpage", tag.contains("landing") ? "1" : "0");
            ad.put("videoinfo", video);
        }
        if (tag.contains("download")) {
            JSONObject download = new JSONObject();
            download.put("apkname", "com.example.ad." + tag.replaceAll("[^a-z0-9]", ""));
            download.put("isDownLoadPrior", "1");
            download.put("downloadurl", base + "/dorvevex/click/" + id + "?cid=__CLICK_ID__");
            download.put("downloadrep", new JSONArray()
                    .put(track + "download?adv=" + id + "&status=__STATUS__&progress=__PROGRESS__"));
            ad.put("downloadinfo", download);
        }
        return ad;
    }

    /** The APK: deterministic bytes of the id, resumed from a "bytes=N-" Range. */
    private static MockResponse apk(RecordedRequest request) {
        byte[] all = bytes(last(request), APK_SIZE);
        String range = request.getHeader("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = Math.min(all.length, Integer.parseInt(start.trim()));
        }
        byte[] part = new byte[all.length - from];
        System.arraycopy(all, from, part, 0, part.length);
        MockResponse response = new MockResponse().setResponseCode(from > 0 ? 206 : 200)
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(part))
                // about four seconds for the whole file, so a download can be paused on its way
                .throttleBody(APK_SIZE / 32, 125, TimeUnit.MILLISECONDS);
        if (from > 0) {
            response.setHeader("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        return response;
    }

    static byte[] bytes(String seed, int size) {
        byte[] out = new byte[size];
        int h = seed.hashCode();
        for (int i = 0; i < size; i++) {
            h = h * 1103515245 + 12345;
            out[i] = (byte) (h >>> 16);
        }
        return out;
    }

    /** A 64x64 PNG of one colour taken from the seed. */
    static byte[] png(int seed) {
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (seed >> 16);
                raw[row + 2 + x * 3] = (byte) (seed >> 8);
                raw[row + 3 + x * 3] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /**
     * The form fields of a POST (or the query of a GET). The SDK's params come as one field
     * "data", the URL-safe Base64 of their form encoding (the params codec of the mediation SDK).
     */
    static Map<String, String> form(RecordedRequest request) throws Exception {
        String body = request.getBody().clone().readUtf8();
        String query = request.getRequestUrl() == null ? null : request.getRequestUrl().encodedQuery();
        Map<String, String> map = parse(query, body);
        String data = map.get("data");
        if (data != null && map.size() == 1) {
            return parse(new String(Base64.getUrlDecoder().decode(data.trim()), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> parse(String... sources) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String source : sources) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            }
        }
        return map;
    }

    private static String base(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String host = request.getHeader("Host");
        if (host == null) {
            host = url.host();
        }
        if (host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        return url.scheme() + "://" + host;
    }

    /** The last path segment, without its extension. */
    private static String last(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
