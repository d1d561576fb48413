/*
 * Drives app widgets the way a launcher and the system would, under Robolectric. A broadcast to a
 * provider is expected to schedule a JobScheduler job. runJob finds that pending job by service
 * class and widget id, cancels it, runs it by hand until jobFinished, and idles the main looper so
 * the views the job posted are applied. configure walks the settings activity and the view picker,
 * and stored reads the saved widget from the repository. rows and fillIn read what the widget's
 * RemoteViews factory serves and what a tap on a row would send. HostAppWidgetManager posts
 * updateAppWidget to the main looper, which is why the helpers idle after each job.
 */
package com.prilera.background

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.ViewItem
import app.sync.WidgetRepository
import app.widget2.WidgetRemoteViewsFactory
import com.prilera.R
import com.prilera.content.Screens
import com.prilera.core.appwidgets.WidgetDeleteJobService
import com.prilera.core.appwidgets.newtask.NewTaskWidgetProviderLight
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetService
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsActivity
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetUpdateJobService
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** Widgets, started as the launcher starts them: APPWIDGET_UPDATE, the configure activity, the widget's own intents. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostAppWidgetManager::class])
class WidgetJobTest {
    private lateinit var bg: Background
    /**
     * Activities the tests build are kept here so that tearDown can pause, stop and destroy each
     * one before closing Background.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * A getter, so each use reads the shadow of the AppWidgetManager for the current bg.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(bg.app))
    /** The widget's stored settings, read off the main thread as the app reads them. */
    private fun stored(id: Int) = runBlocking(Dispatchers.IO) { (bg.app.component.widgetRepositoryProvider.get() as WidgetRepository).getWidget(id) }
    private val viewItems get() = ComponentName(bg.app, ViewItemsWidgetProvider::class.java)

    @Before
    fun setUp() {
        bg = Background()
        bg.signIn()
        // Every test starts signed in, after Screens.home has run.
        Screens(bg.app).home()
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        bg.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first and then checks, every 25 ms for up to 30 seconds, and fails with the awaited
     * step's name if the check never holds.
     */
    private fun until(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("$what did not happen")
    }

    /** Runs the job JobScheduler holds for [service] and [widgetId] as the system would: the service created, onStartJob, until jobFinished, then the main thread's posted work. */
    private fun runJob(service: Class<out JobService>, widgetId: Int): JobParameters {
        val scheduler = bg.app.getSystemService(JobScheduler::class.java)
        val job = scheduler.allPendingJobs
            .single { it.service.className == service.name && widgetId in it.extras.getIntArray("appWidgetIds")!! }
        // Cancelled so that a later runJob for the same widget cannot match this job again.
        scheduler.cancel(job.id)
        val controller = Robolectric.buildService(service).create()
        // Only the job's id and extras are carried over; the remaining arguments are null, empty
        // or false.
        val params = JobParameters(null, null, job.id, job.extras, Bundle(), null, 0, false, false, false, null, null, null)
        controller.get().onStartJob(params)
        // jobFinished may come later from another thread, so the shadow's flag is polled rather
        // than checked once.
        until("job ${service.name}") { shadowOf(controller.get()).isJobFinished }
        idle() // what the job posted to the main thread just before it finished (the widget's views)
        return params
    }

    /** A broadcast to the view-items provider, and the action job it schedules run. */
    private fun sendToViewItems(intent: Intent, widgetId: Int) {
        // The explicit component makes the view-items provider the only receiver.
        bg.app.sendBroadcast(intent.setComponent(viewItems))
        idle()
        // The provider is expected to answer the broadcast by scheduling an action job, and
        // running it carries out the action.
        runJob(ViewItemsWidgetActionJobService::class.java, widgetId)
    }

    /** A view-items widget placed: bound, its APPWIDGET_UPDATE run (which stores default settings). */
    private fun addViewItemsWidget(id: Int) {
        // Binding the id to the provider stands for the user placing the widget.
        widgets.bindAppWidgetId(id, viewItems)
        // The id goes under EXTRA_APPWIDGET_IDS, whose key is the "appWidgetIds" that runJob then
        // looks for in the job's extras.
        bg.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(viewItems)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        idle()
        runJob(ViewItemsWidgetUpdateJobService::class.java, id)
    }

    /** The configure step: the settings activity, the view row opens the picker, the row [pick] chooses is tapped
     *  ([reloading]: while the picker's rows are being reloaded, before they are laid out again;
     *  [rotated]: the screen made again, as on a rotation, while the picker shows). */
    private fun configure(id: Int, reloading: Boolean = false, rotated: Boolean = false, pick: (ListItem) -> Boolean): ViewItemsWidgetSettingsActivity {
        val screen = Robolectric.buildActivity(ViewItemsWidgetSettingsActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().also { screens += it }
        // The settings screen shows its pages in a child fragment manager, whose primary
        // navigation fragment is the current page: the settings or the picker.
        fun shown(): Fragment? = screen.get().supportFragmentManager.findFragmentByTag("WidgetSettingsFragment")!!.childFragmentManager.primaryNavigationFragment
        // A non-null widget means the stored settings are loaded, so the header can be clicked.
        until("settings loaded") { (shown() as? ViewItemsWidgetSettingsFragment)?.widget != null }
        (shown() as ViewItemsWidgetSettingsFragment).binding.header.performClick()
        // When rotated, the activity is recreated once the picker shows; shown() reads
        // screen.get(), so the rest runs against the new instance.
        if (rotated) { until("picker shown") { shown() is ViewPickerFragment }; screen.recreate() }
        // Waits until the picker's rows include one that pick accepts.
        until("view picker") { (shown() as? ViewPickerFragment)?.adapter?.items?.any { pick(it as ListItem) } == true }
        val picker = shown() as ViewPickerFragment
        val list = picker.binding.recyclerView
        val position = picker.adapter.items.indexOfFirst { pick(it as ListItem) }
        // The list is measured and laid out by hand at 1080 by 4000 pixels so that view holders
        // exist without a window.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Laid out again after scrolling so the target row gets a holder; otherwise
        // findViewHolderForAdapterPosition returns null and the !! fails.
        list.scrollToPosition(position); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // The row's view is taken first and the data is then marked changed, so the click lands on
        // a row whose data is being reloaded.
        if (reloading) picker.adapter.notifyDataSetChanged()
        row.performClick()
        idle()
        return screen.get()
    }

    /** The widget's rows as its RemoteViews factory serves them (the service bound as the launcher binds it). */
    private fun rows(id: Int): List<RemoteViews> {
        val intent = Intent(bg.app, ViewItemsWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // onGetViewFactory receives the same intent, so the factory knows the widget id.
        val factory = Robolectric.buildService(ViewItemsWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        // The launcher's binder thread asks for the data, off the main thread.
        return runBlocking(Dispatchers.IO) { factory.onCreate(); factory.onDataSetChanged(); (0 until factory.count).mapNotNull { factory.getViewAt(it) } }
    }

    /**
     * Applies the row into a throwaway FrameLayout and keeps the name's text only when that view
     * exists and is visible. Other rows give null, which names drops.
     */
    private fun name(row: RemoteViews) = row.apply(bg.app, FrameLayout(bg.app)).findViewById<TextView>(R.id.name)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    private fun names(rows: List<RemoteViews>) = rows.mapNotNull { name(it) }

    /** The fill-in intent a row sets on [viewId], which the launcher merges into the widget's intent template. */
    private fun fillIn(row: RemoteViews, viewId: Int): Intent {
        // Reads a private field by reflection, since RemoteViews offers no getter for the click
        // responses it holds.
        fun field(type: Class<*>, name: String, of: Any) = type.getDeclaredField(name).apply { isAccessible = true }.get(of)
        // Picks the one SetOnClickResponse action whose mViewId is viewId; mViewId is looked up on
        // the action's superclass.
        val action = (field(RemoteViews::class.java, "mActions", row) as List<*>).single {
            it!!.javaClass.simpleName == "SetOnClickResponse" && field(it.javaClass.superclass, "mViewId", it) == viewId
        }!!
        // The response's mFillIntent is the fill-in intent for that view.
        return field(RemoteViews.RemoteResponse::class.java, "mFillIntent", field(action.javaClass, "mResponse", action)) as Intent
    }

    /**
     * Adds the widget, picks the list named Home, and waits until the widget is stored as a LIST
     * widget before reading its rows.
     */
    private fun configuredForHome(id: Int): List<RemoteViews> {
        addViewItemsWidget(id)
        configure(id) { it is XListItem && it.list.name == "Home" }
        until("widget saved for Home") { stored(id)?.type == WidgetType.LIST }
        return rows(id)
    }

    @Test
    fun newTaskWidgetButtonOpensTaskEditor() {
        val provider = ComponentName(bg.app, NewTaskWidgetProviderLight::class.java)
        // Bound without a configure step, so the update job alone draws the widget.
        widgets.bindAppWidgetId(7, provider)

        bg.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        idle()
        runJob(NewTaskWidgetUpdateJobService::class.java, 7)

        // getViewFor gives the views applied for widget 7; clicking plus fires the button's
        // PendingIntent, which must start the task editor.
        widgets.getViewFor(7).findViewById<View>(R.id.button_plus).performClick()
        assertEquals(TaskEditorActivity::class.java.name, shadowOf(bg.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun doneEndsTheConfigureStepWithOkAndRedrawsTheWidget() {
        addViewItemsWidget(17)
        val activity = configure(17) { it is XListItem && it.list.name == "Home" }
        until("widget saved for Home") { stored(17)?.type == WidgetType.LIST }
        // Done is clicked only after the Home choice is stored.
        activity.findViewById<View>(R.id.widget_done).performClick()

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent must carry widget 17's id back.
        assertEquals(17, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        idle()
        // Done is expected to leave an update job pending, and once it runs the widget's title
        // reads Home.
        runJob(ViewItemsWidgetUpdateJobService::class.java, 17)
        idle()
        assertEquals("Home", widgets.getViewFor(17).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun newTaskWidgetConfigureShowsItsThemeAndDoneKeepsIt() {
        val provider = ComponentName(bg.app, com.prilera.core.appwidgets.newtask.NewTaskWidgetProviderDark::class.java)
        // The launcher reads the provider's info from its manifest meta-data: its configure step.
        val receiver = bg.app.packageManager.getReceiverInfo(provider, android.content.pm.PackageManager.GET_META_DATA)
        val xml = bg.app.resources.getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        // Skips to the first start tag, the root element that carries the configure attribute.
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) continue
        val configure = ComponentName(bg.app, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
        // The widget is registered with an info that names its configure activity, as a launcher
        // would hold it.
        widgets.addBoundWidget(8, android.appwidget.AppWidgetProviderInfo().also { it.provider = provider; it.configure = configure })
        bg.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(8)))
        idle()
        runJob(NewTaskWidgetUpdateJobService::class.java, 8)
        // The activity class is loaded by the name the XML gives, so the test follows whichever
        // activity is declared there.
        val activity = Robolectric.buildActivity(Class.forName(configure.className) as Class<out android.app.Activity>,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8))
            .setup().also { screens += it }.get()
        val dark = bg.app.getString(R.string.widget_preview_theme_dark_context_description)
        // The dark provider's configure screen should show the dark theme's description.
        until("dark preview") { activity.findViewById<TextView>(R.id.description_text)?.text?.toString() == dark }
        activity.findViewById<View>(R.id.widget_done).performClick()

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        idle()
        // Done must leave an update job pending for widget 8; runJob's single() fails if there is
        // none.
        runJob(NewTaskWidgetUpdateJobService::class.java, 8)
    }

    @Test
    fun widgetConfiguredForHomeListsItsOpenTasks() {
        val names = names(configuredForHome(11))
        assertEquals(listOf("Kitchen", "Clean oven", "Buy milk", "Garden", "Mow lawn"), names)
    }

    @Test
    fun completeFromWidgetMarksTaskDoneAndDropsIt() {
        // Takes the fill-in set on the task_icon of the row named Buy milk.
        val complete = fillIn(configuredForHome(12).single { name(it) == "Buy milk" }, R.id.task_icon)
        assertEquals("com.prilera.intent.COMPLETE", complete.action)

        // fillIn copies the fill-in's action and extras into a blank intent, as the launcher
        // merges a fill-in into the widget's template; flags 0 fill only fields that are unset.
        sendToViewItems(Intent().apply { fillIn(complete, 0) }, 12)
        // The job's refresh broadcast reaches the provider, which schedules the widget's refresh.
        idle()
        runJob(ViewItemsWidgetActionJobService::class.java, 12)

        // Buy milk is gone from the rows once the refresh job has run, and the other rows keep
        // their order.
        assertEquals(listOf("Kitchen", "Clean oven", "Garden", "Mow lawn"), names(rows(12)))
    }

    @Test
    fun widgetConfiguredForTodayShowsTodaysTasks() {
        addViewItemsWidget(13)
        configure(13) { it is ViewItem && it.viewType == ViewType.TODAY }
        // The stored data is checked only for the text TODAY.
        until("widget saved for Today") { stored(13)?.data?.contains("TODAY") == true }
        assertEquals(listOf("Anytime", "Buy milk"), names(rows(13)))
    }

    @Test
    fun viewPickedAfterTheScreenIsMadeAgainIsKept() {
        addViewItemsWidget(19)
        configure(19, rotated = true) { it is ViewItem && it.viewType == ViewType.TODAY }
        // Only the stored choice is checked: the pick made on the recreated screen must be saved.
        until("widget saved for Today") { stored(19)?.data?.contains("TODAY") == true }
    }

    @Test
    fun upcomingViewIsRefusedWithoutMembership() {
        addViewItemsWidget(14)
        val activity = configure(14) { it is ViewItem && it.viewType == ViewType.UPCOMING }
        // Picking Upcoming without a membership should open a dialog fragment.
        until("membership dialog") { activity.supportFragmentManager.fragments.any { it is androidx.fragment.app.DialogFragment } }
        // The widget keeps its type VIEW and the INBOX data from the default settings that
        // addViewItemsWidget stored.
        assertEquals(WidgetType.VIEW, stored(14)!!.type)
        assertEquals(true, stored(14)!!.data!!.contains("INBOX"))
    }

    @Test
    fun settingsShowTheStoredViewAgainAfterUpcomingIsRefused() {
        addViewItemsWidget(18)
        val activity = configure(18) { it is ViewItem && it.viewType == ViewType.UPCOMING }
        until("membership dialog") { activity.supportFragmentManager.fragments.any { it is androidx.fragment.app.DialogFragment } }
        val host = activity.supportFragmentManager.findFragmentByTag("WidgetSettingsFragment")!!
        val settings = host.childFragmentManager.primaryNavigationFragment as ViewItemsWidgetSettingsFragment
        val inbox = bg.app.getString(R.string.inbox_view_display_name)
        // After the refusal the settings page's startDate field must show the Inbox name again.
        until("settings redrawn with Inbox") { settings.binding.startDate.text.toString() == inbox }
    }

    @Test
    fun tapOnARowWhileThePickerReloadsIsIgnored() {
        addViewItemsWidget(18)
        val activity = configure(18, reloading = true) { it is XListItem && it.list.name == "Home" }
        val host = activity.supportFragmentManager.findFragmentByTag("WidgetSettingsFragment")!!
        // The picker is still showing and the stored type is still VIEW, so the tap made during
        // the reload chose nothing.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ViewPickerFragment)
        assertEquals(WidgetType.VIEW, stored(18)!!.type)
    }

    @Test
    fun removingWidgetDeletesItsSettings() {
        addViewItemsWidget(15)
        bg.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(viewItems)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 15))
        idle()
        runJob(WidgetDeleteJobService::class.java, 15)
        // Null means the settings were removed from the repository.
        assertNull(stored(15))
    }

    @Test
    fun mainScreenRefreshesWidgets() {
        addViewItemsWidget(16)
        // Kept in screens so that tearDown destroys it.
        screens += Robolectric.buildActivity(MainActivity::class.java, Intent(bg.app, MainActivity::class.java)).setup()
        // A pause and a resume, so the test sees what resuming the main screen does.
        screens.last().pause().resume()
        idle()
        // The action job queued by the resume must carry "com.prilera.intent.REFRESH" as its
        // action extra.
        assertEquals("com.prilera.intent.REFRESH", runJob(ViewItemsWidgetActionJobService::class.java, 16).extras.getString("action"))
    }
}

/**
 * The launcher applies a widget's views on its own main thread; Robolectric's shadow applies them on the
 * caller's thread (a job's worker), where a list's remote adapter finds no Looper. Applied on the main looper.
 */
@Implements(AppWidgetManager::class)
class HostAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        // The update takes effect only when the main looper is idled, which is why runJob idles
        // after the job finishes.
        Handler(Looper.getMainLooper()).post { super.updateAppWidget(appWidgetId, views) }
    }
}

