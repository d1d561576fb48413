/*
 * Lets the user pick one of four priorities by tapping its container, and marks the choice with a
 * single check-mark image that moves into the chosen container. A tap calls setPriority with
 * notification, while the public setPriority moves the mark silently; both store the value that
 * get returns. The mark starts in no container, so nothing is marked until a priority is set or
 * tapped, even though the field starts as PRIORITY_DO.
 */
package io.dralatia.prilera.ui.widget.ikepicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.widget.picker.ValuePicker;
import io.dralatia.prilera.databinding.IkePickerBinding;
import io.dralatia.prilera.model.PriorityType;
import io.dralatia.prilera.util.Defaults;

public final class IkePicker extends FrameLayout implements ValuePicker<PriorityType> {

  private IkePickerBinding b;
  private OnPrioritySelectedListener l;
  private ImageView checkIcon;
  private PriorityType priority = PriorityType.PRIORITY_DO;

  public IkePicker(@NonNull Context context) {
    this(context, null);
  }

  public IkePicker(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IkePicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  private void notifyListener() {
    if (l != null) {
      l.onPrioritySelected(priority);
    }
  }

  private void setPriority(PriorityType priority, boolean notifyChanged) {
    // A view can have only one parent, so the mark is taken out of all four containers before it
    // is added to the new one. removeView does nothing where the mark is not a child, and adding
    // it while it is still attached elsewhere would throw.
    b.doContainer.removeView(checkIcon);
    b.planContainer.removeView(checkIcon);
    b.delegateContainer.removeView(checkIcon);
    b.laterContainer.removeView(checkIcon);
    this.priority = priority;
    // New RelativeLayout params centre the mark inside whichever container receives it.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    switch (this.priority) {
      case PRIORITY_PLAN: b.planContainer.addView(checkIcon, lp); break;
      case PRIORITY_DELEGATE: b.delegateContainer.addView(checkIcon, lp); break;
      case PRIORITY_LATER: b.laterContainer.addView(checkIcon, lp); break;
      // Any other value, including PRIORITY_DO, goes to the do container, and a null priority
      // would throw when the switch reads it.
      default: b.doContainer.addView(checkIcon, lp);
    }
    // The listener is told only on taps, so a programmatic setPriority does not echo back to it.
    if (notifyChanged) {
      notifyListener();
    }
  }

  private void setup(Context context) {
    b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ike_picker, this, true);
    b.doContainer.setOnClickListener(v -> setPriority(PriorityType.PRIORITY_DO, true));
    b.planContainer.setOnClickListener(v -> setPriority(PriorityType.PRIORITY_PLAN, true));
    b.delegateContainer.setOnClickListener(v -> setPriority(PriorityType.PRIORITY_DELEGATE, true));
    b.laterContainer.setOnClickListener(v -> setPriority(PriorityType.PRIORITY_LATER, true));

    checkIcon = new AppCompatImageView(context);
    checkIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    checkIcon.setBackgroundResource(R.drawable.circular_black_with_transparency_for_white_icon);
    checkIcon.setImageResource(R.drawable.ic_check_48px);
    // The 5 dp padding goes through Defaults.dpToPx and is truncated to int before it is applied
    // on every side.
    int margin = (int) Defaults.dpToPx(5.0F);
    checkIcon.setPadding(margin, margin, margin, margin);
  }

  public void setPriority(PriorityType priority) {
    setPriority(priority, false);
  }

  @Override
  public PriorityType get() {
    return priority;
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_a_priority);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  public void setOnPrioritySelectedListener(OnPrioritySelectedListener l) {
    this.l = l;
  }

  public void setTitle(@StringRes int title) {
    // A resource id of 0 means no title: the title and its divider are hidden together.
    if (title == 0) {
      b.title.setVisibility(GONE);
      b.titleDivider.setVisibility(GONE);
    } else {
      b.title.setText(title);
      b.title.setVisibility(VISIBLE);
      b.titleDivider.setVisibility(VISIBLE);
    }
  }

  public interface OnPrioritySelectedListener {
    void onPrioritySelected(PriorityType priority);
  }
}
