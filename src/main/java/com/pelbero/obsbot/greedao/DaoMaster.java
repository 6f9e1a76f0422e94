/*
 * Sets up the whole database at schema version 7. The static createAllTables and dropAllTables run
 * each table's own create or drop. OpenHelper builds every table when a database file is first
 * made, and the constructor registers each DAO class so newSession can pass their configurations
 * to a DaoSession. The usual path is: an open helper opens the database, a DaoMaster wraps it, and
 * a DaoSession hands out the DAOs.
 */
package com.pelbero.obsbot.greedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both open helpers pass this number on, so raising it sends an existing database through
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists goes to every table alike; with true the whole set can be run again over a
        // database that already has some of the tables.
        AlbumOnLineVideoDurationDao.createTable(db, ifNotExists);
        AlbumThumDbDao.createTable(db, ifNotExists);
        BurstLocalDbDao.createTable(db, ifNotExists);
        BurstPhotoContractDbDao.createTable(db, ifNotExists);
        DownLoadCompleteAllTaskDbDao.createTable(db, ifNotExists);
        MasterBeanDao.createTable(db, ifNotExists);
        RouterBeanDbDao.createTable(db, ifNotExists);
        VideoMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AlbumOnLineVideoDurationDao.dropTable(db, ifExists);
        AlbumThumDbDao.dropTable(db, ifExists);
        BurstLocalDbDao.dropTable(db, ifExists);
        BurstPhotoContractDbDao.dropTable(db, ifExists);
        DownLoadCompleteAllTaskDbDao.dropTable(db, ifExists);
        MasterBeanDao.dropTable(db, ifExists);
        RouterBeanDbDao.dropTable(db, ifExists);
        VideoMessageDao.dropTable(db, ifExists);
    }

    /**
     * Subclasses must supply onUpgrade. onCreate runs only for a new database file and passes
     * false, so it fails if any table already exists.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            String sql = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Every table is dropped and then rebuilt by onCreate, so all stored rows are lost
            // whenever the version goes up. Passing true stops the drop failing on a table that
            // was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here, because DaoSession's constructor looks up each one's
        // configuration in daoConfigMap.
        registerDaoClass(AlbumOnLineVideoDurationDao.class);
        registerDaoClass(AlbumThumDbDao.class);
        registerDaoClass(BurstLocalDbDao.class);
        registerDaoClass(BurstPhotoContractDbDao.class);
        registerDaoClass(DownLoadCompleteAllTaskDbDao.class);
        registerDaoClass(MasterBeanDao.class);
        registerDaoClass(RouterBeanDbDao.class);
        registerDaoClass(VideoMessageDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope keeps one object per key, so loading the same row twice through this
        // session returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, so any older schema on disk is wiped
        // before the session is made.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
