/*
 * Displays the inbox through the ContentFragment base, supplying the inbox view key, title and
 * icon, plus the display mode and logged-items flag stored on currentUser. The user actions cycle
 * that mode, toggle logged items or open the email-tasks dialog. Each reload runs as a coroutine
 * on the fragment's lifecycle scope.
 */
package com.prilera.core.component.inbox

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.feature.Feature
import app.core.CollapsedStateKeys
import dialogs.EmailTasksDialog
import viewmodel.InboxViewModel
import app.agenda.items.ViewItem
import items.ViewItems
import kotlinx.coroutines.launch
import tracking.logEvent

@Keep
class InboxFragment : ContentFragment() {
    override val viewId = CollapsedStateKeys.viewKey(ViewType.INBOX, null)

    override val viewItem: ViewItem = ViewItems.INBOX

    override val title: String
        get() = getString(R.string.inbox)

    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_list_inbox)!!

    override val viewAs: ViewAsType
        get() = currentUser.inboxViewAs

    override val isShowLoggedItemsActive: Boolean
        get() = currentUser.isInboxShowLoggedItems

    override val canSwitchView = true

    override val canShowLoggedItems = true

    override val vm: InboxViewModel by viewModels { factory }

    override fun actionEmailTasks() {
        // Without the integrations feature the user sees the upgrade dialog; otherwise the dialog
        // opens for the inbox recipient id.
        if (!Feature.INTEGRATIONS.isEnabled(currentUser))
            EmailTasksDialog.showUpgrade(activity as AppCompatActivity)
        else
            EmailTasksDialog.show(activity as AppCompatActivity, getString(R.string.inbox), currentUser.inboxRecipientId, currentUser)
    }

    override fun actionViewAs() {
        // ViewAsType.next picks the mode after the stored one, and the view reloads with it.
        lifecycleScope.launch { reloadView(ViewAsType.next(currentUser.inboxViewAs)) }
    }

    override fun actionViewLoggedItems() {
        // Passes the negated stored flag, so each call flips logged items on or off.
        lifecycleScope.launch { reloadShowLoggedItems(currentUser.isInboxShowLoggedItems.not()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, while the exit event fires once, in onDestroy.
        analytics.logEvent("inbox_enter")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onUserUpdated() {
        lifecycleScope.launch {
            // reloadItems = true also rebuilds the items, because the view mode and logged-items
            // flag above are read from currentUser.
            reloadUser(reloadItems = true)
        }
    }

    override fun onDestroy() {
        analytics.logEvent("inbox_exit")
        super.onDestroy()
    }

    companion object
}
