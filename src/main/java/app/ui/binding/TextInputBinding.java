/*
 * Declares the abstract data-binding holder for the text_input layout. The constructor keeps the
 * input field, the action button, two text views, the container and the binding of an included
 * progress layout. The static inflate and bind methods create or attach an instance through the
 * default DataBindingComponent.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class TextInputBinding extends ViewDataBinding {

    public final ProgressOnlyBinding includedLayout;
    public final LinearLayout container;
    public final AppCompatEditText input;
    public final AppCompatImageButton actionButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    public TextInputBinding(DataBindingComponent bindingComponent, View root,
                            AppCompatEditText input, ProgressOnlyBinding progressLayout,
                            LinearLayout container, AppCompatImageButton actionButton,
                            AppCompatTextView titleText, AppCompatTextView counterText) {
        // The last argument is the number of local observable fields the binding tracks, here 1.
        super(bindingComponent, root, 1);
        this.input = input;
        this.includedLayout = progressLayout;
        this.container = container;
        this.actionButton = actionButton;
        this.titleText = titleText;
        // counterText is stored as subtitleText and progressLayout as includedLayout.
        this.subtitleText = counterText;
    }

    public static TextInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<TextInputBinding>inflateInternal(inflater, R.layout.text_input, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TextInputBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller adds the root view
        // itself.
        return inflate(inflater, null, false);
    }

    public static TextInputBinding bind(View view) {
        // The cast assumes the view came from the text_input layout.
        return (TextInputBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.text_input);
    }
}
