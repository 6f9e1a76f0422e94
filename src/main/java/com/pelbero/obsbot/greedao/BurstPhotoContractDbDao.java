/*
 * Maps BurstPhotoContractDb objects to rows of the BURST_PHOTO_CONTRACT_DB table. The static
 * Properties give each field its column position and name, and createTable and dropTable manage
 * the table. The bindValues pair writes an entity's fields into a statement, and readKey and
 * readEntity turn cursor columns back into an object. Properties, the CREATE TABLE text, the bind
 * indexes and the cursor offsets must all keep the same column order, because every method
 * addresses columns only by position.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.BurstPhotoContractDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class BurstPhotoContractDbDao extends AbstractDao<BurstPhotoContractDb, Long> {

    public static final String TABLENAME = "BURST_PHOTO_CONTRACT_DB";

    /**
     * The ordinals 0 to 4 are the column positions. Id is the only primary-key property, and it
     * maps to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MainPath = new Property(1, String.class, "mainPath", false, "MAIN_PATH");
        public final static Property SubPath = new Property(2, String.class, "subPath", false, "SUB_PATH");
        public final static Property BurstCount = new Property(3, int.class, "burstCount", false, "BURST_COUNT");
        public final static Property MacAddress = new Property(4, String.class, "macAddress", false, "MAC_ADDRESS");
    }

    public BurstPhotoContractDbDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BurstPhotoContractDbDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // where the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BURST_PHOTO_CONTRACT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAIN_PATH\" TEXT NOT NULL ," + // 1: mainPath
                "\"SUB_PATH\" TEXT NOT NULL ," + // 2: subPath
                "\"BURST_COUNT\" INTEGER NOT NULL ," + // 3: burstCount
                "\"MAC_ADDRESS\" TEXT);"); // 4: macAddress
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BURST_PHOTO_CONTRACT_DB\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BurstPhotoContractDb entity) {
        // A statement object may be reused, so clearing comes first. Any slot skipped below, such
        // as a null id or macAddress, then goes in as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets the AUTOINCREMENT key choose the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // mainPath and subPath are bound with no null check, matching their NOT NULL columns, so
        // both must be set before the entity is saved.
        stmt.bindString(2, entity.getMainPath());
        stmt.bindString(3, entity.getSubPath());
        stmt.bindLong(4, entity.getBurstCount());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BurstPhotoContractDb entity) {
        // Binds exactly as the DatabaseStatement variant above does, but for the Android statement
        // type; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMainPath());
        stmt.bindString(3, entity.getSubPath());
        stmt.bindLong(4, entity.getBurstCount());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: 0 for a plain query, and
        // higher when the row is part of a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BurstPhotoContractDb readEntity(Cursor cursor, int offset) {
        // Only id and macAddress can be NULL. The other three columns are NOT NULL, so they are
        // read with no isNull check.
        BurstPhotoContractDb entity = new BurstPhotoContractDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // mainPath
                cursor.getString(offset + 2), // subPath
                cursor.getInt(offset + 3), // burstCount
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // macAddress
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BurstPhotoContractDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMainPath(cursor.getString(offset + 1));
        entity.setSubPath(cursor.getString(offset + 2));
        entity.setBurstCount(cursor.getInt(offset + 3));
        entity.setMacAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(BurstPhotoContractDb entity, long rowId) {
        // Writes the SQLite row id back into the entity, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BurstPhotoContractDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BurstPhotoContractDb entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be given null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
