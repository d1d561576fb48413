/*
 * Room database over the entitlement and SKU-details tables that exposes one DAO per table, with
 * Room generating the implementation of this abstract class.
 */
package io.dralatia.prilera.billing

import androidx.room.Database
import androidx.room.RoomDatabase

import app.data.db.billing.EntitlementDao
import app.data.db.billing.SkuDetailsDao

/**
 * If either entity's columns change, version must rise and a migration must be supplied;
 * exportSchema false writes no schema file.
 */
@Database(entities = [XEntitlement::class, XSkuDetails::class],
          version = 3,
          exportSchema = false)
abstract class BillingDb : RoomDatabase() {
    abstract fun entitlementDao(): EntitlementDao
    abstract fun skuDetailsDao(): SkuDetailsDao

    companion object {
        @Volatile private var instance: BillingDb? = null
    }
}
