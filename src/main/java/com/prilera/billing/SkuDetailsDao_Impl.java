/*
 * Stores XSkuDetails objects in the sku_details table and streams the subscription rows back.
 * insert writes one object through the insertion adapter, save runs the interface's default logic
 * over a list of the billing client's SkuDetails inside one transaction, deleteAll hands the
 * shared delete statement to DeleteAllSkuDetailsCallable, and observeAll maps rows back to objects
 * whenever the table changes. The free trial period is stored as ISO-8601 text and parsed back on
 * read.
 */
package com.prilera.billing;

import android.database.Cursor;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingViewModelCompanion;

import kotlin.jvm.functions.Function1;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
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

public final class SkuDetailsDao_Impl implements SkuDetailsDao {
    /**
     * Public, along with the delete statement, because DeleteAllSkuDetailsCallable uses both.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __deleteAllSkuDetails;
    public final EntityInsertionAdapter __insertionAdapterOfXSkuDetails;

    public SkuDetailsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Built once here and used by insert for every write.
        this.__insertionAdapterOfXSkuDetails = new EntityInsertionAdapter(__db) {
            // Binds the SKU details' fields to the insert statement
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // Bind indexes 1 to 6 follow the column order of the INSERT in createQuery(); reordering
                // either side shifts values into the wrong columns.
                XSkuDetails iValue = (XSkuDetails) o;
                // The SKU is the NOT NULL primary key, so a null SKU binds NULL and the insert
                // fails with a constraint error; the original JSON column is NOT NULL as well.
                if (iValue.getSku() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, iValue.getSku());
                }
                if (iValue.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, iValue.getType());
                }
                // A Duration is written as ISO-8601 text: a three-day trial, Duration.ofDays(3),
                // becomes "PT72H", which observeAll parses back to the same 72 hours.
                Duration freeTrialPeriod = iValue.getFreeTrialPeriod();
                Objects.requireNonNull(BillingViewModelCompanion.Companion);
                String _tmp;
                if (freeTrialPeriod == null) {
                    _tmp = null;
                } else {
                    _tmp = freeTrialPeriod.toString();
                }
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // The price amount is kept as a whole long in micros, for example 1990000 for a
                // price of 1.99, so no rounding happens on the way in or out.
                statement.bindLong(4, iValue.getPriceAmountMicros());
                if (iValue.getPriceCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, iValue.getPriceCurrencyCode());
                }
                if (iValue.getOriginalJson() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, iValue.getOriginalJson());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE keyed on the SKU: writing details for a SKU already stored
                // replaces its row.
                return "INSERT OR REPLACE INTO `sku_details` (`sku_details_sku`,`sku_details_type`,`sku_free_trial_period`,`sku_details_price_amount_micros`,`sku_details_price_currency_code`,`sku_details_original_json`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Compiled once and shared through acquire/release by every deleteAll call.
        this.__deleteAllSkuDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sku_details";
            }
        };
    }

    /**
     * One object per call in its own transaction; a failed write ends the transaction without
     * success, so nothing from it is kept.
     */
    @Override
    public Object insert(final XSkuDetails iValue, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RoomDatabase db = SkuDetailsDao_Impl.this.__db;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                // endTransaction() runs in finally whether or not the write throws; setTransactionSuccessful() is reached only when it
                // succeeds.
                try {
                    SkuDetailsDao_Impl.this.__insertionAdapterOfXSkuDetails.insert(iValue);
                    SkuDetailsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SkuDetailsDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row through the shared delete statement, in one transaction.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteAllSkuDetailsCallable(this), continuation);
    }

    @Override
    public Object save(final List<? extends SkuDetails> iValue, Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a transaction
        return RoomDatabaseKt.withTransaction(this.__db, new Function1() {
            @Override
            public Object invoke(Object o) {
                Continuation transactionContinuation = (Continuation) o;
                // Passes this DAO as the receiver, so DAO calls made by the default save come back
                // to these methods inside the transaction opened by withTransaction.
                return SkuDetailsDao.DefaultImpls.save(SkuDetailsDao_Impl.this, iValue, transactionContinuation);
            }
        }, continuation);
    }

    @Override
    public Flow<List<XSkuDetails>> observeAll() {
        // Only rows whose type is exactly 'subs' are returned; a row with a NULL type never
        // matches, because comparing NULL with = is not true in SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sku_details WHERE sku_details_type = 'subs'", 0);
        // Re-runs call() whenever sku_details is reported changed, even for rows the filter then
        // excludes; false means the read has no wrapping transaction.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"sku_details"}, new Callable<List<XSkuDetails>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<XSkuDetails> call() throws Exception {
                Cursor _cursor = DBUtil.query(SkuDetailsDao_Impl.this.__db, _statement, false, null);
                ArrayList<XSkuDetails> _result;
                try {
                    // Names are resolved once per query, and a missing column throws rather than
                    // misreading data.
                    int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_details_sku");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_details_type");
                    int _cursorIndexOfFreeTrialPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_free_trial_period");
                    int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_details_price_amount_micros");
                    int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_details_price_currency_code");
                    int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_details_original_json");
                    // Sized to the row count; no matching rows yields an empty list.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        XSkuDetails _item;
                        String _tmpSku;
                        String _tmpType;
                        String _tmp;
                        Duration _tmpFreeTrialPeriod;
                        long _tmpPriceAmountMicros;
                        String _tmpPriceCurrencyCode;
                        String _tmpOriginalJson;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        if (_cursor.isNull(_cursorIndexOfFreeTrialPeriod)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfFreeTrialPeriod);
                        }
                        Objects.requireNonNull(BillingViewModelCompanion.Companion);
                        // A NULL column gives a null Duration without calling parse.
                        if (_tmp != null) {
                            try {
                                _tmpFreeTrialPeriod = Duration.parse(_tmp);
                            } catch (Exception e) {
                                // Text that Duration.parse rejects becomes a null trial period
                                // instead of failing the whole query.
                                _tmpFreeTrialPeriod = null;
                            }
                        } else {
                            _tmpFreeTrialPeriod = null;
                        }
                        // Read as the same long that bind wrote, with no scaling.
                        _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
                        if (_cursor.isNull(_cursorIndexOfPriceCurrencyCode)) {
                            _tmpPriceCurrencyCode = null;
                        } else {
                            _tmpPriceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
                        }
                        if (_cursor.isNull(_cursorIndexOfOriginalJson)) {
                            _tmpOriginalJson = null;
                        } else {
                            _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
                        }
                        // Argument order must follow the XSkuDetails constructor, which takes the
                        // parsed Duration rather than the stored text.
                        XSkuDetails _item2 = new XSkuDetails(_tmpSku, _tmpType, _tmpFreeTrialPeriod, _tmpPriceAmountMicros, _tmpPriceCurrencyCode, _tmpOriginalJson);
                        _item = _item2;
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally, so a mapping failure still releases the cursor.
                    _cursor.close();
                }
                return _result;
            }
        });
    }
}
