/*
 * Keeps the signed-in user, the current view, the selected task and list as state flows that the
 * rest of the app observes. On construction it restores the user from JSON cached under the
 * "_user" preference key. saveUser builds a CurrentUser from the profile and membership, writes it
 * back under that key and then publishes it. It also picks the first view from the user's default.
 * setTask and setCurrentView replace the task, list and view values, and the read-only and
 * filterNotNull flows expose those same values.
 */
package app.session

import android.content.Context
import androidx.core.content.edit
import app.json.JsonCodec
import app.settings.PreferencesHelper
import com.google.firebase.auth.UserInfo
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XMembership
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.ViewType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

class SessionState(context: Context) {

    val context: Context
    /**
     * Provider ids from the last setProviders call; the LinkedHashSet keeps the given order and
     * drops duplicate ids.
     */
    val providers = LinkedHashSet<String>()

    /**
     * The sources are public and writable, so any caller can set them directly; the flows below
     * are read-only views of them.
     */
    val userSource: MutableStateFlow<CurrentUser?> = MutableStateFlow(null)
    val viewSource: MutableStateFlow<CurrentView?> = MutableStateFlow(null)
    val taskSource: MutableStateFlow<XTask?> = MutableStateFlow(null)
    val listSource: MutableStateFlow<XList?> = MutableStateFlow(null)

    val user = userSource.asStateFlow()
    val view = viewSource.asStateFlow()
    val task = taskSource.asStateFlow()
    val list = listSource.asStateFlow()

    /** The signed-in user, from the first one on (no null while logged out). */
    val primaryFlow = user.filterNotNull()

    /** The current view, from the first one chosen. */
    val secondaryFlow = view.filterNotNull()

    /** The calendar event tapped in a content screen; null when none is. */
    val selectedEvent: MutableStateFlow<XEvent?> = MutableStateFlow(null)

    init {
        this.context = context

        // The cached user is read back here so that the user flow and isLoggedIn are set before
        // saveUser is ever called.
        val cachedUser = PreferencesHelper.getPreferences(context).getString("_user", null)
        if (cachedUser != null) {
            userSource.value = (
                try {
                    JsonCodec.shared.parse<CurrentUser>(
                        cachedUser,
                        CurrentUser.serializer()
                    )
                } catch (e: Exception) {
                    // A cached string that no longer parses leaves the user null, the same as
                    // logged out; the entry stays in preferences until saveUser overwrites it.
                    null
                }
            )
        }
    }

    /**
     * True once a user is restored or saved; nothing in this class sets the user back to null.
     */
    val isLoggedIn: Boolean
        get() = userSource.value != null

    fun saveUser(data: XUser, member: XMembership): CurrentUser {
        val user = CurrentUser(
            id = data.uid,
            membership = member,
            email = data.email,
            name = data.name,
            photoUrl = data.avatarUrl,
            defaultView = data.defaultView,
            inboxRecipientId = data.inboxRecipientId,
            inboxViewAs = data.inboxViewAs,
            upcomingViewAs = data.upcomingViewAs,
            isInboxShowLoggedItems = data.isInboxShowLoggedItems,
            todaySortBy = data.todaySortBy,
            isTodayShowLoggedItems = data.isTodayShowLoggedItems
        )

        // Preferences are written before the flow is updated, so a collector reacting to the new
        // user already finds it in the in-memory preferences.
        PreferencesHelper.getPreferences(context).edit {
            putString("_user", JsonCodec.shared.stringify(CurrentUser.serializer(), user))
        }
        userSource.value = user

        // Only the first save picks the view; later saves keep the current view even if
        // defaultView has changed since.
        if (viewSource.value == null) {
            setCurrentView(data.defaultView)
        }

        return user
    }

    /**
     * Replaces the whole set; an empty list leaves it empty.
     */
    fun setProviders(providers: List<UserInfo>) {
        this.providers.clear()
        this.providers.addAll(providers.map { it.providerId })
    }

    /**
     * Clears the list as well. Setting null before the task means that even re-selecting an equal
     * task changes the value twice, because a StateFlow ignores an assignment equal to its current
     * value.
     */
    fun setTask(task: XTask?) {
        listSource.value = null
        taskSource.value = null
        taskSource.value = task
    }

    /**
     * Replaces the whole CurrentView, so a call without a list drops any list the previous view
     * held.
     */
    fun setCurrentView(view: ViewType, list: XList? = null) {
        viewSource.value = CurrentView(view, list)
    }
}
