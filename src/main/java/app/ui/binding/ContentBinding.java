/*
 * Abstract data-binding holder for the content layout. It keeps final references to the views
 * passed to its constructor, plus the card found by id, and an EventItem that a subclass reads
 * when binding. Instances come from the static inflate and bind methods, which use
 * DataBindingUtil's default component and the content layout resource.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.event.EventItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {

  public static final int NO_STATE = 0;

  public final AppCompatImageView icon;

  public final AppCompatTextView titleView;

  public final ConstraintLayout topBar;

  public final ConstraintLayout bottomBar;

  public final AppCompatTextView subtitleView;

  public final AppCompatTextView dateView;

  public final AppCompatImageView flagIcon;

  public final AppCompatTextView timeView;

  public final AppCompatTextView repeatView;

  public final FrameLayout frameContainer;

  public final AppCompatTextView countView;

  /**
   * The card in the middle of the screen (id center), which holds the other views.
   */
  public final View card;

  /**
   * Not final and not set by the constructor, so it is null until assigned;
   * ContentBindingImpl.executeBindings skips its getters while it is null.
   */
  public EventItem item;

  public ContentBinding(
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
    super(bindingComponent, root, 0);
    this.icon = icon;
    this.titleView = titleView;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.flagIcon = flagIcon;
    this.timeView = timeView;
    this.repeatView = repeatView;
    this.frameContainer = frameContainer;
    this.countView = countView;
    // Looked up rather than passed in; findViewById returns null when the root has no view with
    // this id, and card then stays null.
    this.card = root.findViewById(R.id.center);
  }

    /**
     * With attachToRoot true, the inflated view is added to root; the default component means no
     * custom DataBindingComponent is supplied.
     */
    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ContentBinding>inflateInternal(inflater, R.layout.content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and the caller must add it to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    /**
     * The view must already be inflated from the content layout, and the returned binding is cast
     * to ContentBinding.
     */
    public static ContentBinding bind(View view) {
        return (ContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.content);
    }
}
