/*
 * Handles a billing notification delivered as job extras. When the action is subscription-updated,
 * the value JSON is parsed into entitlements and stored through the repository. The first
 * entitlement on account hold or in grace period is kept for the dialogs' show me buttons. The
 * notification type then picks a MessageEvent, and canceled, on-hold and paused subscriptions also
 * switch calendar sync off before the event is passed to events.
 */
package com.prilera.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.content.Intent
import android.net.Uri
import bj.e_2
import com.bumptech.glide.f_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilera.billing.XEntitlement
import db.PlayBillingNotificationType
import fj.AppLogger
import io.dralatia.prilera.BuildConfig
import io.dralatia.prilera.R
import javax.inject.Inject
import vd.MessageEvent
import yc.EntitlementRepository

@SuppressLint("SpecifyJobSchedulerIdRange")
class PlayBillingJobService : CoroutineJobService("play-billing-service-job") {

    /**
     * Set by injection before runJob runs; because it is lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var repository: EntitlementRepository

    @Inject
    lateinit var events: e_2

    override suspend fun runJob(parameters: JobParameters): Boolean {
        // First entitlement that is on account hold or in grace period, used by the "show me" actions
        var entitlement: XEntitlement? = null

        val action = parameters.extras.getString("action")
        val value = parameters.extras.getString("value")
        AppLogger.debug("Action -> $action value -> $value")

        // Any other action skips parsing, so entitlement stays null, but the notification type
        // below is still handled.
        if (action == "subscription-updated") {
            AppLogger.debug("Processing subscription updated -> $value")
            try {
                if (value != null) {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson builds XEntitlement objects rather than generic maps.
                    val token = object : TypeToken<MutableList<XEntitlement>>() {}.type
                    val entitlements: MutableList<XEntitlement> = gson.fromJson(value, token)
                    repository.update(entitlements)
                    // For example, a list ordered [active, grace period, on hold] yields the grace
                    // period entitlement, since it is the first match.
                    entitlement = entitlements.firstOrNull { it.isAccountHold() || it.isGracePeriod() }
                }
            } catch (e: Exception) {
                // Also reached when repository.update throws; entitlement is then still null and
                // processing continues with the notification type.
                AppLogger.error("Invalid subscription list JSON format -> $value")
            }
        } else {
            AppLogger.info("Invalid action -> $action")
        }

        // valueOf needs the exact enum constant name; a missing extra fails the !! and an unknown
        // name throws, and neither is caught here.
        val event = when (PlayBillingNotificationType.valueOf(parameters.extras.getString("notification-type")!!)) {
            PlayBillingNotificationType.SUBSCRIPTION_CANCELED -> {
                disableCalendarSync()

                MessageEvent(
                    type = 2,
                    message = getString(R.string.your_order_has_been_cancelled),
                    positiveText = getString(android.R.string.ok)
                )
            }
            PlayBillingNotificationType.SUBSCRIPTION_IN_GRACE_PERIOD -> {
                MessageEvent(
                    type = 2,
                    message = getString(R.string.your_subscription_is_in_grace_period),
                    positiveText = getString(R.string.show_me),
                    onClickPositiveListener = { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            // entitlement is read when the button is tapped, not when the event is
                            // built; with no matching entitlement both extras are null.
                            putExtra("skuId", entitlement?.skuId)
                            putExtra("productId", entitlement?.productId)
                            data =
                                Uri.parse("https://play.google.com/store/account/subscriptions?package=${BuildConfig.APPLICATION_ID}&sku=${entitlement?.productId}")
                            // Starting an activity from a service context requires the new task
                            // flag.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    }
                )
            }
            PlayBillingNotificationType.SUBSCRIPTION_ON_HOLD -> {
                disableCalendarSync()

                MessageEvent(
                    type = 2,
                    message = getString(R.string.there_is_a_problem_with_your_subscription),
                    positiveText = getString(R.string.show_me),
                    onClickPositiveListener = { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            putExtra("skuId", entitlement?.skuId)
                            putExtra("productId", entitlement?.productId)
                            data =
                                Uri.parse("https://play.google.com/store/account/subscriptions?package=${BuildConfig.APPLICATION_ID}&sku=${entitlement?.productId}")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    }
                )
            }
            PlayBillingNotificationType.SUBSCRIPTION_PAUSED -> {
                disableCalendarSync()

                MessageEvent(
                    type = 2,
                    message = getString(R.string.your_subscription_has_been_paused),
                    positiveText = getString(android.R.string.ok)
                )
            }
            else -> null
        }

        // Notification types not listed above map to null and send nothing.
        if (event != null) {
            events.g(event)
        }

        return false
    }

    /**
     * Turns calendar sync off by writing false under the Google:calendar_enabled key; canceled,
     * on-hold and paused notifications call it before building their message.
     */
    fun disableCalendarSync() {
        val prefs = f_2.x(this)
        prefs
            .edit()
            .putBoolean("Google:calendar_enabled", false)
            .apply()
    }

    companion object {
        /**
         * One Gson instance is shared by every job run of this class.
         */
        private val gson = Gson()
    }
}
