/*
 * Maps ReadHistory objects to READ_HISTORY, whose primary key is a text ID the caller supplies
 * rather than a rowid. Fifteen properties line up by ordinal with the table columns, the bind
 * positions (ordinal + 1) and the cursor columns (offset + ordinal). The seven primitive fields
 * are NOT NULL columns, bound and read without null checks. AbstractDao calls bindValues on
 * inserts and updates, the readEntity pair on loads and refreshes, and the key methods to keep its
 * identity cache keyed by that text ID.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.yr.cdread.dao.bean.ReadHistory;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "READ_HISTORY".
*/
public class ReadHistoryDao extends AbstractDao<ReadHistory, String> {

    /**
     * DaoConfig and the upgrade helper both use this name to reach the table, so it must match the
     * quoted name in the SQL below.
     */
    public static final String TABLENAME = "READ_HISTORY";

    /**
     * Properties of entity ReadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is ID rather than _id, so it is a plain text key and not an alias of the
         * rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property ChapterId = new Property(6, String.class, "chapterId", false, "CHAPTER_ID");
        /**
         * The int properties are stored as INTEGER NOT NULL, bound through bindLong and read back
         * with getInt.
         */
        public final static Property ChannelId = new Property(7, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property LastChapterIndex = new Property(8, int.class, "lastChapterIndex", false, "LAST_CHAPTER_INDEX");
        public final static Property LastChapterName = new Property(9, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public final static Property LastContent = new Property(10, String.class, "lastContent", false, "LAST_CONTENT");
        public final static Property StartIndex = new Property(11, int.class, "startIndex", false, "START_INDEX");
        /**
         * A Java float kept in a REAL column; it is widened to double for binding and narrowed
         * back with getFloat, which returns the same float because every float is exactly
         * representable as a double.
         */
        public final static Property ReadProgressF = new Property(12, float.class, "readProgressF", false, "READ_PROGRESS_F");
        public final static Property Time = new Property(13, long.class, "time", false, "TIME");
        /**
         * Stored as 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Synced = new Property(14, boolean.class, "synced", false, "SYNCED");
    }

    public ReadHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is TEXT PRIMARY KEY NOT NULL, each row needs an id from the caller, and a
        // plain insert that repeats an existing id fails on the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"AUTHOR\" TEXT," + // 3: author
                "\"COVER\" TEXT," + // 4: cover
                "\"TYPE\" TEXT," + // 5: type
                "\"CHAPTER_ID\" TEXT," + // 6: chapterId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 7: channelId
                "\"LAST_CHAPTER_INDEX\" INTEGER NOT NULL ," + // 8: lastChapterIndex
                "\"LAST_CHAPTER_NAME\" TEXT," + // 9: lastChapterName
                "\"LAST_CONTENT\" TEXT," + // 10: lastContent
                "\"START_INDEX\" INTEGER NOT NULL ," + // 11: startIndex
                "\"READ_PROGRESS_F\" REAL NOT NULL ," + // 12: readProgressF
                "\"TIME\" INTEGER NOT NULL ," + // 13: time
                "\"SYNCED\" INTEGER NOT NULL );"); // 14: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistory entity) {
        // Clearing first stops a null text field from inheriting the previous entity's value on
        // the reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and so becomes NULL, which the NOT NULL key rejects; the
            // insert then fails instead of getting a generated key.
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(7, chapterId);
        }
        // channelId and lastChapterIndex are ints widened to long, with no null check because
        // their columns are NOT NULL.
        stmt.bindLong(8, entity.getChannelId());
        stmt.bindLong(9, entity.getLastChapterIndex());
 
        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(10, lastChapterName);
        }
 
        String lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindString(11, lastContent);
        }
        stmt.bindLong(12, entity.getStartIndex());
        // The float is widened to double for binding; for example, 0.25f binds as 0.25 and reads
        // back as 0.25f.
        stmt.bindDouble(13, entity.getReadProgressF());
        stmt.bindLong(14, entity.getTime());
        // synced is bound as 1 or 0 on every call, so the NOT NULL column is always satisfied.
        stmt.bindLong(15, entity.getSynced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistory entity) {
        // Binds exactly as the DatabaseStatement overload does; the base class picks this one for
        // the raw platform statement, so both must list the same fifteen positions.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(7, chapterId);
        }
        stmt.bindLong(8, entity.getChannelId());
        stmt.bindLong(9, entity.getLastChapterIndex());
 
        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(10, lastChapterName);
        }
 
        String lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindString(11, lastContent);
        }
        stmt.bindLong(12, entity.getStartIndex());
        stmt.bindDouble(13, entity.getReadProgressF());
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getSynced() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of this entity's block; only a NULL column
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReadHistory readEntity(Cursor cursor, int offset) {
        // The text columns go through isNull so NULL stays null, the int, float and long columns
        // are read directly because they are NOT NULL, and synced is true for any non-zero value.
        ReadHistory entity = new ReadHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterId
            cursor.getInt(offset + 7), // channelId
            cursor.getInt(offset + 8), // lastChapterIndex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastChapterName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastContent
            cursor.getInt(offset + 11), // startIndex
            cursor.getFloat(offset + 12), // readProgressF
            cursor.getLong(offset + 13), // time
            cursor.getShort(offset + 14) != 0 // synced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadHistory entity, int offset) {
        // Refreshes an existing object in place and must keep the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChannelId(cursor.getInt(offset + 7));
        entity.setLastChapterIndex(cursor.getInt(offset + 8));
        entity.setLastChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartIndex(cursor.getInt(offset + 11));
        entity.setReadProgressF(cursor.getFloat(offset + 12));
        entity.setTime(cursor.getLong(offset + 13));
        entity.setSynced(cursor.getShort(offset + 14) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReadHistory entity, long rowId) {
        // rowId is ignored because the cache key is the text ID the entity already carries; for
        // example, an entity inserted with id "b1" keeps "b1" as its key whatever rowid SQLite
        // used internally.
        return entity.getId();
    }
    
    @Override
    public String getKey(ReadHistory entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadHistory entity) {
        // save() updates when this is true, so a new entry that already carries its id goes to
        // update rather than insert, and no row is written.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
