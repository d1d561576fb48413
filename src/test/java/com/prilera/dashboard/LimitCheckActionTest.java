/*
 * Builds the dashboard by hand instead of through the app: it fills a fresh database with exactly
 * maxLists lists by a full sync, builds the list view model from the database's DAOs and puts it
 * into a DashboardFragment by reflection. The fragment is attached to a plain FragmentActivity,
 * then LimitCheckAction with argument 1 is run on the test thread and the main looper drained
 * before the toast and started activities are checked. The sync finishes before the action runs,
 * and the view model is set before the fragment is added.
 */
package com.prilera.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import androidx.fragment.app.FragmentActivity;
import app.dashboard.LimitCheckAction;
import app.home.TaskRenderer;
import app.list.ListContentViewModel;
import app.sync.CollapsedStateRepository;
import app.sync.ListRepository;
import app.sync.RecentTasksLoader;
import app.sync.TaskCommands;
import app.sync.ViewDaos;
import com.prilera.R;
import com.prilera.core.component.dashboard.DashboardFragment;
import com.prilera.core.data.c503.CurrentUser;
import com.prilera.database.Database;
import com.prilera.model.XList;
import com.prilera.model.XMembership;
import com.prilera.model.XSync;
import com.prilera.model.type.MembershipType;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard's "new list" button (DashboardFragment.showNewListEditor runs LimitCheckAction 1):
 * a FREE membership with as many lists as its maxLists gets the limit toast and no list editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LimitCheckActionTest {

    @After
    public void closeDatabase() {
        // Closes the singleton and clears it, so the next test's getInstance opens a new database.
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Function1<Continuation<? super T>, Object> block) throws Exception {
        // Runs a suspend function from Java: runBlocking's continuation is handed straight to it,
        // and the result is cast to T unchecked.
        return (T) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> block.invoke((Continuation<? super T>) continuation));
    }

    private static XList list(String id, String name) {
        // Only id and name vary; the group is null.
        return new XList(id, null, StatusType.PENDING, 1L, "list", "#2196F3", ViewAsType.LIST,
                SortByType.DEFAULT, name, null, Collections.emptyList(), null, null, false, null, "",
                null, 0, 0, 0);
    }

    @Test
    public void freeMembershipAtItsListLimitGetsTheToastAndNoEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance opens the singleton that closeDatabase later resets.
        Database db = Database.Companion.getInstance(app);
        // Read from FREE's limits, so the test follows the cap; with 10 it builds l0 to l9.
        int maxLists = MembershipType.FREE.limits().getMaxLists();
        List<XList> lists = new ArrayList<>();
        for (int i = 0; i < maxLists; i++) lists.add(list("l" + i, "List " + i));
        // Only lists are filled; isFullSync is true.
        XSync sync = new XSync(null, null, new ArrayList<>(), null, lists, null, new ArrayList<>(), null,
                new ArrayList<>(), null, true, null, "token-1");
        // Blocks until the lists are stored.
        await(c -> db.getSyncTokenDao().syncAll(sync, c));

        // The list view model as ListComponentProvider id 0 builds it.
        ListRepository listRepository = new ListRepository(db, db.getEventDao(), db.getTagDao(), db.getSyncTokenDao());
        ListContentViewModel listVm = new ListContentViewModel(new TaskRenderer(app), app.getResources(),
                new ViewDaos(db, db.getEventDao(), db.getTaskDao(), db.getSyncTokenDao()),
                new RecentTasksLoader(db.getListDao()), listRepository,
                new TaskCommands(db, db.getTaskDao(), db.getCalendarDao(), db.getTagDao(), db.getSyncTokenDao()),
                new CollapsedStateRepository(db, db.getCalendarDao(), db.getSyncTokenDao()));

        // The activity is only created, not started or resumed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        DashboardFragment fragment = new DashboardFragment();
        // A no-argument XMembership, which the expected toast treats as FREE's limit.
        fragment.setCurrentUser(new CurrentUser("u1", new XMembership(), "u1@example.com", "User", null,
                ViewType.INBOX, "u1", ViewAsType.LIST, ViewAsType.LIST, false, SortByType.DEFAULT, false));
        // The view model the fragment's viewModels delegate would get from the injected factory.
        Field delegate = DashboardFragment.class.getDeclaredField("listVm$delegate");
        delegate.setAccessible(true);
        // lazyOf gives a Lazy already holding listVm, so the fragment's first read returns it
        // without any factory.
        delegate.set(fragment, LazyKt.lazyOf(listVm));
        // commitNow adds the fragment synchronously, under the tag dashboard and with no
        // container.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "dashboard").commitNow();

        // On the main thread, as the fragment's lifecycleScope runs it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new LimitCheckAction(1, fragment).invoke(scope, c));
        // Runs whatever the action posted to the main looper, such as the toast.
        ShadowLooper.idleMainLooper();

        // The expected text is limit_lists formatted with maxLists.
        assertEquals(app.getString(R.string.limit_lists, maxLists), ShadowToast.getTextOfLatestToast());
        // No list editor was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
