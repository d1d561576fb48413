/*
 * Shows the membership confirmation screen to a logged-in user, while a logged-out user is sent to
 * WelcomeActivity and this activity finishes. It listens on the injected EventBus between onStart
 * and onStop for a sticky MembershipEvent, so an event posted before the screen starts is still
 * delivered once it registers. The event's membership type chooses the icon, the title color and
 * the toast, and then the root layout fades in.
 */
package com.prilera.core.component.getsubscribed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import animation.Interpolators
import com.prilera.R
import com.prilera.model.type.MembershipType
import com.prilera.welcome.presentation.ui.WelcomeActivity
import androidx.appcompat.app.AppCompatActivity
import app.factory.MarginConfig
import app.ui.binding.ConfettiBinding
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import event.MembershipEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.SessionState
import app.settings.SettingsHelper
import ui.applyEdgeToEdge
import utils.ToastUtils
import javax.inject.Inject

@Suppress("unused")
class GetSubscribedActivity : AppCompatActivity(), HasDispatchingInjector {
    val binding: ConfettiBinding by lazy { ConfettiBinding.inflate(layoutInflater) }

    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var events: EventBus

    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    /**
     * Replaces the exit animation with a scale-out after every finish, including the early one for
     * logged-out users.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.scale_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views inflated later use it.
        setTheme(SettingsHelper.getThemeResId())
        super.onCreate(savedInstanceState)

        if (!currentState.isLoggedIn) {
            WelcomeActivity.start(this)
            finish()
            return
        }

        binding.viewModel = MarginConfig(binding.root)
        setContentView(binding.root)

        applyEdgeToEdge()

        // Tapping the title goes through the back dispatcher, which finishes the activity if no
        // other callback handles it.
        binding.titleView.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MembershipEvent) {
        // Removing the sticky event keeps it from being delivered again when the activity
        // registers after the next onStart.
        events.removeStickyEvent(event)

        val membership = event.membership
        // Any membership other than BASIC, PREMIUM or PRO throws IllegalArgumentException.
        when (membership) {
            MembershipType.BASIC -> {
                binding.iconView.setImageResource(R.drawable.ic_sprout)
                binding.titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.basic))
                ToastUtils.show(this, R.string.you_are_now_starter)
            }
            MembershipType.PREMIUM -> {
                binding.iconView.setImageResource(R.drawable.ic_airplane)
                binding.titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.premium))
                ToastUtils.show(this, R.string.you_are_now_premium)
            }
            MembershipType.PRO -> {
                binding.iconView.setImageResource(R.drawable.ic_crown)
                binding.titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.pro))
                ToastUtils.show(this, R.string.you_are_now_pro)
            }
            else -> throw IllegalArgumentException("Invalid membership -> $membership")
        }

        // The layout starts transparent and visible, fades to full opacity over 500 ms, and is set
        // to gone again when the animation ends.
        binding.rootLayout.alpha = 0f
        binding.rootLayout.isVisible = true
        binding.rootLayout.animate()
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rootLayout.isVisible = false
                }
            })
            .setInterpolator(Interpolators.standard)
            .setDuration(500L)
            .alpha(1f)
            .start()
    }

    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    companion object
}
