/*
 * Suspend lambda that turns a list into display items in one of two ways, chosen by variant.
 * Variant 0 converts search results that hold only a list or a task into XListItem and TaskItem
 * entries and drops duplicates. Any other variant builds the home view list: Inbox, Today and
 * Upcoming, followed by one XListItem for each XList. create copies the instance with a new
 * continuation and stores the scope in L$0, which invokeSuspend reads for its start log. invoke
 * chains create and invokeSuspend, and both paths log start and elapsed milliseconds through
 * Timber.
 */
package app.home;

import kotlin.collections.CollectionsKt;

import app.agenda.items.XListItem;
import app.agenda.items.SelectionResult;
import app.agenda.items.TaskItem;
import app.agenda.items.ViewItem;
import timber.log.Timber;

import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.ViewType;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class ListRenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    // Selects which of the merged lambdas this instance runs: 0 renders search results, 1 renders views.
    public final int variant;
    /**
     * Holds the receiver given to create. invokeSuspend casts it to CoroutineScope, so it must be
     * set before running.
     */
    public Object L$0;

    public ListRenderCoroutine(List list, Continuation continuation, int variant) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, continuation);
        this.variant = variant;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // A fresh instance per call keeps each run's L$0 and continuation separate while
                // sharing the same items list.
                ListRenderCoroutine listRenderCoroutine = new ListRenderCoroutine(this.items, continuation, 0);
                listRenderCoroutine.L$0 = obj;
                return listRenderCoroutine;
            default:
                ListRenderCoroutine listRenderCoroutine2 = new ListRenderCoroutine(this.items, continuation, 1);
                listRenderCoroutine2.L$0 = obj;
                return listRenderCoroutine2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Runs synchronously to completion; neither branch suspends, so the returned value
                // is the rendered list itself.
                return ((ListRenderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ListRenderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        List list = this.items;
        switch (variant) {
            case 0:
                // Rethrows if the resumed value carries a failure, before any rendering work
                // starts.
                kotlin.ResultKt.throwOnFailure(obj);
                long currentTimeMillis = System.currentTimeMillis();
                Timber.d("Search render started at " + ((CoroutineScope) this.L$0).getCoroutineContext());
                // LinkedHashSet drops entries equal to ones already added and keeps
                // first-insertion order.
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SelectionResult selectionResult = (SelectionResult) it.next();
                    // Any result with a group, heading or event aborts the whole render with
                    // IllegalArgumentException. A result holding both a list and a task adds both,
                    // list first, and one holding neither adds nothing.
                    if (selectionResult.getGroup() == null) {
                        if (selectionResult.getHeading() == null) {
                            if (selectionResult.getEvent() == null) {
                                XList xList = selectionResult.getList();
                                if (xList != null) {
                                    linkedHashSet.add(new XListItem(xList, true, false, false, false, false));
                                }
                                XTask xTask = selectionResult.getTask();
                                if (xTask != null) {
                                    linkedHashSet.add(new TaskItem(xTask, true, false, false, false, false));
                                }
                            } else {
                                throw new IllegalArgumentException("Event should be null");
                            }
                        } else {
                            throw new IllegalArgumentException("Heading should be null");
                        }
                    } else {
                        throw new IllegalArgumentException("Group should be null");
                    }
                }
                Timber.d("Search render finished -> " + (System.currentTimeMillis() - currentTimeMillis));
                // Copies the set into a list, so an empty input yields an empty list.
                return CollectionsKt.toList(linkedHashSet);
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                long currentTimeMillis2 = System.currentTimeMillis();
                Timber.d("Views render started at " + ((CoroutineScope) this.L$0).getCoroutineContext());
                ArrayList arrayList = new ArrayList();
                // The three fixed views always lead, so even an empty input returns three items.
                arrayList.add(new ViewItem(ViewType.INBOX, null));
                arrayList.add(new ViewItem(ViewType.TODAY, null));
                arrayList.add(new ViewItem(ViewType.UPCOMING, null));
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    arrayList.add(new XListItem((XList) it2.next(), true, true, true, true, false));
                }
                Timber.d("Views render finished -> " + (System.currentTimeMillis() - currentTimeMillis2));
                return arrayList;
        }
    }
}
