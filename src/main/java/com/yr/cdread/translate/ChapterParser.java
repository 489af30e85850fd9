/*
 * Scrapes novel chapter lists and chapter text from web pages with Jsoup, driven by a
 * RuleFictionInfo that findRule picks by matching the URL's host against AppContext's translate
 * rules. Each public Observable does its blocking fetch on whichever thread subscribes, so callers
 * choose the scheduler. getChapterList serves a result from ContentCache when present and caches
 * every non-empty parse, while getChapterContent always fetches. Failures in both are sent to
 * Umeng through MobclickAgent and a translate_error event. getDefaultRules parses a built-in JSON
 * rule set into RuleFictionInfo objects.
 */
package com.yr.cdread.translate;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.exception.TranslateException;
import com.yr.cdread.bean.trans.ParseChapterInfo;
import com.yr.cdread.bean.trans.ParseChapterListInfo;
import com.yr.cdread.bean.trans.RuleFictionInfo;
import com.yr.cdread.navigation.ContentCache;
import com.yr.cdread.utils.TimeUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

public class ChapterParser {
    /**
     * Emits exactly one ParseChapterListInfo and completes, or signals an error; the cache lookup,
     * fetch and parse all run at subscription.
     */
    public static Observable<ParseChapterListInfo> getChapterList(String chapterListUrl, String title, String author, BookInfo bookInfo) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }

            // A non-null bookInfo wins: its channel's chapter list URL replaces the chapterListUrl
            // argument, and getChannel() must then be non-null.
            String url = bookInfo != null ? bookInfo.getChannel().getChapterListUrl() : chapterListUrl;
            // An empty URL and a host with no rule are reported as TranslateException errors, with
            // no network request and no analytics event.
            if (TextUtils.isEmpty(url)) {
                RuntimeException exception = new TranslateException("网址为空", url);
                if (!emitter.isDisposed()) {
                    emitter.onError(exception);
                }
            } else {
                RuleFictionInfo bookRule = findRule(url);
                if (bookRule == null) {
                    RuntimeException exception = new TranslateException("没有匹配规则", url);
                    if (!emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                } else {
                    try {
                        // A cache hit, keyed by URL, completes without touching the network.
                        ParseChapterListInfo chapterListInfo = ContentCache.getInstance().getCachedChapterList(url);
                        if (chapterListInfo != null) {
                            emitter.onNext(chapterListInfo);
                            emitter.onComplete();
                            return;
                        }
                        // 准备解析获取章节
                        ParseChapterListInfo parseChapterListInfo = new ParseChapterListInfo();

                        // 取回HTML内容
                        Connection connection = Jsoup.connect(url);
                        // Jsoup applies the 20000 ms limit to connecting and reading; get() blocks
                        // the subscribing thread until the page arrives or the limit passes.
                        connection.timeout(20000);
                        Element doc = connection.get();
                        // 解析获取基本信息
                        String title1 = doc.select(bookRule.getNameRule()).text();
                        // 解析获取章节列表
                        List<ParseChapterInfo> mChapterList = new ArrayList<>();
                        // Chapters from every rule are appended in rule order, with no
                        // de-duplication; a rule of any other type adds nothing.
                        for (RuleFictionInfo.RuleChapter ruleChapter : bookRule.getRuleChapterList()) {
                            // Title comes from the element's text and the URL from the named
                            // attribute, for example "abs:href" yields an absolute link resolved
                            // against the page; each one left empty falls back to a regex over the
                            // element's HTML.
                            if (ruleChapter.getType() == RuleFictionInfo.RuleChapter.TYPE_SELECT_ATTR) {
                                for (Element element : doc.select(ruleChapter.getSelectRule())) {
                                    String content = element.toString();
                                    String chapterTitle = element.text();
                                    String chapterUrl = element.attr(ruleChapter.getUrlAttr());
                                    if (TextUtils.isEmpty(chapterTitle)) {
                                        chapterTitle = TimeUtils.findByRegex(content,  ruleChapter.getTitleRegular());
                                    }
                                    if (TextUtils.isEmpty(chapterUrl)) {
                                        chapterUrl = TimeUtils.findByRegex(content,  ruleChapter.getUrlRegular());
                                    }
                                    mChapterList.add(new ParseChapterInfo(chapterTitle, chapterUrl));
                                }
                            } else if (ruleChapter.getType() == RuleFictionInfo.RuleChapter.TYPE_SELECT_REGULAR) {
                                for (Element element : doc.select(ruleChapter.getSelectRule())) {
                                    String content = element.toString();
                                    String chapterTitle = TimeUtils.findByRegex(content,  ruleChapter.getTitleRegular());
                                    String chapterUrl = TimeUtils.findByRegex(content,  ruleChapter.getUrlRegular());
                                    mChapterList.add(new ParseChapterInfo(chapterTitle, chapterUrl));
                                }
                            }
                        }
                        // 返回是否解析到章节的结果
                        parseChapterListInfo.setName(title1);
                        parseChapterListInfo.setChapterInfos(mChapterList);
                        // An empty result is thrown so it takes the same catch path as a network
                        // or parse failure and is never cached.
                        if (mChapterList.size() < 1) {
                            throw new TranslateException("解析没数据", url);
                        }
                        parseChapterListInfo.setChapterListUri(url);
                        // Only a successful, non-empty parse is cached, under the same URL used
                        // for the lookup above.
                        ContentCache.getInstance().cacheChapterList(url, parseChapterListInfo);
                        emitter.onNext(parseChapterListInfo);
                        emitter.onComplete();
                    } catch (Exception e) {
                        // The original exception is reported, then rewrapped as a
                        // TranslateException carrying the URL and the original stack trace.
                        MobclickAgent.reportError(AppContext.getInstance(), e);
                        reportError(true, url, e.getClass().getName());
                        Exception exception = new TranslateException(e.getMessage(), url);
                        exception.setStackTrace(e.getStackTrace());
                        if (!emitter.isDisposed()) {
                            // When bookInfo is non-null and isExNextChannelsavaToCurrentChannel()
                            // is true the wrapped error is emitted; otherwise an empty
                            // ParseChapterListInfo is emitted and the stream completes, so
                            // subscribers must check for missing chapters rather than rely on an
                            // error.
                            if (bookInfo != null && bookInfo.isExNextChannelsavaToCurrentChannel()) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(exception);
                                }
                            } else {
                                emitter.onNext(new ParseChapterListInfo());
                                emitter.onComplete();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Emits the chapter body as one string, or an error; no cache is used, and errors here are the
     * plain exceptions, not TranslateException.
     */
    public static Observable<String> getChapterContent(String url) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            StringBuffer contentBuffer = new StringBuffer("");
            if (TextUtils.isEmpty(url)) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new RuntimeException("网址为空"));
                }
                return;
            } else {
                RuleFictionInfo bookRule = findRule(url);
                if (bookRule == null) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new RuntimeException("没有匹配规则"));
                    }
                    return;
                } else {
                    try {
                        // 取回HTML内容
                        Connection connection = Jsoup.connect(url);
                        connection.timeout(20000);
                        Element doc = connection.get();

                        // 解析获取基本信息
                        String title = doc.select(bookRule.getNameRule()).text();

                        // 解析获取正文
                        for (RuleFictionInfo.RuleBody ruleBody : bookRule.getRuleBodyList()) {
                            // Each direct text node of each matched element is appended with a
                            // trailing newline, which keeps the line breaks that separate them in
                            // the page.
                            if (ruleBody.getType() == RuleFictionInfo.RuleBody.TYPE_SELECT) {
                                for (Element element : doc.select(ruleBody.getSelectRule())) {
                                    if (element.textNodes() != null && element.textNodes().size() > 0) {
                                        for (TextNode node : element.textNodes()) {
                                            contentBuffer.append(node.text());
                                            contentBuffer.append("\n");
                                        }
                                    }
                                    // Falls back to the element's full text only while nothing has
                                    // been collected, for example when the first match keeps its
                                    // text inside child tags; later elements then add only their
                                    // own direct text nodes.
                                    if (contentBuffer.length() < 1) {
                                        contentBuffer.append(element.text());
                                    }
                                }
                            } else if (ruleBody.getType() == RuleFictionInfo.RuleBody.TYPE_SELECT_REGULAR) {

                            }
                        }
                    } catch (Exception e) {
                        // The failure is reported to analytics and the original exception is
                        // emitted unchanged.
                        MobclickAgent.reportError(AppContext.getInstance(), e);
                        reportError(false, url, e.getClass().getName());
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                        return;
                    }
                }
            }
            // A page where the rules matched nothing emits an empty string and completes rather
            // than erroring.
            if (!emitter.isDisposed()) {
                if (TextUtils.isEmpty(contentBuffer.toString())) {
                    emitter.onNext("");
                    emitter.onComplete();
                } else {
                    emitter.onNext(contentBuffer.toString());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Builds the translate_error event attributes: which operation failed, the URL, and the
     * exception's class name.
     */
    private static void reportError(boolean isChapterList, String translateUrl, String error) {
        Map<String, String> map = new HashMap<>();
        map.put("type", isChapterList ? "chapter_list" : "chapter_content");
        map.put("url", translateUrl);
        map.put("error", error);
        MobclickAgent.onEvent(AppContext.getInstance(), "translate_error", map);
    }

    public static RuleFictionInfo findRule(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        // 当前规则列表
        List<RuleFictionInfo> mRuleFictionList = AppContext.getInstance().getTranslateRules();
        if (mRuleFictionList != null && mRuleFictionList.size() > 0) {
            for (RuleFictionInfo fictionInfo : mRuleFictionList) {
                if (fictionInfo != null
                        && fictionInfo.getHosts() != null
                        && fictionInfo.getHosts().size() > 0) {
                    for (String host : fictionInfo.getHosts()) {
                        if (host.equals(uri.getHost())) {
                            return fictionInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the embedded JSON on each call, so every caller gets new objects. Each entry pairs a
     * list of hosts with CSS selectors for the page title, the chapter body and the chapter links.
     */
    public static List<RuleFictionInfo> getDefaultRules() {
        // 默认规则列表
        String defaultTranslateRules = "[{\n" +
                "\t\t\"hosts\": [\"www.def.hhh\", \"www.booktxt.net\", \"www.biquge.info\", \"www.xdingdiann.com\", \"www.biquge.tv\", \"www.xinxs.la\", \"www.52bqg.com\", \"www.xsbiquge.com\", \"www.9awx.com\",\"www.biquge.tv\"],\n" +
                "\t\t\"nameRule\": \"h1\",\n" +
                "\t\t\"ruleBodyList\": [{\n" +
                "\t\t\t\"selectRule\": \"#content\",\n" +
                "\t\t\t\"type\": 1\n" +
                "\t\t}],\n" +
                "\t\t\"ruleChapterList\": [{\n" +
                "\t\t\t\"isAddBaseUrl\": false,\n" +
                "\t\t\t\"selectRule\": \"div#list a[href]\",\n" +
                "\t\t\t\"type\": 1,\n" +
                "\t\t\t\"urlAttr\": \"abs:href\"\n" +
                "\t\t}]\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"hosts\": [\"www.biquge.io\"],\n" +
                "\t\t\"nameRule\": \"h1\",\n" +
                "\t\t\"ruleBodyList\": [{\n" +
                "\t\t\t\"selectRule\": \"#content\",\n" +
                "\t\t\t\"type\": 1\n" +
                "\t\t}],\n" +
                "\t\t\"ruleChapterList\": [{\n" +
                "\t\t\t\"isAddBaseUrl\": false,\n" +
                "\t\t\t\"selectRule\": \"div.article-list a[href]\",\n" +
                "\t\t\t\"type\": 1,\n" +
                "\t\t\t\"urlAttr\": \"abs:href\"\n" +
                "\t\t}]\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"hosts\": [\"www.23us.net\"],\n" +
                "\t\t\"nameRule\": \"h1\",\n" +
                "\t\t\"ruleBodyList\": [{\n" +
                "\t\t\t\"selectRule\": \"#BookText\",\n" +
                "\t\t\t\"type\": 1\n" +
                "\t\t}],\n" +
                "\t\t\"ruleChapterList\": [{\n" +
                "\t\t\t\"isAddBaseUrl\": false,\n" +
                "\t\t\t\"selectRule\": \"dl.chapterlist a[href]\",\n" +
                "\t\t\t\"type\": 1,\n" +
                "\t\t\t\"urlAttr\": \"abs:href\"\n" +
                "\t\t}]\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"hosts\": [\"www.shuquge.com\"],\n" +
                "\t\t\"nameRule\": \"h1\",\n" +
                "\t\t\"ruleBodyList\": [{\n" +
                "\t\t\t\"selectRule\": \"#content\",\n" +
                "\t\t\t\"type\": 1\n" +
                "\t\t}],\n" +
                "\t\t\"ruleChapterList\": [{\n" +
                "\t\t\t\"isAddBaseUrl\": false,\n" +
                "\t\t\t\"selectRule\": \"div.listmain a[href]\",\n" +
                "\t\t\t\"type\": 1,\n" +
                "\t\t\t\"urlAttr\": \"abs:href\"\n" +
                "\t\t}]\n" +
                "\t}\n" +
                "]";
        // The TypeToken keeps the List element type, so Gson builds RuleFictionInfo objects
        // instead of generic maps.
        return AppContext.getInstance().getGson().fromJson(defaultTranslateRules,
                                                    new TypeToken<List<RuleFictionInfo>>() {
            }.getType());
    }
}
