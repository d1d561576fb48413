/*
 * Coroutine continuation for DatabaseProvider.isDatabaseEmpty. When resumed, it records the result
 * and calls that method again with itself.
 */
package app.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {

    public final DatabaseProvider provider;

    public Object result;

    public int label;

    public ContinuationWrapper(DatabaseProvider databaseProvider, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.provider = databaseProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so the re-entered isDatabaseEmpty
        // continues from its saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.provider.isDatabaseEmpty(null, this);
    }
}
