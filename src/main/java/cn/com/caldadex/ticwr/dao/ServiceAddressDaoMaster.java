/*
 * Entry point for the address database. It registers ServiceAddressDao, creates or drops its
 * table, and hands out sessions that share its Database and DAO configs. An open helper built with
 * SCHEMA_VERSION creates the table on first open. The upgrade helper handles a version change by
 * dropping and recreating the table, so stored addresses are lost. Callers build the master from
 * an opened database, call newSession, and take the DAO from that session.
 */
package cn.com.caldadex.ticwr.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ServiceAddressDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes an existing database run onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ServiceAddressDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ServiceAddressDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not onUpgrade; ServiceAddressUpgradeHelper
     * provides the latter.
     */
    public static abstract class ServiceAddressOpenHelper extends DatabaseOpenHelper {
        public ServiceAddressOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class ServiceAddressUpgradeHelper extends ServiceAddressOpenHelper {
        public ServiceAddressUpgradeHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS does not fail on a missing table, and onCreate then rebuilds
            // it without the IF NOT EXISTS guard, which is safe only because the drop came first.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public ServiceAddressDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public ServiceAddressDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that newSession later passes to each session through
        // daoConfigMap.
        registerDaoClass(ServiceAddressDao.class);
    }

    public ServiceAddressDaoSession newSession() {
        return new ServiceAddressDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ServiceAddressDaoSession newSession(IdentityScopeType type) {
        return new ServiceAddressDaoSession(db, type, daoConfigMap);
    }

}
