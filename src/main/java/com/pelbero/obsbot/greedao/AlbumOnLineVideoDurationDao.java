/*
 * Maps AlbumOnLineVideoDuration objects to their table for greenDAO: createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and readKey
 * and readEntity turn a cursor row back into a key or an object. All of them share one column
 * order, so the Properties ordinals 0 to 3, the statement indexes 1 to 4 and the cursor offsets
 * offset+0 to offset+3 must stay in step. After an insert, AbstractDao hands the new row id to
 * updateKeyAfterInsert, which stores it on the entity.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_ON_LINE_VIDEO_DURATION".
 */
public class AlbumOnLineVideoDurationDao extends AbstractDao<AlbumOnLineVideoDuration, Long> {

    public static final String TABLENAME = "ALBUM_ON_LINE_VIDEO_DURATION";

    /**
     * Properties of entity AlbumOnLineVideoDuration.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the column's position in reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueId = new Property(1, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property VideoPath = new Property(2, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * Primitive long, so the column is NOT NULL and an entity that never set it stores 0.
         */
        public final static Property VideoDurarion = new Property(3, long.class, "videoDurarion", false, "VIDEO_DURARION");
    }

    public AlbumOnLineVideoDurationDao(DaoConfig config) {
        super(config);
    }

    public AlbumOnLineVideoDurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; MigrationHelper calls it that way by reflection, so the static
        // (Database, boolean) signature must stay.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VIDEO_PATH is UNIQUE, so SQLite rejects a second row with the same path; AUTOINCREMENT
        // keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_ON_LINE_VIDEO_DURATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UNIQUE_ID\" TEXT ," +
                "\"VIDEO_PATH\" TEXT UNIQUE ," +
                "\"VIDEO_DURARION\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_ON_LINE_VIDEO_DURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumOnLineVideoDuration entity) {
        // Bindings are cleared first, so a null field left unbound goes in as NULL rather than the
        // previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite assign the next AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(2, uniqueId);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }
        stmt.bindLong(4, entity.getVideoDurarion());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumOnLineVideoDuration entity) {
        // Same mapping as the SQLiteStatement overload, for greenDAO's DatabaseStatement; change
        // both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(2, uniqueId);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }
        stmt.bindLong(4, entity.getVideoDurarion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumOnLineVideoDuration readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query; with offset
        // 4, id comes from column 4 and videoDurarion from column 7.
        return new AlbumOnLineVideoDuration(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqueId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoPath
                cursor.getLong(offset + 3) // videoDurarion
        );
    }

    @Override
    public void readEntity(Cursor cursor, AlbumOnLineVideoDuration entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoDurarion(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumOnLineVideoDuration entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumOnLineVideoDuration entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumOnLineVideoDuration entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
