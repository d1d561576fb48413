package com.prilera.billing;

import java.util.concurrent.Callable;

import app.coroutines.j0_2;

import vg.j_2;

/**
 * Deletes every entitlement row in one transaction using the DAO's shared delete statement.
 */
public class DeleteAllEntitlementsCallable implements Callable<j_2> {
    public final EntitlementDao_Impl dao;

    public DeleteAllEntitlementsCallable(EntitlementDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public j_2 call() throws Exception {
        r1.e_2 _stmt = this.dao.__deleteAllEntitlements.a();
        this.dao.__db.a();
        this.dao.__db.k();
        j_2 unit;
        try {
            _stmt.B();
            this.dao.__db.p();
            unit = j_2.a;
        } catch (Throwable e) {
            // On failure the transaction is ended and the statement released before the exception
            // is rethrown.
            this.dao.__db.l();
            this.dao.__deleteAllEntitlements.c(_stmt);
            throw e;
        }
        this.dao.__db.l();
        // Release the shared statement so it can be reused
        j0_2 deleteStatement = this.dao.__deleteAllEntitlements;
        if (_stmt == deleteStatement.c) {
            deleteStatement.a.set(false);
        }
        return unit;
    }
}
