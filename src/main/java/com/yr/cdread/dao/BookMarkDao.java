/*
 * Maps BookMark entities to the BOOK_MARK SQLite table for greenDAO's AbstractDao, keyed by the
 * string id rather than markId. Each property's ordinal is its cursor offset on read and, plus
 * one, its bind index on write, in the same order as createTable's columns. Strings are stored as
 * nullable TEXT. The int, long and boolean fields are NOT NULL INTEGER columns; booleans are
 * written as 1 or 0 and read back by testing for nonzero. Both bindValues overloads and both
 * readEntity methods must change together with the column list.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.yr.cdread.dao.bean.BookMark;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "BOOK_MARK".
*/
public class BookMarkDao extends AbstractDao<BookMark, String> {

    public static final String TABLENAME = "BOOK_MARK";

    /**
     * Properties of entity BookMark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * MarkId is an ordinary column, not the key, so finding a mark by it needs a query on this
         * property.
         */
        public final static Property MarkId = new Property(1, String.class, "markId", false, "MARK_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property NovelId = new Property(3, String.class, "novelId", false, "NOVEL_ID");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        /**
         * ChapterIndex, ChapterOffset, Time, Os, Synced and IsLocalFile are primitive, so their
         * columns are NOT NULL and are bound on every write.
         */
        public final static Property ChapterIndex = new Property(5, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property ChapterOffset = new Property(6, int.class, "chapterOffset", false, "CHAPTER_OFFSET");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterContent = new Property(8, String.class, "chapterContent", false, "CHAPTER_CONTENT");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property Os = new Property(10, int.class, "os", false, "OS");
        public final static Property Synced = new Property(11, boolean.class, "synced", false, "SYNCED");
        public final static Property IsLocalFile = new Property(12, boolean.class, "isLocalFile", false, "IS_LOCAL_FILE");
    }

    public BookMarkDao(DaoConfig config) {
        super(config);
    }
    
    public BookMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so every primitive field maps to INTEGER NOT NULL, booleans
        // included. ID is NOT NULL too, so an entity with a null id cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MARK_ID\" TEXT," + // 1: markId
                "\"UID\" TEXT," + // 2: uid
                "\"NOVEL_ID\" TEXT," + // 3: novelId
                "\"CHAPTER_ID\" TEXT," + // 4: chapterId
                "\"CHAPTER_INDEX\" INTEGER NOT NULL ," + // 5: chapterIndex
                "\"CHAPTER_OFFSET\" INTEGER NOT NULL ," + // 6: chapterOffset
                "\"CHAPTER_NAME\" TEXT," + // 7: chapterName
                "\"CHAPTER_CONTENT\" TEXT," + // 8: chapterContent
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"OS\" INTEGER NOT NULL ," + // 10: os
                "\"SYNCED\" INTEGER NOT NULL ," + // 11: synced
                "\"IS_LOCAL_FILE\" INTEGER NOT NULL );"); // 12: isLocalFile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMark entity) {
        // Clearing comes first because a statement can be reused. Without it, a null string field
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus one: id binds at 1, chapterIndex, ordinal 5, at 6, and
            // isLocalFile, ordinal 12, at 13.
            stmt.bindString(1, id);
        }
 
        String markId = entity.getMarkId();
        if (markId != null) {
            stmt.bindString(2, markId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(4, novelId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        // int values go through bindLong, since widening an int to long loses nothing, and they
        // are bound even when zero.
        stmt.bindLong(6, entity.getChapterIndex());
        stmt.bindLong(7, entity.getChapterOffset());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
 
        String chapterContent = entity.getChapterContent();
        if (chapterContent != null) {
            stmt.bindString(9, chapterContent);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getOs());
        // true binds 1 and false binds 0. readEntity tests getShort != 0, so a stored 1 reads back
        // as true.
        stmt.bindLong(12, entity.getSynced() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsLocalFile() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMark entity) {
        // Mirrors the DatabaseStatement overload for Android's own statement type. The two must
        // bind the same values at the same indices or rows would differ by write path.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String markId = entity.getMarkId();
        if (markId != null) {
            stmt.bindString(2, markId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(4, novelId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindLong(6, entity.getChapterIndex());
        stmt.bindLong(7, entity.getChapterOffset());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
 
        String chapterContent = entity.getChapterContent();
        if (chapterContent != null) {
            stmt.bindString(9, chapterContent);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getOs());
        stmt.bindLong(12, entity.getSynced() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsLocalFile() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 6 the key is
        // read from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookMark readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the thirteen-argument constructor in column order; with
        // offset 2, chapterIndex comes from column 7 and synced from column 13. Primitive columns
        // are read without null checks because they are NOT NULL.
        BookMark entity = new BookMark( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // markId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // novelId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.getInt(offset + 5), // chapterIndex
            cursor.getInt(offset + 6), // chapterOffset
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterContent
            cursor.getLong(offset + 9), // time
            cursor.getInt(offset + 10), // os
            cursor.getShort(offset + 11) != 0, // synced
            cursor.getShort(offset + 12) != 0 // isLocalFile
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookMark entity, int offset) {
        // Overwrites an existing instance through its setters instead of allocating one. Nullable
        // columns set null explicitly, so no value from a previous row survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMarkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNovelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterIndex(cursor.getInt(offset + 5));
        entity.setChapterOffset(cursor.getInt(offset + 6));
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setOs(cursor.getInt(offset + 10));
        // A stored 0 gives false and 1 gives true, reversing the 1L/0L binding.
        entity.setSynced(cursor.getShort(offset + 11) != 0);
        entity.setIsLocalFile(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookMark entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(BookMark entity) {
        // Unlike hasKey, this is null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMark entity) {
        // Dereferences entity, so callers must pass a non-null one; a null id means the entity has
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares to the base class that these entities are mutable, consistent with the setters
        // used by the in-place readEntity.
        return true;
    }
    
}
