package com.prilera.billing;

import android.database.Cursor;

import app.function.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.coroutines.d0_2;
import app.coroutines.g0_2;
import app.coroutines.i0_2;
import app.coroutines.j0_2;
import app.coroutines.p_2;

import app.auth2.s0_2;

import vg.j_2;

/**
 * Entitlement DAO over one database; writes run inside k()/l() brackets and reads are exposed as
 * an observable query on the entitlement table.
 */
public final class EntitlementDao_Impl implements EntitlementDao {
    public final d0_2 __db;
    public final j0_2 __deleteAllEntitlements;
    public final p_2 __insertionAdapterOfXEntitlement;

    public EntitlementDao_Impl(d0_2 __db) {
        this.__db = __db;
        // One shared insert statement, used for both list and single writes.
        this.__insertionAdapterOfXEntitlement = new p_2(__db, 1) {
            // Binds the entitlement's fields to the insert statement
            @Override
            public void d(r1.e_2 statement, Object o) {
                // Bind indexes 1 to 10 follow the column order of the INSERT in b(); reordering
                // either side shifts values into the wrong columns.
                XEntitlement iValue = (XEntitlement) o;
                // Null strings bind as SQL NULL, not as the text "null".
                if (iValue.getPurchaseToken() == null) {
                    statement.G(1);
                } else {
                    statement.w(1, iValue.getPurchaseToken());
                }
                if (iValue.getSku() == null) {
                    statement.G(2);
                } else {
                    statement.w(2, iValue.getSku());
                }
                if (iValue.getSkuType() == null) {
                    statement.G(3);
                } else {
                    statement.w(3, iValue.getSkuType());
                }
                if (iValue.getOrderId() == null) {
                    statement.G(4);
                } else {
                    statement.w(4, iValue.getOrderId());
                }
                // Booleans are stored as 1 or 0; observeAll reads any non-zero value back as true.
                statement.k0(5, (long) (iValue.isActive() ? 1 : 0));
                statement.k0(6, (long) (iValue.isAutoRenewing() ? 1 : 0));
                statement.k0(7, (long) (iValue.isGracePeriod() ? 1 : 0));
                statement.k0(8, (long) (iValue.isAccountHold() ? 1 : 0));
                // Bound as a long, so millisecond timestamps keep their full range.
                statement.k0(9, iValue.getActiveUntilMillis());
                statement.k0(10, (long) (iValue.isRegistered() ? 1 : 0));
            }

            @Override
            public String b() {
                // OR REPLACE makes this an upsert keyed on the purchase token: a row with the same
                // token is replaced, not duplicated.
                return "INSERT OR REPLACE INTO `entitlement` (`entitlement_purchase_token`,`entitlement_sku`,`entitlement_sku_type`,`entitlement_order_id`,`entitlement_is_active`,`entitlement_is_auto_renewing`,`entitlement_is_grace_period`,`entitlement_is_account_hold`,`entitlement_active_until_millis`,`entitlement_is_registered`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deleteAllEntitlements = new j0_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM entitlement";
            }
        };
    }

    @Override
    public Object insert(final List<XEntitlement> iValue, yg.d_2<? super j_2> continuation) {
        return s0_2.c(this.__db, true, new Callable<j_2>() {
            @Override
            public j_2 call() throws Exception {
                d0_2 db = EntitlementDao_Impl.this.__db;
                db.a();
                db.k();
                // l() sits in finally so it runs even if a row fails; p() is reached only after
                // every row in the list was written.
                try {
                    EntitlementDao_Impl.this.__insertionAdapterOfXEntitlement.f(iValue);
                    EntitlementDao_Impl.this.__db.p();
                    return j_2.a;
                } finally {
                    EntitlementDao_Impl.this.__db.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object save(final List<XEntitlement> iValue, yg.d_2<? super j_2> continuation) {
        // Runs the interface's default implementation inside a transaction
        return g0_2.b(this.__db, new l_2() {
            @Override
            public Object r(Object o) {
                yg.d_2 transactionContinuation = (yg.d_2) o;
                return EntitlementDao.DefaultImpls.save(EntitlementDao_Impl.this, iValue, transactionContinuation);
            }
        }, continuation);
    }

    @Override
    public Object update(final XEntitlement iValue, yg.d_2<? super j_2> continuation) {
        return s0_2.c(this.__db, true, new Callable<j_2>() {
            @Override
            public j_2 call() throws Exception {
                d0_2 db = EntitlementDao_Impl.this.__db;
                db.a();
                db.k();
                try {
                    EntitlementDao_Impl.this.__insertionAdapterOfXEntitlement.g(iValue);
                    EntitlementDao_Impl.this.__db.p();
                    return j_2.a;
                } finally {
                    EntitlementDao_Impl.this.__db.l();
                }
            }
        }, continuation);
    }

    @Override
    public qh.e_2<List<XEntitlement>> observeAll() {
        // Takes no bind arguments; the statement is released in finalize when the callable is
        // collected.
        final i0_2 _statement = i0_2.c("SELECT * FROM entitlement", 0);
        return s0_2.a(this.__db, false, new String[]{"entitlement"}, new Callable<List<XEntitlement>>() {
            @Override
            public void finalize() {
                _statement.q();
            }

            @Override
            public List<XEntitlement> call() throws Exception {
                Cursor _cursor = p1.c_2.b(EntitlementDao_Impl.this.__db, _statement, false, null);
                ArrayList<XEntitlement> _result;
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int _cursorIndexOfPurchaseToken = p1.b_2.a(_cursor, "entitlement_purchase_token");
                    int _cursorIndexOfSku = p1.b_2.a(_cursor, "entitlement_sku");
                    int _cursorIndexOfSkuType = p1.b_2.a(_cursor, "entitlement_sku_type");
                    int _cursorIndexOfOrderId = p1.b_2.a(_cursor, "entitlement_order_id");
                    int _cursorIndexOfIsActive = p1.b_2.a(_cursor, "entitlement_is_active");
                    int _cursorIndexOfIsAutoRenewing = p1.b_2.a(_cursor, "entitlement_is_auto_renewing");
                    int _cursorIndexOfIsGracePeriod = p1.b_2.a(_cursor, "entitlement_is_grace_period");
                    int _cursorIndexOfIsAccountHold = p1.b_2.a(_cursor, "entitlement_is_account_hold");
                    int _cursorIndexOfActiveUntilMillis = p1.b_2.a(_cursor, "entitlement_active_until_millis");
                    int _cursorIndexOfIsRegistered = p1.b_2.a(_cursor, "entitlement_is_registered");
                    // Presized to the row count; an empty table yields an empty list, never null.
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
                        // Each text column is null-checked first so SQL NULL becomes a Java null.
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
                        // Any non-zero integer counts as true, matching the 1 or 0 written on
                        // insert.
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
                        XEntitlement _item = new XEntitlement(_tmpPurchaseToken, _tmpSku, _tmpSkuType, _tmpOrderId, _tmpIsActive, _tmpIsAutoRenewing, _tmpIsGracePeriod, _tmpIsAccountHold, _tmpActiveUntilMillis, _tmpIsRegistered);
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally so a failing row read does not leak the cursor.
                    _cursor.close();
                }
                return _result;
            }
        });
    }
}
