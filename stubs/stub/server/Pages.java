package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Reply;

/**
 * Stand-in backend: the H5 pages the app opens in its web views under /h5/ (help, contact,
 * agreements, the book voucher and member pages), from the "pages" of store.json. A page's links
 * are the app's in-app links, opened through the page's bridge (java_qy.openPage); a member page
 * also lists the VIP items of the store.
 */
final class Pages {
    static final class Page {
        String path, title;
        boolean vipItems;
        List<String> text;
        List<Link> links;
    }

    static final class Link {
        String text, route;
    }

    private static final Map<String, String> VIP_KINDS = Map.of("vip", "超级会员", "ordinary_vip", "会员", "junior_vip", "初级会员");

    private final Catalog catalog;

    Pages(Catalog catalog) {
        this.catalog = catalog;
    }

    void register(StubServer s) {
        if (catalog.data.pages == null) {
            return;
        }
        for (Page p : catalog.data.pages) {
            s.route("GET /h5/" + p.path, r -> Reply.html(Catalog.page(p.title, body(p))));
        }
    }

    private String body(Page p) {
        StringBuilder b = new StringBuilder("<h3>").append(Catalog.escape(p.title)).append("</h3>");
        for (String line : p.text) {
            b.append("<p>").append(Catalog.escape(line)).append("</p>");
        }
        if (p.vipItems && catalog.data.vipItems != null) {
            b.append("<ul>");
            for (Map.Entry<String, JsonElement> kind : catalog.data.vipItems.entrySet()) {
                for (JsonElement e : kind.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    b.append("<li>").append(Catalog.escape(item.get("title").getAsString())).append("：")
                            .append(Catalog.escape(item.get("price").getAsString())).append("元 / ")
                            .append(item.get("days").getAsInt()).append("天（")
                            .append(VIP_KINDS.getOrDefault(kind.getKey(), kind.getKey())).append("）</li>");
                }
            }
            b.append("</ul>");
        }
        if (p.links != null) {
            for (Link link : p.links) {
                String route = link.route.replace("{base}", URLEncoder.encode(catalog.base, StandardCharsets.UTF_8));
                b.append("<p><a href=\"#\" onclick=\"java_qy.openPage('").append(Catalog.escape(route))
                        .append("');return false;\">").append(Catalog.escape(link.text)).append("</a></p>");
            }
        }
        return b.toString();
    }
}
