/*
 * Opens the greenDAO database and, when the schema version rises, runs the base upgrade step and
 * then passes the four DAO classes to MigrationHelper.
 */
package com.pelbero.obsbot.greedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper{

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Runs after the base step, so it sees the database as that step left it; a DAO class
        // missing from this list is not passed in.
        MigrationHelper.migrate(db,
                VideoMessageDao.class,
                MasterBeanDao.class,
                BurstLocalDbDao.class,
                RouterBeanDbDao.class);
    }
}
