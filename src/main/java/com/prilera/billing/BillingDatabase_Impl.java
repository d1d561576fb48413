package com.prilera.billing;

import android.content.Context;

import app.coroutines.h0_2;
import app.coroutines.n_2;
import app.coroutines.r_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Database holding the sku_details and entitlement tables; each DAO is created lazily, once per
 * database instance.
 */
public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile so the unsynchronized first read in the DAO getters sees an instance fully built by
     * another thread.
     */
    public volatile EntitlementDao _entitlementDao;
    public volatile SkuDetailsDao _skuDetailsDao;

    // Builds the open helper that creates, migrates and validates the schema
    @Override
    public r1.b_2 f(n_2 configuration) {
        // The first hash passed after this delegate must equal the one a() writes into
        // room_master_table; change both together whenever the schema changes.
        h0_2 openHelper = new h0_2(configuration, new h0_2.a_2(17) {
                    // Creates the tables and stores the identity hash
                    @Override
                    public void a(r1.a_2 db) {
                        // Column types and NOT NULL flags here must agree with the expected
                        // columns built in g(); any mismatch makes g() report failure.
                        db.v("CREATE TABLE IF NOT EXISTS `sku_details` (`sku_details_sku` TEXT NOT NULL, `sku_details_type` TEXT, `sku_free_trial_period` TEXT NOT NULL, `sku_details_price_amount_micros` INTEGER NOT NULL, `sku_details_price_currency_code` TEXT, `sku_details_original_json` TEXT NOT NULL, PRIMARY KEY(`sku_details_sku`))");
                        db.v("CREATE TABLE IF NOT EXISTS `entitlement` (`entitlement_purchase_token` TEXT NOT NULL, `entitlement_sku` TEXT NOT NULL, `entitlement_sku_type` TEXT NOT NULL, `entitlement_order_id` TEXT, `entitlement_is_active` INTEGER NOT NULL, `entitlement_is_auto_renewing` INTEGER NOT NULL, `entitlement_is_grace_period` INTEGER NOT NULL, `entitlement_is_account_hold` INTEGER NOT NULL, `entitlement_active_until_millis` INTEGER NOT NULL, `entitlement_is_registered` INTEGER NOT NULL, PRIMARY KEY(`entitlement_purchase_token`))");
                        // IF NOT EXISTS and INSERT OR REPLACE make this repeatable: row 42 is
                        // overwritten, never duplicated.
                        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1475e4e6bdf3d1ab6c323e84129a8065')");
                    }

                    // Drops both tables
                    @Override
                    public void b(r1.a_2 db) {
                        db.v("DROP TABLE IF EXISTS `sku_details`");
                        db.v("DROP TABLE IF EXISTS `entitlement`");
                        // The callback list may be null when none were registered, so every loop
                        // over it checks that first.
                        if (BillingDatabase_Impl.this.g_4 != null) {
                            int size = BillingDatabase_Impl.this.g_4.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(BillingDatabase_Impl.this.g_4.get(i));
                            }
                        }
                    }

                    // Notifies the callbacks that the database was created
                    @Override
                    public void c(r1.a_2 db) {
                        if (BillingDatabase_Impl.this.g_4 != null) {
                            int size = BillingDatabase_Impl.this.g_4.size();
                            for (int i = 0; i < size; i++) {
                                BillingDatabase_Impl.this.g_4.get(i).a(db);
                            }
                        }
                    }

                    // Keeps the opened database and notifies the callbacks
                    @Override
                    public void d(r1.a_2 db) {
                        // Stored before m() and the callbacks run, so they already see the opened
                        // database.
                        BillingDatabase_Impl.this.a_5 = db;
                        BillingDatabase_Impl.this.m(db);
                        if (BillingDatabase_Impl.this.g_4 != null) {
                            int size = BillingDatabase_Impl.this.g_4.size();
                            for (int i = 0; i < size; i++) {
                                BillingDatabase_Impl.this.g_4.get(i).b(db);
                            }
                        }
                    }

                    // Runs before a migration
                    @Override
                    public void f(r1.a_2 db) {
                        p1.c_2.a(db);
                    }

                    // Nothing to do after a migration
                    @Override
                    public void e(r1.a_2 db) {
                    }

                    // Checks that both tables match the expected schema
                    @Override
                    public h0_2.b_2 g(r1.a_2 db) {
                        // Capacity equals the column count: 6 here, 10 for entitlement below.
                        HashMap<String, p1.e_2.a_2> hashMap = new HashMap<>(6);
                        hashMap.put("sku_details_sku", new p1.e_2.a_2("sku_details_sku", "TEXT", true, 1, null, 1));
                        hashMap.put("sku_details_type", new p1.e_2.a_2("sku_details_type", "TEXT", false, 0, null, 1));
                        hashMap.put("sku_free_trial_period", new p1.e_2.a_2("sku_free_trial_period", "TEXT", true, 0, null, 1));
                        hashMap.put("sku_details_price_amount_micros", new p1.e_2.a_2("sku_details_price_amount_micros", "INTEGER", true, 0, null, 1));
                        hashMap.put("sku_details_price_currency_code", new p1.e_2.a_2("sku_details_price_currency_code", "TEXT", false, 0, null, 1));
                        hashMap.put("sku_details_original_json", new p1.e_2.a_2("sku_details_original_json", "TEXT", true, 0, null, 1));
                        HashSet foreignKeys = new HashSet(0);
                        HashSet<p1.e_2.d_2> hashSet = new HashSet<>(0);
                        p1.e_2 _infoSkuDetails = new p1.e_2("sku_details", hashMap, foreignKeys, hashSet);
                        p1.e_2 _existingSkuDetails = p1.e_2.a(db, "sku_details");
                        // Returns on the first table that differs, so entitlement is not checked
                        // while sku_details mismatches; the message carries both the expected and
                        // the found description.
                        if (!_infoSkuDetails.equals(_existingSkuDetails)) {
                            return new h0_2.b_2(false, "sku_details(com.prilera.billing.XSkuDetails).\n Expected:\n" + _infoSkuDetails + "\n Found:\n" + _existingSkuDetails);
                        }
                        hashMap = new HashMap<>(10);
                        hashMap.put("entitlement_purchase_token", new p1.e_2.a_2("entitlement_purchase_token", "TEXT", true, 1, null, 1));
                        hashMap.put("entitlement_sku", new p1.e_2.a_2("entitlement_sku", "TEXT", true, 0, null, 1));
                        hashMap.put("entitlement_sku_type", new p1.e_2.a_2("entitlement_sku_type", "TEXT", true, 0, null, 1));
                        hashMap.put("entitlement_order_id", new p1.e_2.a_2("entitlement_order_id", "TEXT", false, 0, null, 1));
                        hashMap.put("entitlement_is_active", new p1.e_2.a_2("entitlement_is_active", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_auto_renewing", new p1.e_2.a_2("entitlement_is_auto_renewing", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_grace_period", new p1.e_2.a_2("entitlement_is_grace_period", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_account_hold", new p1.e_2.a_2("entitlement_is_account_hold", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_active_until_millis", new p1.e_2.a_2("entitlement_active_until_millis", "INTEGER", true, 0, null, 1));
                        hashMap.put("entitlement_is_registered", new p1.e_2.a_2("entitlement_is_registered", "INTEGER", true, 0, null, 1));
                        foreignKeys = new HashSet(0);
                        hashSet = new HashSet<>(0);
                        p1.e_2 _infoEntitlement = new p1.e_2("entitlement", hashMap, foreignKeys, hashSet);
                        p1.e_2 _existingEntitlement = p1.e_2.a(db, "entitlement");
                        // Success only when both tables match.
                        if (_infoEntitlement.equals(_existingEntitlement)) {
                            return new h0_2.b_2(true, null);
                        }
                        return new h0_2.b_2(false, "entitlement(com.prilera.billing.XEntitlement).\n Expected:\n" + _infoEntitlement + "\n Found:\n" + _existingEntitlement);
                    }
                }, "1475e4e6bdf3d1ab6c323e84129a8065", "234611e49870dd83746d9ab8f11ecda3");
        Context context = configuration.b;
        String name = configuration.c;
        // Checked only after the open helper is built; a null name is passed through unchanged.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        r1.b_2.b_3 helperConfiguration = new r1.b_2.b_3(context, name, openHelper, false);
        return configuration.a.a(helperConfiguration);
    }

    // Tracks changes to both tables
    @Override
    public r_2 e() {
        // Both tables are listed so that changes to either one are tracked.
        return new r_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "sku_details", "entitlement");
    }

    // Deletes all rows, then checkpoints and vacuums the database
    @Override
    public void c() {
        // Both deletes run between k() and l(); p() is reached only if both succeed.
        a();
        r1.a_2 _db = d.C0();
        try {
            a();
            k();
            _db.v("DELETE FROM `sku_details`");
            _db.v("DELETE FROM `entitlement`");
            p();
        } finally {
            // Cleanup sits in finally, so the checkpoint and VACUUM step runs even when a delete
            // throws.
            l();
            _db.F0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.U()) {
                _db.v("VACUUM");
            }
        }
    }

    // No auto migrations
    @Override
    public List<n1.b_2> g() {
        return Arrays.asList(new n1.b_2[0]);
    }

    // No auto migration specs
    @Override
    public Set<Class<? extends n1.a_2>> h() {
        return new HashSet<>();
    }

    // Each DAO with its (empty) list of type converters
    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        // Both DAOs are listed, each with an empty converter list.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(SkuDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(EntitlementDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the
     * second null check inside the lock stops two threads from each building one.
     */
    @Override
    public SkuDetailsDao purchaseDao() {
        SkuDetailsDao skuDetailsDao;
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

    /**
     * Same lazy pattern as purchaseDao(), for the entitlement DAO.
     */
    @Override
    public EntitlementDao entitlementDao() {
        EntitlementDao entitlementDao;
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
}
