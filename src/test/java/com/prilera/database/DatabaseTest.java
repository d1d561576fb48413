package com.prilera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.util.DBUtil;
import app.agenda.items.SelectionResult;
import app.dao.DbQuery;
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
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Function1<Continuation<? super T>, Object> block) throws Exception {
        return (T) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> block.invoke((Continuation<? super T>) continuation));
    }

    private static XList list(String id, String groupId, String name) {
        return new XList(id, groupId, StatusType.PENDING, 1L, "list", "#2196F3", ViewAsType.LIST,
                SortByType.DEFAULT, name, null, Collections.emptyList(), null, null, false, null, "",
                null, 0, 0, 0);
    }

    private static XTask task(String id, String listId, long position, String name) {
        return new XTask(id, listId, null, StatusType.PENDING, position, null, "#4CAF50", name, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), false,
                Duration.ZERO, null, null, null, null, null, null, null, null);
    }

    private static void fullSync(Database db, List<XGroup> groups, List<XList> lists, List<XTask> tasks)
            throws Exception {
        XSync sync = new XSync(null, null, groups, null, lists, null, new ArrayList<>(), null, tasks,
                null, true, null, "token-1");
        await(c -> db.getSyncTokenDao().syncAll(sync, c));
    }

    @Test
    public void storesGroupListAndTwoTasksAndReadsThemBackByList() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        XGroup group = new XGroup("g1", 1L, "Work", 0);
        List<XTask> tasks = new ArrayList<>();
        tasks.add(task("t1", "l1", 1L, "Write report"));
        tasks.add(task("t2", "l1", 2L, "Send report"));
        fullSync(db, Collections.singletonList(group), Collections.singletonList(list("l1", "g1", "Reports")), tasks);

        // The list screen's and the widget's query: the list's tasks, joined with its headings.
        List<SelectionResult> rows = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("l1", 22), c));
        List<String> names = new ArrayList<>();
        for (SelectionResult row : rows) {
            assertNotNull(row.getTask());
            assertEquals("l1", row.getTask().getListId());
            names.add(row.getTask().getName());
        }
        Collections.sort(names);
        assertEquals(List.of("Send report", "Write report"), names);
    }

    @Test
    public void taskWhoseListIsMissingIsStoredWithoutListName() throws Exception {
        Database db = Database.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<XTask> tasks = new ArrayList<>();
        tasks.add(task("t3", "no-such-list", 1L, "Orphan"));
        fullSync(db, new ArrayList<>(), new ArrayList<>(), tasks);

        XTask stored = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("t3", 21), c));
        assertNotNull(stored);
        assertEquals("no-such-list", stored.getListId());
        assertNull(stored.getListName());
        List<SelectionResult> rows = await(c -> DBUtil.performSuspending(db, true, false, new DbQuery("no-such-list", 22), c));
        assertEquals(1, rows.size());
        assertEquals("Orphan", rows.get(0).getTask().getName());
    }
}
