package com.prilera.model.type

import androidx.annotation.Keep

/**
 * What the server reports for one sync command: done, refused with errors, or aborted.
 */
@Keep
enum class SyncStatusType {
    SUCCEEDED, FAILED, ABORTED
}
