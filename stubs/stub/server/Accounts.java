/*
 * Serves the app's sign-in, profile, shelf, read-log, bookmark, wallet and order calls from maps
 * held in this object, so users, tokens, codes and orders last only as long as the process.
 * register binds each path to a lambda. Most handlers find the caller through authed (Bearer
 * token, plus a matching uid if one is sent), byUid or uid, then read or change that User and the
 * Shelf kept for its uid. VIP end times, book money and usable red packets are recounted from the
 * orders map on each call, counting only orders whose status is paid. No route in this class sets
 * that status, so those values come from the User fields alone.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stub.server.StubServer.map;

import stub.server.Catalog.Book;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/** Stand-in backend: users, sign-in, shelves, history, bookmarks, orders and the stat sinks, in memory. */
final class Accounts {
    private static final long DAY = 86_400_000L;
    private static final String[] TIERS = {"vip", "ordinary_vip", "junior_vip"};

    static final class User {
        long uid;
        String token = "", username = "", passHash = "", nickname = "", mobile = "", avatar = "", deviceId = "", createdAt = "";
        /** a device visitor's first password, shown to it until it sets its own */
        String initPassword = "";
        int sex, money, voucher, usernameModify, passwordModify;
        List<String> interest = new ArrayList<>();
        /** VIP end times (ms) for the item lists "vip" (super), "ordinary_vip" and "junior_vip", before the paid orders (see vipEnd). */
        final long[] vipEnd = new long[3];
        /** red packets given (RedPacketInfo), and whether the new-user ones were claimed */
        final List<Map<String, Object>> coupons = new ArrayList<>();
        boolean newUserCouponsClaimed;
        /** chapters bought (ConsumeInfo) and voucher rows (VoucherInfo and their "type"), oldest first */
        final List<Map<String, Object>> consumes = new ArrayList<>();
        final List<Map<String, Object>> voucherLog = new ArrayList<>();
    }

    /** What one uid keeps: shelf records and groups, read log, bookmarks, bought chapters. */
    static final class Shelf {
        final Map<String, JsonObject> books = new LinkedHashMap<>();
        final Map<String, JsonObject> groups = new LinkedHashMap<>();
        final Map<String, String> localGroupIds = new HashMap<>();
        final LinkedHashMap<String, JsonObject> reads = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> marks = new HashMap<>();
        final Set<Integer> bought = new HashSet<>();
    }

    record Sms(String code, long expires) {
    }

    private final Catalog catalog;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    /** the stand-in merchant's ids at the two providers, and the key this server signs its orders with */
    private static final String WX_APP_ID = "wx5b1e0c2d7f3a9e64", WX_PARTNER_ID = "1900000001", ALIPAY_APP_ID = "2021000000000001";
    private final byte[] billingKey = new byte[32];
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Shelf> shelves = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** uploaded avatars by their path, e.g. "avatar/10001-1.jpg" */
    private final Map<String, byte[]> avatars = new HashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final List<Map<String, String>> needBooks = new ArrayList<>();
    private long nextUid = 10001, nextMarkId = 1, nextGroupId = 1, nextOrder = 1, nextCoupon = 1;

    Accounts(Catalog catalog, String base) {
        this.catalog = catalog;
        this.base = base;
        random.nextBytes(billingKey);
    }

    void register(StubServer s) {
        // sign-in and profile
        s.route("POST /api/u2/visitor/init", r -> {
            User u = newUser(r);
            u.nickname = "书友" + u.uid;
            u.initPassword = String.format("%08d", random.nextInt(100_000_000));
            u.passHash = hash(u, u.initPassword);
            return userJson(u, true);
        });
        s.route("GET /api/u2/visitor/init-pwd", r -> {
            User u = authed(r);
            if (u.initPassword.isEmpty() || u.passwordModify > 0) {
                throw new Fail(400, "没有初始密码");
            }
            return map("init_password", u.initPassword);
        });
        s.route("GET /api/u2/user/info", r -> userJson(authed(r), true));
        s.route("GET /api/u2/user/info-unauthenticated", r -> {
            User u = byUid(r);
            // a device's visitor signs in by uid alone; an account with a phone or name does not
            return userJson(u, u.mobile.isEmpty() && u.username.isEmpty());
        });
        s.route("POST /api/u2/auth/code", r -> {
            String phone = r.s("mobile");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(400, "手机号格式不正确");
            }
            // the app's code screen has four boxes
            String code = String.format("%04d", random.nextInt(10_000));
            smsCodes.put(phone, new Sms(code, System.currentTimeMillis() + 5 * 60_000L));
            lastCodes.put(phone, code);
            // No SMS is sent: the code only goes to standard output and to lastCodes, where
            // lastSmsCode can read it. A real sign-in backend would deliver it to the phone
            // through an SMS gateway.
            System.out.println("[stub] code for " + phone + ": " + code);
            return "验证码已发送";
        });
        s.route("POST /api/u2/auth/login", this::login);
        s.route("POST /api/u2/auth/bind", r -> {
            User u = authed(r);
            String phone = r.s("contact");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(403, "本地服务只支持绑定手机号");
            }
            checkCode(phone, r.s("code"));
            User owner = users.values().stream().filter(x -> x.mobile.equals(phone)).findFirst().orElse(null);
            if (owner != null && owner != u) {
                throw new Fail(20001, "该手机号已绑定其他账号");
            }
            u.mobile = phone;
            return userJson(u, true);
        });
        s.route("POST /api/u2/visitor/login", r -> {
            User u = users.values().stream().filter(x -> !x.username.isEmpty() && x.username.equals(r.s("username"))).findFirst().orElse(null);
            if (u == null || u.passHash.isEmpty() || !u.passHash.equals(hash(u, r.s("password")))) {
                throw new Fail(400, "账号或密码错误");
            }
            issueToken(u);
            return userJson(u, true);
        });
        s.route("POST /api/u2/visitor/bind", r -> {
            User u = authed(r);
            if (!u.username.isEmpty()) {
                throw new Fail(400, "已设置过账号");
            }
            checkUsername(u, r.s("username"));
            checkPassword(r.s("password"));
            u.username = r.s("username");
            u.passHash = hash(u, r.s("password"));
            return userJson(u, true);
        });
        s.route("PUT /api/u2/visitor/username", r -> {
            User u = authed(r);
            if (u.usernameModify > 0) {
                throw new Fail(400, "账号只能修改一次");
            }
            checkUsername(u, r.s("username"));
            u.username = r.s("username");
            u.usernameModify = 1;
            return userJson(u, true);
        });
        s.route("PUT /api/u2/visitor/password", r -> {
            User u = authed(r);
            if (!u.passHash.isEmpty() && !u.passHash.equals(hash(u, r.s("old_password")))) {
                throw new Fail(400, "原密码错误");
            }
            checkPassword(r.s("new_password"));
            u.passHash = hash(u, r.s("new_password"));
            u.passwordModify = 1;
            return userJson(u, true);
        });
        s.route("PUT /api/u2/user/update", r -> {
            User u = authed(r);
            if (!r.s("avatar").isEmpty() && !avatars.containsKey(r.s("avatar"))) {
                throw new Fail(400, "头像未上传");
            }
            if (r.s("sex").equals("1") || r.s("sex").equals("2")) {
                u.sex = Integer.parseInt(r.s("sex"));
            }
            if (!r.s("nickname").isEmpty()) {
                u.nickname = r.s("nickname").substring(0, Math.min(20, r.s("nickname").length()));
            }
            if (!r.s("avatar").isEmpty()) {
                u.avatar = base + r.s("avatar");
            }
            return userJson(u, true);
        });
        s.route("POST /api/u2/user/update-avatar", r -> {
            User u = authed(r);
            byte[] image = r.files.values().stream().findFirst().orElse(new byte[0]);
            if (image.length == 0 || image.length > 2_000_000) {
                throw new Fail(400, "图片为空或过大");
            }
            String path = "avatar/" + u.uid + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(path, image);
            return map("path", path, "absolute_path", base + path);
        });
        s.prefix("GET /avatar/", r -> {
            byte[] image = avatars.get(r.path.substring(1));
            return image == null ? new Reply(404, "image/jpeg", new byte[0])
                    : new Reply(200, image.length > 0 && image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
        });
        s.route("PUT /api/u2/user/interest-update", r -> {
            User u = byUid(r);
            u.interest = r.list("interest");
            return map("interest", u.interest);
        });
        s.route("POST /api/u2/user/need-book", r -> {
            if (r.s("content").isEmpty()) {
                throw new Fail(400, "请填写书名");
            }
            needBooks.add(Map.of("uid", String.valueOf(uid(r)), "content", r.s("content"), "author", r.s("author")));
            System.out.println("[stub] book request: " + r.s("content") + " / " + r.s("author"));
            return 1;
        });
        s.route("GET /api/u2/user/chapter-list", r -> {
            return shelf(r).bought.stream().filter(id -> String.valueOf(id / 100).equals(r.s("novel_id"))).sorted()
                    .map(String::valueOf).collect(Collectors.toList());
        });

        // shelf: records are the app's own JSON objects (NetShelfBook), kept as sent
        s.route("GET /api/u2/bookshelf/index", r -> shelfIndex(shelf(r)));
        s.route("POST /api/u2/bookshelf/add", r -> {
            Shelf sh = shelf(r);
            List<String> ids = r.list("novel_ids").stream().filter(id -> catalog.book(id) != null).collect(Collectors.toList());
            if (ids.isEmpty()) {
                throw new Fail(400, "书籍不存在");
            }
            ids.forEach(id -> record(sh, id, uid(r)));
            return "ok";
        });
        s.route("PUT /api/u2/bookshelf/update", r -> {
            Shelf sh = shelf(r);
            for (JsonElement e : jsonArray(r, "novel_ids")) {
                JsonObject sent = e.getAsJsonObject();
                if (catalog.book(str(sent, "novel_id")) != null) {
                    JsonObject rec = record(sh, str(sent, "novel_id"), uid(r));
                    String group = str(rec, "group_id");
                    sent.entrySet().forEach(f -> rec.add(f.getKey(), f.getValue()));
                    rec.addProperty("group_id", sent.has("group_id") ? groupId(sh, str(sent, "group_id")) : group);
                }
            }
            for (JsonElement e : jsonArray(r, "groups")) {
                putGroup(sh, e.getAsJsonObject(), uid(r));
            }
            return "ok";
        });
        s.route("DELETE /api/u2/bookshelf/remove", r -> {
            Shelf sh = shelf(r);
            r.list("novel_ids").forEach(sh.books::remove);
            r.list("group_ids").forEach(id -> removeGroup(sh, groupId(sh, id)));
            return "ok";
        });
        s.route("POST /api/u2/bookshelf/sync-bookshelf", r -> {
            Shelf sh = shelf(r);
            for (JsonElement e : jsonArray(r, "shelf")) {
                putGroup(sh, e.getAsJsonObject(), uid(r));
            }
            return shelfIndex(sh);
        });
        s.route("PUT /api/u2/bookshelf/change-group", r -> {
            Shelf sh = shelf(r);
            String group = groupId(sh, r.s("group_id"));
            if (!group.equals("0") && !sh.groups.containsKey(group)) {
                throw new Fail(404, "分组不存在");
            }
            r.list("novel_ids").stream().filter(id -> catalog.book(id) != null)
                    .forEach(id -> record(sh, id, uid(r)).addProperty("group_id", group));
            return "ok";
        });
        s.route("PUT /api/u2/bookshelf/update-group", r -> {
            if (r.s("group_name").isEmpty()) {
                throw new Fail(400, "分组名不能为空");
            }
            groupOwner(r, r.s("group_id")).groups.get(r.s("group_id")).addProperty("group_name", r.s("group_name"));
            return "ok";
        });
        s.route("DELETE /api/u2/bookshelf/remove-group", r -> {
            removeGroup(groupOwner(r, r.s("id")), r.s("id"));
            return "ok";
        });

        // read log, newest first (by the version the app sends, its read time)
        s.route("GET /api/u2/read-log", r -> {
            List<Object> out = new ArrayList<>();
            List<Map.Entry<String, JsonObject>> reads = new ArrayList<>(shelf(r).reads.entrySet());
            reads.sort(Comparator.comparingLong(e -> e.getValue().has("version") ? e.getValue().get("version").getAsLong() : 0L));
            reads.forEach(e -> {
                String id = e.getKey();
                JsonObject rec = e.getValue();
                Map<String, Object> b = catalog.bookJson(catalog.book(id), false);
                b.put("bookshelf", rec);
                out.add(0, b);
            });
            return out;
        });
        s.route("PUT /api/u2/read-log", r -> {
            Shelf sh = shelf(r);
            for (JsonElement e : jsonArray(r, "novels")) {
                String id = str(e.getAsJsonObject(), "novel_id");
                if (catalog.book(id) != null) {
                    sh.reads.remove(id);
                    sh.reads.put(id, e.getAsJsonObject());
                }
            }
            return "ok";
        });
        s.route("DELETE /api/u2/read-log/all", r -> {
            shelf(r).reads.clear();
            return "ok";
        });

        // bookmarks (the app names the book "novelId" here)
        s.route("GET /api/u2/bookmark/index", r -> shelf(r).marks.getOrDefault(r.s("novelId"), List.of()));
        s.route("POST /api/u2/bookmark/add", r -> {
            List<JsonObject> marks = shelf(r).marks.computeIfAbsent(r.s("novelId"), k -> new ArrayList<>());
            for (JsonElement e : jsonArray(r, "bookmarks")) {
                JsonObject m = e.getAsJsonObject();
                boolean known = marks.stream().anyMatch(x -> str(x, "chapter_id").equals(str(m, "chapter_id"))
                        && str(x, "chapter_offset").equals(str(m, "chapter_offset")));
                if (!known) {
                    JsonObject mark = m.deepCopy();
                    mark.addProperty("id", nextMarkId++);
                    mark.addProperty("uid", uid(r));
                    mark.addProperty("novel_id", r.s("novelId"));
                    mark.addProperty("os", 1);
                    marks.add(mark);
                }
            }
            return "ok";
        });
        s.route("DELETE /api/u2/bookmark/remove", r -> {
            List<String> ids = r.list("ids");
            shelf(r).marks.getOrDefault(r.s("novelId"), new ArrayList<>()).removeIf(m -> ids.contains(str(m, "id")));
            return "ok";
        });
        s.route("POST /api/u2/feedback/chapter", r -> {
            System.out.println("[stub] chapter feedback: " + r.s("novel_name") + " / " + r.s("chapter_name") + ": " + r.s("description"));
            return "ok";
        });

        // VIP and book money: orders are recorded unpaid; nothing here grants anything
        s.route("GET /api/u2/pay/coupon-list", r -> coupons(authed(r), true));
        // type 1: usable; else used or expired
        s.route("GET /api/u2/wallet/coupon", r -> coupons(authed(r), r.i("type", 1) == 1));
        s.route("POST /api/u2/coupon/new-user", r -> {
            User u = authed(r);
            if (u.newUserCouponsClaimed) {
                throw new Fail(400, "新人红包已领取");
            }
            if (System.currentTimeMillis() - Catalog.millis(u.createdAt) >= 3 * DAY) {
                throw new Fail(400, "新人红包仅限注册三天内领取");
            }
            u.newUserCouponsClaimed = true;
            List<Object> given = new ArrayList<>();
            for (JsonElement e : catalog.data.newUserCoupons) {
                given.add(giveCoupon(u, e.getAsJsonObject()));
            }
            return given;
        });
        // type 1: vouchers used, 2: vouchers got; newest first, 20 a page
        s.route("GET /api/u2/wallet/voucher", r -> page(authed(r).voucherLog.stream()
                .filter(v -> v.get("type").equals(r.i("type", 1))).collect(Collectors.toList()), r.i("page", 1)));
        s.route("GET /api/u2/wallet/consume", r -> page(authed(r).consumes, r.i("page", 1)));
        s.route("GET /api/u2/wallet/charge", r -> {
            User u = authed(r);
            return page(orders.values().stream().filter(o -> o.get("uid").equals(u.uid) && o.get("status").equals("paid"))
                    .map(o -> (Object) map("title", o.get("title"), "money", (int) Double.parseDouble((String) o.get("price")), "time", o.get("created_at")))
                    .collect(Collectors.toList()), r.i("page", 1));
        });
        s.route("GET /api/u2/pay/item", r -> catalog.data.rechargeItems);
        s.route("POST /api/u2/pay/vip", r -> providerOrder(order(r, "vip")));
        s.route("POST /api/u2/third-pay/vip", r -> map("url", base + "stub-pay/" + order(r, "vip").get("order_id")));
        s.route("POST /api/u2/pay/book-money", r -> providerOrder(order(r, "book_money")));
        s.route("POST /api/u2/third-pay/book-money", r -> map("url", base + "stub-pay/" + order(r, "book_money").get("order_id")));
        s.route("POST /api/u2/pay/fail", r -> {
            Map<String, Object> o = orders.get(r.s("order_no"));
            if (o == null) {
                throw new Fail(404, "订单不存在");
            }
            if (o.get("status").equals("unpaid")) {
                o.put("status", "failed");
                o.put("error_code", r.s("error_code"));
            }
            return "ok";
        });
        s.route("GET /api/u2/wallet/index", r -> wallet(authed(r)));
        s.route("POST /api/u2/pay/chapter", r -> {
            User u = authed(r);
            int id = r.i("chapter_id", 0);
            Book b = catalog.chapterBook(id);
            if (canRead(u.uid, b, id % 100 - 1)) {
                throw new Fail(400, "本章无需购买");
            }
            int price = Catalog.price(b, id % 100 - 1);
            if (money(u) < price) {
                throw new Fail(402, "书币不足");
            }
            u.money -= price;
            shelf(u.uid).bought.add(id);
            u.consumes.add(0, map("title", "《" + b.name + "》" + b.chapters.get(id % 100 - 1).name, "money", price, "voucher", 0, "time", Catalog.now()));
            return wallet(u);
        });
        // vouchers (书券, not book money) for reading and for a watched reward video, daily_limit times a day each
        s.route("POST /api/u2/voucher/reading", r -> giveVouchers(authed(r), "阅读奖励"));
        s.route("POST /api/u2/voucher/incentive", r -> giveVouchers(authed(r), "视频奖励"));
        s.prefix("GET /stub-pay/", r -> {
            Map<String, Object> o = orders.get(r.path.substring("/stub-pay/".length()));
            return Reply.html(Catalog.page("本地支付", o == null ? "<p>订单不存在</p>"
                    : "<h3>本地替身支付页</h3><p>订单号：" + o.get("order_id") + "</p><p>商品：" + Catalog.escape((String) o.get("title"))
                    + "</p><p>金额：" + o.get("price") + " 元</p><p>本地服务不收款，订单保持未支付。</p>"));
        });

        // stat sinks (the client maps the stat and ad hosts here); each answers what its caller parses
        s.route("* /stat-v1/down", r -> Reply.json(map("status", 200, "data", map("code", 200))));
        for (String path : List.of("/stat-v1/user", "/api/searchWordsRecord")) {
            s.route("* " + path, r -> Reply.plain("ok"));
        }
        s.prefix("* /index.php", r -> Reply.plain("ok"));
        s.prefix("* /api/", r -> {
            if (!r.path.matches("/api/[A-Za-z]+Record")) {
                throw new Fail(404, "本地服务未提供");
            }
            return Reply.json("ok");
        });
    }

    // ----- users

    private User newUser(Req r) {
        User u = new User();
        u.uid = nextUid++;
        u.deviceId = r.headers.getFirst("deviceId") == null ? "" : r.headers.getFirst("deviceId");
        u.createdAt = Catalog.now();
        users.put(u.uid, u);
        issueToken(u);
        return u;
    }

    private void issueToken(User u) {
        tokens.remove(u.token);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        u.token = HexFormat.of().formatHex(bytes);
        tokens.put(u.token, u.uid);
    }

    /** The user of the Bearer token; a uid sent with it must be the same. */
    private User authed(Req r) {
        Long uid = tokens.get(r.token());
        if (uid == null || (r.l("uid", 0) > 0 && r.l("uid", 0) != uid)) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return users.get(uid);
    }

    private User byUid(Req r) {
        User u = users.get(uid(r));
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    /** The uid sent, else the token's. */
    private long uid(Req r) {
        long uid = r.l("uid", 0);
        return uid > 0 ? uid : tokens.getOrDefault(r.token(), 0L);
    }

    private Object login(Req r) {
        String grant = r.s("grant_type").toLowerCase();
        if (grant.equals("wechat") || grant.equals("weibo") || grant.equals("qq")) {
            throw new Fail(403, "本地服务不支持第三方登录");
        }
        String phone = r.s("openid");
        checkCode(phone, r.s("code"));
        User u = users.values().stream().filter(x -> x.mobile.equals(phone)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(r);
            u.mobile = phone;
            u.nickname = "书友" + phone.substring(phone.length() - 4);
        } else {
            issueToken(u);
        }
        return userJson(u, true);
    }

    private void checkCode(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        if (sms == null || sms.expires() < System.currentTimeMillis() || !sms.code().equals(code)) {
            throw new Fail(400, "验证码错误或已过期");
        }
        smsCodes.remove(phone);
    }

    String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    private void checkUsername(User u, String name) {
        if (!name.matches("[A-Za-z0-9_]{4,20}")) {
            throw new Fail(400, "账号为4到20位字母、数字或下划线");
        }
        if (users.values().stream().anyMatch(x -> x != u && x.username.equals(name))) {
            throw new Fail(400, "账号已存在");
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail(400, "密码为6到20位");
        }
    }

    private static String hash(User u, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((u.uid + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** UserInfo; the token only where the caller may have it. */
    private Map<String, Object> userJson(User u, boolean withToken) {
        long now = System.currentTimeMillis();
        List<Object> vip = new ArrayList<>();
        for (long end : vipEnd(u)) {
            vip.add(map("is_vip", end > now ? 1 : 0, "ended_at", String.valueOf(end), "book_money_discount", "0"));
        }
        return map("uid", u.uid, "access_token", withToken ? u.token : "", "username", u.username, "nickname", u.nickname,
                "sex", u.sex, "avatar", u.avatar, "mobile", u.mobile, "qq", "", "weibo", "", "wechat", "", "device_id", u.deviceId,
                "created_at", u.createdAt, "password_modify", u.passwordModify, "username_modify", u.usernameModify,
                "book_money", money(u), "book_voucher", u.voucher, "interest", u.interest,
                "super_vip_info", vip.get(0), "ordinary_vip_info", vip.get(1), "junior_vip_info", vip.get(2));
    }

    /** The rules of the app's reader: free, limited-free, VIP, junior VIP on junior books, or bought. */
    boolean canRead(long uid, Book b, int index) {
        if (Catalog.price(b, index) == 0 || catalog.freePlanActive(b)) {
            return true;
        }
        User u = users.get(uid);
        long now = System.currentTimeMillis();
        if (u != null && (vipEnd(u)[0] > now || vipEnd(u)[1] > now || (b.juniorFree && vipEnd(u)[2] > now))) {
            return true;
        }
        Shelf sh = shelves.get(uid);
        return sh != null && sh.bought.contains(Catalog.chapterId(b, index));
    }

    // ----- shelves

    private Shelf shelf(Req r) {
        long uid = uid(r);
        if (uid <= 0) {
            throw new Fail(401, "请先登录");
        }
        return shelf(uid);
    }

    private Shelf shelf(long uid) {
        return shelves.computeIfAbsent(uid, k -> new Shelf());
    }

    List<String> shelfBookIds(long uid) {
        Shelf sh = shelves.get(uid);
        return sh == null ? List.of() : new ArrayList<>(sh.books.keySet());
    }

    private JsonObject record(Shelf sh, String novelId, long uid) {
        return sh.books.computeIfAbsent(novelId, id -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("novel_id", id);
            rec.addProperty("uid", uid);
            rec.addProperty("group_id", "0");
            rec.addProperty("version", System.currentTimeMillis());
            return rec;
        });
    }

    /** ShelfListResult: the groups, and the books with their shelf records. */
    private Object shelfIndex(Shelf sh) {
        List<Object> books = new ArrayList<>();
        sh.books.forEach((id, rec) -> {
            Map<String, Object> b = catalog.bookJson(catalog.book(id), false);
            b.put("bookshelf", rec);
            books.add(b);
        });
        return map("book_groups", new ArrayList<>(sh.groups.values()), "book_list", books);
    }

    /** Server id of a group: local ones ("l-...") get a server id the first time they are seen. */
    private String groupId(Shelf sh, String id) {
        if (id.isEmpty() || id.equals("0")) {
            return "0";
        }
        return id.startsWith("l-") ? sh.localGroupIds.computeIfAbsent(id, k -> String.valueOf(nextGroupId++)) : id;
    }

    /** Adds or renames a group (NetGroupInfo) and moves its novel_ids into it. */
    private void putGroup(Shelf sh, JsonObject sent, long uid) {
        String id = groupId(sh, str(sent, "group_id").isEmpty() ? "l-" + str(sent, "group_name") : str(sent, "group_id"));
        JsonObject group = sh.groups.computeIfAbsent(id, k -> new JsonObject());
        group.addProperty("group_id", id);
        group.addProperty("group_name", str(sent, "group_name").isEmpty() ? str(group, "group_name") : str(sent, "group_name"));
        group.addProperty("create_at", sent.has("create_at") ? sent.get("create_at").getAsLong() : System.currentTimeMillis());
        JsonElement ids = sent.get("novel_ids");
        List<String> novelIds = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(e -> novelIds.add(e.getAsString()));
        } else if (ids != null && !ids.isJsonNull()) {
            novelIds.addAll(List.of(ids.getAsString().split(",")));
        }
        novelIds.stream().filter(n -> catalog.book(n.trim()) != null).forEach(n -> record(sh, n.trim(), uid).addProperty("group_id", id));
    }

    /** A group leaves the shelf with its books, as the app's own shelf drops a deleted group's books. */
    private void removeGroup(Shelf sh, String id) {
        if (sh.groups.remove(id) != null) {
            sh.books.values().removeIf(rec -> str(rec, "group_id").equals(id));
        }
    }

    /** Group calls that send no uid: the token's shelf, else the shelf that has the group. */
    private Shelf groupOwner(Req r, String groupId) {
        Shelf own = shelves.get(tokens.getOrDefault(r.token(), 0L));
        if (own != null && own.groups.containsKey(groupId)) {
            return own;
        }
        return shelves.values().stream().filter(sh -> sh.groups.containsKey(groupId)).findFirst()
                .orElseThrow(() -> new Fail(404, "分组不存在"));
    }

    private static JsonArray jsonArray(Req r, String key) {
        if (r.s(key).isEmpty()) {
            return new JsonArray();
        }
        try {
            return JsonParser.parseString(r.s(key)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(400, "参数格式错误：" + key);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ----- orders

    private Map<String, Object> order(Req r, String kind) {
        User u = authed(r);
        int itemId = r.i("item_id", 0);
        JsonObject item;
        String list = kind;
        if (kind.equals("vip")) {
            Catalog.VipItem vip = catalog.vipItem(itemId);
            item = vip == null ? null : vip.item();
            list = vip == null ? "" : vip.list();
        } else {
            item = catalog.rechargeItem(itemId);
        }
        if (item == null) {
            throw new Fail(400, "商品不存在");
        }
        if (!r.s("payment_id").isEmpty() && !r.s("payment_id").equals("1") && !r.s("payment_id").equals("3")) {
            throw new Fail(400, "不支持的支付方式");
        }
        BigDecimal price = new BigDecimal(item.get("price").getAsString());
        Map<String, Object> coupon = null;
        if (r.l("user_coupon_id", 0) > 0) {
            coupon = u.coupons.stream().filter(c -> c.get("coupon_id").equals(r.l("user_coupon_id", 0))).findFirst().orElse(null);
            if (coupon == null || !coupons(u, true).contains(coupon) || !couponFits(coupon, list, price)) {
                throw new Fail(400, "优惠券不可用");
            }
            price = price.subtract(new BigDecimal((String) coupon.get("value"))).max(BigDecimal.ZERO);
        }
        String id = String.format("S%s%04d", Catalog.now().replaceAll("\\D", ""), nextOrder++);
        String origin = r.headers.getFirst("appOrigin");
        Map<String, Object> o = map("order_id", id, "uid", u.uid, "kind", kind, "item_id", itemId, "title", item.get("title").getAsString(),
                "price", price.setScale(2, RoundingMode.HALF_UP).toPlainString(), "payment_id", r.s("payment_id"), "origin", origin == null ? "" : origin,
                "status", "unpaid", "created_at", Catalog.now(), "coupon_id", coupon == null ? null : coupon.get("coupon_id"));
        orders.put(id, o);
        System.out.println("[stub] order " + id + " (" + o.get("title") + ") recorded unpaid");
        return o;
    }

    /** Scope 1 fits all, 2 super VIP items, 3 the other VIP items, 4 book money; the price must reach limited_amount. */
    private static boolean couponFits(Map<String, Object> coupon, String list, BigDecimal price) {
        int scope = (Integer) coupon.get("scope");
        boolean kind = scope == 1 || (scope == 2 && list.equals("vip")) || (scope == 3 && (list.equals("ordinary_vip") || list.equals("junior_vip")))
                || (scope == 4 && list.equals("book_money"));
        return kind && price.compareTo(new BigDecimal((String) coupon.get("limited_amount"))) >= 0;
    }

    /**
     * PayResult and OrderInfo in one, for the provider the app asked for: payment_id 1 a WeChat prepay
     * (OrderInfo), 3 an Alipay app-pay order string (zfb_order_info), both signed with this server's
     * key; the provider's answer never reaches this server, so the order stays unpaid.
     */
    private Object providerOrder(Map<String, Object> o) {
        Map<String, Object> wx = map("appid", "", "partnerid", "", "prepayid", "", "noncestr", "", "timestamp", "", "sign", "", "order_id", o.get("order_id"));
        String zfb = "";
        String seconds = String.valueOf(System.currentTimeMillis() / 1000);
        if (o.get("payment_id").equals("1")) {
            byte[] nonce = new byte[8];
            random.nextBytes(nonce);
            // The prepayid is built here from the order id and a random nonce rather than issued
            // by WeChat Pay's order API. The sign is an HMAC with billingKey, random for each run,
            // whereas WeChat Pay checks the sign against the merchant's own API key. So the WeChat
            // SDK on the device cannot complete a real payment with these fields.
            wx = map("appid", WX_APP_ID, "partnerid", WX_PARTNER_ID, "prepayid", "wx" + ((String) o.get("order_id")).substring(1) + HexFormat.of().formatHex(nonce),
                    "noncestr", HexFormat.of().formatHex(nonce), "timestamp", seconds, "sign", "", "order_id", o.get("order_id"));
            wx.put("sign", sign("appid=" + wx.get("appid") + "&noncestr=" + wx.get("noncestr") + "&package=Sign=WXPay&partnerid=" + wx.get("partnerid")
                    + "&prepayid=" + wx.get("prepayid") + "&timestamp=" + seconds).toUpperCase());
        } else if (o.get("payment_id").equals("3")) {
            String content = StubServer.GSON.toJson(map("out_trade_no", o.get("order_id"), "total_amount", o.get("price"), "subject", o.get("title"),
                    "product_code", "QUICK_MSECURITY_PAY"));
            // The parameter names follow Alipay's app-pay order string, but the values differ from
            // what Alipay takes. sign_type is HMAC-SHA256 with this server's random key and the
            // timestamp is epoch seconds, whereas Alipay expects an RSA or RSA2 signature made
            // with the merchant's private key and a yyyy-MM-dd HH:mm:ss timestamp. So the Alipay
            // SDK cannot complete a payment with this string.
            zfb = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp=" + seconds + "&version=1.0";
            zfb += "&sign=" + sign(zfb);
        }
        Map<String, Object> reply = new LinkedHashMap<>(wx);
        reply.put("zfb_order_info", zfb);
        reply.put("wx_order_info", wx);
        return reply;
    }

    /** HMAC-SHA256 of the text with this server's billing key, in hex. */
    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(billingKey, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object wallet(User u) {
        long paid = orders.values().stream().filter(o -> o.get("uid").equals(u.uid) && o.get("status").equals("paid")).count();
        return map("book_voucher", u.voucher, "book_money", money(u), "coupon_num", coupons(u, true).size(), "book_money_order_count", paid,
                "book_money_cut_order_count", u.consumes.size());
    }

    /**
     * VIP end times from the orders marked paid, in the order they were made: each adds its item's days
     * from its own time or from the end before it. Only a paid order counts; this server marks none paid.
     */
    private long[] vipEnd(User u) {
        long[] end = u.vipEnd.clone();
        for (Map<String, Object> o : orders.values()) {
            Catalog.VipItem vip = o.get("kind").equals("vip") ? catalog.vipItem((Integer) o.get("item_id")) : null;
            if (vip != null && o.get("uid").equals(u.uid) && o.get("status").equals("paid")) {
                int i = List.of(TIERS).indexOf(vip.list());
                end[i] = Math.max(end[i], Catalog.millis((String) o.get("created_at"))) + vip.item().get("days").getAsInt() * DAY;
            }
        }
        return end;
    }

    /** Book money: what the paid book money orders brought, plus u.money (which chapters bought take from). */
    private int money(User u) {
        int money = u.money;
        for (Map<String, Object> o : orders.values()) {
            JsonObject item = o.get("kind").equals("book_money") ? catalog.rechargeItem((Integer) o.get("item_id")) : null;
            if (item != null && o.get("uid").equals(u.uid) && o.get("status").equals("paid")) {
                money += item.get("book_money").getAsInt();
            }
        }
        return money;
    }

    // ----- red packets and vouchers

    /** A red packet of the store's kind for the user, valid from today for its period_day days. */
    private Map<String, Object> giveCoupon(User u, JsonObject kind) {
        LocalDate today = LocalDate.now(Catalog.ZONE);
        Map<String, Object> c = map("coupon_id", nextCoupon++, "name", kind.get("name").getAsString(), "value", kind.get("value").getAsString(),
                "limited_amount", kind.get("limited_amount").getAsString(), "period_type", 1, "period_day", kind.get("period_day").getAsInt(),
                "scope", kind.get("scope").getAsInt(), "started_at", today.toString(),
                "ended_at", today.plusDays(kind.get("period_day").getAsInt() - 1).toString());
        u.coupons.add(c);
        return c;
    }

    /** The user's red packets: usable (not used by a paid order, not past ended_at), or the others. */
    private List<Object> coupons(User u, boolean usable) {
        String today = LocalDate.now(Catalog.ZONE).toString();
        return u.coupons.stream().filter(c -> usable == (!couponUsed(c.get("coupon_id")) && today.compareTo((String) c.get("ended_at")) <= 0))
                .collect(Collectors.toList());
    }

    private boolean couponUsed(Object couponId) {
        return orders.values().stream().anyMatch(o -> couponId.equals(o.get("coupon_id")) && o.get("status").equals("paid"));
    }

    /** The store's reading_reward vouchers (plus the VIP extra for a VIP), at most daily_limit times a day for each origin. */
    private Object giveVouchers(User u, String origin) {
        JsonObject reward = catalog.data.readingReward;
        String today = LocalDate.now(Catalog.ZONE).toString();
        long got = u.voucherLog.stream().filter(v -> v.get("origin").equals(origin) && ((String) v.get("time")).startsWith(today)).count();
        if (got >= reward.get("daily_limit").getAsInt()) {
            throw new Fail(400, "今日奖励已领完");
        }
        long now = System.currentTimeMillis();
        int amount = reward.get("book_voucher").getAsInt() + (vipEnd(u)[0] > now || vipEnd(u)[2] > now ? reward.get("vip_extra_book_voucher").getAsInt() : 0);
        u.voucher += amount;
        u.voucherLog.add(0, map("type", 2, "origin", origin, "book_voucher", amount,
                "ending_title", LocalDate.now(Catalog.ZONE).plusDays(30) + "到期", "use_title", "未使用", "time", Catalog.now()));
        return "获得" + amount + "书券";
    }

    /** Rows of one page, 20 a page, the first page 1. */
    private static List<Object> page(List<?> rows, int page) {
        int from = Math.max(0, (page - 1) * 20);
        return from >= rows.size() ? List.of() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20)));
    }
}
