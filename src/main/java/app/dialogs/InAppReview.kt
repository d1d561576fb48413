package app.dialogs

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.tasks.await

/**
 * The store's in-app review prompt. With [enabled] off (the remote "use_in_app_review" setting)
 * nothing is asked.
 */
object InAppReview {
    suspend fun requestReview(activity: Activity, enabled: Boolean) {
        if (!enabled) return
        val manager = ReviewManagerFactory.create(activity)
        manager.launchReviewFlow(activity, manager.requestReviewFlow().await()).await()
    }
}
