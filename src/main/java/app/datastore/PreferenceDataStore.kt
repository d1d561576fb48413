/*
 * Wraps a Preferences DataStore named after storeName and exposes a blocking edit. On first
 * access, the store migrates the SharedPreferences file of the same name.
 */
package app.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

class PreferenceDataStore(
    context: Context,
    private val storeName: String,
) {
    private val threadLocal = ThreadLocal<Any>()

    /**
     * The delegate runs the SharedPreferences migration before the first read. It does its work on
     * an IO scope with a SupervisorJob, so one failed child does not cancel the scope.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = storeName,
        produceMigrations = { appContext -> listOf(SharedPreferencesMigration(appContext, storeName)) },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    )

    /**
     * This must stay below the delegate. Properties initialize in declaration order, so moving it
     * up would read an uninitialized delegate.
     */
    private val dataStore: DataStore<Preferences> = context.dataStore

    // Applies the transform synchronously, blocking the calling thread until the write completes
    fun edit(transform: (MutablePreferences) -> Unit) {
        runBlocking { dataStore.edit { transform(it) } }
    }
}
