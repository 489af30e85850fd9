/*
 * Maps BookGroupInfo entities to the BOOK_GROUP_INFO SQLite table for greenDAO's AbstractDao,
 * keyed by the string id. Each property's ordinal in Properties is also its column offset when
 * reading a cursor and, plus one, its bind index when writing a statement. createTable lays out
 * the columns in the same order. Writes run through the two bindValues overloads and reads through
 * readKey and the two readEntity methods, so adding or moving a column means updating all of them
 * together.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.yr.cdread.dao.bean.BookGroupInfo;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "BOOK_GROUP_INFO".
*/
public class BookGroupInfoDao extends AbstractDao<BookGroupInfo, String> {

    public static final String TABLENAME = "BOOK_GROUP_INFO";

    /**
     * Properties of entity BookGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 4 in column order. Only Id is flagged as primary key, and its String
         * type matches the DAO's key type parameter.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property BookIdList = new Property(4, String.class, "bookIdList", false, "BOOK_ID_LIST");
    }

    public BookGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null id fails, because
        // bindValues leaves that slot NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_GROUP_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"BOOK_ID_LIST\" TEXT);"); // 4: bookIdList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookGroupInfo entity) {
        // Clearing comes first because a statement can be reused. Without it, a field that is null
        // now would keep the string bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, ordinal plus one: id, ordinal 0, binds at 1, and time,
            // ordinal 3, binds at 4.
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
        stmt.bindLong(4, entity.getTime());
 
        String bookIdList = entity.getBookIdList();
        if (bookIdList != null) {
            stmt.bindString(5, bookIdList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookGroupInfo entity) {
        // These are the same bindings as the DatabaseStatement overload, for Android's own
        // statement type. The two must stay identical or rows would differ by write path.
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
        stmt.bindLong(4, entity.getTime());
 
        String bookIdList = entity.getBookIdList();
        if (bookIdList != null) {
            stmt.bindString(5, bookIdList);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 5 the key is
        // read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookGroupInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor in column order. With offset 2, time comes
        // from column 5 with no null check, relying on TIME being NOT NULL.
        BookGroupInfo entity = new BookGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // bookIdList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookGroupInfo entity, int offset) {
        // Overwrites an existing instance through its setters instead of allocating one. Nullable
        // columns set null explicitly, so no value from an earlier row survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setBookIdList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookGroupInfo entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(BookGroupInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookGroupInfo entity) {
        // Unlike getKey, this dereferences entity, so it must be non-null; an entity whose id is
        // null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
