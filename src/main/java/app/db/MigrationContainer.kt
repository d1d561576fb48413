/*
 * Holds one insertion-ordered map shared by type converter providers, keyed by class, and by
 * migrations. Migrations are grouped by start version into a TreeMap keyed by end version. Type 1
 * creates a plain map; any other type presizes it for 24 entries.
 */
package app.db

import android.util.Log
import dagger.internal.DaggerCollections
import javax.inject.Provider
import app.db.migration.Migration
import java.util.LinkedHashMap
import java.util.TreeMap

class MigrationContainer(type: Int) {
    val migrations: LinkedHashMap<Any?, Any> = when (type) {
        1 -> LinkedHashMap()
        else -> DaggerCollections.newLinkedHashMapWithExpectedSize<Any, Any>(24) as LinkedHashMap<Any?, Any>
    }

    fun addTypeConverter(klass: Class<*>?, typeConverter: Provider<*>?) {
        // Rejects a null provider, but a null class key is accepted.
        if (typeConverter == null) {
            throw NullPointerException("provider")
        }
        migrations[klass] = typeConverter
    }

    fun addMigration(migration: Migration) {
        @Suppress("UNCHECKED_CAST")
        val migrationsByVersion =
            migrations.getOrPut(migration.startVersion) { TreeMap<Int, Migration>() } as TreeMap<Int, Migration>
        // Example: adding a second 1→2 migration logs a warning and replaces the first one in
        // place.
        if (migrationsByVersion.containsKey(migration.endVersion)) {
            Log.w("ROOM", "Overriding migration " +
                    "${migrationsByVersion[migration.endVersion]} with $migration")
        }
        migrationsByVersion[migration.endVersion] = migration
    }
}
