/*
 * Serves as the abstract base for the page layout's data binding: it owns the nine view references
 * and the EventItemStyle state, while a subclass such as ContentPageBinding supplies
 * executeBindings. setState is the way to change what is shown, because it pairs the field write
 * with invalidateAll. The static inflate and bind methods go through the data binding library with
 * the default component and R.layout.page, returning whichever concrete binding the library maps
 * to that layout.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.prilera.core.component.content.EventItemStyle;
import com.prilera.core.ui.layout.CustomFrameLayout;

public abstract class PageBinding extends ViewDataBinding {
	public static final int FLAGS_NONE;
	/**
	 * Public, so it can also be written directly, but that skips the rebind that setState
	 * requests.
	 */
	public EventItemStyle itemState;

	public EventItemStyle getState() {
		return itemState;
	}

	// Stores the state and asks for a rebind; executePendingBindings applies it at once.
	public void setState(EventItemStyle state) {
		this.itemState = state;
		// Calls the subclass's invalidateAll, which sets the flags that its executeBindings reads.
		invalidateAll();
	}
	public final ConstraintLayout rootLayout;
	public final AppCompatTextView titleText;
	public final AppCompatImageView leadingIcon;
	public final AppCompatImageView trailingIcon;
	public final AppCompatImageView actionIcon;
	public final CustomFrameLayout frame;
	public final AppCompatImageView primaryIcon;
	public final AppCompatImageView secondaryIcon;
	public final AppCompatTextView subtitleText;

	static {
		FLAGS_NONE = 0;
	}

	public PageBinding(DataBindingComponent component, final View view, final ConstraintLayout rootLayout, final AppCompatTextView titleText, final AppCompatImageView leadingIcon, final AppCompatImageView trailingIcon, final AppCompatImageView actionIcon, final CustomFrameLayout frame, final AppCompatImageView primaryIcon, final AppCompatImageView secondaryIcon, final AppCompatTextView subtitleText) {
		// Passes 0 as the number of observable fields to watch.
		super(component, view, 0);
		this.rootLayout = rootLayout;
		this.titleText = titleText;
		this.leadingIcon = leadingIcon;
		this.trailingIcon = trailingIcon;
		this.actionIcon = actionIcon;
		this.frame = frame;
		this.primaryIcon = primaryIcon;
		this.secondaryIcon = secondaryIcon;
		this.subtitleText = subtitleText;
	}

    public static PageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PageBinding>inflateInternal(inflater, R.layout.page, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PageBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with a null root and attachToRoot false.
        return inflate(inflater, null, false);
    }

    public static PageBinding bind(View view) {
        // The view must be the root of a page layout, or the cast fails.
        return (PageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.page);
    }
}
