/*
 * Resumption record for ListDao.updateCancelStatus, keeping the dao, an id, a LocalDateTime, a
 * flag, the latest result and a label across suspensions.
 */
package app.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import java.time.LocalDateTime;

public final class LoggedOnStartContinuation extends ContinuationImpl {
    public ListDao savedQueries;
    public String savedId;
    public LocalDateTime savedLoggedOn;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final ListDao queries;

    public LoggedOnStartContinuation(ListDao queries, Continuation completion) {
        super(completion);
        this.queries = queries;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks resumption in the sign bit of label, then re-enters with null, false and null as
        // arguments and this record as continuation.
        this.label |= Integer.MIN_VALUE;
        return ListDao.updateCancelStatus(this.queries, (String)null, false, (LocalDateTime)null, this);
    }
}
