/*
 * Concrete binding for the content layout that copies values from the EventItem field into the
 * views. A long dirty mask records pending work: invalidateAll sets it to 2 and requests a rebind.
 * executeBindings then snapshots and clears the mask under the object lock, and applies the item's
 * getter results to the views when either of the two low bits is set. setVariable accepts no
 * variable and no observable fields are tracked, so a newly assigned item only reaches the views
 * on the next invalidateAll.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.R;
import app.binding.BindingAdapters;
import app.event.EventItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.viewbinding.ViewBindings;

public final class ContentBindingImpl extends ContentBinding {

  public static final SparseIntArray SPARSE_IDS;

  /**
   * Guarded by this object's lock in every read and write shown here; zero means nothing is
   * pending.
   */
  public long dirtyFlags;

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  public ContentBindingImpl(
      DataBindingComponent bindingComponent,
      View root,
      AppCompatImageView icon,
      AppCompatTextView titleView,
      ConstraintLayout topBar,
      ConstraintLayout bottomBar,
      AppCompatTextView subtitleView,
      AppCompatTextView dateView,
      AppCompatImageView flagIcon,
      AppCompatTextView timeView,
      AppCompatTextView repeatView,
      FrameLayout frameContainer,
      AppCompatTextView countView) {
    super(
        bindingComponent,
        root,
        icon,
        titleView,
        topBar,
        bottomBar,
        subtitleView,
        dateView,
        flagIcon,
        timeView,
        repeatView,
        frameContainer,
        countView);
  }

  static {
    SPARSE_IDS = new SparseIntArray();
    SPARSE_IDS.put(R.id.center, 9);
    SPARSE_IDS.put(R.id.bottomBar, 10);
    SPARSE_IDS.put(R.id.frameContainer, 11);
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlags;
    synchronized(this) {
      // Snapshot and reset happen together under the lock, so an invalidateAll that comes after
      // this point sets the mask again and causes another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    EventItem item = this.item;
    int boxColorRes = 0;
    int boxType = 0;
    int listId = 0;
    String subtitle = null;
    Drawable calendarIcon = null;
    int subtitleColorRes = 0;
    int repeatVisibility = 0;
    Spanned timeText = null;
    Drawable icon = null;
    String boxText = null;
    String calendarName = null;
    String listName = null;
    String subtitleText = null;
    long temp;
    // Masking with 3 tests both low bits. For example, after invalidateAll the mask is 2, and 2 &
    // 3 = 2, so binding runs. With a null item every local keeps its default.
    if(((temp = dirtyFlags & 3L) != 0L) && item != null) {
      boxColorRes = item.getColor();
      boxType = item.getCalendarColor();
      listId = item.getLocationVisibility();
      subtitle = item.getRepeatText();
      calendarIcon = item.getCalendarIcon();
      subtitleColorRes = item.getRecurringVisibility();
      repeatVisibility = item.getDescriptionVisibility();
      timeText = item.getDescription();
      icon = item.getProviderIcon();
      boxText = item.getTitle();
      calendarName = item.getCalendarName();
      listName = item.getLocation();
      subtitleText = item.getDateText();
    }
    // Runs even when item is null, so the views are then cleared: texts and drawables get null,
    // the tint and the title color get 0, and each visibility gets 0, which is View.VISIBLE.
    if((temp & 3L) != 0L) {
      // ImageView.setImageTintList exists from API 21, so on older devices the icon is left
      // untinted.
      if(getBuildSdkInt() >= 21) {
        this.icon.setImageTintList(ColorStateList.valueOf(boxColorRes));
      }
      TextViewBindingAdapter.setText(titleView, calendarName);
      titleView.setTextColor(boxType);
      BindingAdapters.setTextColor(titleView, boxType);
      TextViewBindingAdapter.setDrawableStart(subtitleView, calendarIcon);
      TextViewBindingAdapter.setText(subtitleView, subtitleText);
      TextViewBindingAdapter.setText(dateView, timeText);
      dateView.setVisibility(repeatVisibility);
      flagIcon.setImageDrawable(icon);
      TextViewBindingAdapter.setText(timeView, listName);
      timeView.setVisibility(listId);
      TextViewBindingAdapter.setText(repeatView, subtitle);
      repeatView.setVisibility(subtitleColorRes);
      TextViewBindingAdapter.setText(countView, boxText);
    }
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so item can only be set by direct field assignment.
        return false;
    }
}
