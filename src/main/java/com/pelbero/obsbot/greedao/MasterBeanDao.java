/*
 * Maps MasterBean objects to rows of the MASTER_BEAN table for greenDAO, which calls these methods
 * from its generic insert, update, load and query code. Properties fixes each field's position:
 * ordinal i is bound as statement parameter i+1 and read from cursor column offset+i. The property
 * list, the CREATE TABLE column order, both bindValues overloads and both readEntity methods must
 * therefore keep the same order. Every column except the key is nullable, so each field is bound
 * only when present and read back as null when its column is NULL. After an insert, the generated
 * row id is written back into the entity.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.MasterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MASTER_BEAN".
*/
public class MasterBeanDao extends AbstractDao<MasterBean, Long> {

    public static final String TABLENAME = "MASTER_BEAN";

    /**
     * Properties of entity MasterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserMode = new Property(2, Integer.class, "userMode", false, "USER_MODE");
        public final static Property PersonImageId = new Property(3, String.class, "personImageId", false, "PERSON_IMAGE_ID");
        public final static Property FaceImage = new Property(4, String.class, "faceImage", false, "FACE_IMAGE");
        /**
         * CreateTime is stored in an INTEGER column and carried as a Long, so its full 64-bit
         * range round-trips through bindLong and getLong.
         */
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property HeadIconLocalPath = new Property(6, String.class, "headIconLocalPath", false, "HEAD_ICON_LOCAL_PATH");
        public final static Property CategoryType = new Property(7, Integer.class, "categoryType", false, "CATEGORY_TYPE");
    }


    public MasterBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MasterBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every start; with false an existing table makes the SQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert makes SQLite assign the next row id, and AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MASTER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_MODE\" INTEGER," + // 2: userMode
                "\"PERSON_IMAGE_ID\" TEXT," + // 3: personImageId
                "\"FACE_IMAGE\" TEXT," + // 4: faceImage
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"HEAD_ICON_LOCAL_PATH\" TEXT," + // 6: headIconLocalPath
                "\"CATEGORY_TYPE\" INTEGER);"); // 7: categoryType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error; with true it is
        // a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MASTER_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MasterBean entity) {
        // Statements can be reused across entities, and SQLite treats an unbound parameter as
        // NULL, so clearing first keeps a null field from inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL, so the insert lets SQLite pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Integer userMode = entity.getUserMode();
        if (userMode != null) {
            stmt.bindLong(3, userMode);
        }
 
        String personImageId = entity.getPersonImageId();
        if (personImageId != null) {
            stmt.bindString(4, personImageId);
        }
 
        String faceImage = entity.getFaceImage();
        if (faceImage != null) {
            stmt.bindString(5, faceImage);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Worked mapping: createTime has ordinal 5, so it is parameter 6 here and column
            // offset+5 in readEntity.
            stmt.bindLong(6, createTime);
        }
 
        String headIconLocalPath = entity.getHeadIconLocalPath();
        if (headIconLocalPath != null) {
            stmt.bindString(7, headIconLocalPath);
        }
 
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(8, categoryType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MasterBean entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database statement wrapper;
        // a change to one overload must be made in the other too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Integer userMode = entity.getUserMode();
        if (userMode != null) {
            stmt.bindLong(3, userMode);
        }
 
        String personImageId = entity.getPersonImageId();
        if (personImageId != null) {
            stmt.bindString(4, personImageId);
        }
 
        String faceImage = entity.getFaceImage();
        if (faceImage != null) {
            stmt.bindString(5, faceImage);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        String headIconLocalPath = entity.getHeadIconLocalPath();
        if (headIconLocalPath != null) {
            stmt.bindString(7, headIconLocalPath);
        }
 
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(8, categoryType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 the key is
        // column 0, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasterBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns; with offset 3, userName is read from
        // column 4 and categoryType from column 10.
        MasterBean entity = new MasterBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userMode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // personImageId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // faceImage
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headIconLocalPath
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // categoryType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasterBean entity, int offset) {
        // Overwrites all eight fields of an existing instance, setting to null each field whose
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPersonImageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setHeadIconLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategoryType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasterBean entity, long rowId) {
        // For a table whose key is INTEGER PRIMARY KEY, the row id returned by the insert is the
        // _id value, so the entity's key now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasterBean entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MasterBean entity) {
        // Expects a non-null entity, unlike getKey; false means the entity has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
