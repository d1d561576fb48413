/*
 * Defines the Room database that keeps SKU details and entitlements in the sku_details and
 * entitlement tables. Room calls createOpenHelper, whose delegate creates the tables, checks them
 * against the expected columns, and on open stores the database and starts the invalidation
 * tracker that createInvalidationTracker sets up for both tables. The two DAO getters each build
 * one DAO lazily and hand it this database, so both DAOs share the same connection, transactions
 * and change tracking. clearAllTables empties both tables and then compacts the file.
 */
package com.prilera.billing;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile so that a DAO stored inside the synchronized block of its getter is seen by other
     * threads that read the field through the getter's unlocked first check; null until that
     * getter first runs.
     */
    public volatile EntitlementDao _entitlementDao;
    public volatile SkuDetailsDao _skuDetailsDao;

    // Builds the open helper that creates, migrates and validates the schema
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash passed after this delegate must equal the one createAllTables() writes into
        // room_master_table; change both together whenever the schema changes.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
                    // Creates the tables and stores the identity hash
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // Column types and NOT NULL flags here must agree with the expected
                        // columns built in onValidateSchema(); any mismatch makes it report failure.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `sku_details` (`sku_details_sku` TEXT NOT NULL, `sku_details_type` TEXT, `sku_free_trial_period` TEXT NOT NULL, `sku_details_price_amount_micros` INTEGER NOT NULL, `sku_details_price_currency_code` TEXT, `sku_details_original_json` TEXT NOT NULL, PRIMARY KEY(`sku_details_sku`))");
                        // The purchase token is the primary key, so each token has at most one
                        // row; every column except the order id is NOT NULL, and the boolean flags
                        // are stored as INTEGER.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `entitlement` (`entitlement_purchase_token` TEXT NOT NULL, `entitlement_sku` TEXT NOT NULL, `entitlement_sku_type` TEXT NOT NULL, `entitlement_order_id` TEXT, `entitlement_is_active` INTEGER NOT NULL, `entitlement_is_auto_renewing` INTEGER NOT NULL, `entitlement_is_grace_period` INTEGER NOT NULL, `entitlement_is_account_hold` INTEGER NOT NULL, `entitlement_active_until_millis` INTEGER NOT NULL, `entitlement_is_registered` INTEGER NOT NULL, PRIMARY KEY(`entitlement_purchase_token`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE on a fixed id keeps exactly one row in this table even
                        // if the statement runs again.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1475e4e6bdf3d1ab6c323e84129a8065')");
                    }

                    // Drops both tables
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Neither table declares foreign keys, so they can be dropped in either
                        // order.
                        db.execSQL("DROP TABLE IF EXISTS `sku_details`");
                        db.execSQL("DROP TABLE IF EXISTS `entitlement`");
                        if (BillingDatabase_Impl.this.mCallbacks != null) {
                            int size = BillingDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(BillingDatabase_Impl.this.mCallbacks.get(i));
                            }
                        }
                    }

                    // Notifies the callbacks that the database was created
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Callbacks run in list order; a null list means none were registered and
                        // nothing runs.
                        if (BillingDatabase_Impl.this.mCallbacks != null) {
                            int size = BillingDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                BillingDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                            }
                        }
                    }

                    // Keeps the opened database and notifies the callbacks
                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // Stored before internalInitInvalidationTracker() and the callbacks run, so they see the opened
                        // database.
                        BillingDatabase_Impl.this.mDatabase = db;
                        // Sets up change tracking on this connection, which the DAO flows rely on
                        // to re-run their queries after writes.
                        BillingDatabase_Impl.this.internalInitInvalidationTracker(db);
                        if (BillingDatabase_Impl.this.mCallbacks != null) {
                            int size = BillingDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                BillingDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    // Runs before a migration
                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    // Nothing to do after a migration
                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    // Checks that both tables match the expected schema
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Capacity 6 matches the six columns of sku_details; each key is the
                        // column name that TableInfo.read reports.
                        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
                        // TableInfo.Column takes the name, the type, the NOT NULL flag and the
                        // primary-key position: true and 1 here mark the single key column, and
                        // every other column passes 0 as its position.
                        hashMap.put("sku_details_sku", new TableInfo.Column("sku_details_sku", "TEXT", true, 1, null, 1));
                        hashMap.put("sku_details_type", new TableInfo.Column("sku_details_type", "TEXT", false, 0, null, 1));
                        hashMap.put("sku_free_trial_period", new TableInfo.Column("sku_free_trial_period", "TEXT", true, 0, null, 1));
                        hashMap.put("sku_details_price_amount_micros", new TableInfo.Column("sku_details_price_amount_micros", "INTEGER", true, 0, null, 1));
                        hashMap.put("sku_details_price_currency_code", new TableInfo.Column("sku_details_price_currency_code", "TEXT", false, 0, null, 1));
                        hashMap.put("sku_details_original_json", new TableInfo.Column("sku_details_original_json", "TEXT", true, 0, null, 1));
                        // Empty sets state that sku_details is expected to have no foreign keys
                        // and no indices.
                        HashSet foreignKeys = new HashSet(0);
                        HashSet<TableInfo.Index> hashSet = new HashSet<>(0);
                        TableInfo _infoSkuDetails = new TableInfo("sku_details", hashMap, foreignKeys, hashSet);
                        // Reads the table's actual columns, keys and indices from the open
                        // database, for comparison with the expected description.
                        TableInfo _existingSkuDetails = TableInfo.read(db, "sku_details");
                        // A difference stops validation here, so entitlement is not checked until
                        // sku_details matches; the message prints both descriptions so the
                        // differing column can be spotted.
                        if (!_infoSkuDetails.equals(_existingSkuDetails)) {
                            return new RoomOpenHelper.ValidationResult(false, "sku_details(com.prilera.billing.XSkuDetails).\n Expected:\n" + _infoSkuDetails + "\n Found:\n" + _existingSkuDetails);
                        }
                        // Reuses the variables for the second table; capacity 10 matches its ten
                        // columns, of which only entitlement_order_id is nullable.
                        hashMap = new HashMap<>(10);
                        hashMap.put("entitlement_purchase_token", new TableInfo.Column("entitlement_purchase_token", "TEXT", true, 1, null, 1));
                        hashMap.put("entitlement_sku", new TableInfo.Column("entitlement_sku", "TEXT", true, 0, null, 1));
                        hashMap.put("entitlement_sku_type", new TableInfo.Column("entitlement_sku_type", "TEXT", true, 0, null, 1));
                        hashMap.put("entitlement_order_id", new TableInfo.Column("entitlement_order_id", "TEXT", false, 0, null, 1));
                        hashMap.put("entitlement_is_active", new TableInfo.Column("entitlement_is_active", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_auto_renewing", new TableInfo.Column("entitlement_is_auto_renewing", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_grace_period", new TableInfo.Column("entitlement_is_grace_period", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_account_hold", new TableInfo.Column("entitlement_is_account_hold", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_active_until_millis", new TableInfo.Column("entitlement_active_until_millis", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_registered", new TableInfo.Column("entitlement_is_registered", "INTEGER", true, 0, null, 1));
                        foreignKeys = new HashSet(0);
                        hashSet = new HashSet<>(0);
                        TableInfo _infoEntitlement = new TableInfo("entitlement", hashMap, foreignKeys, hashSet);
                        TableInfo _existingEntitlement = TableInfo.read(db, "entitlement");
                        // Success is returned only here, after both tables have matched.
                        if (_infoEntitlement.equals(_existingEntitlement)) {
                            return new RoomOpenHelper.ValidationResult(true, null);
                        }
                        return new RoomOpenHelper.ValidationResult(false, "entitlement(com.prilera.billing.XEntitlement).\n Expected:\n" + _infoEntitlement + "\n Found:\n" + _existingEntitlement);
                    }
                }, "1475e4e6bdf3d1ab6c323e84129a8065", "234611e49870dd83746d9ab8f11ecda3");
        // Context and name come from the configuration Room built for this database.
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Passing openHelper as the callback routes the underlying helper's create, upgrade and
        // open events into the delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        // The configuration's factory decides which SQLite helper implementation is returned.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    // Tracks changes to both tables
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the two names are the tables whose
        // writes the tracker watches, matching the names the DAO flows subscribe to.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "sku_details", "entitlement");
    }

    // Deletes all rows, then checkpoints and vacuums the database
    @Override
    public void clearAllTables() {
        // Both deletes run between beginTransaction() and endTransaction();
        // setTransactionSuccessful() is reached only if both succeed.
        assertNotMainThread();
        // Getting the writable database may open it first, which runs the delegate's create or
        // open steps before the deletes.
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            assertNotMainThread();
            beginTransaction();
            _db.execSQL("DELETE FROM `sku_details`");
            _db.execSQL("DELETE FROM `entitlement`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // A full WAL checkpoint moves logged changes into the main database file; the cursor
            // is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open on this connection; it rebuilds the file to release the
            // space the deletes freed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // No auto migrations
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    // No auto migration specs
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    // Each DAO with its (empty) list of type converters
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO class; each list is empty because neither DAO is given type converters.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(SkuDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(EntitlementDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public SkuDetailsDao purchaseDao() {
        SkuDetailsDao skuDetailsDao;
        // Double-checked lazy creation: the unlocked read returns an existing DAO without taking
        // the lock, and the second check inside synchronized makes two racing callers still end up
        // with one SkuDetailsDao_Impl.
        if (this._skuDetailsDao != null) {
            return this._skuDetailsDao;
        }
        synchronized (this) {
            if (this._skuDetailsDao == null) {
                this._skuDetailsDao = new SkuDetailsDao_Impl(this);
            }
            skuDetailsDao = this._skuDetailsDao;
        }
        return skuDetailsDao;
    }

    @Override
    public EntitlementDao entitlementDao() {
        EntitlementDao entitlementDao;
        // Same double-checked pattern as purchaseDao, yielding one EntitlementDao_Impl per
        // database instance.
        if (this._entitlementDao != null) {
            return this._entitlementDao;
        }
        synchronized (this) {
            if (this._entitlementDao == null) {
                this._entitlementDao = new EntitlementDao_Impl(this);
            }
            entitlementDao = this._entitlementDao;
        }
        return entitlementDao;
    }

    /**
     * Starts the invalidation tracker on a newly opened connection; DatabaseMigrationHelper, the
     * open delegate, calls it from onOpen because it is no subclass and can't reach the
     * protected call.
     */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
