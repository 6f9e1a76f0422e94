/*
 * Maps RouterBeanDb objects to the ROUTER_BEAN_DB table for greenDAO. Field ordinal i of
 * Properties is bound as statement parameter i+1 and read from cursor column offset+i, so the
 * property order, the CREATE TABLE columns, bindValues and readEntity must match. Account and
 * password are required columns and are bound and read without null checks, while the id and MAC
 * address are optional. Inserts write the row id back into the entity's id.
 */
package com.pelbero.obsbot.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelbero.obsbot.entity.RouterBeanDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ROUTER_BEAN_DB".
*/
public class RouterBeanDbDao extends AbstractDao<RouterBeanDb, Long> {

    public static final String TABLENAME = "ROUTER_BEAN_DB";

    /**
     * Properties of entity RouterBeanDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, key flag, column name; only Id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouterAccount = new Property(1, String.class, "routerAccount", false, "ROUTER_ACCOUNT");
        public final static Property RouterPassword = new Property(2, String.class, "routerPassword", false, "ROUTER_PASSWORD");
        public final static Property RouterMacAddress = new Property(3, String.class, "routerMacAddress", false, "ROUTER_MAC_ADDRESS");
    }


    public RouterBeanDbDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RouterBeanDbDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL constraints on account and password make SQLite reject a row that lacks
        // either value.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTER_BEAN_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTER_ACCOUNT\" TEXT NOT NULL ," + // 1: routerAccount
                "\"ROUTER_PASSWORD\" TEXT NOT NULL ," + // 2: routerPassword
                "\"ROUTER_MAC_ADDRESS\" TEXT);"); // 3: routerMacAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTER_BEAN_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RouterBeanDb entity) {
        // Clearing leaves unbound parameters NULL, so a missing id or MAC address cannot carry
        // over from a previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check here: account and password must be set before an insert or update,
        // matching their NOT NULL columns.
        stmt.bindString(2, entity.getRouterAccount());
        stmt.bindString(3, entity.getRouterPassword());
 
        String routerMacAddress = entity.getRouterMacAddress();
        // MAC address is optional; when null, parameter 4 stays NULL after clearBindings.
        if (routerMacAddress != null) {
            stmt.bindString(4, routerMacAddress);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RouterBeanDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same precondition as the SQLiteStatement overload; the two overloads must stay
        // identical.
        stmt.bindString(2, entity.getRouterAccount());
        stmt.bindString(3, entity.getRouterPassword());
 
        String routerMacAddress = entity.getRouterMacAddress();
        if (routerMacAddress != null) {
            stmt.bindString(4, routerMacAddress);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RouterBeanDb readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2, account from 3, password from 4 and MAC address
        // from 5.
        RouterBeanDb entity = new RouterBeanDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // routerAccount
            cursor.getString(offset + 2), // routerPassword
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // routerMacAddress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouterBeanDb entity, int offset) {
        // Overwrites all four fields of the given instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouterAccount(cursor.getString(offset + 1));
        entity.setRouterPassword(cursor.getString(offset + 2));
        entity.setRouterMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RouterBeanDb entity, long rowId) {
        // The returned row id equals _id for this table, giving the entity its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RouterBeanDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RouterBeanDb entity) {
        // Needs a non-null entity, unlike getKey; false means no key has been assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
