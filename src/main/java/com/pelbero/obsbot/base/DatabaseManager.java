/*
 * A process-wide holder for the GreenDao database. The first getInstance call opens the writable
 * "camera_db" database through MySQLiteOpenHelper, then builds a DaoMaster and one DaoSession that
 * the getters return.
 */
package com.pelbero.obsbot.base;

import android.database.sqlite.SQLiteDatabase;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.greedao.DaoMaster;
import com.pelbero.obsbot.greedao.DaoSession;
import com.pelbero.obsbot.greedao.MySQLiteOpenHelper;

public class DatabaseManager {

    private static DatabaseManager instance;

    private MySQLiteOpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;


    private DatabaseManager() {
        initDatabase();
    }

    public static DatabaseManager getInstance() {
        if (null == instance) {
            synchronized (DatabaseManager.class) {
                if (null == instance) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Calling this again replaces the helper, database, master and session, so objects returned by
     * earlier getter calls are no longer the ones held.
     */
    public void initDatabase() {
        openHelper = new MySQLiteOpenHelper(EESmartAppContext.getContext(), "camera_db", null);
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

}
