/*
 * For each DAO class, in the order given, it builds a DaoConfig to learn the table name and
 * columns, then either creates the missing table or rebuilds the existing one inside its own
 * transaction. A rebuild renames the table to NAME_TEMP, runs the DAO's static createTable, copies
 * the columns both tables have, and drops the temp table. Tables handled before a failing one stay
 * migrated.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps rows: each given table is renamed aside, created again from its DAO,
 * and refilled with the columns the old and new table share; a missing table is just created.
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(database, daoClass);
            String table = daoConfig.tablename;
            if (!tableExists(db, table)) {
                createTable(database, daoClass);
                continue;
            }
            String tempTable = table + "_TEMP";
            db.beginTransaction();
            try {
                // A table already named NAME_TEMP would make the rename fail, so it is dropped
                // first.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
                createTable(database, daoClass);
                List<String> oldColumns = columnsOf(db, tempTable);
                List<String> common = new ArrayList<>();
                // Columns are taken in the new table's order and kept only if the old table had
                // them. Dropped columns are lost; added columns get their defaults, or make the
                // INSERT fail when they are NOT NULL without a default, which rolls this table
                // back.
                for (String column : daoConfig.allColumns) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    }
                }
                if (!common.isEmpty()) {
                    String columns = android.text.TextUtils.join(",", common);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
                db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, for example after an exception, endTransaction
                // rolls back the rename and the copy.
                db.endTransaction();
            }
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    private static List<String> columnsOf(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows but still gives the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }

    private static void createTable(Database database, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, database, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no createTable on " + daoClass.getName(), e);
        }
    }
}
