/*
 * Wraps one alarm write as a function of a SQLiteConnection, chosen by classId: 0 deletes the
 * stored XAlarm, 1 updates it and any other value inserts it. Each path hands the connection and
 * the alarm to an adapter held by the SyncDaoHolder, then returns Unit.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XAlarm;

public final class AlarmAction implements Function1 {
    public final SyncDaoHolder dao;
    public final XAlarm item;
    public final int classId;

    public AlarmAction(SyncDaoHolder syncDaoHolder, XAlarm xAlarm, int i) {
        this.classId = i;
        this.dao = syncDaoHolder;
        this.item = xAlarm;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                SyncDaoHolder syncDaoHolder = this.dao;
                XAlarm xAlarm = this.item;
                // The argument must be a SQLiteConnection; any other type fails this cast before
                // the adapter is reached.
                SQLiteConnection connection = (SQLiteConnection) obj;
                syncDaoHolder.deleteAdapter.handle(connection, xAlarm);
                return Unit.INSTANCE;
            case 1:
                SyncDaoHolder syncDaoHolder2 = this.dao;
                XAlarm xAlarm2 = this.item;
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                syncDaoHolder2.updateAdapter.handle(connection2, xAlarm2);
                return Unit.INSTANCE;
            // Any classId other than 0 or 1, such as 2 or -1, lands here and inserts the alarm.
            default:
                SyncDaoHolder syncDaoHolder3 = this.dao;
                XAlarm xAlarm3 = this.item;
                SQLiteConnection connection3 = (SQLiteConnection) obj;
                syncDaoHolder3.inserter.insert(connection3, xAlarm3);
                return Unit.INSTANCE;
        }
    }
}
