/*
 * Maps DownLoadCompleteAllTaskDb objects to the DOWN_LOAD_COMPLETE_ALL_TASK_DB table, one row per
 * download with a path, a MAC address and a file name. Properties fix each field's column
 * position, and createTable and dropTable manage the table. The bindValues pair writes an entity
 * into a statement, and readKey and readEntity rebuild it from a cursor. Every column except the
 * key may be NULL, so each field is null-checked both when binding and when reading.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DownLoadCompleteAllTaskDbDao extends AbstractDao<DownLoadCompleteAllTaskDb, Long> {

    public static final String TABLENAME = "DOWN_LOAD_COMPLETE_ALL_TASK_DB";

    /**
     * The first argument is the column position. It must match the CREATE TABLE order, the bind
     * index minus one, and the cursor offset used below.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownLoadPath = new Property(1, String.class, "downLoadPath", false, "DOWN_LOAD_PATH");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property DownLoadFileName = new Property(3, String.class, "downLoadFileName", false, "DOWN_LOAD_FILE_NAME");
    }

    public DownLoadCompleteAllTaskDbDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DownLoadCompleteAllTaskDbDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // true turns the statement into CREATE TABLE IF NOT EXISTS, so a second call leaves an
        // existing table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_COMPLETE_ALL_TASK_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWN_LOAD_PATH\" TEXT," + // 1: downLoadPath
                "\"MAC_ADDRESS\" TEXT," + // 2: macAddress
                "\"DOWN_LOAD_FILE_NAME\" TEXT);"); // 3: downLoadFileName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the drop does not fail when the table is missing; DaoMaster's upgrade
        // path calls it this way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_COMPLETE_ALL_TASK_DB\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadCompleteAllTaskDb entity) {
        // Clears slots left over from the statement's last use. Each field skipped below because
        // it is null then goes in as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound lets the AUTOINCREMENT key choose a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // SQLite parameters are numbered from 1, so the bind index is the property ordinal plus
        // one. For example, downLoadPath has ordinal 1 and so binds at index 2.
        String downLoadPath = entity.getDownLoadPath();
        if (downLoadPath != null) {
            stmt.bindString(2, downLoadPath);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }

        String downLoadFileName = entity.getDownLoadFileName();
        if (downLoadFileName != null) {
            stmt.bindString(4, downLoadFileName);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement version above does, but for the Android statement
     * type; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadCompleteAllTaskDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downLoadPath = entity.getDownLoadPath();
        if (downLoadPath != null) {
            stmt.bindString(2, downLoadPath);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }

        String downLoadFileName = entity.getDownLoadFileName();
        if (downLoadFileName != null) {
            stmt.bindString(4, downLoadFileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownLoadCompleteAllTaskDb readEntity(Cursor cursor, int offset) {
        // No column here is NOT NULL, so each one gets an isNull check. For a joined row starting
        // at offset 5, downLoadFileName would be read from column 8.
        DownLoadCompleteAllTaskDb entity = new DownLoadCompleteAllTaskDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downLoadPath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // downLoadFileName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownLoadCompleteAllTaskDb entity, int offset) {
        // Refills an object already in memory from the same column layout the constructor call
        // above uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownLoadPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownLoadFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownLoadCompleteAllTaskDb entity, long rowId) {
        // Stores the row id SQLite picked, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownLoadCompleteAllTaskDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadCompleteAllTaskDb entity) {
        // Requires a non-null entity, whereas getKey returns null when given null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which the in-place readEntity above depends
        // on.
        return true;
    }

}
