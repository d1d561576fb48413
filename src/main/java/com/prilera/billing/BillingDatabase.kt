/*
 * Room database exposing two DAOs and a static slot holding one shared instance.
 */
package com.prilera.billing

import androidx.room.RoomDatabase

abstract class BillingDatabase : RoomDatabase() {
    abstract fun purchaseDao(): SkuDetailsDao
    abstract fun entitlementDao(): EntitlementDao

    companion object {
        /**
         * Volatile lets other threads see a newly stored instance.
         */
        @Volatile
        @JvmField
        var instance: BillingDatabase? = null
    }
}
