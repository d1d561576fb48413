/*
 * Builds the Room database behind billing: it defines two tables, sku_details and entitlement, and
 * hands out one shared DAO for each. Room calls createOpenHelper, and the delegate it builds
 * creates, drops and validates the tables. On open, the delegate stores the database and starts
 * the invalidation tracker before any user callback runs. The tracker from
 * createInvalidationTracker watches the same two tables. The DAO getters build each DAO on first
 * use and keep it in a volatile field, so later callers share that instance.
 */
package io.dralatia.prilera.billing;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.local.billing.EntitlementDao;
import app.data.local.billing.EntitlementDao_Impl;
import app.data.local.billing.SkuDetailsDao;
import app.data.local.billing.SkuDetailsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BillingDb_Impl extends BillingDb {
  /**
   * This cached DAO is volatile so that the unlocked null check in skuDetailsDao() sees an
   * instance that was fully built inside the lock.
   */
  public volatile SkuDetailsDao skuDetailsDao;

  public volatile EntitlementDao entitlementDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views, so change notifications
    // cover only the two table names passed below; a new table must also be added to that list.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "sku_details","entitlement");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 7 is the schema version given to RoomOpenHelper, and the two strings after the delegate
    // are the identity hashes it checks against the row kept in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types, nullability and key here must match onValidateSchema exactly, or
        // validation fails when the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sku_details` (`sku_details_sku` TEXT NOT NULL, `sku_details_type` TEXT, `sku_details_price_amount_micros` INTEGER NOT NULL, `sku_details_price_currency_code` TEXT, `sku_details_original_json` TEXT NOT NULL, PRIMARY KEY(`sku_details_sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entitlement` (`entitlement_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entitlement_sku` TEXT NOT NULL, `entitlement_sku_type` TEXT NOT NULL, `entitlement_type` INTEGER NOT NULL, `entitlement_order_id` TEXT, `entitlement_purchase_token` TEXT NOT NULL, `entitlement_is_active` INTEGER NOT NULL, `entitlement_is_auto_renewing` INTEGER NOT NULL, `entitlement_is_free_trial` INTEGER NOT NULL, `entitlement_is_grace_period` INTEGER NOT NULL, `entitlement_is_account_hold` INTEGER NOT NULL, `entitlement_active_until_millis` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id when the tables are created again, and
        // the hash written here must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd23a0714919b50e1b280f68762f1c2e1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped first, and each registered callback is then told of the
        // destructive migration with the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `sku_details`");
        _db.execSQL("DROP TABLE IF EXISTS `entitlement`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before the callbacks run, so that both
        // can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema is built in memory and compared with TableInfo.read. Each Column
        // takes a name, a type, a not-null flag, a primary key position (0 means not in the key),
        // a default and a source flag. For example, sku_details_sku with TEXT, true, 1 matches
        // `TEXT NOT NULL` and the first key column.
        final HashMap<String, TableInfo.Column> _columnsSkuDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsSkuDetails.put("sku_details_sku", new TableInfo.Column("sku_details_sku", "TEXT", true, 1, null, 1));
        _columnsSkuDetails.put("sku_details_type", new TableInfo.Column("sku_details_type", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("sku_details_price_amount_micros", new TableInfo.Column("sku_details_price_amount_micros", "INTEGER", true, 0, null, 1));
        _columnsSkuDetails.put("sku_details_price_currency_code", new TableInfo.Column("sku_details_price_currency_code", "TEXT", false, 0, null, 1));
        _columnsSkuDetails.put("sku_details_original_json", new TableInfo.Column("sku_details_original_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkuDetails = new TableInfo("sku_details", _columnsSkuDetails, _foreignKeysSkuDetails, _indicesSkuDetails);
        final TableInfo _existingSkuDetails = TableInfo.read(_db, "sku_details");
        // The first table that differs returns at once with the expected and found schemas in the
        // message, so the entitlement table is not checked after a failure here.
        if (! _infoSkuDetails.equals(_existingSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "sku_details(io.dralatia.prilera.billing.XSkuDetails).\n"
                  + " Expected:\n" + _infoSkuDetails + "\n"
                  + " Found:\n" + _existingSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsEntitlement = new HashMap<String, TableInfo.Column>(12);
        // entitlement_id is INTEGER, not null and at key position 1, matching `INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL` in createAllTables.
        _columnsEntitlement.put("entitlement_id", new TableInfo.Column("entitlement_id", "INTEGER", true, 1, null, 1));
        _columnsEntitlement.put("entitlement_sku", new TableInfo.Column("entitlement_sku", "TEXT", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_sku_type", new TableInfo.Column("entitlement_sku_type", "TEXT", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_type", new TableInfo.Column("entitlement_type", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_order_id", new TableInfo.Column("entitlement_order_id", "TEXT", false, 0, null, 1));
        _columnsEntitlement.put("entitlement_purchase_token", new TableInfo.Column("entitlement_purchase_token", "TEXT", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_is_active", new TableInfo.Column("entitlement_is_active", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_is_auto_renewing", new TableInfo.Column("entitlement_is_auto_renewing", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_is_free_trial", new TableInfo.Column("entitlement_is_free_trial", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_is_grace_period", new TableInfo.Column("entitlement_is_grace_period", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_is_account_hold", new TableInfo.Column("entitlement_is_account_hold", "INTEGER", true, 0, null, 1));
        _columnsEntitlement.put("entitlement_active_until_millis", new TableInfo.Column("entitlement_active_until_millis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntitlement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntitlement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntitlement = new TableInfo("entitlement", _columnsEntitlement, _foreignKeysEntitlement, _indicesEntitlement);
        final TableInfo _existingEntitlement = TableInfo.read(_db, "entitlement");
        if (! _infoEntitlement.equals(_existingEntitlement)) {
          return new RoomOpenHelper.ValidationResult(false, "entitlement(io.dralatia.prilera.billing.XEntitlement).\n"
                  + " Expected:\n" + _infoEntitlement + "\n"
                  + " Found:\n" + _existingEntitlement);
        }
        // The result is valid only when both tables matched their expected schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d23a0714919b50e1b280f68762f1c2e1", "9dfb3aa6edecfae82644ecaaa41da6ec");
    // The helper is opened under the configured database name with the callback above, so
    // creating, migrating and validating happen when the database is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public SkuDetailsDao skuDetailsDao() {
    // This is the fast path with no lock. Inside the lock the field is checked again, so two
    // threads that race here both get the same instance.
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        if(skuDetailsDao == null) {
          skuDetailsDao = new SkuDetailsDao_Impl(this);
        }
        return skuDetailsDao;
      }
    }
  }

  @Override
  public EntitlementDao entitlementDao() {
    // This uses the same double-checked pattern as skuDetailsDao(), with its own volatile field.
    if (entitlementDao != null) {
      return entitlementDao;
    } else {
      synchronized(this) {
        if(entitlementDao == null) {
          entitlementDao = new EntitlementDao_Impl(this);
        }
        return entitlementDao;
      }
    }
  }
}
