/*
 * Fetches book, mall, ranking, chapter and collection data from the book API, adds a signed
 * parameter set to each request and mostly attaches the domain-backup retry. Novel details,
 * chapter lists and mall pages are kept in in-memory maps. Cache reads happen when a call is made,
 * and writes happen in doOnNext once a valid result arrives, so a cache fills only after a
 * subscriber runs the request. Chapter text comes either from the API, followed by the chapter
 * engine, or from a translate URL that ChapterParser parses. In both cases the text is XOR-encoded
 * with a fresh random key, and that key is put in front of the ciphertext.
 */
package com.yr.cdread.api2;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.qy.encrypt.RandomKeyGenerator;
import com.qy.encrypt.XorCipher;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.api3.BookApi;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.data.SearchKeyListInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.bean.event.CollectionBillEvent;
import com.yr.cdread.bean.exception.TranslateException;
import com.yr.cdread.bean.result.BillInfoResult;
import com.yr.cdread.bean.result.FirstOpenResult;
import com.yr.cdread.bean.result.InitDataResult;
import com.yr.cdread.bean.result.InitSearchResult;
import com.yr.cdread.bean.result.MallResult;
import com.yr.cdread.bean.result.NovelInfoResult;
import com.yr.cdread.bean.trans.ParseChapterListInfo;
import com.yr.cdread.engine.inter.BookEngine;
import com.yr.cdread.navigation.DomainBackupHelper;
import com.yr.cdread.network.NetClients;
import com.yr.cdread.translate.ChapterParser;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Functions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class BookRepository extends BaseApi implements BookEngine {
    /**
     * Novel results keyed by the novel id as a string. The WeakHashMap can drop an entry once no
     * one else holds its key string, so a hit is never guaranteed. The synchronized wrapper is
     * there because writes happen on RxJava worker threads.
     */
    private Map<String, BaseResult<NovelInfoResult>> novelInfoCache = Collections.synchronizedMap(new WeakHashMap<String, BaseResult<NovelInfoResult>>());
    /**
     * Chapter-list results keyed either by a translate channel's chapter-list URL or by the novel
     * id, depending on which path loaded them. This map is also weakly keyed and synchronized.
     */
    private final Map<String, BaseResult<List<ChapterInfo>>> chapterListCache = Collections.synchronizedMap(new WeakHashMap<String, BaseResult<List<ChapterInfo>>>());
    /**
     * Mall pages keyed as "type-page", for example "1-2". This map holds strong references, so
     * entries stay until getMall is called with a force refresh for their type.
     */
    private Map<String, BaseResult<MallResult>> mallCache = new ConcurrentHashMap<>();

    private BookApi bookService;

    /**
     * The base URL and the HTTP client are passed to BaseApi, which builds the retrofit instance
     * that the service interface is created from.
     */
    public BookRepository() {
        super(UrlConfig.getNaupUrl(), NetClients.decryptClient());
        // This assignment must come after super() because retrofit only exists once BaseApi's
        // constructor has run.
        bookService = retrofit.create(BookApi.class);
    }

    @Override
    public Observable<BaseResult<MallResult>> getMallByType(int page) {
        // Always sends type "2"; only the page number varies.
        return bookService.getMallColumnList(buildSignedParams(newParam("type", String.valueOf(2)), newParam("page", String.valueOf(page)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<FirstOpenResult>> getFirstOpen() {
        return bookService.getFirstOpen(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<InitSearchResult>> getInitSearch() {
        return bookService.getSearchInit(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<InitDataResult>> getInitData() {
        return bookService.getInitData(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksHot(int type) {
        // Maps type 0 to "1" and any other value to "2".
        return bookService.getPositionRanking(buildSignedParams(newParam("type", type == 0 ? String.valueOf(1) : String.valueOf(2)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksRecommend(List<BookInfo> books) {
        // An empty or null list fails the stream with an error instead of sending a request with
        // an empty id list.
        if (Lists.isEmpty(books)) {
            return Observable.error(new IllegalArgumentException("checkAndUpdateBooks: book info must not be empty!"));
        } else {
            // Starts the builder with the first book's id and appends ",id" for each remaining
            // book. For example, ids 5, 8 and 13 give "5,8,13". blockingGet returns at once
            // because fromIterable runs synchronously on the calling thread.
            StringBuilder novelIds = Observable.fromIterable(books).skip(1L).reduce(new StringBuilder(books.get(0).getId()), BookRepository::appendBookId).blockingGet();
            return bookService.getCheckUpdate(buildSignedParams(newParam("novel_ids", novelIds.toString()))).retryWhen(DomainBackupHelper.retryOnError());
        }
    }

    /**
     * Reducer for comma-joining ids. The caller seeds the builder with the first element, so each
     * call only adds a separator and the next element.
     */
    private static StringBuilder appendTypeId(StringBuilder builder, String typeId) throws Exception {
        builder.append(',');
        builder.append(typeId);
        return builder;
    }

    /**
     * Same comma-join reducer as above, for novel id strings; used by getBookStatus.
     */
    static StringBuilder appendNovelId(StringBuilder builder, String novelId) throws Exception {
        builder.append(',');
        builder.append(novelId);
        return builder;
    }

    /**
     * Same comma-join reducer as above, but takes each book's id.
     */
    static StringBuilder appendBookId(StringBuilder builder, BookInfo book) throws Exception {
        builder.append(',');
        builder.append(book.getId());
        return builder;
    }

    @Override
    public Single<BaseResult<List<BookInfo>>> getBooksByIds(List<String> typeIds, int sex) {
        // Non-empty type ids are comma-joined, for example ["3","7"] gives "3,7". An empty or null
        // list sends an empty type_ids value. This Single has no retry attached.
        if (Lists.nonEmpty(typeIds)) {
            StringBuilder type_ids = Observable.fromIterable(typeIds).skip(1L).reduce(new StringBuilder(String.valueOf(typeIds.get(0))), BookRepository::appendTypeId).blockingGet();
            return bookService.getLikeList(buildSignedParams(newParam("sex", String.valueOf(sex)), newParam("type_ids", type_ids.toString())));
        } else {
            return bookService.getLikeList(buildSignedParams(newParam("sex", String.valueOf(sex)), newParam("type_ids", "")));
        }
    }


    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksRank(int position) {
        // Position 0 selects the VIP ranking, 1 the recommendation ranking and 2 the search
        // ranking. Any other value, negatives included, selects the new-novel ranking.
        if (position == 0) {
            return bookService.getVipRanking(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
        } else if (position == 1) {
            return bookService.getRankingRecommendation(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
        } else if (position == 2) {
            return bookService.getRankingSearch(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
        } else {
            return bookService.getNewNovelRanking(buildSignedParams()).retryWhen(DomainBackupHelper.retryOnError());
        }
    }


    @Override
    public Observable<BaseResult<List<SearchKeyListInfo>>> getSearchKeys(String novelName) {
        return bookService.getSearchMore(buildSignedParams(newParam("keyword", novelName))).retryWhen(DomainBackupHelper.retryOnError());
    }


    @Override
    public Observable<BaseResult<List<TypeInfo>>> getTypeList(@IntRange(from = 0, to = 2) int index) {
        // Index 0 sends no sex parameter. Index 1 or 2 is sent as the sex value itself.
        return bookService.getTypeList(buildSignedParams(index == 0 ? emptyParam() : newParam("sex", String.valueOf(index)))).retryWhen(DomainBackupHelper.retryOnError());
    }


    /**
     * Shared builder for category listings. Every parameter is always sent, and callers pass ""
     * for filters they do not use. The seven-parameter order is easy to mix up: the callers below
     * pass their vip or type string in the sex position.
     */
    private Observable<BaseResult<List<BookInfo>>> getNovelList(String typeId, String process, int page, int pageSize, String sex, String isVip, String juniorVipFree) {
        return bookService.getNovelList(buildSignedParams(newParam("type_id", typeId),
                newParam("process", process),
                newParam("page", String.valueOf(page)),
                newParam("isvip", isVip),
                newParam("sex", sex),
                newParam("junior_vip_free", juniorVipFree),
                newParam("size", String.valueOf(pageSize))))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksByKeyword(String typeId, String typeChild, int page, int pageSize, String vipType) {
        // Passes vipType as the sex value and leaves isvip and junior_vip_free empty. The outer
        // retryWhen stacks on the one getNovelList already attached.
        return getNovelList(typeId, typeChild, page, pageSize, vipType, "", "")
                .retryWhen(DomainBackupHelper.retryOnError());
    }


    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksByKeywordFiltered(String typeId, String typeChild, int page, int pageSize, String vipType, boolean isWithoutVip) {
        // The boolean becomes junior_vip_free "1" or "0", and isvip is fixed at "1".
        String withoutVip = isWithoutVip ? "1" : "0";
        return getNovelList(typeId, typeChild, page, pageSize, vipType, "1", withoutVip)
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksByTag(String typeId, String typeChild, boolean isOnlyVipTag, int page, int pageSize) {
        // The boolean becomes isvip "1" or "0", and sex is left empty.
        String isVip = isOnlyVipTag ? "1" : "0";
        return getNovelList(typeId, typeChild, page, pageSize, "", isVip, "")
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getBooksByType(String keyword, int type, int page, int count) {
        return bookService.searchBooks(buildSignedParams(newParam("keyword", keyword),
                newParam("type", String.valueOf(type)),
                newParam("page", String.valueOf(page)),
                newParam("size", String.valueOf(count))))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<BillInfoResult>> getBillInfo(String uid, String positionId, int type, int size) {
        // The type argument is sent as the page parameter.
        return bookService.getBookListData(buildSignedParams(newParam("uid", uid),
                newParam("position_id", positionId),
                newParam("page", String.valueOf(type)),
                newParam("size", String.valueOf(size))))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<NovelInfoResult>> getNovelDetail(long novelId) {
        // Passing false lets a cached novel result be returned without a request.
        return loadNovelInfo(novelId, false).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<ChapterInfo>> getChapterContent(String chapterId, long realUid, String novelId, String
            token, int readStyle, int totalWords, int cache, String translateUrl, String chapterName) {
        // An empty translate URL means the chapter is served by the book API. Otherwise the
        // chapter is parsed from the third-party page at translateUrl.
        if (TextUtils.isEmpty(translateUrl)) {
            return bookService.getChapterInfo(buildSignedParams(newParam("chapter_id", chapterId), newParam("uid", String.valueOf(realUid)), newParam("novel_id", novelId)))
                    .flatMap(result -> {
            // The chapter engine is asked to load the text only when the API result is valid and
            // carries a content URL other than the fixed whitespace value checked here. Otherwise
            // the API result is emitted unchanged.
            if (result.checkParams() && result.data != null && !TextUtils.isEmpty(result.data.getContentUrl()) && !result.data.getContentUrl().equals("\t\u3000\t")) {
                return EngineRegistry.getInstance().getChapterEngine().getChapter(result.data.getContentUrl(), result);
            } else {
                return Observable.just(result);
            }
        }).doOnNext(result -> {
            // 加密内容，密钥拼接在密文之前
            if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getContentUrl())) {
                // When contentUrl is non-empty, it is what gets encoded into content, and the
                // content branch below is not reached. The bytes are taken as GBK, and the cipher
                // is set to GBK to match.
                ChapterInfo chapterInfo = result.getData();
                // A new random key is made for every chapter. Because the key characters are
                // stored directly in front of the ciphertext, a reader must know the key length to
                // split the two apart again.
                char[] Keys = new RandomKeyGenerator().generate(new SecureRandom());
                XorCipher cipher = new XorCipher(Keys);
                cipher.setCharset(Charset.forName("GBK"));
                String encode = cipher.encode(chapterInfo.getContentUrl().getBytes(Charset.forName("GBK")));
                // If encoding gives an empty string, content is left as it was.
                if (!TextUtils.isEmpty(encode)) {
                    chapterInfo.setContent(new String(Keys) + encode);
                }
            } else if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getContent())) {
                // Used when there is no content URL but the content is already inline; it is
                // encrypted the same way, with its own new key.
                ChapterInfo chapterInfo = result.getData();
                char[] Keys = new RandomKeyGenerator().generate(new SecureRandom());
                XorCipher cipher = new XorCipher(Keys);
                cipher.setCharset(Charset.forName("GBK"));
                String encode = cipher.encode(chapterInfo.getContent().getBytes(Charset.forName("GBK")));
                if (!TextUtils.isEmpty(encode)) {
                    chapterInfo.setContent(new String(Keys) + encode);
                }
            }
        }).retryWhen(DomainBackupHelper.retryOnError());
        } else {
            // A parser error becomes an empty string, so failures arrive here as empty content
            // rather than as a stream error.
            return ChapterParser.getChapterContent(translateUrl).onErrorReturn(e -> "").flatMap(content -> {
            BaseResult<ChapterInfo> chapterInfoBaseResult = new BaseResult<>();
            if (TextUtils.isEmpty(content)) {
                // Empty content gives a result with code -1 and a message telling the user to
                // switch to another source, and no data.
                chapterInfoBaseResult.setCode(-1);
                chapterInfoBaseResult.setMsg("内容转码失败，可以尝试切换其他源");
                return Observable.just(chapterInfoBaseResult);
            }
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setChapterName(chapterName);
            chapterInfo.setTranslateUrl(translateUrl);
            chapterInfo.setTranslate(true);
            // Throws NumberFormatException inside flatMap when chapterId is not numeric, which
            // fails this stream. This branch has no retry attached.
            chapterInfo.setChapterID(Integer.parseInt(chapterId));
            // The plain text is set first so that, if encoding returns empty, the chapter still
            // carries unencrypted content.
            chapterInfo.setContent(content);
            chapterInfo.setOrder(0);
            // 加密内容
            char[] Keys = new RandomKeyGenerator().generate(new SecureRandom());
            XorCipher cipher = new XorCipher(Keys);
            cipher.setCharset(Charset.forName("GBK"));
            String encode = cipher.encode(content.getBytes(Charset.forName("GBK")));
            if (!TextUtils.isEmpty(encode)) {
                chapterInfo.setContent(new String(Keys) + encode);
            }
            chapterInfoBaseResult.setData(chapterInfo);
            // Code 200 is set directly because this result is built locally and not received from
            // the server.
            chapterInfoBaseResult.setCode(200);
            return Observable.just(chapterInfoBaseResult);
        });
        }
    }

    @Override
    public Single<BaseResult<List<String>>> getBookStatus(List<String> novelIds) {
        // An empty or null list returns a successful result with an empty list and makes no
        // request.
        if (Lists.isEmpty(novelIds)) {
            return Single.just(new BaseResult<List<String>>(200, 200, "",
                    Collections.<String>emptyList()));
        } else {
            // Comma-joins the novel ids, for example ["11","12"] gives "11,12".
            StringBuilder novelIdsStr = Observable.fromIterable(novelIds).skip(1L)
                    .reduce(new StringBuilder(String.valueOf(novelIds.get(0))), BookRepository::appendNovelId)
                    .blockingGet();
            return bookService.getFreePlanStatus(buildSignedParams(newParam("novel_ids", novelIdsStr.toString())));
        }
    }

    @Override
    public Observable<BaseResult<MallGroup>> getMallGroup(int cid, int pageSize, int page) {
        return bookService.getMallGroup(buildSignedParams(newParam("position_id", String.valueOf(cid)),
                newParam("size", String.valueOf(pageSize)),
                newParam("page", String.valueOf(page)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<MallResult>> getMall(int type, int page, boolean canForceRefresh, boolean prefetch) {
        // A force refresh removes every cached page of this type, whatever the page number. The
        // "type-" prefix keeps type 1 from also clearing type 10's keys. The key set is copied
        // first so that removing entries does not interfere with the loop.
        if (canForceRefresh) {
            List<String> keyList = new LinkedList<>(mallCache.keySet());
            for (String key : keyList) {
                if (key.startsWith(type + "-")) {
                    mallCache.remove(key);
                }
            }
        }

        // 缓存键格式为 "类型-页码"
        Functions.Function2<Integer, Integer, Observable<BaseResult<MallResult>>> mallFunction = (type1, page1) -> {
            String key = type1 + "-" + page1;
            BaseResult<MallResult> cache = mallCache.get(key);
            // A cached page is used only if it still passes checkParams and has data.
            if (cache != null && cache.checkParams() && cache.getData() != null) {
                return Observable.just(cache);
            } else {
                Observable<BaseResult<MallResult>> mall;
                // Maps the caller's type to the API's type value: 0 becomes 1, 1 becomes 3, 2
                // becomes 4 and 99 becomes 5. Any other type falls back to 1.
                if (type1 == 0) {
                    mall = bookService.getMallColumn(buildSignedParams(
                            newParam("type", String.valueOf(1)),
                            newParam("page", String.valueOf(page1))));
                } else if (type1 == 1) {
                    mall = bookService.getMallColumn(buildSignedParams(
                            newParam("type", String.valueOf(3)),
                            newParam("page", String.valueOf(page1))));
                } else if (type1 == 2) {
                    mall = bookService.getMallColumn(buildSignedParams(
                            newParam("type", String.valueOf(4)),
                            newParam("page", String.valueOf(page1))));
                } else if (type1 == 99) {
                    mall = bookService.getMallColumn(buildSignedParams(
                            newParam("type", String.valueOf(5)),
                            newParam("page", String.valueOf(page1))));
                } else {
                    mall = bookService.getMallColumn(buildSignedParams(
                            newParam("type", String.valueOf(1)),
                            newParam("page", String.valueOf(page1))));
                }
                return mall.doOnNext(mallResultBaseResult -> {
                    if (mallResultBaseResult != null && mallResultBaseResult.checkParams() && mallResultBaseResult.getData() != null) {
                        // Only valid results are cached, so a failed or empty response is fetched
                        // again on the next call.
                        mallCache.put(key, mallResultBaseResult);
                    }
                });
            }
        };

        // When prefetch is set, page+1 is loaded on the io scheduler in the background. Its result
        // goes into mallCache through the same doOnNext, so a later call for that page can be
        // served from the cache. The prefetch has no retry attached.
        if (prefetch) {
            mallFunction.apply(type, page + 1).subscribeOn(Schedulers.io()).subscribe(new BaseObserver());
        }

        // The retry wraps the function result. On a cache hit that is a plain just(), so the retry
        // only matters for network loads.
        return mallFunction.apply(type, page).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookBill>>> getBookBills(int page, int count) {
        String pageStr = String.valueOf(page);
        String countStr = String.valueOf(count);
        // Page and size are passed through unchanged.
        return bookService.getBookList(buildSignedParams(newParam("page", pageStr), newParam("size", countStr))).retryWhen
                (DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> submitBookComment(String uid, String positionId) {
        return bookService.collectBookList(buildSignedParams(
                newParam("uid", uid),
                newParam("id", positionId)))
                .doOnNext(result -> {
                    // A CollectionBillEvent is posted on EventBus only after a valid response. It
                    // fires once for each valid emission, and a retry that succeeds posts it as
                    // well.
                    if (result != null && result.checkParams()) {
                        EventBus.getDefault().post(new CollectionBillEvent());
                    }
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> getBookExtra(String uid, String positionId) {
        // Calls the cancel-collection endpoint with the uid and id, and on a valid response posts
        // the same CollectionBillEvent as submitBookComment.
        return bookService.cancelCollectBookList(buildSignedParams(newParam("uid", uid), newParam("id", positionId)))
                .doOnNext(result -> {
                    if (result != null && result.checkParams()) {
                        EventBus.getDefault().post(new CollectionBillEvent());
                    }
                }).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<Integer>> getBookCount(String novelId) {
        // Sends the novel id as "id" to the ranking-recommendation endpoint and returns its
        // integer result.
        return bookService.addRankingRecommendation(buildSignedParams(newParam("id", novelId))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> submitBookFeedback(String uid, String desc) {
        // The first argument is sent as novel_id and the second as chapter_id.
        return bookService.reportNovelError(buildSignedParams(newParam("novel_id", uid),
                newParam("chapter_id", desc))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<ChapterInfo>>> getTranslateChapters
            (String uid, BookInfo.TranslateChannel channel) {
        // A null channel, or one without a chapter-list URL, sends the lookup through the API path
        // using the novel id.
        String url = null;
        if (channel != null) {
            url = channel.getChapterListUrl();
        }
        // The cache key depends on the path: the chapter-list URL for translated sources, the
        // novel id for the API. This keeps the two kinds of list from overwriting each other.
        BaseResult<List<ChapterInfo>> cache = null;
        if (!TextUtils.isEmpty(url)) {
            cache = chapterListCache.get(url);
        } else {
            cache = chapterListCache.get(uid);
        }
        if (cache != null) {
            return Observable.just(cache);
        } else if (TextUtils.isEmpty(url)) {
            return bookService.getChapterListCdn(buildSignedParams(newParam("novel_id", uid)))
                    .flatMap(result -> {
                        // 再次判断是否是Cdn地址,如果不是在检查是否是旧版章节列表
                        if (result.checkParams() && result.data != null && !TextUtils.isEmpty(result.data
                                .getChapterListUrl())) {
                            // When the API points at a CDN chapter-list URL, the chapter engine
                            // loads it and receives the original result as well.
                            return EngineRegistry.getInstance().getChapterEngine().getChapterList(result.getData().getChapterListUrl(),
                                    result);
                        } else {
                            // Without a CDN URL, the server's ret and msg are copied across and
                            // the chapter list embedded in the response is used. The data stays
                            // null if the response had none.
                            BaseResult<List<ChapterInfo>> chapterListResult = new BaseResult<List<ChapterInfo>>();
                            chapterListResult.ret = result.ret;
                            chapterListResult.msg = result.msg;
                            if (result.data != null) {
                                chapterListResult.data = result.data.getChapterList();
                            }
                            return Observable.just(chapterListResult);
                        }
                    }).doOnNext(result -> {
                        if (result != null && result.checkParams() && result.getData() != null) {
                            // API lists are cached under the novel id only when valid and
                            // non-null.
                            chapterListCache.put(uid, result);
                        }
                    }).retryWhen(DomainBackupHelper.retryOnError());
        } else {
            final String key = url;
            return ChapterParser.getChapterList(url, null, null,
                    null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(info -> {
                if (info != null && info.getChapterInfos() != null && info.getChapterInfos().size()
                        >= 1) {
                    BaseResult<List<ChapterInfo>> chapterListResult = new BaseResult<List<ChapterInfo>>();
                    List<ChapterInfo> chapterList = new ArrayList<>();
                    for (int i = 0; i < info.getChapterInfos().size(); i++) {
                        ChapterInfo chapter = new ChapterInfo();
                        chapter.setChapterName(info.getChapterInfos().get(i).getTitle());
                        chapter.setTranslateUrl(info.getChapterInfos().get(i).getUrl());
                        chapter.setTranslate(true);
                        // Translated chapters have no server ids, so an id is derived from the
                        // novel id and the chapter's index in the list.
                        chapter.setChapterID(ChapterInfo.getTransChapterId(uid, i));
                        chapter.setOrder(0);
                        chapterList.add(chapter);
                    }
                    chapterListResult.setData(chapterList);
                    chapterListResult.setCode(200);
                    // Parsed lists are cached under the chapter-list URL. The size check always
                    // passes here because the branch already needs at least one chapter.
                    if (chapterList.size() > 0) {
                        chapterListCache.put(key, chapterListResult);
                    }
                    return Observable.just(chapterListResult);
                } else {
                    // A missing or empty parse result fails the stream with a "parse error"
                    // RuntimeException.
                    return Observable.error(new RuntimeException("解析错误"));
                }
            });

        }
    }


    @Override
    public Observable<BaseResult<NovelInfoResult>> getNovelInfo(long uid, boolean flag, final int currentChannel) {
        // Loads the novel first. If the book has a translate channel, its chapter list is fetched
        // to add the last few chapter titles. Any other result is passed through unchanged.
        return loadNovelInfo(uid, flag).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(baseResult -> {
            if (baseResult != null && baseResult.checkParams() && baseResult.getData() != null) {
                BookInfo book = baseResult.getData().getInfo();
                // The requested channel is written into the cached BookInfo object, so it changes
                // the instance held in novelInfoCache.
                book.setCurrentChannel(currentChannel);
                final AtomicReference<BookInfo.TranslateChannel> translateChannel = new
                        AtomicReference<>();
                if (baseResult.getData().getInfo().getChannel() != null) {
                    // The book itself is given to the parser. When the request fails, the retry
                    // handler moves the book to its next channel and resubscribes to this same
                    // chapter-list request.
                    return ChapterParser.getChapterList(baseResult.getData().getInfo().getChannel().getChapterListUrl
                            (), null, null, book).retryWhen(observable -> observable.flatMap(throwable -> {
                        // 失败时切换到下一个渠道，100毫秒后重试
                        translateChannel.set(book.nextChannelsavaToCurrentChannel());
                        // While there is another channel, the request is retried after 100 ms.
                        // When no channel is left, the original error goes on to
                        // onErrorResumeNext.
                        if (translateChannel.get() != null) {
                            return Observable.timer(100, TimeUnit.MILLISECONDS);
                        } else {
                            return Observable.error(throwable);
                        }
                    })).onErrorResumeNext((Throwable throwable) -> Observable.just(new ParseChapterListInfo())).flatMap(info -> {
                        if (info == null || info.getChapterInfos() == null || info.getChapterInfos().size() < 1) {
                            return Observable.just(baseResult);
                        } else {
                            List<String> tempList = new ArrayList<String>();
                            // Collects up to the last three chapter titles. A negative start index
                            // is clamped to 0. For example, size 10 gives indices 7, 8 and 9. Size
                            // 2 starts at -1, which is clamped to 0, giving indices 0 and 1. Size
                            // 1 gives only index 0.
                            for (int i = info.getChapterInfos().size() - 3; i < info.getChapterInfos().size(); i++) {
                                if (i < 0) {
                                    i = 0;
                                }
                                tempList.add(info.getChapterInfos().get(i).getTitle());
                            }
                            //倒序
                            Collections.reverse(tempList);
                            baseResult.getData().getInfo().setCatalogSet(tempList);
                            return Observable.just(baseResult);
                        }
                    });
                }
            }
            return Observable.just(baseResult);
        });
    }

    /**
     * flag forces a network request even when a cached result exists. The cache is read with the
     * number as a string but written with the info's id, so a hit depends on those two matching.
     */
    public Observable<BaseResult<NovelInfoResult>> loadNovelInfo(long uid, boolean flag) {
        BaseResult<NovelInfoResult> cache = novelInfoCache.get(String.valueOf(uid));
        return cache != null && !flag ? Observable.just(cache)
                : bookService.getNovelInfo(buildSignedParams(newParam("novel_id", String.valueOf(uid)))).doOnNext(novelInfoResult -> {
                    if (novelInfoResult != null && novelInfoResult.checkParams() && novelInfoResult.getData() != null && novelInfoResult.getData().getInfo() != null) {
                        // The author's other novels and the book lists are copied from the
                        // response into the BookInfo object, so callers holding only the BookInfo
                        // can reach them.
                        novelInfoResult.getData().getInfo().setAuthorNovels(novelInfoResult.getData().getAuthorNovels());
                        novelInfoResult.getData().getInfo().setBookBillList(novelInfoResult.getData().getBookBillList());
                        novelInfoCache.put(novelInfoResult.getData().getInfo().getId(), novelInfoResult);
                    }
                }).retryWhen(DomainBackupHelper.retryOnError());
    }


    @Override
    public Single<ArrayList<BookInfo.TranslateChannel>> getTranslateChannels(List<BookInfo
            .TranslateChannel> channels, String id) {
        // Builds one chapter-list request per channel. Each request turns an error into an empty
        // ParseChapterListInfo so that one failing channel cannot stop the merge.
        List<Observable<ParseChapterListInfo>> requireClients = new ArrayList<>();
        for (BookInfo.TranslateChannel translateChannel : channels) {
            Observable<ParseChapterListInfo> client = ChapterParser.getChapterList(translateChannel.getChapterListUrl(), String.valueOf(translateChannel.getChannelId()), translateChannel.getChannelName(), null).onErrorReturn(throwable -> {
                ParseChapterListInfo chapterListInfo = new ParseChapterListInfo();
                if (throwable instanceof TranslateException) {
                    // If the error is a TranslateException, its URL is kept on the placeholder.
                    // That lets the collect step below still match the placeholder to its channel
                    // and add that channel without a latest chapter.
                    chapterListInfo.setChapterListUri(((TranslateException) throwable).getUrl());
                }
                return chapterListInfo;
            });
            requireClients.add(client);
        }
        // merge emits results as each request finishes, so the order of the output list follows
        // completion time, not the order of the input channels.
        return Observable.merge(requireClients).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .collect(ArrayList::new, (list, info) -> {
                    // Each parse result is matched to channels by chapter-list URL. Results that
                    // match no channel, such as error placeholders without a URL, add nothing.
                    for (BookInfo.TranslateChannel translate : channels) {
                        if (info == null ||
                                !translate.getChapterListUrl().equals(info.getChapterListUri())) {
                            continue;
                        }
                        if (info.getChapterInfos() != null && info.getChapterInfos().size() > 0) {
                            // The latest chapter is the last title in the parsed list. Once a
                            // channel with chapters is added, the loop stops, so only the first
                            // matching channel for this result receives it.
                            translate.setLatestChapter(info.getChapterInfos().get(info.getChapterInfos().size() - 1).getTitle());
                            list.add(translate);
                            return;
                        } else {
                            // A matching result with no chapters clears the latest chapter. The
                            // loop keeps going, so every channel with the same URL is added.
                            translate.setLatestChapter(null);
                            list.add(translate);
                        }
                    }
                });
    }
}
