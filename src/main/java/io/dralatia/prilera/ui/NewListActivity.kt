/*
 * Runs a dialog-styled screen where a signed-in user creates a new list. onCreate picks a theme
 * from preferences, sends signed-out users to the welcome screen, wires the layout and a popup
 * menu to listener objects that call back into this activity, and seeds an XList draft from saved
 * state or from defaults. The draft `list` is replaced by copies as icon, color and sort-by events
 * arrive over the EventBus, which is registered only between onStart and onStop. saveList stores
 * the draft through the view model's repository, guarded by `saving`, then either resets the form
 * for another entry or closes with an animation.
 */
package io.dralatia.prilera.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager

import app.core.analytics.SignInViewModel
import app.core.data.Resource
import app.core.databinding.NewListActivityBinding
import app.core.databinding.NewListActivityMenuBinding
import app.core.ui.EditorActionListener
import app.core.ui.LayoutChangeListener
import app.core.ui.NameTextWatcher
import app.core.ui.SaveLongClickListener
import app.core.ui.ScreenClosedEvent
import app.core.ui.ScreenOpenedEvent
import app.core.ui.anim.DotInterpolators
import app.core.ui.dialog.color.ColorPickedEvent
import app.core.ui.dialog.icon.IconPickedEvent
import app.core.ui.dialog.icon.IconPickerDialogFragment
import app.core.ui.dialog.sort.SortByPickedEvent
import app.core.user.User
import app.core.util.AppContextHolder
import app.core.util.DateFormats
import app.core.util.EmailValidator
import app.core.util.ErrorDialogs
import app.core.util.ListDefaults
import app.core.viewmodel.ListViewModel

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XList

import java.time.LocalTime
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.PopupClickListener
import unnamed.ViewClickListener

class NewListActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject lateinit var user: User
    @Inject lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var events: EventBus
    @Inject lateinit var viewModel: ListViewModel
    @Inject lateinit var analytics: SignInViewModel

    lateinit private var binding: NewListActivityBinding
    lateinit private var menuBinding: NewListActivityMenuBinding

    /**
     * Blocks overlapping saves. saveList sets it, and it is cleared on a blank name, on failure or
     * on success; while it is true, finishWithAnimation returns at once, so back presses are
     * ignored during a save.
     */
    private val saving = AtomicBoolean()

    /**
     * The draft being edited. Each change swaps in a new copy, and it is written to the
     * saved-state bundle under "list" so edits survive recreation.
     */
    private lateinit var list: XList

    override fun androidInjector() = dispatchingInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so it applies to this window.
        // An unrecognized stored value falls back to the light theme, and an absent preference
        // falls back to the light translucent one.
        val theme = when (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
            .getString("pref_theme_translucent|", "Theme_Prilera_Light_Translucent")) {
            "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
            "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
            "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
            else -> R.style.Theme_Prilera_Light
        }
        setTheme(theme)

        super.onCreate(savedInstanceState)

        // We need user to be signed in.
        if (!user.isSignedIn) {
            // Returning here leaves binding uninitialized, a case that finishWithAnimation checks
            // for.
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
            return
        }

        // Proceed with layout.
        binding = DataBindingUtil.setContentView<NewListActivityBinding>(this, R.layout.new_list_activity)
        binding.root.addOnLayoutChangeListener(LayoutChangeListener(this))
        binding.root.setOnClickListener(ViewClickListener(0, this))

        // Setup popup menu.
        val menuInflater = LayoutInflater.from(this)
        // Inflated with no parent and without attaching, because it becomes the popup's content
        // rather than part of the activity's view tree.
        menuBinding = DataBindingUtil.inflate<NewListActivityMenuBinding>(
            menuInflater,
            R.layout.new_list_activity_menu,
            null,
            false
        )
        val contentView = menuBinding.menu
        // The popup is focusable and touchable outside, so a touch outside it or a back press
        // dismisses it, and INPUT_METHOD_NOT_NEEDED stops it from bringing up the keyboard.
        val popup = PopupWindow(this).apply {
            this@apply.contentView = contentView
            setBackgroundDrawable(getDrawable(R.drawable.app_primary_dark_round_rectangle))
            elevation = ErrorDialogs.dpToPx(4f)
            isOutsideTouchable = true
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            animationStyle = R.style.Theme_Prilera_Animation_BubbleToolbar
            isFocusable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }
        // One listener with id 1 serves all four menu items, while the more button below gets id 0
        // for the same popup.
        val menuListener = PopupClickListener(1, this, popup)
        menuBinding.iconItem.setOnClickListener(menuListener)
        menuBinding.colorItem.setOnClickListener(menuListener)
        menuBinding.groupItem.setOnClickListener(menuListener)
        menuBinding.sortByItem.setOnClickListener(menuListener)

        binding.more.setOnClickListener(PopupClickListener(0, this, popup))
        binding.icon.setOnClickListener(ViewClickListener(1, this))
        binding.name.apply {
            maxLines = 3
            setHorizontallyScrolling(false)
            setOnEditorActionListener(EditorActionListener(this@NewListActivity))
            addTextChangedListener(NameTextWatcher(this@NewListActivity))
        }
        binding.save.apply {
            // Save starts disabled; a short click goes through ViewClickListener with id 2 and a
            // long click through its own listener.
            isEnabled = false
            setOnClickListener(ViewClickListener(2, this@NewListActivity))
            setOnLongClickListener(SaveLongClickListener(this@NewListActivity))
        }

        title = null

        // Dims whatever is behind the window to 60% so the screen reads as a dialog over the
        // previous one.
        val params = window.attributes
        params.dimAmount = 0.6f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params

        ErrorDialogs.setDialogBounds(this, binding.root, false)

        // After recreation the draft comes from the bundle filled in onSaveInstanceState, and the
        // !! throws if a saved state has no "list". Otherwise a fresh default is built for the
        // user.
        list = savedInstanceState?.run {
            getParcelable<XList>("list")!!
        } ?: ListDefaults.make(user, resources)

        binding.name.setText(list.name)
        // With an empty draft name the hint shows the default list name, otherwise a generic
        // prompt.
        binding.name.hint = when {
            EmailValidator.isEmpty(list.name) -> ListDefaults.defaultName(resources)
            else -> getString(R.string.enter_a_name)
        }

        binding.icon.setIvIcon(list.icon)
        binding.icon.setIvColor(list.color)
        binding.icon.setIvBackgroundColor(list.color)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("list", list)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Registering before posting makes the subscribers below active while the screen is
        // visible; events posted while it is stopped are not received here.
        events.register(this)
        events.post(ScreenOpenedEvent())
    }

    override fun onStop() {
        super.onStop()
        events.post(ScreenClosedEvent())
        events.unregister(this)
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * Slides the card down by a quarter of its height while fading it and the root over 280 ms,
     * and finishes only when the card animation ends. For example, an 800 px card moves 200 px. If
     * binding was never set up, as on the signed-out path, it finishes at once.
     */
    fun finishWithAnimation() {
        if (saving.get()) {
            // Just return, if the activity is saving.
            return
        }
        if (::binding.isInitialized) {
            binding.card.animate().apply {
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        finish()
                    }
                })
                interpolator = DotInterpolators.standard
                duration = 280L
                translationY(0.25f * binding.card.height)
                alpha(0f)
                start()
            }
            binding.root.animate().apply {
                interpolator = DotInterpolators.standard
                duration = 280L
                alpha(0f)
                start()
            }
        } else {
            finish()
        }
    }

    fun saveList(addMore: Boolean) {
        // getAndSet returns the previous value, so a second tap during a save does nothing. The
        // name is trimmed, so "  Groceries " is saved as "Groceries", and a blank name clears the
        // flag and returns.
        if (saving.getAndSet(true)) return // saving is already in progress

        val name = binding.name.text.toString().trim()
        if (EmailValidator.isEmpty(name)) {
            saving.set(false)
            return
        }

        list = list.copy(name = name)
        // The observer is tied to this activity's lifecycle, and statuses other than the two
        // handled leave the flag set.
        viewModel.repository.save(list).asLiveData().observe(this, Observer<Resource<*>> { res ->
            // Status ordinal 1 is success, 2 is failure.
            when (res.status.ordinal) {
                2 -> {
                    Toast.makeText(this, res.error?.message, Toast.LENGTH_LONG).show()
                    saving.set(false)
                }
                1 -> {
                    analytics.tracker.logEvent("list_created", Bundle().apply {
                        putString("time", DateFormats.formatTime(LocalTime.now()))
                    })
                    // The flag is cleared before finishWithAnimation, since that method returns
                    // early while a save is marked in progress.
                    saving.set(false)
                    if (addMore) {
                        binding.name.text = null
                        // The next draft keeps the sort-by choice just saved, while the icon,
                        // color, name and hint go back to defaults.
                        list = ListDefaults.make(user, resources, sortBy = list.sortBy)
                        binding.icon.setIvIcon(list.icon)
                        binding.icon.setIvColor(list.color)
                        binding.icon.setIvBackgroundColor(list.color)
                        binding.name.hint = ListDefaults.defaultName(resources)
                        binding.name.requestFocus()
                    } else finishWithAnimation()
                    Toast.makeText(this, R.string.list_created, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun showIconPicker() {
        // Passes REQUEST_ICON so the resulting IconPickedEvent can be told apart from others on
        // the bus.
        IconPickerDialogFragment.newInstance(REQUEST_ICON, XIcon.fromUid(list.icon))
            .show(supportFragmentManager, "IconPickerDialogFragment")
    }

    /**
     * All three subscribers act only on events carrying this screen's request codes, since the bus
     * is shared.
     */
    @Subscribe
    fun onIconPickerEvent(event: IconPickedEvent) {
        if (event.requestCode == REQUEST_ICON) {
            list = list.copy(icon = event.icon.uid)
            binding.icon.setIvIcon(list.icon)
        }
    }

    @Subscribe
    fun onColorPickerEvent(event: ColorPickedEvent) {
        if (event.requestCode == REQUEST_COLOR) {
            list = list.copy(color = event.color)
            binding.icon.setIvColor(list.color)
            binding.icon.setIvBackgroundColor(list.color)
        }
    }

    /**
     * Only the draft changes here; no view shows the sort order.
     */
    @Subscribe
    fun onSortByPickerEvent(event: SortByPickedEvent) {
        if (event.requestCode == REQUEST_SORT_BY) {
            list = list.copy(sortBy = event.sortType)
        }
    }

    /**
     * Request codes matched against picker events; the color and sort-by events are accepted only
     * when they carry 10001 and 10002.
     */
    companion object {
        private const val REQUEST_ICON = 10000
        private const val REQUEST_COLOR = 10001
        private const val REQUEST_SORT_BY = 10002
    }
}
