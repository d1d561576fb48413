/*
 * Processes a billing push after it has been scheduled as a job. A "subscription-updated" action
 * parses the value extra as a JSON list of entitlements, stores it in the billing repository and
 * keeps the first entitlement in account hold or grace period. The notification type then picks a
 * snackbar event that is posted on the event bus. For refunded, revoked and grace-period types it
 * also turns off the "Google:calendar_enabled" preference. The Fix actions for grace period and on
 * hold open the store's subscription page only when such an entitlement was found.
 */
package com.prilera.core.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.content.Intent
import android.net.Uri
import app.billing.BillingRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilera.R
import com.prilera.billing.XEntitlement
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import logging.log
import event.SnackbarEvent
import app.settings.getPreferences
import services.NotificationType

@SuppressLint("SpecifyJobSchedulerIdRange")
class PlayBillingJobService: CoroutineJobService("play-billing-service-job") {

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var repository: BillingRepository

    override suspend fun doWork(params: JobParameters): Boolean {
        val action = params.extras.getString("action")
        val value = params.extras.getString("value")
        log.debug("Action -> $action value -> $value")
        // The snackbar lambdas capture this value and read it when tapped. It stays null when the
        // action differs, the JSON fails to parse, or no entitlement is in hold or grace.
        var currentEntitlement: XEntitlement? = null
        when (action) {
            "subscription-updated" -> {
                log.debug("Processing subscription updated -> $value")
                if (value != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic List<XEntitlement>
                        // type so Gson can build list elements of that class.
                        val list = gson.fromJson<List<XEntitlement>>(value, object : TypeToken<List<XEntitlement>>() {}.type)
                        repository.updateEntitlements(list)
                        currentEntitlement = list.firstOrNull { it.isAccountHold || it.isGracePeriod }
                    } catch (e: Exception) {
                        log.error("Invalid subscription list JSON format -> $value")
                    }
                }
            }
            else -> {
                log.warn("Invalid action -> $action")
            }
        }

        // A missing extra or a name that is not a NotificationType constant throws here, before
        // any event is posted.
        val message = when (NotificationType.valueOf(params.extras.getString("notification-type")!!)) {
            NotificationType.REFUNDED -> {
                // apply writes the preference asynchronously.
                getPreferences().edit().putBoolean("Google:calendar_enabled", false).apply()
                SnackbarEvent(SnackbarEvent.EventType.SNACKBAR, getString(R.string.subscription_refunded_description), getString(android.R.string.ok))
            }
            NotificationType.REVOKED -> {
                getPreferences().edit().putBoolean("Google:calendar_enabled", false).apply()
                SnackbarEvent(SnackbarEvent.EventType.SNACKBAR, getString(R.string.subscription_revoked_description), getString(android.R.string.ok))
            }
            NotificationType.GRACE_PERIOD -> {
                getPreferences().edit().putBoolean("Google:calendar_enabled", false).apply()
                SnackbarEvent(SnackbarEvent.EventType.SNACKBAR, getString(R.string.grace_period_description), getString(R.string.fix), {
                    // Opens the store's subscription page so the user can fix the payment
                    if (currentEntitlement != null) {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName"))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                })
            }
            // On hold leaves the calendar preference unchanged.
            NotificationType.ON_HOLD -> {
                SnackbarEvent(SnackbarEvent.EventType.SNACKBAR, getString(R.string.on_hold_description), getString(R.string.fix), {
                    // Opens the store's subscription page so the user can fix the payment
                    if (currentEntitlement != null) {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName"))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                })
            }
            else -> {
                // Other types post nothing.
                null
            }
        }
        if (message != null) {
            events.post(message)
        }

        // False tells jobFinished not to reschedule, whatever the outcome.
        return false
    }

    companion object {
        /**
         * One Gson instance is shared by every job run.
         */
        private val gson = Gson()
    }
}
