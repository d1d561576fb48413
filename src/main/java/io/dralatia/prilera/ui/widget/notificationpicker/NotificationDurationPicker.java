/*
 * Picks a custom notification offset on three tabbed pages, minutes, hours and days, each holding
 * its own number picker. setDuration stores the offset and moves the pager to a page chosen from
 * it, with the page listener detached meanwhile. The adapter builds each page's picker once,
 * seeding it from the stored offset. get() reads the picker on the current page and negates its
 * value, so the result lies before the event; notifyDurationSelected stores an offset and passes
 * it to the listener.
 */
package io.dralatia.prilera.ui.widget.notificationpicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import g.a.a.d.b_2;
import g.a.a.f_2;
import io.dralatia.prilera.R;
import io.dralatia.prilera.common.base.picker.ValuePicker;
import io.dralatia.prilera.databinding.NotificationDurationPickerBinding;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;

public final class NotificationDurationPicker extends FrameLayout implements ValuePicker<f_2> {

  private f_2 duration;
  private OnDurationSelectedListener durationListener;
  private ViewPager.SimpleOnPageChangeListener pageListener;

  NotificationDurationPickerBinding binding;
  DurationUnitAdapter unitAdapter;

  public NotificationDurationPicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.notificationDurationPickerStyle);
  }

  public NotificationDurationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  /**
   * Stores first, so get() returns this offset even when binding is null; a missing listener is
   * skipped.
   */
  final void notifyDurationSelected(f_2 duration) {
    this.duration = duration;
    if (this.durationListener != null) {
      this.durationListener.onDurationSelected(this.duration);
    }
  }

  private void setup(Context context) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.notification_duration_picker, this, true);
    binding.pager.addOnPageChangeListener(pageListener = new DurationPageListener(this));
    // Pages read duration when first built, so an offset must be set before the pager lays them
    // out.
    binding.pager.setAdapter(unitAdapter = new DurationUnitAdapter());
    binding.tabs.setViewPager(binding.pager);
    binding.tabs.setTypeface(FontHelper.getTypeface(context, 403), 0);
  }

  public void setDuration(f_2 duration) {
    this.duration = duration;
    // Detached so the page change below does not reach the listener; it is attached again
    // afterwards.
    binding.pager.removeOnPageChangeListener(pageListener);
    // The first nonzero of e() then f() decides: e() nonzero opens page 2, else f() nonzero opens
    // page 1, else page 0.
    if (duration.e() != 0) {
      binding.pager.setCurrentItem(2);
    } else if (duration.f() != 0) {
      binding.pager.setCurrentItem(1);
    } else {
      binding.pager.setCurrentItem(0);
    }
    binding.pager.addOnPageChangeListener(pageListener);
  }

  @Override
  public f_2 get() {
    if (binding != null) {
      switch (binding.pager.getCurrentItem()) {
        case 0:
          // Pickers hold positive counts; negation puts the offset before the event, e.g. 15 on
          // the minutes page gives f_2.a(-15, MINUTES).
          duration = f_2.a(-unitAdapter.minutesPicker.getValue(), b_2.MINUTES);
          break;
        case 1:
          duration = f_2.a(-unitAdapter.hoursPicker.getValue(), b_2.HOURS);
          break;
        case 2:
          duration = f_2.a(-unitAdapter.daysPicker.getValue(), b_2.DAYS);
          break;
      }
    }
    return duration;
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.custom_notification);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  public void setOnDurationSelectedListener(OnDurationSelectedListener listener) {
    this.durationListener = listener;
  }

  public void setTitle(int res) {
    // Zero hides both title and divider; any other value is used as a string resource.
    if (res == 0) {
      binding.title.setVisibility(GONE);
      binding.titleDivider.setVisibility(GONE);
    } else {
      binding.title.setText(res);
      binding.title.setVisibility(VISIBLE);
      binding.titleDivider.setVisibility(VISIBLE);
    }
  }

  interface OnDurationSelectedListener {
    void onDurationSelected(f_2 duration);
  }

  /**
   * Three fixed pages whose pickers are built once and kept in fields, so paging back reuses a
   * picker with its value.
   */
  final class DurationUnitAdapter extends PagerAdapter {

    MinutesPicker minutesPicker;
    HoursPicker hoursPicker;
    DaysPicker daysPicker;

    private DurationUnitAdapter() {}

    @Override
    public int getCount() {
      return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return getContext().getString(R.string.r_minutes);
        case 1:
          return getContext().getString(R.string.r_hours);
        case 2:
          return getContext().getString(R.string.r_days);
        default:
          return null;
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      FrameLayout view = null;
      switch (position) {
        case 0:
          if (minutesPicker == null) {
            minutesPicker = new MinutesPicker(getContext());
            // Seeded with the magnitude of g(), e.g. -30 gives 30, or 15 when g() is zero.
            minutesPicker.setValue(duration.g() == 0 ? 15 : (int)Math.abs(duration.g()));
            minutesPicker.setOnValueChangedListener(new MinutesChangeListener(this, position));
          }
          view = minutesPicker;
          break;
        case 1:
          if (hoursPicker == null) {
            hoursPicker = new HoursPicker(getContext());
            // Hours and days fall back to 3 when their part is zero.
            hoursPicker.setValue(duration.f() != 0 ? (int)Math.abs(duration.f()) : 3);
            hoursPicker.setOnValueChangedListener(new HoursChangeListener(this, position));
          }
          view = hoursPicker;
          break;
        case 2:
          if (daysPicker == null) {
            daysPicker = new DaysPicker(getContext());
            daysPicker.setValue(duration.e() != 0 ? (int)Math.abs(duration.e()) : 3);
            daysPicker.setOnValueChangedListener(new DaysChangeListener(this, position));
          }
          view = daysPicker;
          break;
      }
      // The view is its own page key, which isViewFromObject compares by identity.
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only detaches the view; the picker stays in its field and is added again on return.
      container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

}
