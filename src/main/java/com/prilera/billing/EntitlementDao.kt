/*
 * Gives Room access to the entitlements table. save replaces the whole table in one step, and
 * observeAll emits the current rows again after each change.
 */
package com.prilera.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface EntitlementDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entitlements: List<XEntitlement>)

    @Update
    suspend fun update(entitlement: XEntitlement)

    @Query("DELETE FROM entitlements")
    suspend fun deleteAll()

    /**
     * The delete and insert run inside one transaction, so if the insert fails the delete is
     * rolled back and the old rows stay.
     */
    @Transaction
    suspend fun save(entitlements: List<XEntitlement>) {
        deleteAll()
        insert(entitlements)
    }

    @Query("SELECT * FROM entitlements")
    fun observeAll(): Flow<List<XEntitlement>>
}
