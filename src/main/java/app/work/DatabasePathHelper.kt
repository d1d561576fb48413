package app.work

import app.util2.u_2

internal val DB_PATH_HELPER_TAG: String = u_2.g("WrkDbPathHelper")

/**
 * SQLite keeps rollback-journal, shared-memory and write-ahead-log files next to the database
 * under these suffixes.
 */
internal val SIDECAR_FILE_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
