package app.database.coroutines

import P0.H_2
import P0.I_2
import P0.y_2

import R0.u_2

import m0.b_2

// Runs the block directly on the connection, or inside a transaction of the matching type.
internal fun <R> transactionBlock(
    db: y_2,
    inTransaction: Boolean,
    isReadOnly: Boolean,
    block: (b_2) -> R
): suspend (I_2) -> R = { transactor ->
    if (!inTransaction) {
        block((transactor as u_2).b())
    } else {
        val transactionType = if (isReadOnly) H_2.DEFERRED else H_2.IMMEDIATE
        // The db.j() calls on both sides run only for writes when transactor.a() is false;
        // read-only work skips both.
        if (!isReadOnly && !transactor.a()) {
            db.j().b()
        }
        val result = transactor.c(transactionType, rawConnectionBlock(block))
        if (!isReadOnly && !transactor.a()) {
            val tracker = db.j()
            tracker.b.f(tracker.e, tracker.f)
        }
        result
    }
}
