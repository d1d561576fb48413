/*
 * Deletes every entitlement row when run: it borrows the DAO's shared delete statement, executes
 * it inside a transaction on the DAO's database, and hands the statement back to the DAO
 * afterwards.
 */
package com.prilera.billing;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public class DeleteAllEntitlementsCallable implements Callable<Unit> {
    public final EntitlementDao_Impl dao;

    public DeleteAllEntitlementsCallable(EntitlementDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt = this.dao.__deleteAllEntitlements.acquire();
        this.dao.__db.assertNotSuspendingTransaction();
        this.dao.__db.beginTransaction();
        Unit unit;
        try {
            _stmt.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // On failure the transaction ends without being marked successful, so the delete is
            // rolled back, and the statement is released before the error is rethrown.
            this.dao.__db.endTransaction();
            this.dao.__deleteAllEntitlements.release(_stmt);
            throw e;
        }
        this.dao.__db.endTransaction();
        // Release the shared statement so it can be reused
        SharedSQLiteStatement deleteStatement = this.dao.__deleteAllEntitlements;
        deleteStatement.release(_stmt);
        return unit;
    }
}
