package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.map;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/**
 * Stand-in backend: the ad config (which sources fill each ad position), the app's own (QC) ad
 * plans with their images, videos and landing pages, all from the "ads" part of store.json, and the ad
 * statistic sinks, which keep what they receive.
 */
final class Ads {
    private final JsonObject store;
    private final String base;
    private final Map<String, JsonObject> plans = new LinkedHashMap<>();
    private final Map<String, JsonObject> materials = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Material id to the length in seconds of its video, for the materials that carry one. */
    private final Map<String, Integer> videos = new LinkedHashMap<>();
    /** Every statistic post as its path and form fields, oldest first. */
    final List<Map<String, String>> stats = new ArrayList<>();

    Ads(JsonObject store, String base) {
        this.store = store == null ? new JsonObject() : store;
        this.base = base;
        if (this.store.has("plans")) {
            for (JsonElement e : this.store.getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                plans.put(plan.get("plan_id").getAsString(), plan);
                for (JsonElement m : plan.getAsJsonArray("materials")) {
                    String id = m.getAsJsonObject().get("id").getAsString();
                    materials.put(id, plan);
                    if (m.getAsJsonObject().has("video_seconds")) {
                        videos.put(id, m.getAsJsonObject().get("video_seconds").getAsInt());
                    }
                }
            }
        }
    }

    void register(StubServer s) {
        s.route("GET /v4/ads/novel", r -> adConfig());
        s.route("POST /v4/self/plan", r -> {
            JsonObject plan = plans.get(r.s("plan_id"));
            if (plan == null) {
                throw new Fail(404, "没有广告");
            }
            return planJson(plan);
        });
        for (Map.Entry<String, JsonObject> e : materials.entrySet()) {
            s.route("GET /img/ad/" + e.getKey() + ".png", r -> image(r.path, e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, JsonObject> e : plans.entrySet()) {
            s.route("GET /h5/ad/" + e.getKey() + ".html", r -> landingPage(e.getValue()));
        }
        for (Map.Entry<String, Integer> e : videos.entrySet()) {
            byte[] video = mp4(e.getValue());
            s.route("GET /video/ad/" + e.getKey() + ".mp4", r -> new Reply(200, "video/mp4", video));
        }
        // statistic sinks: each answers what its caller parses
        s.route("* /open/statistics", r -> Reply.plain(record(r, "material_id", "way", "date_time")));
        s.route("* /stat-v3/ad", r -> {
            record(r, "stat_data", "dateKey");
            return Reply.plain(map("code", 1));
        });
        s.route("* /v1/union/stat", r -> Reply.plain(record(r, "stat_data", "error_data", "date_key")));
    }

    private String record(Req r, String... keys) {
        Map<String, String> stat = new LinkedHashMap<>();
        stat.put("path", r.path);
        for (String key : keys) {
            stat.put(key, r.s(key));
        }
        stats.add(stat);
        return "ok";
    }

    /** Position name to its settings, each QC source kept only when its plan exists. */
    private Map<String, Object> adConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        if (!store.has("positions")) {
            return config;
        }
        int id = 1;
        for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("positions").entrySet()) {
            JsonObject info = e.getValue().getAsJsonObject().deepCopy();
            JsonArray sources = new JsonArray();
            for (JsonElement src : info.getAsJsonArray("source")) {
                JsonObject source = src.getAsJsonObject();
                if (source.get("type").getAsInt() != 6 || plans.containsKey(source.get("place_id").getAsString())) {
                    sources.add(source);
                }
            }
            info.add("source", sources);
            info.addProperty("id", id++);
            info.addProperty("name", e.getKey());
            config.put(e.getKey(), info);
        }
        return config;
    }

    private Map<String, Object> planJson(JsonObject plan) {
        String planId = plan.get("plan_id").getAsString();
        String url = base + "h5/ad/" + planId + ".html";
        List<Object> list = new ArrayList<>();
        for (JsonElement e : plan.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            list.add(map("id", m.get("id").getAsInt(), "image", base + "img/ad/" + m.get("id").getAsString() + ".png",
                    "title", m.get("title").getAsString(), "url", url,
                    "video_url", videos.containsKey(m.get("id").getAsString()) ? base + "video/ad/" + m.get("id").getAsString() + ".mp4" : "",
                    "description", m.get("description").getAsString(), "logo", "", "button_name", m.get("button_name").getAsString()));
        }
        return map("plan_id", plan.get("plan_id").getAsInt(), "plan_name", plan.get("plan_name").getAsString(),
                "position_num", plan.has("position_num") ? plan.get("position_num").getAsInt() : 0,
                "show_type", plan.get("show_type").getAsInt(), "promotion_type", plan.get("promotion_type").getAsInt(),
                "is_arouse", 0, "url", url, "universal_link", "", "package_name", "",
                "app_name", plan.get("app_name").getAsString(), "material_info", list);
    }

    /**
     * A video file of the given length: an MP4 header alone (ftyp, and moov with its mvhd box),
     * without tracks, which says how long the video is but holds no picture or sound.
     */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(512).put(ascii("isom")).put(ascii("mp41"));
        b.putInt(8 + 108).put(ascii("moov"));
        // mvhd, version 0: creation and modification times, time scale (1/1000 s) and duration
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        // rate 1.0, volume 1.0, reserved, the unity matrix, pre-defined, next track id
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(v);
        }
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private Reply landingPage(JsonObject plan) {
        StringBuilder body = new StringBuilder("<h3>" + Catalog.escape(plan.get("app_name").getAsString()) + "</h3>");
        for (JsonElement e : plan.getAsJsonArray("materials")) {
            body.append("<p>").append(Catalog.escape(e.getAsJsonObject().get("description").getAsString())).append("</p>");
        }
        return Reply.html(Catalog.page(plan.get("plan_name").getAsString(), body.toString()));
    }

    /** A placeholder PNG of the plan's size in the material's colour, lighter in its lower third. */
    private Reply image(String path, String materialId, JsonObject plan) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            JsonArray size = plan.getAsJsonArray("image_size");
            int w = size.get(0).getAsInt(), h = size.get(1).getAsInt();
            int rgb = 0x888888;
            for (JsonElement e : plan.getAsJsonArray("materials")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(materialId)) {
                    rgb = Integer.parseInt(e.getAsJsonObject().get("color").getAsString().substring(1), 16);
                }
            }
            png = Catalog.placeholderPng(w, h, rgb);
            images.put(path, png);
        }
        return new Reply(200, "image/png", png);
    }
}
