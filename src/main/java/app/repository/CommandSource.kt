package app.repository

/** Where the queued sync commands come from (app.sync.SyncDao watches the sync_command table). */
interface CommandSource
