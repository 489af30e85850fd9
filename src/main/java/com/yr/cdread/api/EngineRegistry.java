/*
 * Holds one lazily built implementation for each engine interface the app uses, behind a single
 * eagerly created registry. Each getter checks its field and constructs the concrete api2 class
 * only on the first call, so later calls return that same object until clearEngines nulls the
 * field. The bookmark and shelf getters share one ShelfSyncService field. That field and
 * domainEngine survive a clear. No getter takes arguments, so which concrete class backs each
 * interface is fixed in this class.
 */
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
     * Created when the class is initialized, so getInstance never returns null and every caller
     * shares one set of cached engines.
     */
    private static final EngineRegistry instance = new EngineRegistry();

    private EngineRegistry() {
    }

    public static EngineRegistry getInstance() {
        return instance;
    }


    /**
     * Typed as the concrete BookRepository rather than BookEngine; getBookEngine still hands it
     * out through the BookEngine interface.
     */
    private BookRepository bookEngine;

    private PayEngine payEngine;

    private UserEngine userEngine;

    private ReportEngine reportEngine;

    private UserConfigEngine userConfigEngine;

    private ConfigEngine configEngine;

    private AdConfigEngine adConfigEngine;

    private DomainEngine domainEngine;

    /**
     * Backs both getBookMarkEngine and getShelfRepository, so ShelfSyncService must implement both
     * BookMarkEngine and ShelfRepository.
     */
    private ShelfSyncService shelfSyncService;

    private ChapterEngine chapterEngine;

    /**
     * After a reset, the next getter call builds a fresh instance. Callers that kept an old
     * reference still hold the old object. shelfSyncService and domainEngine are left as they are.
     */
    public void clearEngines() {
        bookEngine = null;
        payEngine = null;
        userEngine = null;
        reportEngine = null;
        userConfigEngine = null;
        configEngine = null;
        adConfigEngine = null;
        chapterEngine = null;
    }

    /**
     * This getter and getShelfRepository share shelfSyncService, so both return the same
     * ShelfSyncService under different interfaces.
     */
    public BookMarkEngine getBookMarkEngine() {
        if (shelfSyncService == null) {
            shelfSyncService = new ShelfSyncService();
        }
        return shelfSyncService;
    }

    public AdConfigEngine getAdConfigEngine() {
        if (adConfigEngine == null) {
            adConfigEngine = new AdConfigService();
        }
        return adConfigEngine;
    }

    public ConfigEngine getConfigEngine() {
        if (configEngine == null) {
            configEngine = new CommonConfigService();
        }
        return configEngine;
    }

    public UserConfigEngine getUserConfigEngine() {
        if (userConfigEngine == null) {
            userConfigEngine = new UserRepository();
        }
        return userConfigEngine;
    }

    public ChapterEngine getChapterEngine() {
        if (chapterEngine == null) {
            chapterEngine = new ChapterRepository();
        }
        return chapterEngine;
    }

    public BookEngine getBookEngine() {
        if (bookEngine == null) {
            bookEngine = new BookRepository();
        }
        return bookEngine;
    }

    /**
     * clearEngines does not reset domainEngine, so the RuleRepository built here stays for as long
     * as the registry does.
     */
    public DomainEngine getDomainEngine() {
        if (domainEngine == null) {
            domainEngine = new RuleRepository();
        }
        return domainEngine;
    }

    public PayEngine getPayEngine() {
        if (payEngine == null) {
            payEngine = new PayEngineImpl();
        }
        return payEngine;
    }

    /**
     * CpsEngineImpl serves the report interface, and callers see it only as a ReportEngine.
     */
    public ReportEngine getReportEngine() {
        if (reportEngine == null) {
            reportEngine = new CpsEngineImpl();
        }
        return reportEngine;
    }

    /**
     * This shares its cached object with getBookMarkEngine and creates it if that getter has not run
     * yet.
     */
    public ShelfRepository getShelfRepository() {
        if (shelfSyncService == null) {
            shelfSyncService = new ShelfSyncService();
        }
        return shelfSyncService;
    }

    /**
     * Builds UserRepository2, a different class from the UserRepository that getUserConfigEngine
     * creates, so these two getters never return the same object.
     */
    public UserEngine getUserEngine() {
        if (userEngine == null) {
            userEngine = new UserRepository2();
        }
        return userEngine;
    }
}
