/*
 * Supplies the inbox screen's fixed settings to the ContentFragment base: its view id, default
 * view item, title, icon, and the current user's view mode and logged-item flag. User actions and
 * user updates go to an InboxViewModel, each launched as a coroutine on the fragment's lifecycle
 * scope. Emailing tasks proceeds only when a labs check on the current user passes; otherwise an
 * upgrade prompt is shown. Analytics events mark entry when the view is created and exit when the
 * fragment is destroyed.
 */
package com.prilera.component.inbox

import analytics.Analytics
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilera.component.content.ContentFragment
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import db.StringFormatter
import email.EmailTasks
import inbox.InboxViewModel
import io.dralatia.prilera.R
import kotlinx.coroutines.launch
import util.ClickListener
import viewitem.ViewItem
import viewitem.ViewItems

@Keep
class InboxFragment : ContentFragment() {
    override val viewId = ClickListener.viewId(ViewType.INBOX, null)

    override val viewItem: ViewItem = ViewItems.DEFAULT

    /**
     * Scoped to the activity, so the same model instance is shared with other fragments of that
     * activity and outlives this fragment.
     */
    override val vm: InboxViewModel by activityViewModels { factory }

    override val canSwitchView: Boolean = true

    override val canShowLoggedItems: Boolean = true

    override val title: String
        get() = getString(R.string.inbox)

    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_inbox_24px)!!

    override val viewAs: ViewAsType
        get() = currentUser.viewAs

    override fun isShowLoggedItemsActive(): Boolean {
        return currentUser.showLoggedItems
    }

    override fun onUserUpdated() {
        // The launched call is cancelled if the fragment's lifecycle ends before it completes.
        lifecycleScope.launch { vm.onUserUpdated(currentUser) }
    }

    override fun actionViewAs() {
        lifecycleScope.launch { vm.changeViewAs(currentUser) }
    }

    override fun actionViewLoggedItems() {
        lifecycleScope.launch { vm.changeShowLoggedItems(currentUser) }
    }

    override fun actionEmailTasks() {
        if (StringFormatter.hasLabs(2, currentUser)) {
            // The cast assumes the host activity is an AppCompatActivity.
            EmailTasks.emailTasks(
                activity as AppCompatActivity,
                getString(R.string.inbox),
                currentUser.id,
                currentUser,
            )
        } else {
            EmailTasks.showUpgradeRequired(activity as AppCompatActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Runs on every view creation, so a view rebuilt from the back stack logs entry again,
        // while exit is logged once in onDestroy.
        Analytics.logEvent(analytics, "inbox_enter")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        Analytics.logEvent(analytics, "inbox_exit")
        super.onDestroy()
    }

    companion object
}
