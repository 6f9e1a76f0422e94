/*
 * Maps AlbumThumDb objects to the ALBUM_THUM_DB table for greenDAO: createTable and dropTable
 * manage the schema, bindValues copies an entity into a statement, and readKey and readEntity
 * rebuild it from a cursor. The key is createTime: CREATE_TIME is an INTEGER PRIMARY KEY and so is
 * SQLite's row id itself, and updateKeyAfterInsert writes the id SQLite chose back into
 * createTime. Every field is a nullable object.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.AlbumThumDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_THUM_DB".
 */
public class AlbumThumDbDao extends AbstractDao<AlbumThumDb, Long> {

    public static final String TABLENAME = "ALBUM_THUM_DB";

    /**
     * Properties of entity AlbumThumDb.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make createTime the key that readKey, getKey and
         * hasKey use.
         */
        public final static Property CreateTime = new Property(0, Long.class, "createTime", true, "CREATE_TIME");
        public final static Property ThumPath = new Property(1, String.class, "thumPath", false, "THUM_PATH");
        public final static Property LocalName = new Property(2, String.class, "localName", false, "LOCAL_NAME");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "MAC_ADDRESS");
    }

    public AlbumThumDbDao(DaoConfig config) {
        super(config);
    }

    public AlbumThumDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no AUTOINCREMENT and no NOT NULL: inserting with createTime null lets SQLite
        // pick a row id, and inserting a createTime that already exists fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_THUM_DB\" (" +
                "\"CREATE_TIME\" INTEGER PRIMARY KEY ," +
                "\"THUM_PATH\" TEXT ," +
                "\"LOCAL_NAME\" TEXT ," +
                "\"MAC_ADDRESS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_THUM_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumThumDb entity) {
        // clearBindings runs first so that fields left null are bound as NULL, not as whatever the
        // reused statement held from the previous entity.
        stmt.clearBindings();

        Long createTime = entity.getCreateTime();
        // For example, an entity with createTime 42 binds 42 at index 1, and the row gets row id
        // 42.
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }

        String thumPath = entity.getThumPath();
        if (thumPath != null) {
            stmt.bindString(2, thumPath);
        }

        String localName = entity.getLocalName();
        if (localName != null) {
            stmt.bindString(3, localName);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumThumDb entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; indexes 1 to 4
        // must match in both.
        stmt.clearBindings();

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }

        String thumPath = entity.getThumPath();
        if (thumPath != null) {
            stmt.bindString(2, thumPath);
        }

        String localName = entity.getLocalName();
        if (localName != null) {
            stmt.bindString(3, localName);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumThumDb readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+3, and each one is checked with isNull so that a
        // NULL CREATE_TIME becomes null instead of 0.
        return new AlbumThumDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // createTime
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thumPath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // macAddress
        );
    }

    @Override
    public void readEntity(Cursor cursor, AlbumThumDb entity, int offset) {
        entity.setCreateTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThumPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumThumDb entity, long rowId) {
        // rowId is the id SQLite gave the new row; because CREATE_TIME aliases the row id, it is
        // also the stored createTime.
        entity.setCreateTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumThumDb entity) {
        if (entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumThumDb entity) {
        // Returns false while createTime is null.
        return entity.getCreateTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
