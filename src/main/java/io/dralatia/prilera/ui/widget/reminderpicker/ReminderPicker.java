/*
 * Lets the user choose a task reminder: none, one of six preset buttons that each pair a
 * preference time with a date, or a custom date-time or location from an embedded picker that is
 * created on first use. Preset and no-reminder clicks store the value in the reminder field and
 * move the highlight through the dateView/timeView pair, and the embedded pickers replace the
 * field through their own callbacks. All of them then pass the value to the registered listener.
 * Opening or collapsing an embedded picker runs an animation sequence guarded by the animating
 * flag, posts a toolbar update event and sets pickerShown and pickerType, which getTitle and
 * onBackPressed read. setReminder resets all of this view state and rebuilds the highlight from a
 * given value.
 */
package io.dralatia.prilera.ui.widget.reminderpicker;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.commons.anim.AnimConstants;
import io.dralatia.prilera.commons.anim.ViewAnims;
import io.dralatia.prilera.core.animation.anims.AnimSequence;
import io.dralatia.prilera.databinding.ReminderPickerBinding;
import io.dralatia.prilera.places.PlaceSearcher;
import io.dralatia.prilera.helper.base.picker.ValuePicker;
import io.dralatia.prilera.model.XDateReminder;
import io.dralatia.prilera.model.XDateTimeRepeat;
import io.dralatia.prilera.model.XLocation;
import io.dralatia.prilera.model.XLocationReminder;
import io.dralatia.prilera.model.XNoRepeat;
import io.dralatia.prilera.model.XPlace;
import io.dralatia.prilera.model.XReminder;
import io.dralatia.prilera.ui.fragment.QuickAddFragment;
import io.dralatia.prilera.ui.widget.datetimerepeatpicker.DateTimeRepeatPicker;
import io.dralatia.prilera.ui.widget.fonttextview.FontTextView;
import io.dralatia.prilera.ui.widget.locationpicker.LocationPicker;
import io.dralatia.prilera.util.ContextUtils;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.GeoUtils;
import io.dralatia.prilera.util.PermissionEvent;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.StringUtils;
import io.dralatia.prilera.util.TaskFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Picker for a date or location reminder.
 */
public final class ReminderPicker extends FrameLayout implements ValuePicker<XReminder> {
  /**
   * Current selection, where null means no reminder. The get, getReminder and listener paths
   * return it, and the preset and no-reminder handlers, the embedded picker callbacks and
   * setReminder replace it.
   */
  private XReminder reminder;
  private ReminderPickerBinding binding;
  private DateTimeRepeatPicker dateTimePicker;
  private LocationPicker locationPicker;
  /**
   * These two fields hold the highlighted views so the next selection can clear them. Both may
   * point at one view, either the no-reminder button or the summary text.
   */
  private TextView dateView;
  private TextView timeView;
  private OnReminderSelectedListener listener;

  /**
   * Set at the start of show and cleared at the start of collapse, before any animation runs, so
   * getTitle and onBackPressed see the new state at once.
   */
  private boolean pickerShown;
  // 0 = none, 1 = date time picker, 2 = location picker
  int pickerType;
  /**
   * Guards against overlapping animation sequences. Each show and collapse method claims it with
   * getAndSet(true) and returns if it was already set. Those methods clear it themselves only when
   * they find nothing to animate, and setReminder also clears it.
   */
  final AtomicBoolean animating = new AtomicBoolean();

  public ReminderPicker(Context context) {
    this(context, null);
  }

  /**
   * Uses the reminderPickerStyle theme attribute as the default style.
   */
  public ReminderPicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.reminderPickerStyle);
  }

  public ReminderPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // setup runs inside the constructor, so binding and every click listener exist before any
    // caller can use the view.
    setup(context);
  }

  private void onSummaryClick(View view) {
    notifyReminderSelected();
  }

  /**
   * Reopens the embedded picker that matches the type of the current reminder. With no reminder,
   * or any other subtype, the click does nothing.
   */
  private void onBackClick(View view) {
    if (reminder instanceof XDateReminder) {
      showDateReminderPicker();
    } else if (reminder instanceof XLocationReminder) {
      showLocationReminderPicker();
    }
  }

  /**
   * Clears the previous highlight before pointing both fields at the no-reminder button, so a
   * later selection deselects it through the same pair.
   */
  private void onNoReminderClick(View view) {
    dateView.setSelected(false);
    timeView.setSelected(false);

    binding.noReminderButton.setSelected(true);

    dateView = timeView = binding.noReminderButton;

    reminder = null;

    notifyReminderSelected();
  }

  /**
   * Each preset handler builds a non-repeating date reminder from a stored preference time, using
   * the same repeat and duration values that setReminder tests. Because of this, a preset passed
   * back in is highlighted again instead of being shown as a summary.
   */
  private void onTodayMorningClick(View view) {
    select(binding.todayMorningLabel, binding.todayMorningTime, new XDateReminder(g.a.a.l.h(),
        Preferences.getMorningTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a));
  }

  private void onTodayAfternoonClick(View view) {
    select(binding.todayAfternoonLabel, binding.todayAfternoonTime, new XDateReminder(g.a.a.l.h(),
        Preferences.getAfternoonTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a));
  }

  private void onTodayEveningClick(View view) {
    select(binding.todayEveningLabel, binding.todayEveningTime, new XDateReminder(g.a.a.l.h(),
        Preferences.getEveningTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a));
  }

  /**
   * The tomorrow handlers differ from the today handlers only by the d(1L) call on the date, the
   * same call setReminder uses when it matches the tomorrow slots.
   */
  private void onTomorrowMorningClick(View view) {
    select(binding.tomorrowMorningLabel, binding.tomorrowMorningTime, new XDateReminder(g.a.a.l.h().d(1L),
        Preferences.getMorningTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a));
  }

  private void onTomorrowEveningClick(View view) {
    select(binding.tomorrowEveningLabel, binding.tomorrowEveningTime, new XDateReminder(g.a.a.l.h().d(1L),
        Preferences.getEveningTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a));
  }

  /**
   * Deselects the old pair before selecting the new one. If the old and new views are the same,
   * the reverse order would leave them unselected. The parameters shadow the fields, so the fields
   * are reached through this.
   */
  private void select(FontTextView dateView, FontTextView timeView, XDateReminder reminder) {
    this.dateView.setSelected(false);
    this.timeView.setSelected(false);

    dateView.setSelected(true);
    timeView.setSelected(true);

    this.dateView = dateView;
    this.timeView = timeView;

    this.reminder = reminder;

    notifyReminderSelected();
  }

  /**
   * Inflates the layout and wires the click listeners.
   */
  private void setup(Context context) {
    // attachToRoot is true, so the inflated layout becomes the child of this FrameLayout.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.reminder_picker, this, true);

    binding.summaryText.setOnClickListener(this::onSummaryClick);

    binding.backButton.setOnClickListener(this::onBackClick);
    binding.noReminderButton.setOnClickListener(this::onNoReminderClick);
    binding.todayMorningButton.setOnClickListener(this::onTodayMorningClick);
    binding.todayAfternoonButton.setOnClickListener(this::onTodayAfternoonClick);
    binding.todayEveningButton.setOnClickListener(this::onTodayEveningClick);
    binding.tomorrowMorningButton.setOnClickListener(this::onTomorrowMorningClick);

    // Same preset handling as the method handlers, written inline for the tomorrow-afternoon slot.
    binding.tomorrowAfternoonButton.setOnClickListener(v -> select(binding.tomorrowAfternoonLabel,
        binding.tomorrowAfternoonTime,
        new XDateReminder(g.a.a.l.h().d(1L),
            Preferences.getAfternoonTime(), XNoRepeat.NO_REPEATS, g.a.a.f_2.a)));

    binding.tomorrowEveningButton.setOnClickListener(this::onTomorrowEveningClick);

    // These go through the wrappers that hide the other embedded picker before opening this one.
    binding.locationButton.setOnClickListener(v -> showLocationReminderPicker());
    binding.dateTimeButton.setOnClickListener(v -> showDateReminderPicker());

    Defaults.applyColorStateList(context, binding.dateTimeIcon, R.color.picker_text_color_selector);
    Defaults.applyColorStateList(context, binding.locationIcon, R.color.picker_text_color_selector);

    // Starts in the no-reminder state, and this call also sets the visibility of the today presets
    // and the text of every time label.
    setReminder((XReminder) null);
  }

  /**
   * Reads the listener into a local once, so the null check and the call use the same reference.
   * With no listener set, a selection only updates the field.
   */
  private void notifyReminderSelected() {
    OnReminderSelectedListener listener = this.listener;
    if (listener != null) {
      listener.onReminderSelected(reminder);
    }
  }

  /**
   * Show DateTime picker.
   */
  private void showDatePicker() {
    // A second call while a sequence holds the flag is ignored, not queued.
    if (animating.getAndSet(true)) {
      return;
    }

    if (!pickerShown) {
      pickerShown = true;
      pickerType = 1;

      // The picker must exist and hold its starting value before its reveal is added to the
      // sequence.
      ensureDateTimePicker();

      // Posted after pickerShown and pickerType change, so anything that calls getTitle in
      // response sees the embedded picker's title.
      EventBus.getDefault().post(QuickAddFragment.OnUpdateToolbarEvent.create());

      AnimSequence animSequence = AnimSequence.create();
      animSequence.addListener(new DatePickerShowListener(this));

      animSequence.setDuration(AnimConstants.DEFAULT_ANIM_DURATION);

      // Here the date-time button slides down, while the location variant slides it up. Both
      // variants slide the options up and the location button down.
      animSequence.add(ViewAnims.slideOutUp(getContext(), binding.optionsLayout));
      animSequence.add(ViewAnims.slideOutDown(getContext(), binding.dateTimeButton));
      animSequence.add(ViewAnims.slideOutDown(getContext(), binding.locationButton));
      animSequence.add(ViewAnims.reveal(dateTimePicker));

      // Title and divider are animated only when the title has text, which matches setReminder
      // hiding them when it is empty.
      if (!StringUtils.isEmpty(binding.titleText.getText().toString())) {
        animSequence.add(ViewAnims.slideOutUp(getContext(), binding.titleText));
        animSequence.add(ViewAnims.slideOutUp(getContext(), binding.titleDivider));
      }

      animSequence.start();
    } else {
      // Nothing was animated, so the flag is released here; otherwise every later show and
      // collapse would return early.
      animating.set(false);
    }
  }

  /**
   * Show location picker.
   */
  private void showLocationPicker() {
    // The cast requires this view to be built with an Activity context; any other Context type
    // throws ClassCastException here.
    Activity context = (Activity) getContext();

    // Both refusals return before the animation flag is claimed, so they leave it untouched.
    if (!Preferences.isLocationRemindersEnabled()) {
      ContextUtils.showLocationRemindersDisabled(context);
      return;
    }

    // Without fine location permission, a PermissionEvent is posted and the picker stays closed.
    if (!PermissionUtils.hasPermissions(context, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
      EventBus.getDefault().post(PermissionEvent.create("android.permission.ACCESS_FINE_LOCATION"));
      return;
    }

    if (animating.getAndSet(true)) {
      return;
    }

    if (!pickerShown) {
      pickerShown = true;
      pickerType = 2;

      ensureLocationPicker();

      EventBus.getDefault().post(QuickAddFragment.OnUpdateToolbarEvent.create());

      AnimSequence animSequence = AnimSequence.create();
      animSequence.addListener(new LocationPickerShowListener(this));

      animSequence.setDuration(AnimConstants.DEFAULT_ANIM_DURATION);

      animSequence.add(ViewAnims.slideOutUp(getContext(), binding.optionsLayout));
      animSequence.add(ViewAnims.slideOutUp(getContext(), binding.dateTimeButton));
      animSequence.add(ViewAnims.slideOutDown(getContext(), binding.locationButton));
      animSequence.add(ViewAnims.reveal(locationPicker));

      if (!StringUtils.isEmpty(binding.titleText.getText().toString())) {
        animSequence.add(ViewAnims.slideOutUp(getContext(), binding.titleText));
        animSequence.add(ViewAnims.slideOutUp(getContext(), binding.titleDivider));
      }

      animSequence.start();
    } else {
      animating.set(false);
    }
  }

  /**
   * Hides the keyboard first, even when a running animation makes the collapse return early. The
   * switch reads pickerType, which keeps its value after pickerShown is cleared.
   */
  private void collapse() {
    Defaults.hideKeyboard(binding.g());

    if (animating.get()) {
      return;
    }

    switch (pickerType) {
      case 1:
        collapseDatePicker();
        break;
      case 2:
        collapseLocationPicker();
        break;
      default:
        break;
    }
  }

  /**
   * Mirrors showDatePicker with the same flag handling: restore undoes the slide-outs on the same
   * views and conceal hides the embedded picker. pickerType is left unchanged, and getTitle falls
   * back to the default title through pickerShown alone.
   */
  private void collapseDatePicker() {
    if (animating.getAndSet(true)) {
      return;
    }

    if (pickerShown) {
      pickerShown = false;

      EventBus.getDefault().post(QuickAddFragment.OnUpdateToolbarEvent.create());

      AnimSequence animSequence = AnimSequence.create();
      animSequence.addListener(new DatePickerCollapseListener(this));

      animSequence.setDuration(AnimConstants.DEFAULT_ANIM_DURATION);

      animSequence.add(ViewAnims.restore(binding.optionsLayout));
      animSequence.add(ViewAnims.restore(binding.dateTimeButton));
      animSequence.add(ViewAnims.restore(binding.locationButton));
      animSequence.add(ViewAnims.conceal(dateTimePicker));

      if (!StringUtils.isEmpty(binding.titleText.getText().toString())) {
        animSequence.add(ViewAnims.restore(binding.titleText));
        animSequence.add(ViewAnims.restore(binding.titleDivider));
      }

      animSequence.start();
    } else {
      animating.set(false);
    }
  }

  /**
   * Same as collapseDatePicker, but it conceals the location picker.
   */
  private void collapseLocationPicker() {
    if (animating.getAndSet(true)) {
      return;
    }

    if (pickerShown) {
      pickerShown = false;

      EventBus.getDefault().post(QuickAddFragment.OnUpdateToolbarEvent.create());

      AnimSequence animSequence = AnimSequence.create();
      animSequence.addListener(new LocationPickerCollapseListener(this));

      animSequence.setDuration(AnimConstants.DEFAULT_ANIM_DURATION);

      animSequence.add(ViewAnims.restore(binding.optionsLayout));
      animSequence.add(ViewAnims.restore(binding.dateTimeButton));
      animSequence.add(ViewAnims.restore(binding.locationButton));
      animSequence.add(ViewAnims.conceal(locationPicker));

      if (!StringUtils.isEmpty(binding.titleText.getText().toString())) {
        animSequence.add(ViewAnims.restore(binding.titleText));
        animSequence.add(ViewAnims.restore(binding.titleDivider));
      }

      animSequence.start();
    } else {
      animating.set(false);
    }
  }

  /**
   * Lifecycle calls go only to the location picker, and only after it has been created; the
   * date-time picker receives none of them.
   */
  public void onSaveInstanceState(Bundle outState) {
    LocationPicker locationPicker = this.locationPicker;
    if (locationPicker != null) {
      locationPicker.onSaveInstanceState(outState);
    }
  }

  public void onResume() {
    LocationPicker locationPicker = this.locationPicker;
    if (locationPicker != null) {
      locationPicker.onResume();
    }
  }

  public void onPause() {
    LocationPicker locationPicker = this.locationPicker;
    if (locationPicker != null) {
      locationPicker.onPause();
    }
  }

  public void onStart() {
    LocationPicker locationPicker = this.locationPicker;
    if (locationPicker != null) {
      locationPicker.onStart();
    }
  }

  public void onStop() {
    LocationPicker locationPicker = this.locationPicker;
    if (locationPicker != null) {
      locationPicker.onStop();
    }
  }

  /**
   * ValuePicker accessor that returns the same field as getReminder.
   */
  public XReminder get() {
    return reminder;
  }

  /**
   * Puts the view back in its collapsed state without animation and without notifying the
   * listener, then rebuilds the highlight from the given value. It also clears the animation flag,
   * so a call during a running sequence lets a new one start.
   */
  public void setReminder(XReminder reminder) {
    this.reminder = reminder;

    this.pickerShown = false;
    this.pickerType = 0;
    this.animating.set(false);

    // The visibility of each today preset depends on c applied to these values and that slot's
    // time. The tomorrow presets keep their visibility here unless the match below forces one
    // visible.
    g.a.a.o dateTimeSource = g.a.a.o.i();
    g.a.a.l today = g.a.a.l.h();

    binding.todayMorningButton.setVisibility(
        dateTimeSource.c(today.a(
            Preferences.getMorningTime())) ? View.VISIBLE : View.GONE);

    binding.todayAfternoonButton.setVisibility(
        dateTimeSource.c(today.a(
            Preferences.getAfternoonTime())) ? View.VISIBLE : View.GONE);

    binding.todayEveningButton.setVisibility(
        dateTimeSource.c(today.a(
            Preferences.getEveningTime())) ? View.VISIBLE : View.GONE);

    // Removes any translation, fade or disabling left by a slide-out, because this path skips the
    // collapse animations.
    binding.titleText.setTranslationY(0);
    binding.titleText.setAlpha(1);
    binding.titleText.setEnabled(true);
    binding.titleDivider.setTranslationY(0);
    binding.titleDivider.setAlpha(1);
    binding.titleDivider.setEnabled(true);

    if (!StringUtils.isEmpty(binding.titleText.getText().toString())) {
      binding.titleText.setVisibility(View.VISIBLE);
      binding.titleDivider.setVisibility(View.VISIBLE);
    } else {
      binding.titleText.setVisibility(View.GONE);
      binding.titleDivider.setVisibility(View.GONE);
    }

    binding.optionsLayout.setTranslationY(0);
    binding.optionsLayout.setAlpha(1);
    binding.optionsLayout.setEnabled(true);
    binding.optionsLayout.setVisibility(View.VISIBLE);
    binding.dateTimeButton.setTranslationY(0);
    binding.dateTimeButton.setAlpha(1);
    binding.dateTimeButton.setEnabled(true);
    binding.dateTimeButton.setVisibility(View.VISIBLE);
    binding.locationButton.setTranslationY(0);
    binding.locationButton.setAlpha(1);
    binding.locationButton.setEnabled(true);
    binding.locationButton.setVisibility(View.VISIBLE);

    // Embedded pickers stay in the container as INVISIBLE children so the next show reuses them.
    if (dateTimePicker != null) {
      dateTimePicker.setVisibility(INVISIBLE);
    }
    if (locationPicker != null) {
      locationPicker.setVisibility(INVISIBLE);
    }

    // Clears every highlight and re-formats each time label from the current preferences, so
    // changed preference times appear after each reset.
    binding.summaryText.setSelected(false);
    binding.summaryLayout.setVisibility(GONE);
    binding.noReminderButton.setSelected(false);

    binding.todayMorningLabel.setSelected(false);
    binding.todayMorningTime.setSelected(false);
    binding.todayMorningTime.setText(DateFormatter.formatTime(Preferences.getMorningTime()));

    binding.todayAfternoonLabel.setSelected(false);
    binding.todayAfternoonTime.setSelected(false);
    binding.todayAfternoonTime.setText(DateFormatter.formatTime(Preferences.getAfternoonTime()));

    binding.todayEveningLabel.setSelected(false);
    binding.todayEveningTime.setSelected(false);
    binding.todayEveningTime.setText(DateFormatter.formatTime(Preferences.getEveningTime()));

    binding.tomorrowMorningLabel.setSelected(false);
    binding.tomorrowMorningTime.setSelected(false);
    binding.tomorrowMorningTime.setText(DateFormatter.formatTime(Preferences.getMorningTime()));

    binding.tomorrowAfternoonLabel.setSelected(false);
    binding.tomorrowAfternoonTime.setSelected(false);
    binding.tomorrowAfternoonTime.setText(DateFormatter.formatTime(Preferences.getAfternoonTime()));

    binding.tomorrowEveningLabel.setSelected(false);
    binding.tomorrowEveningTime.setSelected(false);
    binding.tomorrowEveningTime.setText(DateFormatter.formatTime(Preferences.getEveningTime()));

    // A date reminder counts as a preset only when it has no repeat, the preset duration and a
    // date-time equal to one of the six slots, and the first match wins. Example: a non-repeating
    // reminder at today's morning time selects today-morning and forces that button visible even
    // if the check above hid it.
    if (reminder instanceof XDateReminder) {
      XDateReminder dateReminder = (XDateReminder) reminder;
      if (dateReminder.getRepeat().equals(XNoRepeat.NO_REPEATS)
          && dateReminder.getDuration().equals(g.a.a.f_2.a)) {

        g.a.a.o dateTime = dateReminder.getDateTime();
        g.a.a.l tomorrow = today.d(1L);

        if (today.a(Preferences.getMorningTime()).equals(dateTime)) {
          binding.todayMorningButton.setVisibility(VISIBLE);
          binding.todayMorningLabel.setSelected(true);
          binding.todayMorningTime.setSelected(true);
          dateView = binding.todayMorningLabel;
          timeView = binding.todayMorningTime;
        } else if (today.a(Preferences.getAfternoonTime()).equals(dateTime)) {
          binding.todayAfternoonButton.setVisibility(VISIBLE);
          binding.todayAfternoonLabel.setSelected(true);
          binding.todayAfternoonTime.setSelected(true);
          dateView = binding.todayAfternoonLabel;
          timeView = binding.todayAfternoonTime;
        } else if (today.a(Preferences.getEveningTime()).equals(dateTime)) {
          binding.todayEveningButton.setVisibility(VISIBLE);
          binding.todayEveningLabel.setSelected(true);
          binding.todayEveningTime.setSelected(true);
          dateView = binding.todayEveningLabel;
          timeView = binding.todayEveningTime;
        } else if (tomorrow.a(Preferences.getMorningTime()).equals(dateTime)) {
          binding.tomorrowMorningButton.setVisibility(VISIBLE);
          binding.tomorrowMorningLabel.setSelected(true);
          binding.tomorrowMorningTime.setSelected(true);
          dateView = binding.tomorrowMorningLabel;
          timeView = binding.tomorrowMorningTime;
        } else if (tomorrow.a(Preferences.getAfternoonTime()).equals(dateTime)) {
          binding.tomorrowAfternoonButton.setVisibility(VISIBLE);
          binding.tomorrowAfternoonLabel.setSelected(true);
          binding.tomorrowAfternoonTime.setSelected(true);
          dateView = binding.tomorrowAfternoonLabel;
          timeView = binding.tomorrowAfternoonTime;
        } else if (tomorrow.a(Preferences.getEveningTime()).equals(dateTime)) {
          binding.tomorrowEveningButton.setVisibility(VISIBLE);
          binding.tomorrowEveningLabel.setSelected(true);
          binding.tomorrowEveningTime.setSelected(true);
          dateView = binding.tomorrowEveningLabel;
          timeView = binding.tomorrowEveningTime;
        } else {
          // A date reminder with preset repeat and duration but no matching slot is shown in the
          // summary row.
          updateSummary();
        }
      } else {
        // A repeating reminder, or one with another duration, is also shown as a summary.
        updateSummary();
      }
    } else if (reminder instanceof XLocationReminder) {
      updateSummary();
    } else {
      binding.noReminderButton.setSelected(true);
      dateView = timeView = binding.noReminderButton;
    }
  }

  /**
   * Writes the reminder as text into the summary row and moves the highlight there. It does not
   * deselect the old pair, because setReminder has already cleared every highlight before calling
   * it.
   */
  private void updateSummary() {
    if (reminder instanceof XDateReminder) {
      XDateReminder dateReminder = (XDateReminder) reminder;
      binding.summaryText.setText(
          DateFormatter.formatDateTime(getContext(),
              dateReminder.getDate(),
              dateReminder.getTime(),
              DateFormatter.DEFAULT_FORMAT));
    } else if (reminder instanceof XLocationReminder) {
      XLocationReminder locationReminder = (XLocationReminder) reminder;
      binding.summaryText.setText(GeoUtils.formatLocation(getContext(), locationReminder.asLocation()));
    }
    binding.summaryLayout.setVisibility(VISIBLE);
    binding.summaryText.setSelected(true);

    dateView = timeView = binding.summaryText;
  }

  /**
   * Hides the other embedded picker first, so only one child of the container is visible when the
   * reveal runs.
   */
  private void showDateReminderPicker() {
    if (locationPicker != null) {
      locationPicker.setVisibility(INVISIBLE);
    }

    showDatePicker();
  }

  private void showLocationReminderPicker() {
    if (dateTimePicker != null) {
      dateTimePicker.setVisibility(INVISIBLE);
    }

    showLocationPicker();
  }

  /**
   * Creates the date-time picker once and adds it to the container. Every call then reloads it
   * from the current date reminder, or from TaskFactory's default reminder for any other value, so
   * reopening shows the latest selection.
   */
  private void ensureDateTimePicker() {
    if (dateTimePicker == null) {
      dateTimePicker = new DateTimeRepeatPicker(getContext());
      // Each change replaces the reminder with a new date reminder built from the four fields and
      // notifies at once, without waiting for collapse.
      dateTimePicker.setOnDateTimeRepeatSelectedListener(repeat -> {
        reminder = new XDateReminder(repeat.getDate(), repeat.getTime(), repeat.getRepeat(),
            repeat.getDuration());
        notifyReminderSelected();
      });
      binding.pickerContainer.addView(dateTimePicker);
    }

    if (reminder instanceof XDateReminder) {
      dateTimePicker.setDateTimeRepeat(XDateTimeRepeat.of((XDateReminder) reminder));
    } else {
      dateTimePicker.setDateTimeRepeat(XDateTimeRepeat.of(TaskFactory.createDefaultReminder()));
    }
  }

  /**
   * Follows the same pattern as ensureDateTimePicker. Without a location reminder it uses
   * PlaceSearcher's current place, and if that is null the picker keeps the location it already
   * had.
   */
  private void ensureLocationPicker() {
    if (locationPicker == null) {
      locationPicker = new LocationPicker(getContext());
      locationPicker.setOnLocationChangedListener(location -> {
        reminder = new XLocationReminder(location.getTriggerType(), location.getLatitude(),
            location.getLongitude(), location.getName(), location.getAddress());
        notifyReminderSelected();
      });
      binding.pickerContainer.addView(locationPicker);
    }

    if (reminder instanceof XLocationReminder) {
      locationPicker.setLocation(((XLocationReminder) reminder).asLocation());
    } else {
      XPlace place = PlaceSearcher.getInstance().getCurrentPlace();
      if (place != null) {
        locationPicker.setLocation(XLocation.of(1,
            place.getLatitude(), place.getLongitude(), place.getName(), place.getAddress()));
      }
    }
  }

  /**
   * Returns the open embedded picker's title. When no picker is shown, or pickerType is unknown,
   * it returns the pick_a_reminder string.
   */
  @Override
  public String getTitle() {
    if (pickerShown) {
      switch (pickerType) {
        case 1:
          return dateTimePicker.getTitle();
        case 2:
          return locationPicker.getTitle();
        default:
          break;
      }
    }

    return getContext().getString(R.string.pick_a_reminder);
  }

  /**
   * Returning true consumes the back press. The press is swallowed while animating; with a picker
   * open, the embedded picker gets the first chance and this view collapses only if it declines.
   * With nothing open it returns false, so the host handles it.
   */
  @Override
  public boolean onBackPressed() {
    if (animating.get()) {
      return true;
    }

    if (pickerShown) {
      switch (pickerType) {
        case 1:
          if (dateTimePicker.onBackPressed()) {
            return true;
          }
          break;
        case 2:
          if (locationPicker.onBackPressed()) {
            return true;
          }
          break;
        default:
          break;
      }

      collapse();

      return true;
    }

    return false;
  }

  public XReminder getReminder() {
    return reminder;
  }

  /**
   * A resource id of 0 clears and hides the title. Show, collapse and setReminder read this text
   * to decide whether to animate or show the title and divider.
   */
  public void setTitle(final int titleResId) {
    if (titleResId == 0) {
      binding.titleText.setText(null);
      binding.titleText.setVisibility(View.GONE);
      binding.titleDivider.setVisibility(View.GONE);
    } else {
      binding.titleText.setText(titleResId);
      binding.titleText.setVisibility(View.VISIBLE);
      binding.titleDivider.setVisibility(View.VISIBLE);
    }
  }

  public void setOnReminderSelectedListener(OnReminderSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Receives each selection, including null for no reminder; setReminder never calls it.
   */
  public interface OnReminderSelectedListener {
    void onReminderSelected(XReminder reminder);
  }
}
