/*
 * Holds the views of the base_detail layout and the SortMenuState they display, as the base for a
 * binding that fills those views. A subclass hands the views to the constructor, which stores each
 * one in a final field, and later reads detail to set visibility, text and icons. The static
 * inflate and bind methods build an instance for base_detail through ViewDataBinding with the
 * default DataBindingComponent, so callers get a subclass instance typed as this base.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.datetime.SortMenuState;

public abstract class BaseDetailBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    /**
     * Fields are declared alphabetically but the constructor takes them in another order, so
     * subclasses must match arguments by parameter name, not by field position.
     */
    public final AppCompatTextView assigneeView;
    public final LinearLayout attachmentLayout;
    public final AppCompatTextView attachmentText;
    public final AppCompatTextView attachmentView;
    public final View bottomDivider;
    public final AppCompatTextView countView;
    public final AppCompatTextView dateView;
    public final View divider;
    public final View flagIcon;
    public final AppCompatTextView listIcon;
    public final AppCompatTextView locationView;
    public final AppCompatTextView noteView;
    public final AppCompatTextView reminderText;
    public final AppCompatTextView reminderView;
    public final View repeatIcon;
    public final AppCompatTextView repeatView;
    public final ScrollView scrollView;
    public final AppCompatTextView subtitleView;
    public final LinearLayout tagsHeader;
    public final FlexboxLayout tagsLayout;
    public final AppCompatTextView timeView;
    public final AppCompatTextView titleView;

    /**
     * A plain field: writing it here triggers no rebind, so a caller must also request one, for
     * example through a subclass's invalidateAll.
     */
    public SortMenuState detail;

    /**
     * Each view argument is stored unchanged in the field of the same name, and none is checked
     * for null here.
     */
    public BaseDetailBinding(
            DataBindingComponent bindingComponent,
            View root,
            AppCompatTextView titleView,
            View divider,
            AppCompatTextView subtitleView,
            AppCompatTextView repeatView,
            View repeatIcon,
            AppCompatTextView countView,
            View flagIcon,
            AppCompatTextView listIcon,
            AppCompatTextView noteView,
            AppCompatTextView locationView,
            LinearLayout tagsHeader,
            FlexboxLayout tagsLayout,
            AppCompatTextView dateView,
            AppCompatTextView timeView,
            AppCompatTextView reminderView,
            AppCompatTextView reminderText,
            LinearLayout attachmentLayout,
            AppCompatTextView attachmentView,
            AppCompatTextView attachmentText,
            AppCompatTextView assigneeView,
            ScrollView scrollView,
            View bottomDivider
    ) {
        // Passes DEFAULT_ID, which is 0, as the first argument to ViewDataBinding.
        super(bindingComponent, root, DEFAULT_ID);
        this.titleView = titleView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.repeatView = repeatView;
        this.repeatIcon = repeatIcon;
        this.countView = countView;
        this.flagIcon = flagIcon;
        this.listIcon = listIcon;
        this.noteView = noteView;
        this.locationView = locationView;
        this.tagsHeader = tagsHeader;
        this.tagsLayout = tagsLayout;
        this.dateView = dateView;
        this.timeView = timeView;
        this.reminderView = reminderView;
        this.reminderText = reminderText;
        this.attachmentLayout = attachmentLayout;
        this.attachmentView = attachmentView;
        this.attachmentText = attachmentText;
        this.assigneeView = assigneeView;
        this.scrollView = scrollView;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Inflates base_detail under root, attaching it only when attachToRoot is true, and returns
     * the binding ViewDataBinding creates for that layout.
     */
    public static BaseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<BaseDetailBinding>inflateInternal(inflater, R.layout.base_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attach, so parent layout parameters are not applied and the
     * caller adds the root view itself.
     */
    public static BaseDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps an already inflated base_detail view; the cast throws ClassCastException if the
     * binding returned is not a BaseDetailBinding.
     */
    public static BaseDetailBinding bind(View view) {
        return (BaseDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_detail);
    }
}
