package app.work

import app.dispatch2.j

/**
 * Holds one immutable j as id. The class adds no behaviour of its own.
 */
class WorkIdHolder(val id: j)
