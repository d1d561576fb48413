/*
 * Holds the suspended state of syncCalendars. The list, map, iterator and index are saved so that
 * iteration can continue after a suspension, while label and result record the resume point and
 * the resumed value.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MapSyncContinuation extends ContinuationImpl {

    public CalendarSyncQueries savedQueries;

    public List savedList;

    public Map savedMap;

    public Iterator savedIterator;

    public int savedIndex;

    public Object result;

    public int label;

    public final CalendarSyncQueries queries;

    public MapSyncContinuation(CalendarSyncQueries queries, Continuation continuation) {
        super(continuation);
        this.queries = queries;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Mark the pending call as resumed through this continuation.
        this.label = this.label | Integer.MIN_VALUE;
        // The list argument is null here, so the resumed call relies on savedList and the other
        // saved fields.
        return CalendarSyncQueries.syncCalendars(this.queries, (List) null, this);
    }

}
