/*
 * A two-argument suspend lambda that pushes an event list into one of the task editor's two picker
 * views. invoke first builds a fresh instance bound to the list through create, then runs its
 * invokeSuspend. That method rethrows a failed resume value and calls setEvents on the picker
 * chosen by kind. It returns Unit without ever suspending.
 */
package app.task;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

import java.util.List;

public final class PickerEventsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object events;
    // 0 feeds the deadline picker, any other value the do-date picker
    public final int kind;
    public final TaskEditorFragment fragment;
    public PickerEventsUpdater(TaskEditorFragment taskEditorFragment, Continuation continuation, int kind) {
        // The 2 is the lambda's arity, matching the list and continuation that invoke receives.
        super(2, continuation);
        this.kind = kind;
        this.fragment = taskEditorFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PickerEventsUpdater pickerEventsUpdater = new PickerEventsUpdater(this.fragment, continuation, this.kind);
        // Binding the list to a new instance keeps concurrent invocations from sharing the events
        // field.
        pickerEventsUpdater.events = obj;
        return pickerEventsUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a List fails here with ClassCastException.
        return ((PickerEventsUpdater) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.events;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before either picker is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.kind == 0) {
            this.fragment.getDeadlinePickerView().setEvents(list);
        } else {
            this.fragment.getDoDatePickerView().setEvents(list);
        }
        return Unit.INSTANCE;
    }
}
