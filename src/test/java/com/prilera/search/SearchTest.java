/*
 * Seeds a Robolectric database with one group, one list and three tasks through a single sync
 * call, then builds the search view model on that database and reads the first emission of its
 * item flow after setting the query to "report". Task rows are collected by name and compared with
 * the expected matches. List rows are allowed but not checked, and any other row type fails the
 * test. The static database instance is closed and cleared after each test.
 */
package com.prilera.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.agenda.items.XListItem;
import app.agenda.items.TaskItem;
import app.home.TaskRenderer;
import app.provider.SearchViewModel;
import app.sync.DaoHolder;
import app.sync.ListRepository;
import app.sync.TaskCommands;
import com.prilera.database.Database;
import com.prilera.model.XGroup;
import com.prilera.model.XList;
import com.prilera.model.XSync;
import com.prilera.model.XTask;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.ViewAsType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search job as the search screen runs it: the typed text goes into SearchViewModel.query, and
 * items2 (DelegatingSupplier kind 7, AppSuspendLambda case 7, SearchResultFlow) gives the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchTest {

    /**
     * Database.instance is static and outlives the test, so it is closed and set to null here so
     * that no open handle carries into the next test.
     */
    @After
    public void closeDatabase() {
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    /**
     * Runs a suspend call from Java by blocking on Dispatchers.IO with runBlocking, which hands
     * its continuation to block; block's result, or its thrown exception, becomes this method's.
     * The cast to T is unchecked, so the caller's expected type must match what the suspend
     * function returns.
     */
    @SuppressWarnings("unchecked")
    private static <T> T await(Function1<Continuation<? super T>, Object> block) throws Exception {
        return (T) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> block.invoke((Continuation<? super T>) continuation));
    }

    /**
     * Only id, list, position and name vary; every other field is fixed (pending status, empty
     * lists, zero duration, nulls), so the tasks differ only in what the query can match.
     */
    private static XTask task(String id, String listId, long position, String name) {
        return new XTask(id, listId, null, StatusType.PENDING, position, null, "#4CAF50", name, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), false,
                Duration.ZERO, null, null, null, null, null, null, null, null);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void queryGivesTheMatchingTaskRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Database db = Database.Companion.getInstance(app);
        XList list = new XList("l1", "g1", StatusType.PENDING, 1L, "list", "#2196F3", ViewAsType.LIST,
                SortByType.DEFAULT, "Work", null, Collections.emptyList(), null, null, false, null, "",
                null, 0, 0, 0);
        List<XTask> tasks = new ArrayList<>();
        tasks.add(task("t1", "l1", 1L, "Write report"));
        tasks.add(task("t2", "l1", 2L, "Send report"));
        tasks.add(task("t3", "l1", 3L, "Buy milk"));
        // One payload carries group g1, list l1 that points at g1, and the three tasks, so the
        // list's group and the tasks' list all exist after one write.
        XSync sync = new XSync(null, null, Collections.singletonList(new XGroup("g1", 1L, "Office", 0)), null,
                Collections.singletonList(list), null, new ArrayList<>(), null, tasks, null, true, null, "token-1");
        // syncAll is a suspend function, so it goes through await and has finished writing before
        // the view model is built.
        await(c -> db.getSyncTokenDao().syncAll(sync, c));

        // Built as ComponentProvider id 0 builds it for the search screen.
        SearchViewModel vm = new SearchViewModel(new TaskRenderer(app), new DaoHolder(db.getTaskDao()),
                new ListRepository(db, db.getEventDao(), db.getTagDao(), db.getSyncTokenDao()),
                new TaskCommands(db, db.getTaskDao(), db.getCalendarDao(), db.getTagDao(), db.getSyncTokenDao()));
        // The query is set before items2 is collected, so the first emission already reflects
        // "report".
        vm.getQuery().setValue("report");
        // FlowKt.first suspends until the flow emits once and returns that value; the raw Flow
        // cast lets Java pass items2 to it.
        List<Object> rows = await(c -> FlowKt.first((Flow) vm.getItems2(), c));

        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof TaskItem) {
                names.add(((TaskItem) row).getTask().getName());
            } else {
                // Any row that is neither a task row nor a list row fails, with the row printed in
                // the message.
                assertTrue("unexpected row " + row, row instanceof XListItem);
            }
        }
        // Sorting removes any dependence on the order the flow lists matches: of "Write report",
        // "Send report" and "Buy milk", only the first two contain "report", and sorted they read
        // "Send report", "Write report".
        Collections.sort(names);
        assertEquals(List.of("Send report", "Write report"), names);
    }
}
