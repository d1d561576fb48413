/*
 * Empties every table of the billing database on the IO dispatcher, and does nothing when no
 * instance exists.
 */
package com.prilera.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearAllTables() {
    withContext(Dispatchers.IO) {
        BillingDatabase.instance?.clearAllTables()
    }
}
