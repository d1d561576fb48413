package app.database.coroutines

import R0.n_2

// Runs the suspending block; the scope it is given goes unused.
internal fun <R> scopedBlock(block: suspend () -> R): suspend (n_2) -> R = {
    block()
}
