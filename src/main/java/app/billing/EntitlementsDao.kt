/*
 * Room DAO whose replaceAll clears the entitlements table and inserts the given list inside one
 * transaction, so the table is never left half-replaced.
 */
package app.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.prilera.billing.XEntitlement

@Dao
abstract class EntitlementsDao {
  @Insert
  abstract suspend fun insert(entitlements: List<XEntitlement>)

  @Query("DELETE FROM entitlements")
  abstract suspend fun delete()

  @Transaction
  open suspend fun replaceAll(entitlement: List<XEntitlement>) {
    delete()
    insert(entitlement)
  }
}
