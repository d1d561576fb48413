package app.home;

import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.time.LocalDate;
import java.util.List;

/**
 * Suspend lambda over results, collapsed states and tags. Variant 0 renders with a sort order and
 * variant 1 renders for a date.
 */
public final class LoadTasksCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List tags;
    public final TaskRenderer taskRenderer;
    public final List collapsedStates;
    public final List results;
    // Selects which of the merged lambdas this instance runs: 0 sorts, 1 renders for a date.
    public final int variant;
    // Holds the sort order for variant 0 and the date for variant 1.
    public final Object sortBy;
    public final ViewAsType viewAs;

    /**
     * Variant 0, where sortBy holds a SortByType.
     */
    public LoadTasksCoroutine(TaskRenderer taskRenderer, List list, List list2, List list3, SortByType sortByType, ViewAsType viewAsType, Continuation continuation) {
        super(2, continuation);
        this.variant = 0;
        this.taskRenderer = taskRenderer;
        this.results = list;
        this.collapsedStates = list2;
        this.tags = list3;
        this.sortBy = sortByType;
        this.viewAs = viewAsType;
    }

    /**
     * Must pick the constructor that matches variant, because each constructor fixes variant and
     * the sortBy cast depends on it.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new LoadTasksCoroutine(this.taskRenderer, this.results, this.collapsedStates, this.tags, (SortByType) this.sortBy, this.viewAs, continuation);
            default:
                return new LoadTasksCoroutine(this.taskRenderer, this.results, this.collapsedStates, this.tags, this.viewAs, (LocalDate) this.sortBy, continuation);
        }
    }

    /**
     * Each call renders through a fresh instance from create.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ((LoadTasksCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((LoadTasksCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        TaskRenderer taskRenderer = this.taskRenderer;
        List list = this.results;
        List list2 = this.collapsedStates;
        switch (variant) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                return taskRenderer.renderTasks(list, list2, this.tags, (SortByType) this.sortBy, this.viewAs);
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                taskRenderer.getClass();
                return taskRenderer.renderUpcoming(list, list2, this.tags, this.viewAs, (LocalDate) this.sortBy);
        }
    }

    /**
     * Variant 1, where sortBy holds the date.
     */
    public LoadTasksCoroutine(TaskRenderer taskRenderer, List list, List list2, List list3, ViewAsType viewAsType, LocalDate date, Continuation continuation) {
        super(2, continuation);
        this.variant = 1;
        this.taskRenderer = taskRenderer;
        this.results = list;
        this.collapsedStates = list2;
        this.tags = list3;
        this.viewAs = viewAsType;
        this.sortBy = date;
    }
}
