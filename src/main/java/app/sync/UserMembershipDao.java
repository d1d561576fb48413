/*
 * Keeps one observable stream over the user and membership tables, created once in the constructor
 * from the membership holder's database. It also stores the database, the dispatcher context and
 * an observer.
 */
package app.sync;

import kotlinx.coroutines.flow.Flow;
import com.prilera.database.Database;

import app.attachment.ServiceObserver;
import app.dao.DatabaseHolder2;
import app.dao.DatabaseQueries;
import app.dao.DispatcherContext;

import androidx.room.coroutines.FlowUtil;

public final class UserMembershipDao {
    public final Database database;
    public final DatabaseHolder2 membershipDao;
    public final DispatcherContext queryScope;
    public final ServiceObserver observer;
    public final Flow membershipFlow;

    public UserMembershipDao(Database database, DatabaseHolder2 membershipDao, DispatcherContext queryScope, ServiceObserver observer) {
        this.database = database;
        this.membershipDao = membershipDao;
        this.queryScope = queryScope;
        this.observer = observer;
        // The stream re-runs its query when either table changes, and distinctUntilChanged drops
        // results equal to the previous one. DatabaseQueries here receives the holder itself
        // rather than an int code.
        this.membershipFlow = kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(FlowUtil.createFlow(membershipDao.database, false, new String[]{"user", "membership"}, new DatabaseQueries(membershipDao)));
    }
}
