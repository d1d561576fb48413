/*
 * Stores XEntitlement objects in the entitlement table and streams them back. insert and update
 * write through one insertion adapter bound in the constructor, save runs the interface's default
 * logic inside a transaction, deleteAll hands the shared delete statement to
 * DeleteAllEntitlementsCallable, and observeAll maps rows back to objects each time the table
 * changes. All of them share __db, whose invalidation tracker drives the flow.
 */
package com.prilera.billing;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

/**
 * Entitlement DAO over one database; writes run inside beginTransaction()/endTransaction() brackets and reads are exposed as
 * an observable query on the entitlement table.
 */
public final class EntitlementDao_Impl implements EntitlementDao {
    /**
     * Public, along with the delete statement, because DeleteAllEntitlementsCallable reaches both
     * from outside this class.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __deleteAllEntitlements;
    /**
     * Built once in the constructor and reused by insert and update.
     */
    public final EntityInsertionAdapter __insertionAdapterOfXEntitlement;

    public EntitlementDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles the INSERT from createQuery and calls bind once per entity before
        // executing it.
        this.__insertionAdapterOfXEntitlement = new EntityInsertionAdapter(__db) {
            // Binds the entitlement's fields to the insert statement
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // Bind indexes 1 to 10 follow the column order of the INSERT in createQuery(); reordering
                // either side shifts values into the wrong columns.
                XEntitlement iValue = (XEntitlement) o;
                // A null token binds NULL, which the NOT NULL primary-key column rejects, so the
                // insert throws and the enclosing transaction ends without success; sku and sku
                // type are NOT NULL too and fail the same way.
                if (iValue.getPurchaseToken() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, iValue.getPurchaseToken());
                }
                if (iValue.getSku() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, iValue.getSku());
                }
                if (iValue.getSkuType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, iValue.getSkuType());
                }
                // Order id is the only nullable text column, so a null here is simply stored as
                // NULL.
                if (iValue.getOrderId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, iValue.getOrderId());
                }
                // Booleans are stored as 1 or 0: an active entitlement writes 1 here, and
                // observeAll turns any non-zero value back into true.
                statement.bindLong(5, (long) (iValue.isActive() ? 1 : 0));
                statement.bindLong(6, (long) (iValue.isAutoRenewing() ? 1 : 0));
                statement.bindLong(7, (long) (iValue.isGracePeriod() ? 1 : 0));
                statement.bindLong(8, (long) (iValue.isAccountHold() ? 1 : 0));
                // Stored as a 64-bit integer without conversion, so the millisecond value reads
                // back unchanged.
                statement.bindLong(9, iValue.getActiveUntilMillis());
                statement.bindLong(10, (long) (iValue.isRegistered() ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row whose purchase token already exists is replaced instead
                // of raising a conflict error.
                return "INSERT OR REPLACE INTO `entitlement` (`entitlement_purchase_token`,`entitlement_sku`,`entitlement_sku_type`,`entitlement_order_id`,`entitlement_is_active`,`entitlement_is_auto_renewing`,`entitlement_is_grace_period`,`entitlement_is_account_hold`,`entitlement_active_until_millis`,`entitlement_is_registered`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Compiled once and handed out through acquire/release, so repeated deleteAll calls reuse
        // one statement.
        this.__deleteAllEntitlements = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM entitlement";
            }
        };
    }

    /**
     * The whole list is written in one transaction: if row 3 of 5 fails, rows 1 and 2 are rolled
     * back too. Two entries with the same purchase token leave only the later one, because it
     * replaces the earlier row.
     */
    @Override
    public Object insert(final List<XEntitlement> iValue, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RoomDatabase db = EntitlementDao_Impl.this.__db;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                // endTransaction() sits in finally so it runs even if a row fails; setTransactionSuccessful() is reached only after
                // every row in the list was written.
                try {
                    EntitlementDao_Impl.this.__insertionAdapterOfXEntitlement.insert(iValue);
                    EntitlementDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EntitlementDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row through the shared delete statement, in one transaction.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteAllEntitlementsCallable(this), continuation);
    }

    @Override
    public Object save(final List<XEntitlement> iValue, Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.__db, new Function1() {
            @Override
            public Object invoke(Object o) {
                Continuation transactionContinuation = (Continuation) o;
                // Passes this instance as the receiver, so DAO calls made by the default save come
                // back to these methods and run inside the transaction opened by withTransaction.
                return EntitlementDao.DefaultImpls.save(EntitlementDao_Impl.this, iValue, transactionContinuation);
            }
        }, continuation);
    }

    /**
     * The same write as insert for a single entitlement; because the statement is INSERT OR
     * REPLACE keyed on the purchase token, an unknown token adds a row instead of failing.
     */
    @Override
    public Object update(final XEntitlement iValue, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RoomDatabase db = EntitlementDao_Impl.this.__db;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    EntitlementDao_Impl.this.__insertionAdapterOfXEntitlement.insert(iValue);
                    EntitlementDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EntitlementDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<XEntitlement>> observeAll() {
        // Acquired once for the flow and reused on every re-run of call(); the 0 means the query
        // has no bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM entitlement", 0);
        // The flow re-runs call() whenever the entitlement table is reported changed; false means
        // the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"entitlement"}, new Callable<List<XEntitlement>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<XEntitlement> call() throws Exception {
                Cursor _cursor = DBUtil.query(EntitlementDao_Impl.this.__db, _statement, false, null);
                ArrayList<XEntitlement> _result;
                try {
                    // Indexes are looked up by name once per query, and a missing column throws
                    // instead of reading the wrong field, so these names must match the
                    // entitlement table's columns.
                    int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_purchase_token");
                    int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_sku");
                    int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_sku_type");
                    int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_order_id");
                    int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_is_active");
                    int _cursorIndexOfIsAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_is_auto_renewing");
                    int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_is_grace_period");
                    int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_is_account_hold");
                    int _cursorIndexOfActiveUntilMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_active_until_millis");
                    int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "entitlement_is_registered");
                    // Sized to the row count; an empty table yields an empty list, never null.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpPurchaseToken;
                        String _tmpSku;
                        String _tmpSkuType;
                        String _tmpOrderId;
                        boolean _tmpIsActive;
                        boolean _tmpIsAutoRenewing;
                        boolean _tmpIsGracePeriod;
                        boolean _tmpIsAccountHold;
                        long _tmpActiveUntilMillis;
                        boolean _tmpIsRegistered;
                        // A NULL text column becomes a Java null, mirroring how bind writes nulls.
                        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                            _tmpPurchaseToken = null;
                        } else {
                            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                        }
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        if (_cursor.isNull(_cursorIndexOfSkuType)) {
                            _tmpSkuType = null;
                        } else {
                            _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
                        }
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        // Any non-zero value reads as true, so 1 becomes true and 0 becomes false.
                        if (_cursor.getInt(_cursorIndexOfIsActive) != 0) {
                            _tmpIsActive = true;
                        } else {
                            _tmpIsActive = false;
                        }
                        if (_cursor.getInt(_cursorIndexOfIsAutoRenewing) != 0) {
                            _tmpIsAutoRenewing = true;
                        } else {
                            _tmpIsAutoRenewing = false;
                        }
                        if (_cursor.getInt(_cursorIndexOfIsGracePeriod) != 0) {
                            _tmpIsGracePeriod = true;
                        } else {
                            _tmpIsGracePeriod = false;
                        }
                        if (_cursor.getInt(_cursorIndexOfIsAccountHold) != 0) {
                            _tmpIsAccountHold = true;
                        } else {
                            _tmpIsAccountHold = false;
                        }
                        _tmpActiveUntilMillis = _cursor.getLong(_cursorIndexOfActiveUntilMillis);
                        if (_cursor.getInt(_cursorIndexOfIsRegistered) != 0) {
                            _tmpIsRegistered = true;
                        } else {
                            _tmpIsRegistered = false;
                        }
                        // Argument order must follow the XEntitlement constructor; swapping two
                        // booleans here would still compile but mix up the flags.
                        XEntitlement _item = new XEntitlement(_tmpPurchaseToken, _tmpSku, _tmpSkuType, _tmpOrderId, _tmpIsActive, _tmpIsAutoRenewing, _tmpIsGracePeriod, _tmpIsAccountHold, _tmpActiveUntilMillis, _tmpIsRegistered);
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally, so a failure while mapping rows still releases the
                    // cursor.
                    _cursor.close();
                }
                return _result;
            }
        });
    }
}
