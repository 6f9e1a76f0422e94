/*
 * Holds one process-wide database setup. The first obtain() call builds the singleton, and its
 * constructor opens "camera_db" through MySQLiteOpenHelper using the application context. It wraps
 * the writable handle in a DaoMaster and opens one DaoSession. The getters return these same
 * shared objects.
 */
package com.pelbero.obsbot.base;

import android.database.sqlite.SQLiteDatabase;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.greedao.DaoMaster;
import com.pelbero.obsbot.greedao.DaoSession;
import com.pelbero.obsbot.greedao.MySQLiteOpenHelper;

public class GreeDaoContext {

    private SQLiteDatabase mWriteSQLiteDatabase;
    private MySQLiteOpenHelper mMySQLiteOpenHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private static final String DBNAME = "camera_db";

    private static GreeDaoContext mGreeDaoContext;

    /**
     * The synchronized block checks the field again, so concurrent first calls create only one
     * instance.
     */
    public static GreeDaoContext obtain() {
        if (mGreeDaoContext == null) {
            synchronized (GreeDaoContext.class) {
                if (mGreeDaoContext == null) {
                    mGreeDaoContext = new GreeDaoContext();
                }
            }
        }
        return mGreeDaoContext;
    }

    private GreeDaoContext() {
        init();
    }

    /**
     * This is public, so calling it again replaces the helper, database, master and session.
     * References taken earlier from the getters keep the old objects.
     */
    public void init() {
        mMySQLiteOpenHelper = new MySQLiteOpenHelper(EESmartAppContext.getContext(), DBNAME, null);
        mWriteSQLiteDatabase = mMySQLiteOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(mWriteSQLiteDatabase);
        daoSession = daoMaster.newSession();
    }

    public SQLiteDatabase getmWriteSQLiteDatabase() {
        return mWriteSQLiteDatabase;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
