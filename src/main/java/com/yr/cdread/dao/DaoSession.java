/*
 * Builds, for one database, the seven DAOs together with a per-session cache of loaded entities.
 * The constructor copies each DAO's config from the map that DaoMaster filled and gives the copy
 * an identity scope of the requested type. It then builds the DAO from that copy and registers it
 * under its entity class, so the base session's class-based methods can find it. clear empties all
 * seven caches at once, and the getters return the same DAO instances for the life of the session.
 */
package com.yr.cdread.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.yr.cdread.dao.bean.BookGroupInfo;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.dao.bean.MessageInfo;
import com.yr.cdread.dao.bean.PurchaseRecord;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.bean.ShelfRecordInfo;

import com.yr.cdread.dao.BookGroupInfoDao;
import com.yr.cdread.dao.BookInfoDatabaseDao;
import com.yr.cdread.dao.BookMarkDao;
import com.yr.cdread.dao.MessageInfoDao;
import com.yr.cdread.dao.PurchaseRecordDao;
import com.yr.cdread.dao.ReadHistoryDao;
import com.yr.cdread.dao.ShelfRecordInfoDao;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookGroupInfoDaoConfig;
    private final DaoConfig bookInfoDatabaseDaoConfig;
    private final DaoConfig bookMarkDaoConfig;
    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig purchaseRecordDaoConfig;
    private final DaoConfig readHistoryDaoConfig;
    private final DaoConfig shelfRecordInfoDaoConfig;

    private final BookGroupInfoDao bookGroupInfoDao;
    private final BookInfoDatabaseDao bookInfoDatabaseDao;
    private final BookMarkDao bookMarkDao;
    private final MessageInfoDao messageInfoDao;
    private final PurchaseRecordDao purchaseRecordDao;
    private final ReadHistoryDao readHistoryDao;
    private final ShelfRecordInfoDao shelfRecordInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a config of its own, so the scope set up next is not shared
        // with the master or with other sessions; if DaoMaster never registered the class, get
        // returns null and clone throws.
        bookGroupInfoDaoConfig = daoConfigMap.get(BookGroupInfoDao.class).clone();
        // IdentityScopeType.None leaves the config without a cache, while Session creates one
        // keyed by the entity's primary key.
        bookGroupInfoDaoConfig.initIdentityScope(type);

        bookInfoDatabaseDaoConfig = daoConfigMap.get(BookInfoDatabaseDao.class).clone();
        bookInfoDatabaseDaoConfig.initIdentityScope(type);

        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).clone();
        bookMarkDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        purchaseRecordDaoConfig = daoConfigMap.get(PurchaseRecordDao.class).clone();
        purchaseRecordDaoConfig.initIdentityScope(type);

        readHistoryDaoConfig = daoConfigMap.get(ReadHistoryDao.class).clone();
        readHistoryDaoConfig.initIdentityScope(type);

        shelfRecordInfoDaoConfig = daoConfigMap.get(ShelfRecordInfoDao.class).clone();
        shelfRecordInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every scope is initialised, because a DAO takes the identity
        // scope from its config when it is constructed and would otherwise run without a cache.
        bookGroupInfoDao = new BookGroupInfoDao(bookGroupInfoDaoConfig, this);
        bookInfoDatabaseDao = new BookInfoDatabaseDao(bookInfoDatabaseDaoConfig, this);
        bookMarkDao = new BookMarkDao(bookMarkDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        purchaseRecordDao = new PurchaseRecordDao(purchaseRecordDaoConfig, this);
        readHistoryDao = new ReadHistoryDao(readHistoryDaoConfig, this);
        shelfRecordInfoDao = new ShelfRecordInfoDao(shelfRecordInfoDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls such as insert(entity) or
        // load(Class, key) reach the right table.
        registerDao(BookGroupInfo.class, bookGroupInfoDao);
        registerDao(BookInfoDatabase.class, bookInfoDatabaseDao);
        registerDao(BookMark.class, bookMarkDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(PurchaseRecord.class, purchaseRecordDao);
        registerDao(ReadHistory.class, readHistoryDao);
        registerDao(ShelfRecordInfo.class, shelfRecordInfoDao);
    }
    
    /**
     * Empties every cache in the seven scopes; rows loaded afterwards come back as new objects,
     * and objects handed out earlier are no longer the ones the session returns.
     */
    public void clear() {
        bookGroupInfoDaoConfig.clearIdentityScope();
        bookInfoDatabaseDaoConfig.clearIdentityScope();
        bookMarkDaoConfig.clearIdentityScope();
        messageInfoDaoConfig.clearIdentityScope();
        purchaseRecordDaoConfig.clearIdentityScope();
        readHistoryDaoConfig.clearIdentityScope();
        shelfRecordInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, which is bound to this
     * session's cache.
     */
    public BookGroupInfoDao getBookGroupInfoDao() {
        return bookGroupInfoDao;
    }

    public BookInfoDatabaseDao getBookInfoDatabaseDao() {
        return bookInfoDatabaseDao;
    }

    public BookMarkDao getBookMarkDao() {
        return bookMarkDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public PurchaseRecordDao getPurchaseRecordDao() {
        return purchaseRecordDao;
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }

    public ShelfRecordInfoDao getShelfRecordInfoDao() {
        return shelfRecordInfoDao;
    }

}
