package app.database.coroutines

import P0.y_2

import g9.B_2

import m0.b_2

// Opens a transaction only when asked to and the database's state allows it.
internal fun <R> guardedConnectionTask(
    db: y_2,
    inTransaction: Boolean,
    isReadOnly: Boolean,
    block: (b_2) -> R
): suspend (B_2) -> R = {
    val useTransaction = (!db.n() || !db.o()) && inTransaction
    db.v(isReadOnly, transactionBlock(db, useTransaction, isReadOnly, block))
}

/**
 * Unlike guardedConnectionTask, inTransaction is used unchecked, and the isReadOnly and
 * inTransaction parameters come in the opposite order.
 */
internal fun <R> connectionTask(
    db: y_2,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (b_2) -> R
): suspend (B_2) -> R = {
    db.v(isReadOnly, transactionBlock(db, inTransaction, isReadOnly, block))
}
