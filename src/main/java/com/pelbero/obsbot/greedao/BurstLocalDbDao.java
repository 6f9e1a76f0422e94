/*
 * Maps BurstLocalDb objects (an id, a category path and a cover photo string) to BURST_LOCAL_DB
 * for greenDAO. bindValues fills statement indexes 1 to 3 from the entity, and readEntity fills
 * the entity back from cursor offsets offset+0 to offset+2, in the same order as the Properties
 * ordinals. updateKeyAfterInsert copies the row id SQLite assigned into id.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.BurstLocalDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BURST_LOCAL_DB".
 */
public class BurstLocalDbDao extends AbstractDao<BurstLocalDb, Long> {

    public static final String TABLENAME = "BURST_LOCAL_DB";

    /**
     * Properties of entity BurstLocalDb.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryPath = new Property(1, String.class, "categoryPath", false, "CATEGORY_PATH");
        public final static Property CoverPhoto = new Property(2, String.class, "coverPhoto", false, "COVER_PHOTO");
    }

    public BurstLocalDbDao(DaoConfig config) {
        super(config);
    }

    public BurstLocalDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT never reuses ids of deleted rows. CATEGORY_PATH UNIQUE allows one row per
        // path, so a second insert with the same path fails, while several rows with a null path
        // are allowed because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"BURST_LOCAL_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CATEGORY_PATH\" TEXT UNIQUE ," +
                "\"COVER_PHOTO\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BURST_LOCAL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BurstLocalDb entity) {
        // Bindings are cleared so that a null categoryPath or coverPhoto binds NULL instead of a
        // value left in the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String categoryPath = entity.getCategoryPath();
        if (categoryPath != null) {
            stmt.bindString(2, categoryPath);
        }

        String coverPhoto = entity.getCoverPhoto();
        if (coverPhoto != null) {
            stmt.bindString(3, coverPhoto);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BurstLocalDb entity) {
        // Same mapping as the SQLiteStatement overload, kept identical for greenDAO's
        // DatabaseStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String categoryPath = entity.getCategoryPath();
        if (categoryPath != null) {
            stmt.bindString(2, categoryPath);
        }

        String coverPhoto = entity.getCoverPhoto();
        if (coverPhoto != null) {
            stmt.bindString(3, coverPhoto);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BurstLocalDb readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0, categoryPath from 1 and coverPhoto from 2; a
        // non-zero offset shifts all three.
        return new BurstLocalDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryPath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // coverPhoto
        );
    }

    @Override
    public void readEntity(Cursor cursor, BurstLocalDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(BurstLocalDb entity, long rowId) {
        // Storing the new row id on the entity lets later updates and deletes find its row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BurstLocalDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BurstLocalDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
