package com.prilera.billing;

import android.database.Cursor;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingViewModelCompanion;

import app.function.l_2;

import j$.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.coroutines.d0_2;
import app.coroutines.g0_2;
import app.coroutines.i0_2;
import app.coroutines.j0_2;
import app.coroutines.p_2;

import app.auth2.s0_2;

import vg.j_2;

/**
 * SKU details DAO; rows are upserted by SKU, and only rows typed 'subs' are observed.
 */
public final class SkuDetailsDao_Impl implements SkuDetailsDao {
    public final d0_2 __db;
    public final j0_2 __deleteAllSkuDetails;
    public final p_2 __insertionAdapterOfXSkuDetails;

    public SkuDetailsDao_Impl(d0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfXSkuDetails = new p_2(__db, 1) {
            // Binds the SKU details' fields to the insert statement
            @Override
            public void d(r1.e_2 statement, Object o) {
                // Bind indexes 1 to 6 follow the column order of the INSERT in b(); reordering
                // either side shifts values into the wrong columns.
                XSkuDetails iValue = (XSkuDetails) o;
                if (iValue.getSku() == null) {
                    statement.G(1);
                } else {
                    statement.w(1, iValue.getSku());
                }
                if (iValue.getType() == null) {
                    statement.G(2);
                } else {
                    statement.w(2, iValue.getType());
                }
                // The trial period is stored as ISO-8601 text, for example a three-day trial as
                // "PT72H", and read back with Duration.parse in observeAll.
                Duration freeTrialPeriod = iValue.getFreeTrialPeriod();
                Objects.requireNonNull(BillingViewModelCompanion.Companion);
                String _tmp;
                if (freeTrialPeriod == null) {
                    _tmp = null;
                } else {
                    _tmp = freeTrialPeriod.toString();
                }
                if (_tmp == null) {
                    statement.G(3);
                } else {
                    statement.w(3, _tmp);
                }
                // Price in micros as a long: 2,990,000 micros is 2.99 in the stored currency.
                statement.k0(4, iValue.getPriceAmountMicros());
                if (iValue.getPriceCurrencyCode() == null) {
                    statement.G(5);
                } else {
                    statement.w(5, iValue.getPriceCurrencyCode());
                }
                if (iValue.getOriginalJson() == null) {
                    statement.G(6);
                } else {
                    statement.w(6, iValue.getOriginalJson());
                }
            }

            @Override
            public String b() {
                // OR REPLACE keys on the SKU, so saving a SKU again replaces its earlier row.
                return "INSERT OR REPLACE INTO `sku_details` (`sku_details_sku`,`sku_details_type`,`sku_free_trial_period`,`sku_details_price_amount_micros`,`sku_details_price_currency_code`,`sku_details_original_json`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.__deleteAllSkuDetails = new j0_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM sku_details";
            }
        };
    }

    @Override
    public Object insert(final XSkuDetails iValue, yg.d_2<? super j_2> continuation) {
        return s0_2.c(this.__db, true, new Callable<j_2>() {
            @Override
            public j_2 call() throws Exception {
                d0_2 db = SkuDetailsDao_Impl.this.__db;
                db.a();
                db.k();
                // l() runs in finally whether or not the write throws; p() is reached only when it
                // succeeds.
                try {
                    SkuDetailsDao_Impl.this.__insertionAdapterOfXSkuDetails.g(iValue);
                    SkuDetailsDao_Impl.this.__db.p();
                    return j_2.a;
                } finally {
                    SkuDetailsDao_Impl.this.__db.l();
                }
            }
        }, continuation);
    }

    @Override
    public Object save(final List<? extends SkuDetails> iValue, yg.d_2<? super j_2> continuation) {
        // Runs the interface's default implementation inside a transaction
        return g0_2.b(this.__db, new l_2() {
            @Override
            public Object r(Object o) {
                yg.d_2 transactionContinuation = (yg.d_2) o;
                return SkuDetailsDao.DefaultImpls.save(SkuDetailsDao_Impl.this, iValue, transactionContinuation);
            }
        }, continuation);
    }

    @Override
    public qh.e_2<List<XSkuDetails>> observeAll() {
        // Only rows typed 'subs' are returned; rows of other types stay stored but never appear
        // here.
        final i0_2 _statement = i0_2.c("SELECT * FROM sku_details WHERE sku_details_type = 'subs'", 0);
        return s0_2.a(this.__db, false, new String[]{"sku_details"}, new Callable<List<XSkuDetails>>() {
            @Override
            public void finalize() {
                _statement.q();
            }

            @Override
            public List<XSkuDetails> call() throws Exception {
                Cursor _cursor = p1.c_2.b(SkuDetailsDao_Impl.this.__db, _statement, false, null);
                ArrayList<XSkuDetails> _result;
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter.
                    int _cursorIndexOfSku = p1.b_2.a(_cursor, "sku_details_sku");
                    int _cursorIndexOfType = p1.b_2.a(_cursor, "sku_details_type");
                    int _cursorIndexOfFreeTrialPeriod = p1.b_2.a(_cursor, "sku_free_trial_period");
                    int _cursorIndexOfPriceAmountMicros = p1.b_2.a(_cursor, "sku_details_price_amount_micros");
                    int _cursorIndexOfPriceCurrencyCode = p1.b_2.a(_cursor, "sku_details_price_currency_code");
                    int _cursorIndexOfOriginalJson = p1.b_2.a(_cursor, "sku_details_original_json");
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
                        // Text that does not parse becomes a null period instead of failing the
                        // whole list.
                        if (_tmp != null) {
                            try {
                                _tmpFreeTrialPeriod = Duration.parse(_tmp);
                            } catch (Exception e) {
                                _tmpFreeTrialPeriod = null;
                            }
                        } else {
                            _tmpFreeTrialPeriod = null;
                        }
                        // Read as a long to keep the full micros range.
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
                        XSkuDetails _item2 = new XSkuDetails(_tmpSku, _tmpType, _tmpFreeTrialPeriod, _tmpPriceAmountMicros, _tmpPriceCurrencyCode, _tmpOriginalJson);
                        _item = _item2;
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally, even if reading a row throws.
                    _cursor.close();
                }
                return _result;
            }
        });
    }
}
