package app.work

import androidx.work.impl.model.WorkGenerationalId

/**
 * Holds one immutable WorkGenerationalId as id. The class adds no behaviour of its own.
 */
class WorkIdHolder(val id: WorkGenerationalId)
