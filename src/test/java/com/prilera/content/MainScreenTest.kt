/*
 * Drives MainActivity under Robolectric with a signed-in user and the Home data, and checks what
 * the screen shows and how it reacts to taps, posted events and recreation. setUp creates the
 * Background, signs in and seeds Home before any activity starts. start() then sets the onboarding
 * flag and launches the activity, and records each controller in screens so tearDown can pause,
 * stop and destroy it before closing Screens and the Background. Fragments are found by their tags
 * and views by their ids. What a person would see is read with seen, and the main looper is idled
 * by hand after each action so posted work runs.
 */
package com.prilera.content

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.dialogs.OnboardingDialog
import app.session.SessionState
import app.services.ListService
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prilera.R
import com.prilera.background.Background
import com.prilera.core.component.headingeditor.HeadingEditorActivity
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.main.MainFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsFragment
import com.prilera.core.component.today.TodayFragment
import com.prilera.core.component.upcoming.UpcomingFragment
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewType
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import event.DrawerClosedEvent
import event.MenuClickEvent
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen as a signed-in user with the "Home" data sees it: the view over the dashboard, a list's screen, the first start's prompt. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var bg: Background
    private lateinit var s: Screens
    /**
     * Every activity controller started in a test, in start order; the recreation tests rely on
     * there being exactly one.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Screens is built on the Background's app, so the Background must exist first; signing in
        // comes before the Home data is seeded.
        bg = Background()
        s = Screens(bg.app)
        bg.signIn()
        s.home()
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        s.close()
        bg.close()
    }

    /**
     * Idles the main looper repeatedly, with a short sleep between rounds so work from other
     * threads can post back and run: 30 rounds by default, 60 where a test waits on a save.
     */
    private fun idle(times: Int = 30) = repeat(times) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** Starts the main screen, the onboarding already seen unless [newUser]. */
    private fun start(newUser: Boolean = false, route: String? = null): MainActivity {
        // Written with commit, so the flag is stored before the activity reads it; newUser = true
        // sets it false so the onboarding shows.
        PreferenceManager.getDefaultSharedPreferences(bg.app).edit().putBoolean("pref_onboarding_shown-6", !newUser).commit()
        // The optional route extra opens the activity on a given screen, e.g. the theme settings.
        val intent = Intent(bg.app, MainActivity::class.java).apply { route?.let { putExtra("route", it) } }
        // setup() takes the activity through create, start, resume and visible.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        screens.add(main)
        idle()
        return main.get()
    }

    private fun mainFragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment

    private fun content(activity: MainActivity) = mainFragment(activity).childFragmentManager.findFragmentByTag("ContentFragment")!!

    /** The texts a person sees under [view]: shown, laid out with a size, not empty. */
    private fun seen(view: View): List<String> = when {
        // A view counts only when it is shown and has a non-zero size from layout, so hidden or
        // collapsed parts yield nothing.
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        // Children are visited in index order, depth first, so texts come out in layout-tree
        // order.
        view is ViewGroup -> (0 until view.childCount).flatMap { seen(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun showList(activity: MainActivity, id: String): ListFragment {
        // The list is loaded by id for today's date; !! fails the test if the id is not in the
        // seeded data.
        val list = runBlocking { (bg.app.component.listServiceProvider.get() as ListService).getById(id, LocalDate.now())!! }
        (bg.app.component.sessionStateProvider.get() as SessionState).setCurrentView(ViewType.TASKS, list)
        // Setting the current view on the session state swaps the content fragment; idle lets that
        // swap complete.
        idle()
        return content(activity) as ListFragment
    }

    /** Lets the panel slide, frame by frame: each drawing of the screen moves it on. */
    private fun slide(main: MainActivity) = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Only the draw pass matters, so a 1×1 bitmap is enough as its target.
        main.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun theViewStartsOverTheDashboardWithNoSelectionBarsAndTheLogoUncoversTheDashboard() {
        val main = start()
        val panel = mainFragment(main).binding.panel
        val today = content(main) as TodayFragment

        // The view is the sliding panel, expanded over the dashboard under it.
        assertEquals(PanelState.EXPANDED, panel.panelState)
        // An identity check: the panel's second child holds the Today fragment's own header view.
        assertTrue(panel.getChildAt(1).findViewById<View>(R.id.header) === today.requireView().findViewById<View>(R.id.header))
        assertTrue("Buy milk" in seen(today.requireView()))
        // Nothing is selected, so neither the selection toolbar nor the actions sheet shows.
        for (sheet in listOf(R.id.selectionToolbar, R.id.actionsSheet)) {
            // Both sheets are expected hidden because no row is selected.
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(today.requireView().findViewById<View>(sheet)).state)
        }

        mainFragment(main).events.post(MenuClickEvent()) // the header's logo
        slide(main)
        // Collapsed after the logo's event, and expanded again once the dashboard's
        // DrawerClosedEvent arrives.
        assertEquals(PanelState.COLLAPSED, panel.panelState)
        mainFragment(main).events.post(DrawerClosedEvent()) // a view chosen on the dashboard
        slide(main)
        assertEquals(PanelState.EXPANDED, panel.panelState)
    }

    @Test
    fun choosingDarkRecreatesTheMainScreenWithItsView() {
        val main = start(route = "settings-theme-and-ui")
        // The settings opened by the route sit in the fragment tagged ModalFragment.
        val settings = main.supportFragmentManager.findFragmentByTag("ModalFragment")!!
        settings.requireView().findViewById<View>(R.id.darkRow).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the recreate, 0.5 s later
        idle()

        // recreate replaces the activity inside the same controller, so screens still holds one
        // entry and get() returns the new instance.
        val recreated = screens.single().get() as MainActivity
        // callGetThemeResId reports the theme the recreated activity was given.
        assertEquals(R.style.Theme_Prilera_Dark, shadowOf(recreated).callGetThemeResId())
        assertTrue(content(recreated) is TodayFragment)
        assertTrue("Buy milk" in seen(content(recreated).requireView()))
    }

    @Test
    fun overdueHeadingsTodayButtonStandsClearOfItsNameAndMovesItsTasksToToday() {
        // The task is two days overdue, so Today shows it under the Overdue heading.
        s.sync(s.task("t9", "Pay rent", LocalDate.now().minusDays(2)), user = null)
        val today = content(start()).requireView()
        // Searches every descendant for the name view whose text is "Overdue".
        val name = all(today).first { it.id == R.id.content_item_name && (it as TextView).text == "Overdue" }
        // The drag slot in the same row holds the heading's button.
        val button = (name.parent as View).findViewById<View>(R.id.content_item_drag)
        assertTrue(button.isShown)
        // On failure the message gives both edges.
        assertTrue("button ${button.left} over the name's end ${name.right}", button.left >= name.right)

        button.performClick()
        // 60 rounds rather than the default 30, to give the move time to finish.
        idle(60)
        val tasks = bg.app.component.taskServiceProvider.get() as app.sync.TaskCommands
        // The task's stored do date is read back and must now be today.
        assertEquals(LocalDate.now(), runBlocking { (tasks.getById("t9") as com.prilera.model.XTask).doDate!!.date })
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** Each row of the list's screen by the first text a person sees on it: a heading's name, a task's name. */
    private fun rows(list: ListFragment): List<String?> =
        (list.binding.content.getChildAt(0) as ViewGroup).let { rv -> (0 until rv.childCount).map { seen(rv.getChildAt(it)).firstOrNull() } }

    @Test
    fun listScreenShowsItsHeadingsAndByNameTheirLetters() {
        val list = showList(start(), "l1")
        // By default the Home list shows each heading followed by its tasks.
        assertEquals(listOf("Kitchen", "Clean oven", "Buy milk", "Garden", "Mow lawn"), rows(list))

        runBlocking { list.vm.updateSortBy(list.list, SortByType.NAME_ASC) } // the menu's sort by name
        idle()
        // Sorted by name, the rows are grouped under single-letter headings taken from the names'
        // first letters: B, C, M.
        assertEquals(listOf("B", "Buy milk", "C", "Clean oven", "M", "Mow lawn"), rows(list))
    }

    @Test
    fun boardShowsTheListsHeadingsWithTheirTasks() {
        val main = start()
        val list = showList(main, "l1")
        list.actionViewAs() // the menu's "View as board"
        idle()

        // The board is a ViewPager2 found by id inside the list's content.
        val pager = list.binding.content.findViewById<ViewPager2>(R.id.pager)
        val column = seen(pager)
        // containsAll rather than equality, since the pager may show more than one column; the
        // message prints what was seen.
        assertTrue(column.toString(), column.containsAll(listOf("Kitchen", "Clean oven", "Buy milk")))
    }

    @Test
    fun headingMadeInAListWithoutTasksShowsOnItsScreen() {
        // A list with neither tasks nor headings.
        s.sync(lists = listOf(XList(id = "l9", color = "#2196F3", name = "Garden")), user = null)
        val main = start()
        val list = showList(main, "l9")
        // The editor is launched on its own with the list in the "list" extra, outside
        // MainActivity; it is added to screens so tearDown destroys it.
        val editor = Robolectric.buildActivity(HeadingEditorActivity::class.java, Intent(bg.app, HeadingEditorActivity::class.java).putExtra("list", list.list)).setup()
        screens.add(editor)
        (editor.get().supportFragmentManager.fragments.single() as HeadingEditorFragment).apply {
            // Types the heading's name into n4me.
            binding.n4me.setText("Spring sowing")
            // Clicking the editor's root view is the action after which the heading is expected on
            // the list's screen.
            binding.root.performClick()
        }
        idle(60)

        assertEquals(listOf("Spring sowing"), rows(list))
    }

    @Test
    fun avatarsMenuOpensFromAViewAndItsItemsOpenTheAccountAndTheUpgrade() {
        val main = start()
        val avatar = content(main).requireView().findViewById<View>(R.id.user)
        avatar.performClick()
        idle()
        // latestPopupWindow is the last popup the app showed, here the avatar's menu.
        val menu = shadowOf(bg.app).latestPopupWindow
        assertTrue(menu.isShowing)
        menu.contentView.findViewById<View>(R.id.profile).performClick()
        idle()

        // Choosing an item closes the menu.
        assertFalse(menu.isShowing)
        val settings = main.supportFragmentManager.findFragmentByTag("ModalFragment") as SettingsFragment
        // The settings modal hosts a NavHostFragment at R.id.main, and its primary navigation
        // fragment is the page on display.
        val shown = (settings.childFragmentManager.findFragmentById(R.id.main) as NavHostFragment).childFragmentManager.primaryNavigationFragment
        assertTrue(shown is SettingsAccountFragment)

        // Opened again, the same menu in a new window: a free plan's upgrade opens the plans.
        main.supportFragmentManager.popBackStackImmediate()
        // After the modal is popped, a second tap opens a fresh popup, which becomes
        // latestPopupWindow.
        avatar.performClick()
        idle()
        shadowOf(bg.app).latestPopupWindow.contentView.findViewById<View>(R.id.upgrade).performClick()
        idle()
        // The upgrade item is expected to start the subscription activity.
        assertEquals(GetSubscribedActivity::class.java.name, shadowOf(bg.app).nextStartedActivity.component!!.className)
    }

    /** Taps [view] where a person would: at its centre, on the prompt over it. */
    private fun tap(prompt: TapTargetView, view: View) {
        // Window coordinates are used because the prompt is a direct child of the decor view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Only an ACTION_DOWN is sent, at the view's centre; performClick then completes the tap
        // on the prompt.
        prompt.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0))
        prompt.performClick()
        idle()
    }

    private fun prompts(main: MainActivity) =
        (main.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<TapTargetView>() }

    @Test
    fun addTaskPromptShowsOnceTheOnboardingClosesAndGoesAwayWhenTapped() {
        val main = start(newUser = true)
        // No prompt shows while the onboarding dialog is still open.
        assertEquals(emptyList<TapTargetView>(), prompts(main))
        (main.supportFragmentManager.findFragmentByTag("onboarding_dialog") as OnboardingDialog).binding.text.performClick()
        // Clicking the dialog's text closes the onboarding, and the first prompt should appear
        // after that.
        idle()

        // The add button first, then the logo that opens the dashboard.
        val today = content(main).requireView()
        // single() makes each step require exactly one prompt on screen.
        tap(prompts(main).single(), today.findViewById(R.id.fab))
        tap(prompts(main).single(), today.findViewById(R.id.logo))
        assertEquals(emptyList<TapTargetView>(), prompts(main))

        // Shown once: the next start's onboarding-closed event brings no prompt.
        val again = start(newUser = true)
        (again.supportFragmentManager.findFragmentByTag("onboarding_dialog") as OnboardingDialog).binding.text.performClick()
        // A second activity in the same test, with the onboarding flag again set false.
        idle()
        // No prompt this time, which shows the first run's taps were remembered.
        assertEquals(emptyList<TapTargetView>(), prompts(again))
    }

    @Test
    fun upcomingsDateStripShowsTheDaysFromTomorrowAndATappedDaySelectsIt() {
        val main = start()
        (bg.app.component.sessionStateProvider.get() as SessionState).setCurrentView(ViewType.UPCOMING)
        // Switching to Upcoming through the session state, then idling so the fragment swaps.
        idle()
        val strip = (content(main) as UpcomingFragment).datePicker
        val tomorrow = LocalDate.now().plusDays(1)
        // Holder 0 is the strip's first day, tomorrow.
        val day = strip.adapter.holders.get(0)
        assertTrue(day.root.isShown)
        assertEquals(tomorrow.dayOfMonth.toString(), day.dayNumber.text.toString())
        // isActivated marks the selected day.
        assertTrue(day.dayNumber.isActivated)

        // Holder 2 is the day after tomorrow plus one, i.e. tomorrow + 2.
        strip.adapter.holders.get(2).root.performClick()
        idle()
        // The strip's pager moves to the tapped day's index.
        assertEquals(2, strip.binding.pager.currentItem)
        assertTrue(strip.adapter.holders.get(2).dayNumber.isActivated)
        assertFalse(strip.adapter.holders.get(0).dayNumber.isActivated)
        // The title shows the selected day's full month name in the default locale.
        assertEquals(tomorrow.plusDays(2).month.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault()), strip.binding.title.text.toString())
        // The list scrolls to the tapped day's header.
        val list = (content(main) as UpcomingFragment).binding.content.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        val first = (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        // Row ids here are the hash of a day's ISO date string, widened to Long, so the first
        // visible row must be the heading for tomorrow + 2.
        assertEquals(tomorrow.plusDays(2).toString().hashCode().toLong(), (content(main) as UpcomingFragment).asListAdapter.items[first].id)
    }

    /** Turning the phone recreates the activity while the list's view model keeps its list: the screen shows it and still follows it. */
    @Test
    fun listScreenSurvivesTheActivitysRecreationAndStillFollowsItsList() {
        showList(start(), "l1")
        // recreate swaps in a new activity; the list's view model is expected to survive it.
        screens.single().recreate()
        idle()
        val list = content(screens.single().get() as MainActivity) as ListFragment
        // The header shows the list's name, Home, after the recreation.
        assertEquals("Home", list.binding.header.title.text.toString())
        runBlocking { list.vm.updateSortBy(list.list, SortByType.NAME_ASC) }
        idle()
        // The sort change still reaches the new screen, so it still follows the same list.
        assertEquals(listOf("B", "Buy milk", "C", "Clean oven", "M", "Mow lawn"), rows(list))
    }

    /** Turning the phone on Inbox: Back still leads to the start view, Today, and the app stays open. */
    @Test
    fun backAfterTurningThePhoneOnInboxShowsTheStartView() {
        start()
        (bg.app.component.sessionStateProvider.get() as SessionState).setCurrentView(ViewType.INBOX)
        idle()
        // The recreation happens while Inbox is the current view.
        screens.single().recreate()
        idle()
        val main = screens.single().get() as MainActivity
        // After recreation the content is still Inbox, not the start view.
        assertTrue(content(main) is InboxFragment)
        // Back is sent through the dispatcher, as the system's Back key would be.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(content(main) is TodayFragment)
        // Back was used to return to Today rather than to close the activity.
        assertFalse(main.isFinishing)
    }
}
