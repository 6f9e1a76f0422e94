/*
 * Maps VideoMessage objects to the VIDEO_MESSAGE table for greenDAO. Properties ordinal i
 * corresponds to statement parameter i+1 and to cursor column offset+i, so the three fields must
 * keep the same order in every method. The path and progress columns are NOT NULL: the path is
 * bound without a null check, and progress is a primitive int, so it is always bound. Only the id
 * may be null, which lets SQLite assign it on insert; the new id is then copied back into the
 * entity.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.VideoMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "VIDEO_MESSAGE".
*/
public class VideoMessageDao extends AbstractDao<VideoMessage, Long> {

    public static final String TABLENAME = "VIDEO_MESSAGE";

    /**
     * Properties of entity VideoMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoPath = new Property(1, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * int.class rather than Integer.class: progress has no null state, matching its NOT NULL
         * column.
         */
        public final static Property CurrentProgress = new Property(2, int.class, "currentProgress", false, "CURRENT_PROGRESS");
    }


    public VideoMessageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VideoMessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps the row ids of deleted rows from being given to new ones.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_PATH\" TEXT NOT NULL ," + // 1: videoPath
                "\"CURRENT_PROGRESS\" INTEGER NOT NULL );"); // 2: currentProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoMessage entity) {
        // Clearing first leaves parameter 1 NULL when the id is missing, instead of holding an
        // earlier entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // videoPath must be non-null, since there is no check and the column is NOT NULL.
        stmt.bindString(2, entity.getVideoPath());
        // The int progress widens to long for binding; for example, 42 is stored as INTEGER 42.
        stmt.bindLong(3, entity.getCurrentProgress());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Must stay in step with the SQLiteStatement overload above.
        stmt.bindString(2, entity.getVideoPath());
        stmt.bindLong(3, entity.getCurrentProgress());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoMessage readEntity(Cursor cursor, int offset) {
        // Reads three consecutive columns starting at offset; only the key is tested for NULL.
        VideoMessage entity = new VideoMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // videoPath
            cursor.getInt(offset + 2) // currentProgress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoMessage entity, int offset) {
        // Refills an existing instance in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoPath(cursor.getString(offset + 1));
        entity.setCurrentProgress(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoMessage entity, long rowId) {
        // The row id from the insert is the _id value, so the entity now carries its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoMessage entity) {
        // Expects a non-null entity; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
