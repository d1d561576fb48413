/*
 * A Dagger provider that builds one of four objects on each get(), chosen by the id set at
 * construction: the calendar view model, the alarm notifier, the pop service or the context
 * config. Each branch takes the application from the core provider's parent. It then casts the
 * wrapped provider's result to the type that branch needs, so a provider of the wrong type makes
 * the cast throw ClassCastException.
 */
package app.integration

import app.di3.AppHolder
import app.home.VibratorService
import app.attachment.ServiceBinding
import app.sync.CalendarBundle
import app.alarms.AlarmNotifier
import app.home.PopService
import app.sync.ContextConfig
import app.json.JsonCodec
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import com.prilera.PrileraApp
import app.di3.CoreServiceProvider
import kotlinx.serialization.json.Json
import dagger.internal.Provider

class ServiceProvider : Provider<Any> {
  val `$this`: CoreServiceProvider

  val `$productionEndpointProvider`: Provider<Any>

  val `$switching-id`: Int

  constructor(
    singletonComponent: AppHolder,
    `$this`: CoreServiceProvider,
    `$productionEndpointProvider`: Provider<Any>,
    `$switching-id`: Int
  ) {
    this.`$switching-id` = `$switching-id`
    this.`$this` = `$this`
    this.`$productionEndpointProvider` = `$productionEndpointProvider`
  }

  constructor(
    `$this`: CoreServiceProvider,
    `$productionEndpointProvider`: Provider<Any>
  ) {
    // The two-argument form always builds the calendar view model.
    this.`$switching-id` = 0
    this.`$this` = `$this`
    this.`$productionEndpointProvider` = `$productionEndpointProvider`
  }

  public override fun get(): Any {
    when(`$switching-id`) {
      0 -> {
        val app: PrileraApp = `$this`.parent.app
        val repository: CalendarBundle = `$productionEndpointProvider`.get() as CalendarBundle
        return CalendarViewModel(app, repository)
      }
      1 -> {
        val context: Context = `$this`.parent.app
        val json: Json = `$productionEndpointProvider`.get() as Json
        // These strings equal Context.ALARM_SERVICE and Context.NOTIFICATION_SERVICE.
        val alarmManager: AlarmManager = context.getSystemService("alarm") as AlarmManager
        val notificationManager: NotificationManager =
            context.getSystemService("notification") as NotificationManager
        return AlarmNotifier(context, JsonCodec(json), alarmManager, notificationManager)
      }
      2 -> {
        val app: PrileraApp = `$this`.parent.app
        val vibratorService: VibratorService = `$productionEndpointProvider`.get() as VibratorService
        return PopService()
      }
      else -> {
        val app: PrileraApp = `$this`.parent.app
        val endpoint: ServiceBinding = `$productionEndpointProvider`.get() as ServiceBinding
        return ContextConfig(app, endpoint)
      }
    }
  }
}
