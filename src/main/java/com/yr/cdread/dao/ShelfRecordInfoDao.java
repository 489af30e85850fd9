/*
 * Maps ShelfRecordInfo objects to rows of the SHELF_RECORD_INFO SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id. Writes go through bindValues, which fills statement parameters
 * in column order. Reads go through readKey and readEntity, which take columns starting at a
 * cursor offset. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * Property ordinals, the CREATE TABLE column list, bind indexes and cursor offsets all describe
 * the same six-column order and must be kept in step, and entities attached by the base class
 * receive this DAO's session.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.yr.cdread.dao.bean.ShelfRecordInfo;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "SHELF_RECORD_INFO".
*/
public class ShelfRecordInfoDao extends AbstractDao<ShelfRecordInfo, Long> {

    /**
     * Table name used by callers; createTable and dropTable spell the name out in their SQL
     * instead of using this constant, so a rename has to change them too.
     */
    public static final String TABLENAME = "SHELF_RECORD_INFO";

    /**
     * Properties of entity ShelfRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It equals the cursor offset read in
         * readEntity and is one less than the bind index in bindValues, so reordering or inserting
         * a property means changing all three places together. Only Id is marked as primary key,
         * and it maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        /**
         * Time and Synced are primitive types, so their columns are NOT NULL and bindValues always
         * binds them, never leaving them empty.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Synced = new Property(5, boolean.class, "synced", false, "SYNCED");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public ShelfRecordInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ShelfRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF_RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"SYNCED\" INTEGER NOT NULL );"); // 5: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF_RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShelfRecordInfo entity) {
        // Clearing first matters because a statement is reused. A null field is skipped rather
        // than bound, and without the clear it would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // gets a new row id on insert.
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
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        stmt.bindLong(5, entity.getTime());
        // Booleans are stored as integers: true binds 1 and false binds 0, which readEntity turns
        // back with != 0.
        stmt.bindLong(6, entity.getSynced() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement version above, for the Android SQLiteStatement type;
     * a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShelfRecordInfo entity) {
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
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getSynced() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(ShelfRecordInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, so the entity gets the session this DAO
        // was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset + 0 mirrors the Id
        // property's ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShelfRecordInfo readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the column order of createTable. Nullable columns are checked with
        // isNull so that a SQL NULL becomes Java null instead of 0.
        ShelfRecordInfo entity = new ShelfRecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupId
            cursor.getLong(offset + 4), // time
            cursor.getShort(offset + 5) != 0 // synced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShelfRecordInfo entity, int offset) {
        // Fills an existing object in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setSynced(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShelfRecordInfo entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so after insert hasKey returns true
        // and later updates or deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShelfRecordInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShelfRecordInfo entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null; an entity
        // with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
