/*
 * Builds app-wide services for a dependency graph, choosing what to return by the switchId fixed
 * at construction, so one class serves as many providers as it has cases. Most cases read the
 * application from component.parent.app. Cases 0 and 1, and any switchId outside 0 to 8, keep one
 * instance in a static field guarded by a lock on that type's companion object. Cases 2, 4, 6 and
 * 8 build a new object on each get().
 */
package app.di3

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.analytics.AuthAnalytics
import app.coroutines.CalendarQuery
import app.coroutines.VibratorServiceImpl
import dagger.internal.Provider
import app.home.TaskRenderer
import app.session.SessionState
import com.prilera.billing.BillingDatabase
import com.prilera.database.Database
import com.prilera.database.IconDatabase
import com.prilera.database.WidgetDatabase

class AppServiceProvider(
    appHolder: AppHolder,
    val component: CoreServiceProvider,
    val switchId: Int,
) : Provider<Any?> {
    override fun get(): Any? =
        when (switchId) {
            0 -> {
                val app = component.parent.app
                // Creates the shared analytics instance on first use
                synchronized(AuthAnalytics.Companion) {
                    // The check and the assignment sit inside one lock, so two threads racing on
                    // the first call still end up with a single instance.
                    if (AuthAnalytics.instance == null) {
                        AuthAnalytics.instance = AuthAnalytics(app)
                    }
                    AuthAnalytics.instance
                }
            }
            1 -> {
                val context: Context = component.parent.app
                val companion = BillingDatabase.Companion
                // Double-checked creation of the shared billing database
                synchronized(companion) {
                    var database = BillingDatabase.instance
                    if (database == null) {
                        // The inner block takes a monitor this thread already holds; JVM monitors
                        // are reentrant, so it does not block, and its second read sees the same
                        // value as the first.
                        synchronized(companion) {
                            database = BillingDatabase.instance
                            if (database == null) {
                                // The builder is given the application context, so the database
                                // does not keep a reference to whichever Context was passed in.
                                val applicationContext = context.applicationContext
                                val builder: RoomDatabase.Builder<BillingDatabase> =
                                    Room.databaseBuilder(applicationContext, BillingDatabase::class.java, "prilera_billing.db")
                                builder.fallbackToDestructiveMigration(true)
                                database = builder.build() as BillingDatabase
                                BillingDatabase.instance = database
                            }
                        }
                    }
                    database
                }
            }
            2 -> SessionState(component.parent.app)
            3 -> Database.getInstance(component.parent.app)
            4 -> CalendarQuery(component.parent.app)
            5 -> IconDatabase.getInstance(component.parent.app)
            6 -> TaskRenderer(component.parent.app)
            // Unlike the other cases, this takes its Context from the component provider's own
            // get(), so it works only when that provider returns a Context, as its case 0 does.
            7 -> (component.get() as Context).resources
            8 -> VibratorServiceImpl(component.parent.app)
            else -> {
                val context: Context = component.parent.app
                val companion = WidgetDatabase.Companion
                // Double-checked creation of the shared widget database
                synchronized(companion) {
                    var database = WidgetDatabase.instance
                    if (database == null) {
                        synchronized(companion) {
                            database = WidgetDatabase.instance
                            if (database == null) {
                                val applicationContext = context.applicationContext
                                val builder: RoomDatabase.Builder<WidgetDatabase> =
                                    Room.databaseBuilder(applicationContext, WidgetDatabase::class.java, "prilera_widgets.db")
                                builder.fallbackToDestructiveMigration(false)
                                database = builder.build() as WidgetDatabase
                                WidgetDatabase.instance = database
                            }
                        }
                    }
                    database
                }
            }
        }
}
