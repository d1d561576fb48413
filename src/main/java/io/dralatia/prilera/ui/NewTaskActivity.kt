/*
 * Shows a dimmed, card-style screen for composing one task and saving it through the view model's
 * repository. onCreate builds the working XInstance from saved state, from a copied instance
 * extra, or from list and date extras with a preference-based default list, and then binds it into
 * the views. The instance field is the shared state: click listeners, text watchers and EventBus
 * subscribers, registered between onStart and onStop, replace it with modified copies as the user
 * picks lists, icons, colors or reminders. saveTask writes the title into the instance and
 * observes the save result, and the saving flag blocks duplicate saves and closing while a save
 * runs.
 */
package io.dralatia.prilera.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import io.dralatia.prilera.Feature
import io.dralatia.prilera.IdGenerator
import io.dralatia.prilera.R
import io.dralatia.prilera.analytics.SignInViewModel
import io.dralatia.prilera.common.Resource
import io.dralatia.prilera.data.DateTimeUtils
import io.dralatia.prilera.data.User
import io.dralatia.prilera.databinding.NewTaskActivityBinding
import io.dralatia.prilera.databinding.NewTaskActivityMenuBinding
import io.dralatia.prilera.databinding.NewTaskActivityReminderItemBinding
import io.dralatia.prilera.model.XCapturedState
import io.dralatia.prilera.model.XCollaborator
import io.dralatia.prilera.model.XDateReminder
import io.dralatia.prilera.model.XDateState
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XList
import io.dralatia.prilera.model.XLocationReminder
import io.dralatia.prilera.model.XLocationState
import io.dralatia.prilera.model.XReminder
import io.dralatia.prilera.model.XSubtask
import io.dralatia.prilera.model.XTask
import io.dralatia.prilera.ui.animation.DotInterpolators
import io.dralatia.prilera.ui.picker.attachment.AttachmentDeletedEvent
import io.dralatia.prilera.ui.picker.attachment.AttachmentUploadedEvent
import io.dralatia.prilera.ui.picker.collaborator.CollaboratorsSelectedEvent
import io.dralatia.prilera.ui.picker.color.ColorPickedEvent
import io.dralatia.prilera.ui.picker.icon.IconPickedEvent
import io.dralatia.prilera.ui.picker.icon.IconPickerDialogFragment
import io.dralatia.prilera.ui.picker.list.ListPickedEvent
import io.dralatia.prilera.ui.picker.list.ListPickerDialogFragment
import io.dralatia.prilera.ui.picker.reminder.ReminderDeletedEvent
import io.dralatia.prilera.ui.picker.reminder.ReminderPickerDialogFragment
import io.dralatia.prilera.ui.picker.reminder.ReminderSelectedEvent
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.ColorUtils
import io.dralatia.prilera.util.DateFormats
import io.dralatia.prilera.util.DefaultLatLng
import io.dralatia.prilera.util.EmailValidator
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.util.FontCache
import io.dralatia.prilera.viewmodel.NewTaskViewModel

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

class NewTaskActivity : AppCompatActivity(), HasAndroidInjector {
  companion object {
    /**
     * Opens the screen to create a new task based on an existing instance; onCreate copies
     * selected fields into a new task instead of editing the one passed in.
     */
    fun startWithInstance(context: Context, instance: XInstance) {
      context.startActivity(
        Intent(context, NewTaskActivity::class.java).putExtra("instance", instance)
      )
    }

    /**
     * Each argument becomes an intent extra that onCreate reads only when there is no "instance"
     * extra; time travels as a string from DateTimeUtils.formatDateTime and is read back with
     * DateTimeUtils.parseDateTime.
     */
    fun start(
      context: Context,
      list: XList? = null,
      isInMyDay: Boolean = false,
      isAllDay: Boolean = false,
      time: LocalDateTime? = null
    ) {
      context.startActivity(
        Intent(context, NewTaskActivity::class.java).putExtra("list", list) // null is fine
          .putExtra("is-all-day", isAllDay).putExtra(
            "is-in-my-day",
            isInMyDay
          )
          .putExtra("date-time", DateTimeUtils.formatDateTime(time))
      )
    }
  }

  /**
   * Checked at the start of onCreate, used for the current-user collaborator on new tasks, and
   * used to gate the attachments feature.
   */
  @Inject
  lateinit var user: User

  /**
   * Returned from androidInjector, as HasAndroidInjector requires, so fragments attached to this
   * activity can be injected.
   */
  @Inject
  lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

  @Inject
  lateinit var events: EventBus

  @Inject
  lateinit var vm: NewTaskViewModel

  @Inject
  lateinit var analytics: SignInViewModel

  /**
   * Assigned only after the sign-in check passes, so finishWithAnimation checks isInitialized
   * before using it.
   */
  lateinit var binding: NewTaskActivityBinding

  lateinit var menuBinding: NewTaskActivityMenuBinding

  /**
   * Holds the task, reminder and state being edited; handlers swap in copies, except the
   * collaborators list, which is cleared and refilled in place. It is written to the bundle in
   * onSaveInstanceState and read back in onCreate.
   */
  lateinit var instance: XInstance

  /**
   * True while a save is in flight: saveTask uses getAndSet so a second click, long click or IME
   * send returns at once, and finishWithAnimation won't close meanwhile. Each early return and
   * both result branches reset it.
   */
  val saving = AtomicBoolean()

  override fun androidInjector(): AndroidInjector<Any> {
    return dispatchingInjector
  }

  /**
   * Request code 9001 is the one onListPickerEvent checks, so only results for this request change
   * the list.
   */
  private fun showListPicker() {
    ListPickerDialogFragment.newInstance(
      9001,
      instance.task.listId
    ).show(supportFragmentManager, "ListPickerDialogFragment")
  }

  /**
   * Request code 9002 is the one onIconPickerEvent checks; the current icon is resolved from its
   * uid.
   */
  private fun showIconPicker() {
    IconPickerDialogFragment.newInstance(
      9002,
      XIcon.fromUid(instance.task.icon)
    ).show(supportFragmentManager, "IconPickerDialogFragment")
  }

  /**
   * Request code 9000 is checked by both onReminderDeleted and onReminderSelectEvent. The current
   * reminder may be null, and the three flags are all false for a task from google.
   */
  private fun showReminderPicker() {
    ReminderPickerDialogFragment.newInstance(
      9000,
      instance.task.id,
      instance.reminder,
      !instance.isFromGoogle,
      !instance.isFromGoogle,
      !instance.isFromGoogle
    ).show(supportFragmentManager, "ReminderPickerDialogFragment")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
// The theme is applied before super.onCreate so that the views inflated below use it.
val theme = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getString("pref_theme_translucent|", "Theme_Prilera_Light_Translucent")

// Any stored value other than the three named themes maps to Theme_Prilera_Light.
setTheme(when (theme) {
                    "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
                    "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                    "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                    else -> R.style.Theme_Prilera_Light
})
    super.onCreate(savedInstanceState)

    // A signed-out user is sent to WelcomeActivity, and onCreate returns before binding and
    // instance are assigned.
    if (!user.isSignedIn()) {
      startActivity(Intent(this, WelcomeActivity::class.java))
      finish()
      return
    }

    // On a fresh launch the instance is built from intent extras; on re-creation it comes from the
    // bundle, so the extras are not applied again.
    instance = if (savedInstanceState == null) {
      with(intent.getParcelableExtra<XInstance?>("instance")) {
        if (this != null) {
          // the copy gets a fresh id, so reminder and state point to the new task
          val newTask = XTask(
            provider = task.provider,
            title = task.title,
            notes = task.notes,
            color = task.color,
            icon = task.icon,
            listId = task.listId,
            listName = task.listName,
            listColor = task.listColor,
            isPinned = task.isPinned,
            collaborators = mutableListOf(XCollaborator.fromCurrentUser(user))
          )
          // Reminders are deep-copied against newTask.id, and reminder types other than date and
          // location become null. Subtasks keep only their titles. A state type other than the
          // three handled throws. Task fields not passed here, such as isInMyDay, are left to
          // XTask's defaults.
          XInstance.create(
            task = newTask,
            reminder = when (reminder) {
              is XDateReminder -> (reminder as XDateReminder)
                .deepCopy(newTask.id)
              is XLocationReminder -> (reminder as XLocationReminder)
                .deepCopy(newTask.id)
              else -> null
            },
            state = when (state) {
              is XDateState -> XDateState(
                parentId = newTask.id,
                subtasks = state.subtasks.map { XSubtask(title = it.title) }.toMutableList()
              )
              is XLocationState -> XLocationState(
                parentId = newTask.id,
                subtasks = state.subtasks.map { XSubtask(title = it.title) }.toMutableList()
              )
              is XCapturedState -> XCapturedState(
                parentId = newTask.id,
                subtasks = state.subtasks.map { XSubtask(title = it.title) }.toMutableList()
              )
              else -> throw IllegalArgumentException("Invalid state type -> $state")
            }
          )
        } else {
          with(intent) {
            val intentList = getParcelableExtra<XList?>("list")
            val isInMyDay = getBooleanExtra("is-in-my-day", false)
            val dateTime = getStringExtra("date-time")
            val isAllDay = getBooleanExtra("is-all-day", false)
            // start() never sets "requires-date", so by default it is true only for a list from
            // google. Such a list with no time gives a reminder at
            // DefaultLatLng.getDefaultDateTime for today.
            val requiresDate = getBooleanExtra("requires-date", intentList != null && intentList.isFromGoogle)
            // Order of precedence: the explicit date-time extra, then today's default when a date
            // is required, otherwise no reminder.
            val reminderTime = if (dateTime != null) {
              DateTimeUtils.parseDateTime(dateTime)
            } else if (requiresDate) {
              DefaultLatLng.getDefaultDateTime(LocalDate.now())
            } else {
              null
            }
            // A list from the intent wins; otherwise the pref_default_list JSON is parsed, and a
            // parse failure is logged and treated as no list.
            val list = if (intentList != null) {
              intentList
            } else {
              val defaultListStr = PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_default_list", null)

              if (defaultListStr != null) {
                try {
                  DateTimeUtils.fromJson(defaultListStr, XList::class.java)
                } catch (e: Exception) {
                  Timber.d(e, "Error converting default list")
                  null
                }
              } else {
                null
              }
            }
            // With no list, the color is a random entry of color_picker_colors.
            val color = if (list != null) {
              list.color
            } else {
              val colors = ColorUtils.getColorArray(resources, R.array.color_picker_colors)
              colors[ColorUtils.random.nextInt(colors.size)]
            }
            // Without a list, listId stays empty, and saveTask refuses to save until one is
            // picked.
            val task = XTask(
              listId = list?.id ?: "",
              listName = list?.name ?: "",
              listColor = list?.color ?: 0,
              isInMyDay = isInMyDay,
              color = color,
              icon = list?.icon ?: "",
              collaborators = mutableListOf(XCollaborator.fromCurrentUser(user)),
              provider = list?.provider
            )
            // A date reminder gets an XDateState whose date and originalDate both equal
            // reminder.startOn; no reminder means an XCapturedState.
            if (reminderTime != null) {
              val reminder = DefaultLatLng.createReminder(
                task.id,
                reminderTime,
                isAllDay
              )
              XInstance.create(
                task = task,
                reminder = reminder,
                state = XDateState(
                  parentId = task.id,
                  date = reminder.startOn,
                  originalDate = reminder.startOn
                )
              )
            } else {
              XInstance.create(
                task = task,
                reminder = null,
                state = XCapturedState(parentId = task.id)
              )
            }
          }
        }
      }
    } else {
      savedInstanceState.getParcelable("instance")!!
    }

    binding = DataBindingUtil.setContentView(this, R.layout.new_task_activity)

    // slide the card in once its size is known
    binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        // The listener removes itself so the entrance runs only once. The card starts a quarter of
        // its height lower and transparent, then rises and fades in over 280 ms; a 400 px card
        // starts 100 px down.
        v.removeOnLayoutChangeListener(this)
        binding.card.translationY = binding.card.height * 0.25f
        binding.card.alpha = 0f
        binding.card.animate().translationY(0f).alpha(1f).setInterpolator(DotInterpolators.standard)
          .setDuration(280).start()
      }
    })

    // Clicking the root view closes the screen through the exit animation.
    binding.root.setOnClickListener {
      finishWithAnimation()
    }

    binding.inMyDay.setOnClickListener {
      // Flips isInMyDay on the instance and swaps the icon using the same rule as at startup.
      instance = instance.copy(task = instance.task.copy(isInMyDay = !instance.task.isInMyDay))
      binding.inMyDay.setImageResource(
        if (instance.task.isInMyDay) {
          R.drawable.ic_my_day_24px
        } else {
          R.drawable.ic_my_day_off_24px
        }
      )
    }

    menuBinding = DataBindingUtil.inflate(
      LayoutInflater.from(this),
      R.layout.new_task_activity_menu,
      null,
      false
    )
    val contentView = menuBinding.menu
    // Focusable plus outside-touchable lets a touch outside dismiss the popup, and
    // INPUT_METHOD_NOT_NEEDED tells the popup it needs no soft keyboard.
    val popupWindow = PopupWindow(this).apply {
      this.contentView = contentView
      setBackgroundDrawable(getDrawable(R.drawable.app_primary_dark_round_rectangle))
      elevation = ErrorDialogs.dpToPx(4f)
      isOutsideTouchable = true
      width = ViewGroup.LayoutParams.WRAP_CONTENT
      height = ViewGroup.LayoutParams.WRAP_CONTENT
      animationStyle = R.style.Theme_Prilera_Animation_BubbleToolbar
      this.isFocusable = true
      this.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    }
    // Shared by every menu item, and it always dismisses the popup first. Only list, icon,
    // reminder and notes have branches; the notes branch reveals the notes field and its separator
    // and focuses it.
    val onClickListener = View.OnClickListener { view ->
      popupWindow.dismiss()
      when (view) {
        menuBinding.actionList -> showListPicker()
        menuBinding.actionIcon -> showIconPicker()
        menuBinding.actionReminder -> showReminderPicker()
        menuBinding.actionNotes -> {
          binding.notes.visibility = View.VISIBLE
          binding.separatorNotes.visibility = View.VISIBLE
          binding.notes.requestFocus()
        }
      }
    }
    with(menuBinding) {
      actionReminder.setOnClickListener(onClickListener)
      actionList.setOnClickListener(onClickListener)

      // the list of a task from google can't be changed
      actionList.isEnabled = !instance.isFromGoogle
      if (!actionList.isEnabled) {
        actionList.alpha = 0.45f
      }

      actionPin.setOnClickListener(onClickListener)
      actionIcon.setOnClickListener(onClickListener)
      actionColor.setOnClickListener(onClickListener)
      actionNotes.setOnClickListener(onClickListener)
      actionSubtasks.setOnClickListener(onClickListener)
      actionAttachments.setOnClickListener(onClickListener)
      actionCollaborators.setOnClickListener(onClickListener)

      // tasks from google can't have collaborators
      actionCollaborators.isEnabled = !instance.isFromGoogle
      if (!actionCollaborators.isEnabled) {
        actionCollaborators.alpha = 0.45f
      }
    }

    // Shows the popup anchored below the menu button.
    binding.menu.setOnClickListener {
      popupWindow.showAsDropDown(it)
    }

    binding.icon.setOnClickListener {
      showIconPicker()
    }

    // The title wraps onto up to three lines instead of scrolling sideways.
    binding.title.maxLines = 3
    binding.title.setHorizontallyScrolling(false)
    // The IME send action saves like a tap on save; other actions are left unconsumed.
    binding.title.setOnEditorActionListener { _, actionId, _ ->
      var consumed = false

      when (actionId) {
        EditorInfo.IME_ACTION_SEND -> {
          saveTask(hasSaveAndAddAnotherBeenSelected = false)
          consumed = true
        }
      }

      consumed
    }
    binding.title.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
        // Save is enabled only while the title has non-blank text, matching the blank check in
        // saveTask.
        binding.save.isEnabled = !s.isNullOrBlank()
      }
    })

    binding.notes.maxLines = 5
    binding.notes.setHorizontallyScrolling(false)
    binding.notes.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
        // Each keystroke writes the trimmed notes into the instance, so it always holds the
        // current notes.
        instance = instance.copy(task = instance.task.copy(notes = s.toString().trim()))
        invalidateOptionsMenu()
      }
    })

    binding.list.setOnClickListener {
      showListPicker()
    }

    // the list of a task from google can't be changed
    binding.list.isEnabled = !instance.isFromGoogle

    binding.subtasks.setOnSubtaskChangedListener {
      invalidateOptionsMenu()
    }

    // Starts disabled; the title watcher enables it once text arrives.
    binding.save.isEnabled = false

    // A click saves and closes the screen.
    binding.save.setOnClickListener {
      saveTask(hasSaveAndAddAnotherBeenSelected = false)
    }
    // A long click saves and keeps the screen open for another task; returning true consumes the
    // long click.
    binding.save.setOnLongClickListener {
      saveTask(hasSaveAndAddAnotherBeenSelected = true)
      true
    }

    title = null
    // Dims the window behind the card to 60%.
    val params = window.attributes
    params.dimAmount = 0.6f
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window.attributes = params

    ErrorDialogs.applySystemInsets(this, binding.root, false)

    binding.inMyDay.setImageResource(
      if (instance.task.isInMyDay) {
        R.drawable.ic_my_day_24px
      } else {
        R.drawable.ic_my_day_off_24px
      }
    )

    with(binding.title) {
      // setText fires the title watcher, so a copied instance with a title starts with save
      // enabled.
      setText(instance.task.title)
      // The hint uses the list name when there is one, otherwise a generic string.
      hint = if (!EmailValidator.isBlank(instance.task.listName)) {
        DefaultLatLng.getTitleHint(resources, instance.task.listName)
      } else {
        getString(R.string.im_going_to_3dot)
      }
    }

    if (!EmailValidator.isBlank(instance.task.notes)) {
      binding.notes.setText(instance.task.notes)
      binding.notes.visibility = View.VISIBLE
      binding.separatorNotes.visibility = View.VISIBLE
    }

    with(binding.subtasks) {
      setColor(instance.task.color)
      if (instance.hasSubtasks) {
        setSubtasks(instance.state.subtasks)
      }
    }

    // The list label appears, in the list's color, only when listId is non-blank.
    if (!EmailValidator.isBlank(instance.task.listId)) {
      with(binding.list) {
        text = instance.task.listName
        setTextColor(instance.task.listColor)
        visibility = View.VISIBLE
      }
    } else {
      binding.list.visibility = View.GONE
    }

    with(binding.icon) {
      setIvIcon(instance.task.icon)
      setIvColor(instance.task.color)
      setIvBackgroundColor(instance.task.color)
    }

    // At most one reminder row is shown, and tapping it reopens the reminder picker.
    if (instance.reminder != null) {
      val reminder: XReminder = instance.reminder!!
      val reminderView = DataBindingUtil.inflate<NewTaskActivityReminderItemBinding>(
        LayoutInflater.from(this),
        R.layout.new_task_activity_reminder_item,
        binding.reminders,
        true
      )
      with(reminderView) {
        setItem(ReminderItem(resources, reminder))
        content.setOnClickListener {
          showReminderPicker()
        }
      }
    }

    // Shared text is applied only on first creation; after re-creation the notes come from the
    // restored instance. Later intents arrive through onNewIntent.
    if (intent != null && savedInstanceState == null) {
      handleIntent(intent)
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent != null) {
      handleIntent(intent)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The instance is stored before super so onCreate can restore it with getParcelable.
    outState.putParcelable("instance", instance)
    super.onSaveInstanceState(outState)
  }

  /**
   * ScaleDownEvent here and ScaleUpEvent in onStop are posted as a pair around each visible
   * period.
   */
  override fun onStart() {
    super.onStart()
    events.register(this)
    events.post(ScaleDownEvent())
  }

  override fun onStop() {
    super.onStop()
    events.post(ScaleUpEvent())
    events.unregister(this)
  }

  /**
   * Back goes through the same exit animation, which is ignored while a save runs.
   */
  override fun onBackPressed() {
    finishWithAnimation()
  }

  @Subscribe
  fun onAttachmentDeletedEvent(event: AttachmentDeletedEvent) {
    // Only a result of 0 for this target code clears hasAttachments.
    if (event.targetCode == 9004 && event.result == 0) {
      instance = instance.copy(task = instance.task.copy(hasAttachments = false))
    }
  }

  @Subscribe
  fun onAttachmentUploadedEvent(event: AttachmentUploadedEvent) {
    // Without the feature, a premium dialog is shown whatever the event's target code. The title
    // and description are added to the same Bundle already set as arguments, so all three keys
    // reach the dialog.
    if (Feature.ATTACHMENTS.isAvailable(user)) {
      if (event.targetCode == 13000) {
        instance = instance.copy(task = instance.task.copy(hasAttachments = true))
      }
    } else {
      val dialog = PremiumFeatureDialogFragment()
      val args = Bundle()
      args.putInt("res-id", R.drawable.ic_attach_file_24px)
      dialog.arguments = args
      args.putString("title", getString(R.string.attachments))
      dialog.requireArguments().putString(
        "description",
        getString(R.string.premium_feature_attachments_description)
      )
      dialog.show(supportFragmentManager, "feature_dialog")
    }
  }

  @Subscribe
  fun onCollaboratorEditorEvent(event: CollaboratorsSelectedEvent) {
    if (event.targetCode == 9005) {
      // Edits the collaborators list in place, leaving the instance reference unchanged.
      instance.task.collaborators.clear()
      instance.task.collaborators.addAll(event.collaborators)
    }
  }

  @Subscribe
  fun onColorPickerEvent(event: ColorPickedEvent) {
    if (event.targetCode == 9003) {
      val color = event.color
      // The new color goes into the task and to the icon background and subtasks.
      instance = instance.copy(task = instance.task.copy(color = color))
      binding.icon.setIvColor(color)
      binding.icon.setIvBackgroundColor(color)
      binding.subtasks.setColor(color)
    }
  }

  @Subscribe
  fun onIconPickerEvent(event: IconPickedEvent) {
    if (event.targetCode == 9002) {
      val icon = event.icon
      instance = instance.copy(task = instance.task.copy(icon = icon.uid))
      // The three fonts are loaded into the shared FontCache when any is missing. The typeface is
      // chosen by the ordinal of icon.typeface, and any ordinal above 2 throws.
      if (FontCache.brands == null || FontCache.light == null || FontCache.solid == null) {
        FontCache.brands = ResourcesCompat.getFont(this, R.font.fa_brands)
        FontCache.light = ResourcesCompat.getFont(this, R.font.fa_light)
        FontCache.solid = ResourcesCompat.getFont(this, R.font.fa_solid)
      }
      val typeface: Typeface = when (icon.typeface.ordinal) {
        0 -> FontCache.brands!!
        1 -> FontCache.light!!
        2 -> FontCache.solid!!
        else -> throw NoWhenBranchMatchedException()
      }
      with(binding.icon) {
        setTypeface(typeface)
        text = icon.icon
      }
    }
  }

  @Subscribe
  fun onListPickerEvent(event: ListPickedEvent) {
    if (event.targetCode == 9001) {
      val list = event.list
      // Picking a list also overwrites the task's color and icon with the list's, replacing any
      // earlier color or icon pick.
      instance = instance.copy(
        task = instance.task.copy(
          listId = list.id,
          listName = list.name,
          listColor = list.color,
          color = list.color,
          icon = list.icon,
          provider = list.provider
        )
      )
      with(binding.list) {
        text = list.name
        setTextColor(list.color)
        visibility = View.VISIBLE
      }
      binding.icon.setIvIcon(list.icon)
      binding.icon.setIvColor(list.color)
      binding.icon.setIvBackgroundColor(list.color)
      binding.subtasks.setColor(list.color)
    }
  }

  @Subscribe
  fun onReminderDeleted(event: ReminderDeletedEvent) {
    if (event.targetCode == 9000) {
      // Removing the reminder turns the state into an XCapturedState that keeps the subtasks, and
      // the reminder row is cleared.
      instance = XInstance.create(
        task = instance.task,
        reminder = null,
        state = XCapturedState(
          parentId = instance.task.id,
          subtasks = instance.state.subtasks
        )
      )
      binding.reminders.removeAllViews()
      invalidateOptionsMenu()
      Toast.makeText(this, R.string.reminder_deleted, Toast.LENGTH_SHORT).show()
    }
  }

  @Subscribe
  fun onReminderSelectEvent(event: ReminderSelectedEvent) {
    if (event.targetCode == 9000) {
      val reminder = event.reminder
      // The new state follows the reminder type: a date reminder sets date and originalDate to
      // startOn, and a location reminder starts with enteredOn and exitedOn at 0. Any other type
      // throws. The old row is replaced by one for the new reminder.
      instance = XInstance.create(
        task = instance.task,
        reminder = reminder,
        state = when (reminder) {
          is XDateReminder -> {
            XDateState(
              parentId = instance.task.id,
              subtasks = instance.state.subtasks,
              date = reminder.startOn,
              originalDate = reminder.startOn
            )
          }
          is XLocationReminder -> {
            XLocationState(
              parentId = instance.task.id,
              subtasks = instance.state.subtasks,
              enteredOn = 0L,
              exitedOn = 0L
            )
          }
          else -> throw IllegalArgumentException("Invalid reminder -> $reminder")
        }
      )
      binding.reminders.removeAllViews()
      val reminderView = DataBindingUtil.inflate<NewTaskActivityReminderItemBinding>(
        LayoutInflater.from(this),
        R.layout.new_task_activity_reminder_item,
        binding.reminders,
        true
      )
      with(reminderView) {
        setItem(ReminderItem(resources, reminder))
        content.setOnClickListener { showReminderPicker() }
      }
      invalidateOptionsMenu()
    }
  }

  private fun handleIntent(intent: Intent) {
    // Only ACTION_SEND is handled; text/html reads EXTRA_HTML_TEXT and other types read
    // EXTRA_TEXT. The shared text replaces the notes rather than adding to them.
    if (Intent.ACTION_SEND == intent.action) {
      val text = if ("text/html" == intent.type) {
        intent.getStringExtra(Intent.EXTRA_HTML_TEXT)
      } else {
        intent.getStringExtra(Intent.EXTRA_TEXT)
      }
      instance = instance.copy(task = instance.task.copy(notes = text))
      binding.notes.setText(instance.task.notes)
      // The notes field and separator are revealed only for non-blank text.
      if (!EmailValidator.isBlank(instance.task.notes)) {
        binding.notes.setText(instance.task.notes)
        binding.notes.visibility = View.VISIBLE
        binding.separatorNotes.visibility = View.VISIBLE
      }
    }
  }

  private fun finishWithAnimation() {
    // Closing is refused while a save runs, so the screen cannot finish before the result arrives.
    if (saving.get()) {
      return
    }

    if (::binding.isInitialized) {
      // Mirrors the entrance: the card drops a quarter of its height and fades out over 280 ms,
      // finish runs when that animation ends, and the root fades out alongside.
      binding.card.animate().translationY(binding.card.height * 0.25f).alpha(0f).setInterpolator(
        DotInterpolators.standard
      ).setDuration(280)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            finish()
          }
        }).start()

      binding.root.animate().alpha(0.0f).setInterpolator(DotInterpolators.standard).setDuration(280).start()
    } else {
      // Without a binding, as on the signed-out path, the activity finishes at once.
      finish()
    }
  }

  private fun saveTask(hasSaveAndAddAnotherBeenSelected: Boolean) {
    // getAndSet lets only the first caller through until the flag is reset.
    if (saving.getAndSet(true)) {
      return
    }

    // The title is read from the field and trimmed rather than taken from the instance, which the
    // title watcher doesn't update.
    val title = binding.title.text.toString().trim()

    if (EmailValidator.isBlank(title)) {
      saving.set(false)
      return
    }

    // A task must belong to a list; the user is told so and the flag is cleared so they can retry.
    if (EmailValidator.isBlank(instance.task.listId)) {
      saving.set(false)
      Toast.makeText(
        this,
        R.string.please_select_a_list_before_saving_your_task,
        Toast.LENGTH_LONG
      )
        .show()
      return
    }

    instance = instance.copy(task = instance.task.copy(title = title))

    // The save result is observed as LiveData tied to this activity's lifecycle. Statuses other
    // than SUCCESS and ERROR do nothing.
    vm.repository.save(instance).asLiveData().observe(
      this,
      Observer<Resource<XInstance>> { (status, _, error) ->
        when (status) {
          Resource.Status.SUCCESS -> {
            val bundle = Bundle()
            // The analytics event carries the time of day of the save.
            bundle.putString("time", DateFormats.formatTime(LocalTime.now()))
            analytics.tracker.logEvent("task_created", bundle)
            saving.set(false)
            if (hasSaveAndAddAnotherBeenSelected) {
              // Clearing the title fires its watcher, which disables save again until new text is
              // typed.
              binding.title.setText(null)
              binding.notes.setText(null)
              binding.subtasks.setSubtasks(emptyList())
              // The new id is made first so the fresh state's parentId matches the new task. The
              // list, color, icon, isInMyDay and provider carry over; the reminder and
              // collaborators are not passed.
              val taskId = IdGenerator.newId()
              instance = XInstance.create(
                task = XTask(
                  id = taskId,
                  color = instance.task.color,
                  icon = instance.task.icon,
                  listId = instance.task.listId,
                  listName = instance.task.listName,
                  listColor = instance.task.listColor,
                  isInMyDay = instance.task.isInMyDay,
                  provider = instance.task.provider
                ),
                reminder = null,
                state = XCapturedState(parentId = taskId)
              )
              binding.reminders.removeAllViews()
              binding.title.hint = DefaultLatLng
                .getTitleHint(resources, instance.task.listName)
              binding.title.requestFocus()
            } else {
              // Posts TopBarReadyEvent, then closes; the saving flag is already false, so
              // finishWithAnimation proceeds.
              events.post(TopBarReadyEvent())
              finishWithAnimation()
            }
            Toast.makeText(this, R.string.task_created, Toast.LENGTH_SHORT)
              .show()
          }
          Resource.Status.ERROR -> {
            ErrorDialogs.showError(
              this,
              error!!
            )
            // Clearing the flag after the error dialog lets the user save again or close the
            // screen.
            saving.set(false)
          }
        }
      }
    )
  }
}
