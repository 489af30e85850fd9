/*
 * Maps BookInfoDatabase entities to the BOOK_INFO_DATABASE SQLite table for greenDAO's
 * AbstractDao, keyed by the string id. Every column except TIME is TEXT. TAGS holds the text form
 * of the entity's List<String> tags, which tagsConverter produces on write and parses back on
 * read. A property's ordinal is its cursor offset when reading and, plus one, its bind index when
 * writing, and createTable uses the same order. Both bindValues overloads, both readEntity methods
 * and the column list must change together.
 */
package com.yr.cdread.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.BookInfoDatabase.TagsConverter;

// Hand-written in the form of greenDAO 3 generator output (the generator is not run).
/** 
 * DAO for table "BOOK_INFO_DATABASE".
*/
public class BookInfoDatabaseDao extends AbstractDao<BookInfoDatabase, String> {

    public static final String TABLENAME = "BOOK_INFO_DATABASE";

    /**
     * Properties of entity BookInfoDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 follow the column order, and only Id is the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * Declared as String because it describes the TAGS column, which holds converted text; the
         * entity's own tags value is a List<String>.
         */
        public final static Property Tags = new Property(6, String.class, "tags", false, "TAGS");
        public final static Property Words = new Property(7, String.class, "words", false, "WORDS");
        public final static Property Hit = new Property(8, String.class, "hit", false, "HIT");
        public final static Property Vip = new Property(9, String.class, "vip", false, "VIP");
        public final static Property IsFree = new Property(10, String.class, "isFree", false, "IS_FREE");
        public final static Property IsPay = new Property(11, String.class, "isPay", false, "IS_PAY");
        public final static Property NovelChapterIspay = new Property(12, String.class, "novelChapterIspay", false, "NOVEL_CHAPTER_ISPAY");
        public final static Property Chapter = new Property(13, String.class, "chapter", false, "CHAPTER");
        public final static Property Update = new Property(14, String.class, "update", false, "UPDATE");
        public final static Property UpdateTime = new Property(15, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property RecImg = new Property(16, String.class, "recImg", false, "REC_IMG");
        /**
         * Time is the only primitive property, so TIME is the only NOT NULL column besides ID.
         */
        public final static Property Time = new Property(17, long.class, "time", false, "TIME");
    }

    /**
     * One converter instance per DAO serves every bind and read, turning the tag list into the
     * single TAGS text value and back.
     */
    private final TagsConverter tagsConverter = new TagsConverter();

    public BookInfoDatabaseDao(DaoConfig config) {
        super(config);
    }
    
    public BookInfoDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which keeps UPDATE, an SQL keyword, legal as a column name,
        // and any other SQL that touches it must quote it too. ID is NOT NULL, so an entity with a
        // null id cannot be inserted, because bindValues leaves that slot NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_INFO_DATABASE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"COVER\" TEXT," + // 3: cover
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"TYPE\" TEXT," + // 5: type
                "\"TAGS\" TEXT," + // 6: tags
                "\"WORDS\" TEXT," + // 7: words
                "\"HIT\" TEXT," + // 8: hit
                "\"VIP\" TEXT," + // 9: vip
                "\"IS_FREE\" TEXT," + // 10: isFree
                "\"IS_PAY\" TEXT," + // 11: isPay
                "\"NOVEL_CHAPTER_ISPAY\" TEXT," + // 12: novelChapterIspay
                "\"CHAPTER\" TEXT," + // 13: chapter
                "\"UPDATE\" TEXT," + // 14: update
                "\"UPDATE_TIME\" TEXT," + // 15: updateTime
                "\"REC_IMG\" TEXT," + // 16: recImg
                "\"TIME\" INTEGER NOT NULL );"); // 17: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_INFO_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookInfoDatabase entity) {
        // Clearing comes first because a statement can be reused. Without it, a field that is null
        // now would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indices are ordinal plus one: id, ordinal 0, binds at 1, and time, ordinal 17,
            // binds at 18.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        List<String> tags = entity.getTags();
        // A null tag list is left unbound and stored as NULL. Only a non-null list reaches the
        // converter, so the converter is never handed null here.
        if (tags != null) {
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(tags));
        }
 
        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(8, words);
        }
 
        String hit = entity.getHit();
        if (hit != null) {
            stmt.bindString(9, hit);
        }
 
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(10, vip);
        }
 
        String isFree = entity.getIsFree();
        if (isFree != null) {
            stmt.bindString(11, isFree);
        }
 
        String isPay = entity.getIsPay();
        if (isPay != null) {
            stmt.bindString(12, isPay);
        }
 
        String novelChapterIspay = entity.getNovelChapterIspay();
        if (novelChapterIspay != null) {
            stmt.bindString(13, novelChapterIspay);
        }
 
        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(14, chapter);
        }
 
        String update = entity.getUpdate();
        if (update != null) {
            stmt.bindString(15, update);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
 
        String recImg = entity.getRecImg();
        if (recImg != null) {
            stmt.bindString(17, recImg);
        }
        // time is always bound, zero included, matching its NOT NULL column.
        stmt.bindLong(18, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookInfoDatabase entity) {
        // Mirrors the DatabaseStatement overload for Android's own statement type. The two must
        // bind the same values at the same indices or rows would differ by write path.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        List<String> tags = entity.getTags();
        // Uses the same tagsConverter as the other overload, so both write paths store the same
        // TAGS text for a given list.
        if (tags != null) {
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(tags));
        }
 
        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(8, words);
        }
 
        String hit = entity.getHit();
        if (hit != null) {
            stmt.bindString(9, hit);
        }
 
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(10, vip);
        }
 
        String isFree = entity.getIsFree();
        if (isFree != null) {
            stmt.bindString(11, isFree);
        }
 
        String isPay = entity.getIsPay();
        if (isPay != null) {
            stmt.bindString(12, isPay);
        }
 
        String novelChapterIspay = entity.getNovelChapterIspay();
        if (novelChapterIspay != null) {
            stmt.bindString(13, novelChapterIspay);
        }
 
        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(14, chapter);
        }
 
        String update = entity.getUpdate();
        if (update != null) {
            stmt.bindString(15, update);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
 
        String recImg = entity.getRecImg();
        if (recImg != null) {
            stmt.bindString(17, recImg);
        }
        stmt.bindLong(18, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them, so with offset 4 it comes from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookInfoDatabase readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the eighteen-argument constructor in column order; with
        // offset 3, tags come from column 9 and time from column 20. TAGS is checked for NULL
        // before conversion, so a NULL column yields a null list. TIME is read unchecked because
        // it is NOT NULL.
        BookInfoDatabase entity = new BookInfoDatabase( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 6)), // tags
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // words
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isFree
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isPay
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // novelChapterIspay
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chapter
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // update
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updateTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // recImg
            cursor.getLong(offset + 17) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookInfoDatabase entity, int offset) {
        // Overwrites an existing instance through its setters instead of allocating one. Every
        // nullable column sets null explicitly, so no value from a previous row survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Same tag handling as the constructor path: a NULL TAGS column sets a null list without
        // calling the converter.
        entity.setTags(cursor.isNull(offset + 6) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setWords(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsFree(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsPay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNovelChapterIspay(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRecImg(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Read without a null check, relying on TIME being NOT NULL.
        entity.setTime(cursor.getLong(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookInfoDatabase entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(BookInfoDatabase entity) {
        // Unlike hasKey, this is null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookInfoDatabase entity) {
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
