/*
 * Maps ServiceAddress objects to the SERVICE_ADDRESS SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods write an entity into a prepared
 * statement, and readKey and the two readEntity methods read a cursor row back. Four places share
 * the column positions 0, 1 and 2 (id, serviceAddress, createTime): the Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (one higher) and the cursor offsets. Changing one of
 * them means changing all four.
 */
package cn.com.caldadex.ticwr.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_ADDRESS".
*/
public class ServiceAddressDao extends AbstractDao<ServiceAddress, Long> {

    public static final String TABLENAME = "SERVICE_ADDRESS";

    /**
     * Properties of entity ServiceAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor position that readEntity reads.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "id");
        public final static Property serviceAddressProperty = new Property(1, String.class, "serviceAddress", false, "serviceAddress");
        public final static Property createTimeProperty = new Property(2, long.class, "createTime", false, "createTime");
    }


    public ServiceAddressDao(DaoConfig config, ServiceAddressDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves it
        // untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_ADDRESS\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"serviceAddress\" TEXT NOT NULL ," + // 1: serviceAddress
                "\"createTime\" INTEGER NOT NULL );"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceAddress entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound after clearBindings, which SQLite treats as NULL,
        // so the AUTOINCREMENT key assigns a fresh rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getServiceAddress());
        stmt.bindLong(3, entity.getCreateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, used on the raw SQLiteStatement path; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceAddress entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getServiceAddress());
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at offset; only id is null-checked, because the
     * other two columns are NOT NULL in the schema.
     */
    public ServiceAddress readEntity(Cursor cursor, int offset) {
        ServiceAddress entity = new ServiceAddress(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // serviceAddress
            cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceAddress entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so later update or delete calls
        // can find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @Override
    public void readEntity(Cursor cursor, ServiceAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceAddress(cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
    }

    /**
     * An entity with a null id counts as not yet inserted.
     */
    @Override
    public boolean hasKey(ServiceAddress entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
