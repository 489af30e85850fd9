package stub.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stub.server.StubServer.map;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/** Stand-in backend: the books of store.json and every route that only reads them. */
final class Catalog {
    /** The app's "no content" marker (ChapterInfo.EMPTY_CONTENT): sent for locked chapters. */
    static final String EMPTY_CONTENT = "\t\u3000\t";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Book {
        String id, name, author, intro, color, created, updated;
        int typeId, sex, process, freeNum, price, freePlanDays;
        boolean vip, juniorFree, crawl;
        long clicks;
        List<String> tags;
        List<String> sources;
        List<Chapter> chapters;
        transient int searchHits;
    }

    static final class Chapter {
        String name;
        List<String> text;
    }

    static final class Category {
        int id, sex;
        String name;
    }

    static final class Notice {
        String id, name, desc, content, addtime;
    }

    /** A book list (书单): its position id and the ids of its books. */
    static final class BookList {
        int id;
        String title, desc;
        List<String> books;
    }

    static final class Data {
        List<Category> categories;
        List<BookList> bookLists;
        List<Notice> notices;
        List<Pages.Page> pages;
        List<Book> books;
        JsonObject vipItems;
        JsonArray rechargeItems;
        JsonArray newUserCoupons;
        JsonObject readingReward;
        JsonObject ads;
        JsonObject upgradeInfo;
        int channelShowNum;
    }

    /** A mall slot: books that pass the filter, in the given order. */
    record Position(int id, String title, int type, int style, int more, Predicate<Book> filter, Comparator<Book> order) {
        /** A book position (type 1) whose "more" opens its own book list (show_more_style 1). */
        Position(int id, String title, int style, Predicate<Book> filter, Comparator<Book> order) {
            this(id, title, 1, style, 1, filter, order);
        }
    }

    private static final Comparator<Book> BY_CLICKS = Comparator.comparingLong((Book b) -> b.clicks).reversed();
    private static final Comparator<Book> BY_UPDATE = Comparator.comparingLong((Book b) -> millis(b.updated)).reversed();
    private static final Comparator<Book> BY_CREATE = Comparator.comparingLong((Book b) -> millis(b.created)).reversed();
    private static final int GROUPS_PER_PAGE = 3;

    final Data data;
    final String base;
    final long started = System.currentTimeMillis();
    /** The update package on the class path beside store.json, or null. */
    private final byte[] updateApk = readUpdateApk();
    final Map<Integer, Position> positions = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Book list id to the uids that collected it, and to its share count. */
    private final Map<Integer, Set<Long>> listCollectors = new HashMap<>();
    private final Map<Integer, Integer> listShares = new HashMap<>();
    Accounts accounts;

    Catalog(Reader store, String base) {
        data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(store, Data.class);
        this.base = base;
        for (Position p : List.of(
                new Position(101, "热门推荐", 1, b -> true, BY_CLICKS),
                new Position(102, "最近更新", 2, b -> true, BY_UPDATE),
                new Position(103, "完本精选", 10, b -> b.process == 2, BY_CLICKS),
                new Position(104, "会员专区", 1, 6, 3, b -> b.vip, BY_CLICKS),
                new Position(105, "限时免费", 9, 1, 1, this::freePlanActive, BY_CLICKS),
                new Position(106, "免费好书", 1, b -> b.price == 0, BY_CLICKS),
                new Position(107, "每日一书", 5, b -> true, BY_CLICKS),
                new Position(109, "会员畅读", 11, 11, 3, b -> true, BY_CLICKS),
                new Position(110, "主编推荐", 12, b -> true, BY_CREATE),
                new Position(201, "男生热门", 1, b -> b.sex != 2, BY_CLICKS),
                new Position(202, "男生新书", 2, b -> b.sex != 2, BY_CREATE),
                new Position(301, "女生热门", 1, b -> b.sex != 1, BY_CLICKS),
                new Position(302, "女生新书", 2, b -> b.sex != 1, BY_CREATE),
                new Position(309, "女生限免", 9, 1, 1, b -> b.sex == 2 && b.price == 0, BY_CLICKS))) {
            positions.put(p.id(), p);
        }
    }

    void register(StubServer s) {
        s.route("GET /primary.json", r -> Reply.plain(map("backup_domain", "", "is_https", false, "notice_h5", "")));
        s.route("GET /rules.json", r -> Reply.json(List.of(map("hosts", List.of(host(), "localhost"), "nameRule", "h1",
                "ruleBodyList", List.of(map("selectRule", "#content", "type", 1)),
                "ruleChapterList", List.of(map("isAddBaseUrl", false, "selectRule", "div#list a[href]", "type", 1, "urlAttr", "abs:href"))))));
        s.route("GET /v1/config", this::config);
        s.route("GET /download/update.apk", r -> {
            if (updateApk == null) {
                throw new Fail(404, "没有更新包");
            }
            return new Reply(200, "application/vnd.android.package-archive", updateApk);
        });
        s.route("GET /api/u2/config", r -> payConfig());
        s.route("GET /v1/column", this::column);
        s.route("GET /v1/position", r -> {
            Position p = positions.get(r.i("position_id", 0));
            if (p == null) {
                throw new Fail(404, "栏目不存在");
            }
            return group(p, page(books(p.filter(), p.order()), r.i("page", 1), r.i("size", 10)));
        });
        s.route("POST /v1/position/ranking", r -> bookList(books(b -> true, r.i("type", 1) == 2 ? BY_CREATE : BY_CLICKS)));
        s.route("POST /?service=SecretV223.Ranking.Recommendation", r -> bookList(books(b -> true, BY_CLICKS)));
        s.route("POST /?service=SecretV223.Ranking.Vip", r -> bookList(books(b -> b.vip, BY_CLICKS)));
        s.route("POST /?service=SecretV223.Ranking.NewNovel", r -> bookList(books(b -> true, BY_CREATE)));
        s.route("POST /?service=SecretV223.Ranking.Search",
                r -> bookList(books(b -> true, Comparator.comparingInt((Book b) -> b.searchHits).reversed().thenComparing(BY_CLICKS))));
        s.route("POST /?service=SecretV223.Like.GetList", this::likeList);
        s.route("POST /?service=SecretV223.Position.BookList",
                r -> page(data.bookLists, r.i("page", 1), r.i("size", 20)).stream().map(this::bookListJson).collect(Collectors.toList()));
        s.route("POST /?service=SecretV223.Position.BookListDataList", r -> {
            BookList l = bookListOrFail(r.i("position_id", 0));
            return map("booklist_info", bookListJson(l), "is_collect", listCollectors.getOrDefault(l.id, Set.of()).contains(r.l("uid", 0)),
                    "book_list", bookList(page(l.books.stream().map(this::book).filter(b -> b != null).collect(Collectors.toList()),
                            r.i("page", 1), r.i("size", 20))));
        });
        s.route("POST /?service=SecretV223.Position.DoCollectBookList", r -> collect(r, true));
        s.route("POST /?service=SecretV223.Position.CancelCollectBookList", r -> collect(r, false));
        s.route("POST /?service=SecretV223.Novel.AddRankingRecommendationByBooklist",
                r -> listShares.merge(bookListOrFail(r.i("id", 0)).id, 1, Integer::sum));
        s.route("GET /v1/novel/list", this::novelList);
        s.route("GET /v1/init", r -> map("channel_info", map("show_num", data.channelShowNum),
                "channel_book_list", bookList(page(books(b -> true, BY_CREATE), 1, 3)),
                "guide_type_info", map("all_type_list", types(0), "male_type_list", types(1), "female_type_list", types(2))));
        s.route("GET /v1/novel/type-list", r -> types(r.i("sex", 0)));
        s.route("GET /v1/search/init", r -> {
            List<Book> hot = books(b -> true, BY_CLICKS);
            return map("search_keyword", hot.get(0).name, "search_before", bookList(page(hot, 1, 4)),
                    "search_after", bookList(page(books(b -> true, BY_CREATE), 1, 4)));
        });
        s.route("GET /v1/search/more", r -> page(matching(r.s("keyword")), 1, 10).stream().map(b -> map("title", b.name)).collect(Collectors.toList()));
        s.route("GET /v1/search", this::search);
        s.route("GET /v1/bookshelf/first-open", r -> {
            List<Book> hot = books(b -> b.price == 0 && !b.crawl, BY_CLICKS);
            return map("shelf_book_list", bookList(page(hot, 1, 2)),
                    "guide_result", map("data", bookList(books(b -> true, BY_CLICKS)), "sex", 0, "open_chapter_num", 1, "show_style", 1));
        });
        s.route("GET /v1/bookshelf/check-update", r -> bookList(r.list("novel_ids").stream().map(this::book).filter(b -> b != null).collect(Collectors.toList())));
        s.route("GET /v1/bookshelf/check-free-plan", r -> r.list("novel_ids").stream().filter(id -> book(id) != null && freePlanActive(book(id))).collect(Collectors.toList()));
        s.route("GET /v1/novel/info", this::novelInfo);
        s.route("GET /v1/chapter/list", r -> {
            Book b = bookOrFail(r.s("novel_id"));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < b.chapters.size(); i++) {
                list.add(chapterJson(b, i, null));
            }
            return map("chapter_list", list, "chapter_list_url", "");
        });
        s.route("GET /v1/chapter/info", r -> {
            int id = r.i("chapter_id", 0);
            Book b = chapterBook(id);
            if (!r.s("novel_id").isEmpty() && !r.s("novel_id").equals(b.id)) {
                throw new Fail(404, "章节不存在");
            }
            int index = id % 100 - 1;
            boolean open = accounts.canRead(r.l("uid", 0), b, index);
            return chapterJson(b, index, open ? text(b.chapters.get(index), "\u3000\u3000", "\n") : EMPTY_CONTENT);
        });
        s.route("POST /v1/novel/error-report", r -> {
            System.out.println("[stub] error report: novel " + r.s("novel_id") + " chapter " + r.s("chapter_id"));
            return "ok";
        });
        s.prefix("GET /img/", this::image);
        s.prefix("GET /src/", this::crawlPage);
        s.prefix("GET /h5/", r -> Reply.html(page("本地页面", "<p>本地服务没有这个页面的内容：" + escape(r.path) + "</p>")));
    }

    // ----- the books

    Book book(String id) {
        for (Book b : data.books) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    Book bookOrFail(String id) {
        Book b = book(id);
        if (b == null) {
            throw new Fail(404, "书籍不存在");
        }
        return b;
    }

    /** Chapter ids are book id * 100 + chapter number. */
    static int chapterId(Book b, int index) {
        return Integer.parseInt(b.id) * 100 + index + 1;
    }

    Book chapterBook(int chapterId) {
        Book b = book(String.valueOf(chapterId / 100));
        int index = chapterId % 100 - 1;
        if (b == null || index < 0 || index >= b.chapters.size()) {
            throw new Fail(404, "章节不存在");
        }
        return b;
    }

    static int price(Book b, int index) {
        return b.price > 0 && index >= b.freeNum ? b.price : 0;
    }

    boolean freePlanActive(Book b) {
        return b.freePlanDays > 0 && System.currentTimeMillis() < freePlanEnd(b);
    }

    private long freePlanEnd(Book b) {
        return started + b.freePlanDays * 86_400_000L;
    }

    List<Book> books(Predicate<Book> filter, Comparator<Book> order) {
        return data.books.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** Title or author contains the keyword, ignoring case. */
    private List<Book> matching(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return k.isEmpty() ? List.of() : books(b -> b.name.toLowerCase(Locale.ROOT).contains(k) || b.author.toLowerCase(Locale.ROOT).contains(k), BY_CLICKS);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + Math.max(size, 1)));
    }

    /** TypeInfo of the categories for a sex (0 all). */
    private List<Object> types(int sex) {
        return data.categories.stream().filter(c -> sexMatches(c.sex, sex))
                .map(c -> (Object) map("type_id", c.id, "type_name", c.name, "icon", base + "img/type/" + c.id + ".png")).collect(Collectors.toList());
    }

    private static boolean sexMatches(int bookSex, int wanted) {
        return wanted == 0 || bookSex == 0 || bookSex == wanted;
    }

    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static String text(Chapter c, String lead, String sep) {
        return c.text.stream().map(p -> lead + p).collect(Collectors.joining(sep));
    }

    private String host() {
        return base.substring("http://".length(), base.lastIndexOf(':'));
    }

    // ----- JSON with the keys of the app's beans

    List<Object> bookList(List<Book> books) {
        return books.stream().map(b -> (Object) bookJson(b, false)).collect(Collectors.toList());
    }

    /** BookInfo; the detail form adds the newest three chapter titles. */
    Map<String, Object> bookJson(Book b, boolean detail) {
        List<String> authors = data.books.stream().map(x -> x.author).distinct().collect(Collectors.toList());
        List<Book> hot = books(x -> true, BY_CLICKS);
        List<Book> fresh = books(x -> true, BY_CREATE);
        boolean priced = b.price > 0;
        boolean plan = freePlanActive(b);
        Category type = data.categories.stream().filter(c -> c.id == b.typeId).findFirst().orElse(null);
        Map<String, Object> m = map("novel_id", b.id, "novel_name", b.name, "novel_info", b.intro, "novel_author", b.author,
                "author_id", String.valueOf(authors.indexOf(b.author) + 1),
                "novel_cover", base + "img/cover/" + b.id + ".png", "rec_img", base + "img/banner/" + b.id + ".png",
                "novel_wordnumber", String.valueOf(b.chapters.stream().mapToInt(c -> text(c, "", "").length()).sum()),
                "novel_tags", b.tags, "type_name", type == null ? "" : type.name,
                "novel_chapter", b.chapters.get(b.chapters.size() - 1).name, "chapter_uptime", b.updated, "update_tip", "",
                "novel_isvip", b.vip ? "1" : "0", "novel_allclick", String.valueOf(b.clicks),
                "novel_chapter_free_num", priced ? b.freeNum : b.chapters.size(),
                "novel_ispay", "0", "novel_chapter_ispay", priced ? "1" : "0", "is_free_plan", plan ? 1 : 0,
                "free_plan", plan ? map("batch_id", "1", "position_id", "105", "batch_end_date", freePlanEnd(b), "vip_status", 0) : null,
                "novel_pay_price", "0", "novel_pay_faker_price", "0", "novel_process", b.process, "copyright", "本地样书",
                "update_timestamp", millis(b.updated), "novel_create_timestamp", millis(b.created), "novel_isshare", "1", "novel_comment", "",
                "position_data_isnew", fresh.indexOf(b) < 2 ? "1" : "0", "position_data_ishot", hot.indexOf(b) < 2 ? "1" : "0",
                "is_crawl", b.crawl ? 1 : 0, "current_channel_id", b.crawl ? 1 : 0,
                "crawl_append", b.crawl ? crawlSources(b) : null,
                "junior_vip_free", b.juniorFree ? "1" : "0");
        if (detail) {
            List<String> latest = new ArrayList<>();
            for (int i = b.chapters.size() - 1; i >= Math.max(0, b.chapters.size() - 3); i--) {
                latest.add(b.chapters.get(i).name);
            }
            m.put("chapter_list", latest);
        }
        return m;
    }

    /** A crawl book's sources (TranslateChannel): ids from 1, each with its own chapter list page. */
    private List<Object> crawlSources(Book b) {
        List<Object> out = new ArrayList<>();
        for (int k = 1; k <= sources(b).size(); k++) {
            out.add(map("crawl_source_id", k, "crawl_source_name", sources(b).get(k - 1),
                    "chapter_list_url", base + "src/" + b.id + "/" + (k == 1 ? "" : k + "/") + "index.html"));
        }
        return out;
    }

    /** ChapterInfo; content is left out of lists. */
    private static Map<String, Object> chapterJson(Book b, int index, String content) {
        return map("chapter_id", chapterId(b, index), "chapter_name", b.chapters.get(index).name, "chapter_order", index + 1,
                "chapter_price", price(b, index), "content", content, "content_url", "", "image", "", "advance_expired_at", 0);
    }

    private Map<String, Object> group(Position p, List<Book> books) {
        return map("title", p.title(), "type", p.type(), "style", p.style(), "show_more", 1, "show_more_style", p.more(), "position_id", p.id(),
                "color", 1, "data", bookList(books), "free_plan_data", p.type() == 9 ? bookList(books) : null);
    }

    /** BookBill: covers of its first three books, counts of books and collectors. */
    private Map<String, Object> bookListJson(BookList l) {
        return map("position_id", l.id, "title", l.title, "desc", l.desc,
                "covers", l.books.stream().limit(3).map(id -> base + "img/cover/" + id + ".png").collect(Collectors.toList()),
                "book_count", l.books.size(), "collect_count", listCollectors.getOrDefault(l.id, Set.of()).size());
    }

    private BookList bookListOrFail(int id) {
        return data.bookLists.stream().filter(l -> l.id == id).findFirst().orElseThrow(() -> new Fail(404, "书单不存在"));
    }

    /** Mall groups that are not book positions: 0 banners, 1 entrance buttons, 2 book lists, 3 categories. */
    private Map<String, Object> extraGroup(int id, int sex) {
        switch (id) {
            case 0: {
                List<Object> banners = books(b -> sexMatches(b.sex, sex), BY_CLICKS).stream().limit(3)
                        .map(b -> (Object) map("data_id", b.id, "cover", base + "img/banner/" + b.id + ".png", "jump_id", b.id,
                                "jump_type", "1", "jump_url", "", "title", b.name))
                        .collect(Collectors.toList());
                return map("title", "精选", "type", 4, "style", 41, "position_id", 0, "banner_data", banners);
            }
            case 1:
                return map("title", "入口", "type", 6, "style", 0, "position_id", 1, "button_data", List.of(
                        map("title", "分类", "jump_cover", base + "img/type/1.png", "jump_type", 6, "jump_id", ""),
                        map("title", "排行", "jump_cover", base + "img/type/2.png", "jump_type", 7, "jump_id", ""),
                        map("title", "会员", "jump_cover", base + "img/type/3.png", "jump_type", 8, "jump_id", ""),
                        map("title", "完本", "jump_cover", base + "img/type/4.png", "jump_type", 6, "jump_id", "10002")));
            case 2:
                return map("title", "精选书单", "type", 2, "style", 22, "show_more", 1, "show_more_style", 51, "position_id", 501,
                        "booklist_data", data.bookLists.stream().limit(2).map(this::bookListJson).collect(Collectors.toList()));
            default:
                return map("title", "热门分类", "type", 3, "style", 31, "position_id", 108, "type_data", data.categories.stream()
                        .filter(c -> sexMatches(c.sex, sex)).map(c -> {
                            List<Book> inType = books(b -> b.typeId == c.id, BY_CLICKS);
                            return (Object) map("type_id", String.valueOf(c.id), "type_name", c.name, "count", inType.size(),
                                    "covers", inType.stream().limit(2).map(b -> base + "img/cover/" + b.id + ".png").collect(Collectors.toList()),
                                    "flag", 0, "sex", String.valueOf(c.sex));
                        }).collect(Collectors.toList()));
        }
    }

    // ----- routes

    private Object config(Req r) {
        Notice newest = data.notices.stream().max(Comparator.comparing((Notice n) -> n.addtime)).orElse(null);
        List<String> shelf = accounts.shelfBookIds(r.l("uid", 0));
        Map<String, Object> pay = payConfig();
        return map("share_info", map("book_list_url", base + "h5/share-list.html", "novel_url", base + "h5/share-book.html"),
                "param_info", map("app_exit_url", "", "is_examine", data.ads == null ? 1 : data.ads.get("examine").getAsInt(), "app_sdk_status", 0, "is_tao_command", "0", "entry_recommend_num", "3", "tao_command", ""),
                "payment_info", pay.get("payment_info"), "item_list", pay.get("item_list"),
                "bookshelf_recommend", bookList(page(books(b -> !shelf.contains(b.id), BY_CLICKS), 1, 3)),
                "novel_config", map("desc_line_count", 3), "switch_info", map("hide_auto_buy", 0, "sex_show", 1),
                "service_charge_info", pay.get("service_charge_info"),
                "placard", newest == null ? null : map("id", newest.id, "name", newest.name, "desc", newest.desc, "content", newest.content, "addtime", newest.addtime),
                "transcode_info", map("rule_url", base + "rules.json", "rule_version", "1"),
                "upgrade_info", upgradeInfo());
    }

    /**
     * The update the config offers: store.json's upgrade_info, with the address, MD5 and size of
     * the update package, which the build makes (the next version's manifest alone) and puts on
     * the class path beside store.json. Without the package there is no offer.
     */
    private JsonObject upgradeInfo() {
        if (data.upgradeInfo == null || updateApk == null) {
            return null;
        }
        JsonObject info = data.upgradeInfo.deepCopy();
        info.addProperty("url", base + "download/update.apk");
        info.addProperty("md5", Codec.md5Hex(updateApk));
        info.addProperty("package_size", String.format(Locale.ROOT, "%.1fKB", updateApk.length / 1024.0));
        return info;
    }

    private static byte[] readUpdateApk() {
        try (InputStream in = Catalog.class.getResourceAsStream("update.apk")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** PayConfig: VIP items, and payment by the WeChat and Alipay apps (whose answers never reach this server). */
    Map<String, Object> payConfig() {
        return map("item_list", data.vipItems,
                "payment_info", map("ali_app_pay", 1, "default_pay_type", 1, "default_vip_type", 1, "service_charge", 0, "third_ali_pay", 0, "wechat_app_pay", 1),
                "reading_reward", data.readingReward,
                "service_charge_info", map("service_qq", "", "wechat_id", "", "wechat_name", "", "wechat_qr_code", ""));
    }

    /** Mall tabs: 1 recommended, 2 VIP zone, 3 male, 4 female, 5 free; three groups a page; ids below 100 are {@link #extraGroup}. */
    private Object column(Req r) {
        int type = r.i("type", 1);
        int[] ids = switch (type) {
            case 2 -> new int[]{0, 104, 105, 109, 110};
            case 3 -> new int[]{0, 201, 202};
            case 4 -> new int[]{0, 301, 309, 302};
            case 5 -> new int[]{105, 106};
            default -> new int[]{0, 1, 101, 107, 105, 102, 2, 103, 3, 104};
        };
        int sex = type == 3 ? 1 : type == 4 ? 2 : 0;
        List<Object> groups = new ArrayList<>();
        for (int id : ids) {
            if (id < 100) {
                groups.add(extraGroup(id, sex));
            } else {
                Position p = positions.get(id);
                List<Book> books = books(p.filter(), p.order());
                if (!books.isEmpty()) {
                    groups.add(group(p, page(books, 1, p.style() == 2 ? 3 : 6)));
                }
            }
        }
        int page = r.i("page", 1);
        // the VIP zone scrolls as one view that asks for page 1 alone, so it gets all its groups at once
        int size = type == 2 ? groups.size() : GROUPS_PER_PAGE;
        return map("groups", page(groups, page, size), "has_next", page * size < groups.size());
    }

    /** Collects or uncollects a book list for the uid: "1" when the state changed. */
    private Object collect(Req r, boolean on) {
        long uid = r.l("uid", 0);
        if (uid <= 0) {
            throw new Fail(401, "请先登录");
        }
        Set<Long> uids = listCollectors.computeIfAbsent(bookListOrFail(r.i("id", 0)).id, k -> new HashSet<>());
        if (on ? !uids.add(uid) : !uids.remove(uid)) {
            throw new Fail(400, on ? "已经收藏过了" : "还没有收藏");
        }
        return "1";
    }

    private Object likeList(Req r) {
        List<String> types = r.list("type_ids");
        int sex = r.i("sex", 0);
        List<Book> liked = books(b -> sexMatches(b.sex, sex) && (types.isEmpty() || types.contains(String.valueOf(b.typeId))), BY_CLICKS);
        return bookList(liked.isEmpty() ? books(b -> true, BY_CLICKS) : liked);
    }

    /** Category lists: every filter that is sent must match; process 0, like none, is any. */
    private Object novelList(Req r) {
        String type = r.s("type_id"), process = r.s("process").equals("0") ? "" : r.s("process"), vip = r.s("isvip"), junior = r.s("junior_vip_free");
        int sex = r.i("sex", 0);
        List<Book> found = books(b -> (type.isEmpty() || type.equals(String.valueOf(b.typeId)))
                && (process.isEmpty() || process.equals(String.valueOf(b.process)))
                && (!vip.equals("1") || b.vip) && (!junior.equals("1") || b.juniorFree) && sexMatches(b.sex, sex), BY_UPDATE);
        return bookList(page(found, r.i("page", 1), r.i("size", 10)));
    }

    private Object search(Req r) {
        if (r.s("keyword").isEmpty()) {
            throw new Fail(400, "请输入关键词");
        }
        List<Book> found = matching(r.s("keyword"));
        found.forEach(b -> b.searchHits++);
        return bookList(page(found, r.i("page", 1), r.i("size", 10)));
    }

    /** Unknown ids answer 200 with no data: the app shows the book as off the shelves. */
    private Object novelInfo(Req r) {
        Book b = book(r.s("novel_id"));
        if (b == null) {
            return null;
        }
        Predicate<Book> others = x -> x != b;
        List<Object> related = bookList(page(books(others.and(x -> x.typeId == b.typeId || sexMatches(x.sex, b.sex)), BY_CLICKS), 1, 4));
        return map("info", bookJson(b, true), "recommend", related, "other_read_books", bookList(page(books(others, BY_CLICKS), 1, 4)),
                "read_end_recommend", related, "strong_recommend_books", bookList(page(books(others, BY_CLICKS), 1, 1)),
                "author_novels", bookList(books(others.and(x -> x.author.equals(b.author)), BY_CLICKS)), "booklist_data", List.of());
    }

    /** The names of a crawl book's sources from the store; one source when it names none. */
    static List<String> sources(Book b) {
        return b.sources == null || b.sources.isEmpty() ? List.of("本地书源") : b.sources;
    }

    /**
     * /src/{book}/index.html (chapter links) and /src/{book}/{n}.html (text), for crawl books; their
     * other sources under /src/{book}/{source}/.
     */
    private Object crawlPage(Req r) {
        String[] parts = r.path.split("/");
        boolean other = parts.length == 5 && parts[3].matches("\\d{1,3}") && Integer.parseInt(parts[3]) >= 2;
        Book b = parts.length == 4 || other ? book(parts[2]) : null;
        if (b == null || !b.crawl || other && Integer.parseInt(parts[3]) > sources(b).size()) {
            return new Reply(404, "text/html; charset=utf-8", new byte[0]);
        }
        String dir = r.path.substring(0, r.path.lastIndexOf('/') + 1);
        String name = parts[parts.length - 1];
        if (name.equals("index.html")) {
            StringBuilder list = new StringBuilder("<h1>" + escape(b.name) + "</h1><div id=\"list\"><dl>");
            for (int i = 0; i < b.chapters.size(); i++) {
                list.append("<dd><a href=\"").append(dir).append(i + 1).append(".html\">")
                        .append(escape(b.chapters.get(i).name)).append("</a></dd>");
            }
            return Reply.html(page(b.name, list + "</dl></div>"));
        }
        int n;
        try {
            n = Integer.parseInt(name.replace(".html", ""));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > b.chapters.size()) {
            return new Reply(404, "text/html; charset=utf-8", new byte[0]);
        }
        Chapter c = b.chapters.get(n - 1);
        return Reply.html(page(c.name, "<h1>" + escape(c.name) + "</h1><div id=\"content\">"
                + c.text.stream().map(p -> "\u3000\u3000" + escape(p)).collect(Collectors.joining("<br/>")) + "</div>"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Solid-colour PNGs drawn here: /img/cover/{book}.png, /img/banner/{book}.png, /img/type/{id}.png. */
    private Object image(Req r) throws IOException {
        String[] parts = r.path.split("/");
        String id = parts.length == 4 ? parts[3].replace(".png", "") : "";
        Book b = book(id);
        int w, h, rgb;
        if (parts.length == 4 && parts[2].equals("type") && id.matches("\\d{1,3}")) {
            w = 96;
            h = 96;
            rgb = java.awt.Color.HSBtoRGB(Integer.parseInt(id) * 0.17f % 1f, 0.45f, 0.8f) & 0xffffff;
        } else if (b != null && (parts[2].equals("cover") || parts[2].equals("banner"))) {
            w = parts[2].equals("cover") ? 180 : 720;
            h = parts[2].equals("cover") ? 240 : 280;
            rgb = Integer.parseInt(b.color.substring(1), 16);
        } else {
            return new Reply(404, "image/png", new byte[0]);
        }
        byte[] png = images.get(r.path);
        if (png == null) {
            png = placeholderPng(w, h, rgb);
            images.put(r.path, png);
        }
        return new Reply(200, "image/png", png);
    }

    /** A w x h PNG in the colour rgb, lighter in its lower third. */
    static byte[] placeholderPng(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int light = ((rgb >> 16 & 0xff) + 255) / 2 << 16 | ((rgb >> 8 & 0xff) + 255) / 2 << 8 | ((rgb & 0xff) + 255) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h * 2 / 3 ? light : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A VIP item and the list it is in ("vip", "ordinary_vip" or "junior_vip"). */
    record VipItem(String list, JsonObject item) {
    }

    VipItem vipItem(int itemId) {
        for (Map.Entry<String, JsonElement> list : data.vipItems.entrySet()) {
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("item_id").getAsInt() == itemId) {
                    return new VipItem(list.getKey(), e.getAsJsonObject());
                }
            }
        }
        return null;
    }

    JsonObject rechargeItem(int itemId) {
        for (JsonElement e : data.rechargeItems) {
            if (e.getAsJsonObject().get("item_id").getAsInt() == itemId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }
}
