package app.billing

import androidx.room.EntityInsertAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Insert adapter shared by all entity tables of the SQLiteConnection DAOs; [kind] selects the
 * table, the conflict strategy and how the entity's fields are bound, as in ItemBindingBase, whose
 * statements and bindings it uses on androidx.sqlite statements.
 */
class MultiTableInserter(val kind: Int) : EntityInsertAdapter<Any?>() {

    /**
     * The holder is not kept; only [kind] selects the statement.
     */
    constructor(holder: Any?, kind: Int) : this(kind)

    private val bindings = ItemBindingBase(NoDatabase, kind)

    override fun createQuery(): String = bindings.createQuery()

    override fun bind(statement: SQLiteStatement, data: Any?) = bindings.bind(Bindings(statement), data)

    /** ItemBindingBase only names and binds statements here; it never prepares one on a database. */
    private object NoDatabase : RoomDatabase() {
        override fun createInvalidationTracker(): InvalidationTracker = throw UnsupportedOperationException()
        override fun clearAllTables() = throw UnsupportedOperationException()
    }

    /** Hands ItemBindingBase's bind calls on to the connection's statement. */
    private class Bindings(private val statement: SQLiteStatement) : SupportSQLiteStatement {
        override fun bindNull(index: Int) = statement.bindNull(index)
        override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)
        override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)
        override fun bindString(index: Int, value: String) = statement.bindText(index, value)
        override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value)
        override fun clearBindings() = statement.clearBindings()
        override fun close() = statement.close()
        override fun execute() = throw UnsupportedOperationException()
        override fun executeUpdateDelete(): Int = throw UnsupportedOperationException()
        override fun executeInsert(): Long = throw UnsupportedOperationException()
        override fun simpleQueryForLong(): Long = throw UnsupportedOperationException()
        override fun simpleQueryForString(): String? = throw UnsupportedOperationException()
    }
}
