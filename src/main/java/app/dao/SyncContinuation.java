/*
 * Lets SyncRepository.sync resume where it stopped. invokeSuspend stores the value it is resumed
 * with in result, sets the top bit of label, and calls sync again with a null second argument and
 * this continuation.
 */
package app.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.prilera.model.XSync;

import java.util.Iterator;
import java.util.List;

public final class SyncContinuation extends ContinuationImpl {
    // State kept across suspension points of SyncRepository.sync.
    public SyncRepository savedRepository;
    public XSync sync;
    public List list;
    public Iterator iterator;
    public Iterator nextIterator;
    public String currentId;
    public int index;
    public int count;
    public Object result;
    public int label;
    /**
     * Set once at construction; this is the repository that invokeSuspend passes back to sync.
     */
    public final SyncRepository repository;

    public SyncContinuation(SyncRepository syncRepository, Continuation continuation) {
        super(continuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.sync(this.repository, null, this);
    }
}
