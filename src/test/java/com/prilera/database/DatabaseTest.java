/*
 * Exercises the Room database alone: each test opens the singleton, writes through syncTokenDao's
 * syncAll or runCommand, and reads back with DBUtil.performSuspending on DbQuery and
 * DatabaseQueries objects. Full syncs (token-1) carry groups, lists and tasks and replace what is
 * stored; change syncs (token-2) carry only deleted ids and statuses for queued commands. await
 * blocks the test thread until a suspend call returns, and closeDatabase resets the singleton
 * after each test so the next one opens afresh.
 */
package com.prilera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.util.DBUtil;
import app.agenda.items.SelectionResult;
import app.dao.DatabaseQueries;
import app.dao.DbQuery;
import com.prilera.model.XGroup;
import com.prilera.model.XList;
import com.prilera.model.XIdPayload;
import com.prilera.model.XSync;
import com.prilera.model.XSyncCommand;
import com.prilera.model.XTask;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.SyncCommandType;
import com.prilera.model.type.SyncStatusType;
import com.prilera.model.type.ViewAsType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opens the program's Room database as the program does and stores rows through the sync DAO
 * (DispatcherContext.syncAll, the full sync the server answer goes through).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseTest {

    @After
    public void closeDatabase() {
        // Closes and clears the singleton so no test sees another's rows.
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Function1<Continuation<? super T>, Object> block) throws Exception {
        // runBlocking's continuation goes straight into the suspend function; the result is cast
        // to T unchecked.
        return (T) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> block.invoke((Continuation<? super T>) continuation));
    }

    private static XList list(String id, String groupId, String name) {
        // Same shape as the list helper in LimitCheckActionTest, but with the group set.
        return new XList(id, groupId, StatusType.PENDING, 1L, "list", "#2196F3", ViewAsType.LIST,
                SortByType.DEFAULT, name, null, Collections.emptyList(), null, null, false, null, "",
                null, 0, 0, 0);
    }

    private static XTask task(String id, String listId, long position, String name, String... tags) {
        // Tags go through List.of, which rejects null elements.
        return new XTask(id, listId, null, StatusType.PENDING, position, null, "#4CAF50", name, null,
                Collections.emptyList(), Collections.emptyList(), List.of(tags), false,
                Duration.ZERO, null, null, null, null, null, null, null, null);
    }

    private static void fullSync(Database db, List<XGroup> groups, List<XList> lists, List<XTask> tasks)
            throws Exception {
        // isFullSync is true; headings and the other lists are empty or null.
        XSync sync = new XSync(null, null, groups, null, lists, null, new ArrayList<>(), null, tasks,
                null, true, null, "token-1");
        // Blocks until the sync is stored.
        await(c -> db.getSyncTokenDao().syncAll(sync, c));
    }

    /** A sync answer that is not full: only what changed since the last token. */
    private static void changesSync(Database db, List<String> deletedListIds, List<String> deletedTaskIds,
            Map<String, SyncStatusType> status) throws Exception {
        // Only the deleted ids and the status map are set; isFullSync is false.
        XSync sync = new XSync(null, null, null, null, null, deletedListIds, null, null, null, deletedTaskIds,
                false, status, "token-2");
        await(c -> db.getSyncTokenDao().syncAll(sync, c));
    }

    private static List<String> taskNamesOfList(Database db, String listId) throws Exception {
        // The same query as the first test's read of a list's rows.
        List<SelectionResult> rows = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery(listId, 22), c));
        List<String> names = new ArrayList<>();
        for (SelectionResult row : rows) {
            names.add(row.getTask().getName());
        }
        // Sorted so the row order the query returns is not asserted.
        Collections.sort(names);
        return names;
    }

    @Test
    public void storesGroupListAndTwoTasksAndReadsThemBackByList() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        XGroup group = new XGroup("g1", 1L, "Work", 0);
        List<XTask> tasks = new ArrayList<>();
        tasks.add(task("t1", "l1", 1L, "Write report"));
        tasks.add(task("t2", "l1", 2L, "Send report"));
        // One group, one list and two tasks in one full sync.
        fullSync(db, Collections.singletonList(group), Collections.singletonList(list("l1", "g1", "Reports")), tasks);

        // The list screen's and the widget's query: the list's tasks, joined with its headings.
        List<SelectionResult> rows = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("l1", 22), c));
        List<String> names = new ArrayList<>();
        for (SelectionResult row : rows) {
            assertNotNull(row.getTask());
            // Each row belongs to l1.
            assertEquals("l1", row.getTask().getListId());
            names.add(row.getTask().getName());
        }
        Collections.sort(names);
        // Compared after sorting, so only the names count.
        assertEquals(List.of("Send report", "Write report"), names);
    }

    @Test
    public void taskWhoseListIsMissingIsStoredWithoutListName() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<XTask> tasks = new ArrayList<>();
        // The task points to a list no sync supplied.
        tasks.add(task("t3", "no-such-list", 1L, "Orphan"));
        fullSync(db, new ArrayList<>(), new ArrayList<>(), tasks);

        // This query reads one XTask by id, or null when none is stored.
        XTask stored = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("t3", 21), c));
        assertNotNull(stored);
        assertEquals("no-such-list", stored.getListId());
        // The task is stored anyway, but with no list name.
        assertNull(stored.getListName());
        List<SelectionResult> rows = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("no-such-list", 22), c));
        // It is still found under its list id.
        assertEquals(1, rows.size());
        assertEquals("Orphan", rows.get(0).getTask().getName());
    }

    @Test
    public void deletedIdsOfASyncAnswerRemoveRowsAndTheirTagsAndKeepTheRest() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<XTask> tasks = new ArrayList<>();
        // t1 carries the tag home, t2 none.
        tasks.add(task("t1", "l1", 1L, "Old", "home"));
        tasks.add(task("t2", "l1", 2L, "Kept"));
        fullSync(db, List.of(new XGroup("g1", 1L, "Work", 0)), List.of(list("l1", "g1", "Reports"), list("l2", "g1", "Gone")), tasks);
        // t1's tags before the change sync.
        assertEquals(List.of("home"), await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("t1", 17), c)));

        // Deletes list l2 and task t1; nothing else is named.
        changesSync(db, List.of("l2"), List.of("t1"), null);

        // g1 keeps only l1.
        assertEquals(List.of("l1"), await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("g1", 4), c)));
        // Kept survives in l1.
        assertEquals(List.of("Kept"), taskNamesOfList(db, "l1"));
        // t1's tags went with it.
        assertEquals(List.of(), await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("t1", 17), c)));
    }

    @Test
    public void fullSyncReplacesWhatIsStoredInsteadOfMerging() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<XGroup> groups = List.of(new XGroup("g1", 1L, "Work", 0));
        fullSync(db, groups, List.of(list("l1", "g1", "Reports")), List.of(task("t1", "l1", 1L, "First"), task("t2", "l1", 2L, "Second")));

        // The second full sync holds only t3 for the same list.
        fullSync(db, groups, List.of(list("l1", "g1", "Reports")), List.of(task("t3", "l1", 1L, "Third")));

        // t1 and t2 are gone rather than kept beside t3.
        assertEquals(List.of("Third"), taskNamesOfList(db, "l1"));
        // t1 cannot be found by id any more.
        assertNull(await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("t1", 21), c)));
    }

    @Test
    public void onlyCommandsTheServerReportsSucceededLeaveTheQueue() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        for (String id : List.of("c1", "c2")) {
            // Queues two delete commands, c1 and c2, each for its own task id.
            XSyncCommand command = new XSyncCommand(id, SyncCommandType.TASK_DELETE, new XIdPayload("t-" + id), System.nanoTime());
            await(c -> db.getSyncTokenDao().runCommand(command, c));
        }

        // c1 succeeded and c2 failed.
        changesSync(db, null, null, Map.of("c1", SyncStatusType.SUCCEEDED, "c2", SyncStatusType.FAILED));

        // The queued commands, read by the same query Screens.commands uses.
        List<?> left = (List<?>) DatabaseTest.<Object>await(c -> DBUtil.performSuspending(db, true, false, new DatabaseQueries(5), c));
        assertEquals(1, left.size());
        // Only the failed c2 remains in the queue.
        assertEquals("c2", ((XSyncCommand) left.get(0)).getId());
    }
}
