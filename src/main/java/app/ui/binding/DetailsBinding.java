/*
 * Abstract data-binding holder for the details layout. The constructor copies every view argument
 * except root into a public final field, and the ConstraintLayout argument root0 fills both root
 * and basicMonthlyLayout. The View argument root goes only to ViewDataBinding as the binding's
 * root, with zero observable fields. The settings field is not set here. Instances come from the
 * static inflate and bind methods, which use DataBindingUtil's default component and the details
 * layout resource.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.prilera.core.component.settings.SettingsState;
import com.prilera.core.ui.component.fonttextview.FontTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DetailsBinding extends ViewDataBinding {

  public static final int NO_STATE = 0;

  /**
   * Holds root0, not the View handed to the superclass; the binding's top view is available
   * through getRoot() instead.
   */
  public final ConstraintLayout root;

  public final FontTextView titleView;

  public final FontTextView subtitleView;

  public final ConstraintLayout header;

  public final FontTextView dateView;

  public final FontTextView timeView;

  public final AppCompatTextView repeatView;

  public final AppCompatImageView repeatIcon;

  public final AppCompatTextView countView;

  public final AppCompatImageView flagIcon;

  public final AppCompatImageView listIcon;

  public final ConstraintLayout footer;

  public final FontTextView noteView;

  public final FontTextView locationView;

  public final ConstraintLayout tagsLayout;

  public final AppCompatTextView tagsView;

  public final FontTextView reminderView;

  public final FontTextView reminderText;

  public final ConstraintLayout attachmentLayout;

  public final FontTextView attachmentView;

  public final FontTextView attachmentText;

  public final ConstraintLayout assigneeLayout;

  public final FontTextView assigneeView;

  public final FontTextView assigneeText;

  public final LinearLayout checklistLayout;

  public final AppCompatTextView checklistView;

  public final ConstraintLayout metaLayout;

  public final FrameLayout progressFrame;

  public final AppCompatImageView progressIcon;

  public final AppCompatTextView progressView;

  public final FontTextView progressText;

  public final AppCompatTextView progressValueView;

  public final AppCompatTextView priorityText;

  public final TabLayout tabs;

  public final AppCompatTextView tabOneView;

  public final AppCompatTextView tabTwoView;

  public final AppCompatTextView tabThreeView;

  public final AppCompatTextView tabFourView;

  public final View divider;

  /**
   * Not a constructor parameter; it refers to the same object as root, so changes made through
   * either field affect one view.
   */
  public final ConstraintLayout basicMonthlyLayout;

  public final AppCompatTextView trialView;

  /**
   * These five are typed as plain View, so callers reach only View methods through them without a
   * cast.
   */
  public final View pinnedTasksPremiumDot;

  public final View pinnedTasksProDot;

  public final View pinnedTasksBasicDot;

  public final View pinnedTasksLabel;

  public final View subscriptionLaunch;

  public final AppCompatTextView error;

  /**
   * Mutable and not set by the constructor, so it is null until a caller or subclass assigns it.
   */
  public SettingsState settings;

  public DetailsBinding(
      DataBindingComponent bindingComponent,
      View root,
      ConstraintLayout root0,
      FontTextView titleView,
      FontTextView subtitleView,
      ConstraintLayout header,
      FontTextView dateView,
      FontTextView timeView,
      AppCompatTextView repeatView,
      AppCompatImageView repeatIcon,
      AppCompatTextView countView,
      AppCompatImageView flagIcon,
      AppCompatImageView listIcon,
      ConstraintLayout footer,
      FontTextView noteView,
      FontTextView locationView,
      ConstraintLayout tagsLayout,
      AppCompatTextView tagsView,
      FontTextView reminderView,
      FontTextView reminderText,
      ConstraintLayout attachmentLayout,
      FontTextView attachmentView,
      FontTextView attachmentText,
      ConstraintLayout assigneeLayout,
      FontTextView assigneeView,
      FontTextView assigneeText,
      LinearLayout checklistLayout,
      AppCompatTextView checklistView,
      ConstraintLayout metaLayout,
      FrameLayout progressFrame,
      AppCompatImageView progressIcon,
      AppCompatTextView progressView,
      FontTextView progressText,
      AppCompatTextView progressValueView,
      AppCompatTextView priorityText,
      TabLayout tabs,
      AppCompatTextView tabOneView,
      AppCompatTextView tabTwoView,
      AppCompatTextView tabThreeView,
      AppCompatTextView tabFourView,
      View divider,
      AppCompatTextView trialView,
      View pinnedTasksPremiumDot,
      View pinnedTasksProDot,
      View pinnedTasksBasicDot,
      View pinnedTasksLabel,
      View subscriptionLaunch,
      AppCompatTextView error) {
    // The zero tells ViewDataBinding that this binding observes no fields.
    super(bindingComponent, root, 0);
    this.root = root0;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.header = header;
    this.dateView = dateView;
    this.timeView = timeView;
    this.repeatView = repeatView;
    this.repeatIcon = repeatIcon;
    this.countView = countView;
    this.flagIcon = flagIcon;
    this.listIcon = listIcon;
    this.footer = footer;
    this.noteView = noteView;
    this.locationView = locationView;
    this.tagsLayout = tagsLayout;
    this.tagsView = tagsView;
    this.reminderView = reminderView;
    this.reminderText = reminderText;
    this.attachmentLayout = attachmentLayout;
    this.attachmentView = attachmentView;
    this.attachmentText = attachmentText;
    this.assigneeLayout = assigneeLayout;
    this.assigneeView = assigneeView;
    this.assigneeText = assigneeText;
    this.checklistLayout = checklistLayout;
    this.checklistView = checklistView;
    this.metaLayout = metaLayout;
    this.progressFrame = progressFrame;
    this.progressIcon = progressIcon;
    this.progressView = progressView;
    this.progressText = progressText;
    this.progressValueView = progressValueView;
    this.priorityText = priorityText;
    this.tabs = tabs;
    this.tabOneView = tabOneView;
    this.tabTwoView = tabTwoView;
    this.tabThreeView = tabThreeView;
    this.tabFourView = tabFourView;
    this.divider = divider;
    // The basic monthly plan card is the view kept in root.
    this.basicMonthlyLayout = root0;
    this.trialView = trialView;
    this.pinnedTasksPremiumDot = pinnedTasksPremiumDot;
    this.pinnedTasksProDot = pinnedTasksProDot;
    this.pinnedTasksBasicDot = pinnedTasksBasicDot;
    this.pinnedTasksLabel = pinnedTasksLabel;
    this.subscriptionLaunch = subscriptionLaunch;
    this.error = error;
  }

    public static DetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root; otherwise root only supplies
        // layout parameters.
        return ViewDataBinding.<DetailsBinding>inflateInternal(inflater, R.layout.details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DetailsBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and the caller must add it to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    public static DetailsBinding bind(View view) {
        // The view must already be inflated from the details layout, and the returned binding is
        // cast to DetailsBinding.
        return (DetailsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.details);
    }
}
