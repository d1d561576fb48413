package com.prilera.core.component.settings

import app.analytics.AuthAnalytics
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.core.data.c503.CurrentUser
import device.isTablet
import app.di.Injectable
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import app.session.SessionState
import app.viewmodel.NoteViewModel

/**
 * Subclasses override updateUI; it runs whenever currentUser is assigned, and on each onStart once
 * it has been.
 */
abstract class BaseSettingsFragment : Fragment(), Injectable {
    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AuthAnalytics

    private val onBackPressedCallback = BackPressCallback(this)

    val userVm: NoteViewModel by viewModels { factory }

    init {
        // Each signed-in user value becomes currentUser and rebinds the UI; collection waits for
        // STARTED, so the views exist when updateUI runs.
        lifecycleScope.launchWhenStarted { withCurrentUserNN { updateUI() } }
    }

    /**
     * Collects the signed-in user: each non-null value is assigned to currentUser, then [block]
     * runs with it.
     */
    suspend fun withCurrentUserNN(block: suspend (CurrentUser) -> Unit) {
        currentState.user.collect { user ->
            if (user != null) {
                currentUser = user
                block(user)
            }
        }
    }

    lateinit var currentUser: CurrentUser

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On phones a nested settings page handles back presses itself
        if (!requireContext().isTablet && parentFragment != null) {
            // With this fragment as lifecycle owner, the callback is removed when the fragment is
            // destroyed. On tablets and top-level pages, back presses are left to other handlers.
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                onBackPressedCallback
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // currentUser is lateinit, and reading it before assignment throws, so refreshing the UI
        // waits until it is set.
        if (currentUserIsInitialized()) {
            updateUI()
        }
    }

    fun currentUserIsInitialized(): Boolean = ::currentUser.isInitialized

    open fun updateUI() {
    }
}
