/*
 * Reads and writes app caches: JSON values in KeyValueCache for arbitrary objects, chapter lists
 * and ads, and per-book chapter text files through FileUtils. Writers make sure the data directory
 * under the cache dir exists before storing. Readers return null for empty keys or missing
 * entries, and the typed readers also return null for JSON that fails to parse. A chapter file
 * holds an optional image URL, the <image_xx> marker, then the text.
 */
package com.yr.cdread.navigation;

import android.text.TextUtils;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.trans.ParseChapterListInfo;
import com.yr.cdread.utils.FileUtils;
import com.yr.cdread.utils.KeyValueCache;
import com.yr.cdread.utils.StringUtils;
import com.yr.common.ad.bean.QcADResult;

import java.io.File;

/**
 * 内容缓存
 */
public class ContentCache {
    private static ContentCache instance;

    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static ContentCache getInstance() {
        ContentCache cache = instance;
        if (cache == null) {
            cache = new ContentCache();
            instance = cache;
        }
        return cache;
    }

    public void cacheObject(String key, Object object) {
        File path = new File(UrlConfig.cacheDir, "data");
        if (!path.exists()) {
            FileUtils.createDir(new File(UrlConfig.cacheDir, "data").getAbsolutePath());
        }
        // This is stored with a plain put, unlike chapter lists and ads, which get an expiry.
        KeyValueCache.get(AppContext.getInstance()).put(key,
                AppContext.getInstance().getGson().toJson(object));
    }

    /**
     * 缓存章节目录
     */
    public void cacheChapterList(String bookId, ParseChapterListInfo chapters) {
        if (StringUtils.isEmpty(bookId) || chapters == null) {
            return;
        }

        File path = new File(UrlConfig.cacheDir, "data");
        if (!path.exists()) {
            FileUtils.createDir(new File(UrlConfig.cacheDir, "data").getAbsolutePath());
        }
        // Chapter lists are keyed by bookId alone and get an expiry value of 14400, four times the
        // 3600 given to ads.
        KeyValueCache.get(AppContext.getInstance()).putWithExpiry(bookId,
                AppContext.getInstance().getGson().toJson(chapters),
                14400);
    }

    private String adCacheKey(String key) {
        // The prefix keeps ad entries apart from chapter lists keyed by a bare bookId; e.g. key
        // "home" is stored as "qcad--home".
        return "qcad--" + key;
    }

    public static String[] splitImageUrl(String content) {
        String[] contents = new String[2];
        if (TextUtils.isEmpty(content)
                || (content.indexOf("<image_xx>") <= 0)) {
            contents[0] = content;
            return contents;
        }

        // 10 is the length of "<image_xx>"; e.g. "a.png<image_xx>Hello" gives [0] = "Hello" and
        // [1] = "a.png".
        contents[0] = content.substring(content.indexOf("<image_xx>") + 10);
        contents[1] = content.substring(0, content.indexOf("<image_xx>"));
        return contents;
    }

    public void cacheAd(String key, QcADResult ad) {
        if (StringUtils.isEmpty(key) || ad == null) {
            return;
        }

        File path = new File(UrlConfig.cacheDir, "data");
        if (!path.exists()) {
            FileUtils.createDir(new File(UrlConfig.cacheDir, "data").getAbsolutePath());
        }
        KeyValueCache.get(AppContext.getInstance()).putWithExpiry(adCacheKey(key),
                AppContext.getInstance().getGson().toJson(ad),
                3600);
    }

    public String getCachedContent(String key) {
        String content = null;
        if (!StringUtils.isEmpty(key)) {
            // This is a raw string lookup with no JSON parsing; an empty key returns null without
            // touching the cache.
            content = KeyValueCache.get(AppContext.getInstance()).getAsString(key);
        }
        return content;
    }

    /**
     * 加载缓存的章节目录
     */
    public ParseChapterListInfo getCachedChapterList(String bookId) {
        ParseChapterListInfo chapters = null;
        try {
            if (!StringUtils.isEmpty(bookId)) {
                String value = KeyValueCache.get(AppContext.getInstance()).getAsString(bookId);
                if (!StringUtils.isEmpty(value)) {
                    chapters = AppContext.getInstance().getGson().fromJson(value,
                            ParseChapterListInfo.class);
                }
            }
        } catch (Exception e) {
            // Parse failures are printed and yield null instead of propagating.
            e.printStackTrace();
        }
        return chapters;
    }

    public QcADResult getCachedAd(String key) {
        QcADResult ad = null;
        try {
            if (!StringUtils.isEmpty(key)) {
                String value = KeyValueCache.get(AppContext.getInstance()).getAsString(adCacheKey(key));
                if (!StringUtils.isEmpty(value)) {
                    ad = AppContext.getInstance().getGson().fromJson(value, QcADResult.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 加载带有token的章节文件
     */
    public File getChapterFile(String token, int chapterIndex) {
        File f = FileUtils.getChapterFile(token, chapterIndex);
        // Files of 50 bytes or less are treated as not cached, and the method returns null.
        if (f != null && f.length() > 50) {
            return f;
        }
        return null;
    }

    /**
     * 删除章节缓存文件
     */
    public void deleteChapterFile(String token) {
        File sub = FileUtils.getBookDir(token);
        if (sub != null && sub.exists()) {
            FileUtils.deleteFile(sub);
        }
    }

    /**
     * 保存章节内容到文件
     */
    public void saveChapterFile(String token, int chapterIndex, ChapterInfo chapter) {
        String fileName = FileUtils.getChapterFile(token, chapterIndex).getAbsolutePath();
        // The image URL, if present, is written before the marker so that splitImageUrl can
        // recover it when reading.
        FileUtils.writeFile(fileName, joinImageAndContent(chapter.getContent(),
                chapter.getImgUrl()), false);
    }

    public String joinImageAndContent(String rawContent, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            return imgUrl + "<image_xx>" + rawContent;
        }
        return rawContent;
    }
}
