/*
 * Log tag and the suffixes of SQLite's journal and write-ahead-log companion files.
 */
package app.work

import androidx.work.Logger

internal val DB_PATH_HELPER_TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

internal val SIDECAR_FILE_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
