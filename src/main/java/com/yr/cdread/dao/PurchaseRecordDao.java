/*
 * Maps PurchaseRecord objects to rows of PURCHASE_RECORD, which hold a rowid key, three text
 * columns and a required TIME number. Property ordinals tie the layers together: ordinal n is
 * bound at position n + 1 and read from cursor column offset + n. AbstractDao drives the bind and
 * read methods during inserts, updates and loads. It uses the key methods to keep its identity
 * cache in step with the id SQLite assigns.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.yr.cdread.dao.bean.PurchaseRecord;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "PURCHASE_RECORD".
*/
public class PurchaseRecordDao extends AbstractDao<PurchaseRecord, Long> {

    /**
     * DaoConfig and the upgrade helper both look the table up by this name, so it must match the
     * SQL below.
     */
    public static final String TABLENAME = "PURCHASE_RECORD";

    /**
     * Properties of entity PurchaseRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        /**
         * time is a primitive long, so its column is NOT NULL and is never read as null.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public PurchaseRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PurchaseRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any ever used in this table, so an id
        // freed by a delete is not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"CHAPTER_ID\" TEXT," + // 3: chapterId
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseRecord entity) {
        // The base class reuses cached statements, so a skipped null field must start from a
        // cleared binding to end up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        // time is bound on every call; being a primitive it has no null case.
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseRecord entity) {
        // Binds exactly as the overload above does, for the raw platform statement, so both must
        // use identical positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PurchaseRecord readEntity(Cursor cursor, int offset) {
        // time is read with getLong directly because its column cannot hold NULL, while the id
        // keeps its isNull check so a NULL from the cursor stays null rather than 0.
        PurchaseRecord entity = new PurchaseRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterId
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PurchaseRecord entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PurchaseRecord entity, long rowId) {
        // Stores the AUTOINCREMENT id in the entity; for example, if ids 1 to 5 were ever used and
        // row 5 was deleted, the next insert gets 6 and the entity's id becomes 6.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PurchaseRecord entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PurchaseRecord entity) {
        // save() uses this to choose between update (id present) and insert (id null).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
