package com.yr.cdread.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库打开助手。升级时逐表保留用户数据：书架记录、分组、书籍副本、阅读历史、书签、消息和购买记录
 * 都可能只存在本机（游客或尚未同步），所以每张表都按同名列把旧数据搬进新表；
 * 新增的非空列取 0 或空串。某张表搬不过来时，这张表重建为空表。
 */
public class NovelOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "NovelOpenHelper";

    /**
     * This is the same set of seven tables that DaoMaster creates; a table missing from this list
     * would keep its old layout after an upgrade.
     */
    private static final String[] TABLES = {
            BookGroupInfoDao.TABLENAME,
            BookInfoDatabaseDao.TABLENAME,
            BookMarkDao.TABLENAME,
            MessageInfoDao.TABLENAME,
            PurchaseRecordDao.TABLENAME,
            ReadHistoryDao.TABLENAME,
            ShelfRecordInfoDao.TABLENAME,
    };

    public NovelOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        for (String table : TABLES) {
            // Tables absent from the old file are skipped, but a table that an earlier
            // migrateTable call in this loop has just created is found here and passed through
            // with no rows.
            if (tableExists(db, table)) {
                migrateTable(db, table);
            }
        }
        // 旧库里没有的表在这里新建
        DaoMaster.createAllTables(db, true);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // An empty cursor makes moveToFirst false, so a missing result counts as no table.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 旧表改名，按新结构建表，再把两边都有的列复制过去。复制失败时新表保持为空。
     */
    private static void migrateTable(Database db, String table) {
        String oldTable = table + "_OLD";
        // Removes a leftover copy from an interrupted run, because RENAME fails when the target
        // name is taken.
        db.execSQL("DROP TABLE IF EXISTS \"" + oldTable + "\"");
        db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + oldTable + "\"");
        // Recreates this table with the new layout; tables not yet migrated still exist, so IF NOT
        // EXISTS leaves them alone.
        DaoMaster.createAllTables(db, true);

        Set<String> oldColumns = new HashSet<>();
        for (ColumnInfo column : readColumns(db, oldTable)) {
            oldColumns.add(column.name);
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<Object> bindArgs = new ArrayList<>();
        for (ColumnInfo column : readColumns(db, table)) {
            boolean inOld = oldColumns.contains(column.name);
            String quoted = "\"" + column.name + "\"";
            String value;
            // For example, a new SYNCED INTEGER NOT NULL column missing from the old table becomes
            // a bare ? bound to 0L, an existing NOT NULL TEXT column becomes IFNULL(col, ?) bound
            // to "", and a primary key is copied only when the old table had it.
            if (column.notNull && !column.primaryKey) {
                // 非空列：旧表没有这一列或值为 NULL 时取默认值
                value = inOld ? "IFNULL(" + quoted + ", ?)" : "?";
                bindArgs.add(column.defaultValue());
            } else if (inOld) {
                value = quoted;
            } else {
                // A nullable column the old table lacks is left out and so gets NULL.
                continue;
            }
            // bindArgs grows in the same loop order as the ? marks in values, which keeps each
            // default at its own placeholder.
            if (columns.length() > 0) {
                columns.append(',');
                values.append(',');
            }
            columns.append(quoted);
            values.append(value);
        }
        try {
            // If there are no shared and no required columns, both lists are empty, the statement
            // is invalid, and the catch leaves the table empty.
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values
                    + " FROM \"" + oldTable + "\"", bindArgs.toArray());
        } catch (SQLException e) {
            Log.w(TAG, "Table " + table + " could not keep its rows, recreated empty", e);
        }
        // Runs after a failed copy as well, so that table's old rows are lost in that case.
        db.execSQL("DROP TABLE \"" + oldTable + "\"");
    }

    private static List<ColumnInfo> readColumns(Database db, String table) {
        List<ColumnInfo> list = new ArrayList<>();
        // Returns one row per column with its name, declared type, notnull flag and pk position,
        // which is 0 for columns outside the key.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                list.add(new ColumnInfo(cursor.getString(nameIndex), cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0, cursor.getInt(pkIndex) != 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static final class ColumnInfo {
        final String name;
        final String type;
        final boolean notNull;
        final boolean primaryKey;

        ColumnInfo(String name, String type, boolean notNull, boolean primaryKey) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKey = primaryKey;
        }

        Object defaultValue() {
            // Only a declared type containing TEXT gets ""; INTEGER, REAL or a missing type get
            // 0L, which SQLite stores as 0.0 in a REAL column.
            return type != null && type.toUpperCase().contains("TEXT") ? "" : (Object) 0L;
        }
    }
}
