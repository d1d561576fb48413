/*
 * Captures the arguments of AppDaoImpl.moveTask so the move can be passed around as a one-argument
 * suspending function that takes only the Continuation.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class TaskUpdateFunction implements Function1 {

    public final AppDaoImpl loader;

    public final String dates;

    public final long index;

    public final String list;

    public TaskUpdateFunction(AppDaoImpl loader, String dates, long index, String list) {
        this.loader = loader;
        this.dates = dates;
        this.index = index;
        this.list = list;
    }

    @Override
    public final Object invoke(Object object) {
        Continuation continuation = (Continuation) object;
        app.dao.AppDaoImpl query = this.loader;
        // getClass() throws NullPointerException if loader is null, before moveTask runs.
        query.getClass();
        return AppDaoImpl.moveTask(query, this.dates, this.index, this.list, continuation);
    }

}
