/*
 * Shows the signed-in user's account screen: name, email, membership label, an avatar with a
 * membership-colored border, and premium or upgrade controls. The injected User supplies the data
 * and the injected EventBus is the event channel. updateUI redraws from user when the view is
 * created, on every start, and whenever a UserChangedEvent arrives. The fragment is registered
 * with the bus only between onStart and onStop, so a non-sticky event posted while stopped is
 * picked up only by the redraw in the next onStart. Sign-out posts a SignOutEvent after
 * confirmation, and delete-account starts a background request and shows a dialog.
 */
package io.dralatia.prilera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.lib.common.contract.EventsAware
import app.lib.common.data.account.AccountStore
import app.lib.common.databinding.SettingsAccountFragmentBinding
import app.lib.common.dialog.DeleteAccountDialogFragment
import app.lib.common.event.SignOutEvent
import app.lib.common.event.UserChangedEvent
import app.lib.common.model.User
import app.lib.common.util.EmailValidator
import app.lib.common.util.ErrorDialogs
import com.bumptech.glide.Glide
import io.dralatia.prilera.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

@Keep
class SettingsAccountFragment : Fragment(), EventsAware {

  @Inject
  lateinit var events: EventBus

  @Inject
  lateinit var user: User

  private lateinit var binding: SettingsAccountFragmentBinding

  private fun updateUI() {
    // Membership levels: 2 = plus, 3 = premium, anything else = free
    val membershipName = when (user.membership) {
      2 -> getString(R.string.plus_membership)
      3 -> getString(R.string.premium_membership)
      else -> getString(R.string.free_membership)
    }
    binding.membership.text = membershipName

    // A local copy is rewritten so that user.photoUrl itself stays unchanged; the checks inside
    // run test the original string as this.
    var photoUrl = user.photoUrl
    photoUrl?.run {
      // Ask the sign-in provider for a larger version of the profile picture
      when {
        // Only the first matching rule applies, e.g. .../s96-c/photo.jpg becomes
        // .../s256-c/photo.jpg.
        indexOf("/s96-c") != -1 -> {
          photoUrl = photoUrl?.replace("/s96-c", "/s256-c")
        }
        endsWith("/picture") -> {
          // e.g. .../picture becomes .../picture?type=large.
          photoUrl += "?type=large"
        }
        indexOf("_normal") != -1 -> {
          // e.g. avatar_normal.jpg becomes avatar.jpg.
          photoUrl = photoUrl?.replace("_normal", "")
        }
      }

      // Glide runs only for a non-null URL; with a null photoUrl the avatar keeps whatever image
      // it already shows.
      Glide.with(requireContext())
          .load(photoUrl)
          .placeholder(R.drawable.ic_user_128px)
          .into(binding.avatar)
    }

    // Uses the same membership codes as the label above, so the border color and the label agree.
    val color = when (user.membership) {
      2 -> R.color.plus_color
      3 -> R.color.premium_color
      else -> R.color.free_color
    }

    binding.avatar.setBorderColor(
        ContextCompat.getColor(requireContext(), color)
    )

    // The seal and upgrade controls follow the isPremium flag, not the numeric membership level
    // used above.
    if (user.isPremium) {
      binding.premiumSeal.visibility = View.VISIBLE
      binding.getPremium.visibility = View.GONE
      binding.getPremiumDescription.visibility = View.GONE

    } else {
      binding.premiumSeal.visibility = View.GONE
      binding.getPremium.isActivated = true
      binding.getPremium.setOnClickListener { view: View ->
        NavHostFragment.findNavController(this@SettingsAccountFragment)
            .navigate(R.id.action_settingsAccountFragment_to_settingsSubscriptionFragment)
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
        inflater, R.layout.settings_account_fragment, container, false
    )

    binding.dangerZoneDescription.text =
        EmailValidator.fromHtml(getString(R.string.settings_danger_zone_description))

    val name = user.name
    binding.name.text = if (EmailValidator.isEmpty(name)) getString(R.string.me) else name
    binding.email.text = user.email

    binding.signOut.setOnClickListener {
      val builder = AlertDialog.Builder(requireContext())

      builder.setMessage(R.string.are_you_sure_you_want_to_sign_out)

      builder.setPositiveButton(R.string.sign_out) { _, _ -> events.post(SignOutEvent()) }

      builder.setNegativeButton(R.string.not_now, null)

      builder.show()
    }

    binding.deleteAccount.setOnClickListener {
      // lifecycleScope runs the request on the IO dispatcher, while the dialog below is shown at
      // once, without waiting for the request to finish.
      lifecycleScope.launch {
        try {
          val accountState = AccountStore.state
          withContext(Dispatchers.IO) {
            accountState.requestDeleteAccount()
          }
        } catch (e: Exception) {
          Timber.e(e, "Error requesting delete account")
          // The coroutine can resume after the fragment is detached, so requireContext is called
          // only while isAdded is true.
          if (isAdded) {
            ErrorDialogs.show(requireContext(), e)
          }
        }
      }

      val activity = requireActivity() as AppCompatActivity
      DeleteAccountDialogFragment().show(activity.supportFragmentManager, "delete_account_dialog")
    }

    updateUI()

    return binding.root
  }

  @Subscribe
  fun onEvent(event: UserChangedEvent) {
    updateUI()
  }

  override fun onStart() {
    super.onStart()
    // Registering here and unregistering in onStop limits event delivery to the started state; the
    // updateUI call after it covers changes made while the fragment was stopped.
    events.register(this)
    updateUI()
  }

  override fun onStop() {
    super.onStop()
    events.unregister(this)
  }
}
