package app.database.coroutines

import R0.n_2
import R0.u_2

import m0.b_2

// Hands the raw connection behind the given scope to the block.
internal fun <R> rawConnectionBlock(block: (b_2) -> R): suspend (n_2) -> R = { scope ->
    block((scope as u_2).b())
}

/**
 * Only wraps a plain block as a suspending one; the connection is passed through unchanged.
 */
internal fun connectionAction(block: (b_2) -> Unit): suspend (b_2) -> Unit = { connection ->
    block(connection)
}
