/*
 * Processes a job whose extras carry an action, a value and a notification type, storing any
 * subscription list it receives and choosing a message for some notification types. For the
 * "subscription-updated" action the value is parsed as a JSON list of XEntitlement with the shared
 * Gson instance, saved through the repository, and searched for an entitlement on account hold or
 * in grace period. That entitlement's sku later shapes the Play subscriptions link in the message
 * action. The notification type is read after the action handling, so it is parsed whether or not
 * the JSON step succeeded, and any message built is passed to `events.h`.
 */
package io.dralatia.prilera.service

import android.app.job.JobParameters
import android.content.Intent
import android.net.Uri
import app.core.common.billing.EntitlementRepository
import app.core.common.event.ActionMessage
import app.core.common.job.CoroutineJobService
import app.core.common.util.EmailValidator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.billing.XEntitlement
import javax.inject.Inject

class PlayBillingJobService : CoroutineJobService("play-billing-service-job") {
    /**
     * Values of the "notification-type" extra; the extra must match one of these names exactly,
     * because `valueOf` looks it up by name.
     */
    enum class NotificationType {
        RECOVERED,
        RENEWED,
        CANCELLED,
        PURCHASED,
        ON_HOLD,
        IN_GRACE_PERIOD,
        RESTARTED,
        PRICE_CHANGE_CONFIRMED,
        DEFERRED,
        PAUSED,
        PAUSE_SCHEDULE_CHANGED,
        REVOKED,
        EXPIRED
    }

    @Inject
    lateinit var events: c

    /**
     * Receives every entitlement list that parses successfully, before the hold or grace search
     * runs.
     */
    @Inject lateinit var repository: EntitlementRepository

    override suspend fun doProcess(parameters: JobParameters): Boolean {
        val action = parameters.extras.getString("action")
        val value = parameters.extras.getString("value")

        j0.a.a.d.a("Action -> $action value -> $value")

        // Stays null unless the update action parses and contains a hold or grace entitlement; the
        // ON_HOLD and IN_GRACE_PERIOD actions below capture it when they are built.
        var subscription: XEntitlement? = null

        when (action) {
            "subscription-updated" -> {
                j0.a.a.d.a("Processing subscription updated -> $value")
                try {
                    if (value != null) {
                        // The TypeToken keeps the element type, so Gson builds XEntitlement
                        // objects instead of generic maps for the list items.
                        val entitlement: List<XEntitlement> = gson
                            .fromJson<List<XEntitlement>>(
                                value,
                                object : TypeToken<List<XEntitlement>>() {}.type
                            )
                        repository.saveEntitlements(entitlement)
                        // First entitlement that is on account hold or in its grace period
                        subscription = entitlement.firstOrNull { it.isAccountHold || it.isGracePeriod }
                    }
                } catch (e: Exception) {
                    // Any exception from parsing or saving ends up here and leaves `subscription`
                    // null, while the notification handling still runs afterwards.
                    j0.a.a.d.c("Invalid subscription list JSON format -> $value")
                }
            }
            else -> {
                j0.a.a.d.j("Invalid action -> $action")
            }
        }

        // The `!!` throws if the extra is absent, and `valueOf` throws if its text names no
        // constant.
        val notificationType = NotificationType.valueOf(
            parameters.extras.getString("notification-type")!!
        )

        // Only CANCELLED, PAUSED, ON_HOLD and IN_GRACE_PERIOD produce a message; every other type
        // yields null.
        val ignoreMessage = when (notificationType) {
            PlayBillingJobService.NotificationType.CANCELLED -> ActionMessage(
                getString(R.string.your_order_has_been_cancelled),
                getString(android.R.string.ok),
                null
            )
            PlayBillingJobService.NotificationType.PAUSED -> ActionMessage(
                getString(R.string.your_subscription_has_been_paused),
                getString(android.R.string.ok),
                null
            )
            PlayBillingJobService.NotificationType.ON_HOLD -> ActionMessage(
                getString(R.string.there_is_a_problem_with_your_subscription),
                getString(R.string.show_me)
            ) {
                // Without a usable sku the general subscriptions page is opened; with sku
                // "premium" the link becomes
                // ...subscriptions?package=io.dralatia.prilera&sku=premium.
                var link = "https://play.google.com/store/account/subscriptions"
                val sku = subscription?.sku
                if (!EmailValidator.isInvalid(sku)) {
                    link = "https://play.google.com/store/account/subscriptions?package=io.dralatia.prilera&sku=$sku"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                // Starting the activity only when some app resolves the intent avoids
                // ActivityNotFoundException on devices that cannot view the URL.
                if (intent.resolveActivity(this.packageManager) != null) {
                    this.startActivity(intent)
                }
            }
            PlayBillingJobService.NotificationType.IN_GRACE_PERIOD -> ActionMessage(
                getString(R.string.your_subscription_is_in_grace_period),
                getString(R.string.show_me)
            ) {
                var link = "https://play.google.com/store/account/subscriptions"
                val sku = subscription?.sku
                if (!EmailValidator.isInvalid(sku)) {
                    link = "https://play.google.com/store/account/subscriptions?package=io.dralatia.prilera&sku=$sku"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                if (intent.resolveActivity(this.packageManager) != null) {
                    this.startActivity(intent)
                }
            }
            else -> null
        }

        // Nothing is passed on when no message was chosen.
        ignoreMessage?.also { events.h(it) }

        // Every path returns false.
        return false
    }

    companion object {
        /**
         * One Gson instance serves all jobs of this service.
         */
        private val gson = Gson()
    }
}
