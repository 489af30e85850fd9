package com.yr.cdread.api;

import com.yr.cdread.api2.ShelfSyncService;
import com.yr.cdread.api2.AdConfigService;
import com.yr.cdread.api2.CommonConfigService;
import com.yr.cdread.api2.UserRepository;
import com.yr.cdread.api2.ChapterRepository;
import com.yr.cdread.api2.BookRepository;
import com.yr.cdread.api2.RuleRepository;
import com.yr.cdread.api2.PayEngineImpl;
import com.yr.cdread.api2.CpsEngineImpl;
import com.yr.cdread.api2.UserRepository2;
import com.yr.cdread.engine.inter.AdConfigEngine;
import com.yr.cdread.engine.inter.BookMarkEngine;
import com.yr.cdread.engine.inter.PayEngine;
import com.yr.cdread.engine.inter.ConfigEngine;
import com.yr.cdread.engine.inter.UserConfigEngine;
import com.yr.cdread.engine.inter.ChapterEngine;
import com.yr.cdread.engine.inter.BookEngine;
import com.yr.cdread.engine.inter.DomainEngine;
import com.yr.cdread.engine.inter.ReportEngine;
import com.yr.cdread.engine.inter.UserEngine;
import com.yr.cdread.vm.repository.ShelfRepository;

/**
 * 接口的引用
 */
public class EngineRegistry {
    /**
     * The instance is created eagerly when the class loads. Each getter then builds its service on
     * first call and caches it.
     */
    private static final EngineRegistry instance = new EngineRegistry();

    private EngineRegistry() {
    }

    public static EngineRegistry getInstance() {
        return instance;
    }


    /**
     * Field names do not match the getters that use them. For example, searchEngine backs
     * getSearchApi and holds a ChapterRepository, so go by the getter.
     */
    private BookRepository bookEngine;

    private PayEngine payEngine;

    private UserEngine configEngine;

    private ReportEngine adEngine;

    private UserConfigEngine userEngine;

    private ConfigEngine shelfEngine;

    private AdConfigEngine chapterEngine;

    private DomainEngine commentEngine;

    private ShelfSyncService readingEngine;

    private ChapterEngine searchEngine;

    /**
     * After a reset, the next getter call builds a fresh instance. Callers that kept an old
     * reference still hold the old object. readingEngine and commentEngine are left as they are.
     */
    public void clearEngines() {
        bookEngine = null;
        payEngine = null;
        configEngine = null;
        adEngine = null;
        userEngine = null;
        shelfEngine = null;
        chapterEngine = null;
        searchEngine = null;
    }

    /**
     * This getter and getReadingViewApi share readingEngine, so both return the same
     * ShelfSyncService under different interfaces.
     */
    public BookMarkEngine getReadingApi() {
        if (readingEngine == null) {
            readingEngine = new ShelfSyncService();
        }
        return readingEngine;
    }

    public AdConfigEngine getChapterApi() {
        if (chapterEngine == null) {
            chapterEngine = new AdConfigService();
        }
        return chapterEngine;
    }

    public ConfigEngine getShelfApi() {
        if (shelfEngine == null) {
            shelfEngine = new CommonConfigService();
        }
        return shelfEngine;
    }

    public UserConfigEngine getUserApi() {
        if (userEngine == null) {
            userEngine = new UserRepository();
        }
        return userEngine;
    }

    public ChapterEngine getSearchApi() {
        if (searchEngine == null) {
            searchEngine = new ChapterRepository();
        }
        return searchEngine;
    }

    public BookEngine getBookApi() {
        if (bookEngine == null) {
            bookEngine = new BookRepository();
        }
        return bookEngine;
    }

    public DomainEngine getCommentApi() {
        if (commentEngine == null) {
            commentEngine = new RuleRepository();
        }
        return commentEngine;
    }

    public PayEngine getPayEngine() {
        if (payEngine == null) {
            payEngine = new PayEngineImpl();
        }
        return payEngine;
    }

    public ReportEngine getAdApi() {
        if (adEngine == null) {
            adEngine = new CpsEngineImpl();
        }
        return adEngine;
    }

    /**
     * This shares its cached object with getReadingApi and creates it if that getter has not run
     * yet.
     */
    public ShelfRepository getReadingViewApi() {
        if (readingEngine == null) {
            readingEngine = new ShelfSyncService();
        }
        return readingEngine;
    }

    public UserEngine getConfigApi() {
        if (configEngine == null) {
            configEngine = new UserRepository2();
        }
        return configEngine;
    }
}
