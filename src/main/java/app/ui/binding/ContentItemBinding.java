package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.HeadingViewState;
import com.prilera.core.ui.layout.CustomConstraintLayout;

/**
 * Base for a content row binding; it holds the row's views and the HeadingViewState that a
 * subclass binds into them.
 */
public abstract class ContentItemBinding
        extends ViewDataBinding {


    public ContentItemBinding(DataBindingComponent binding, View root, AppCompatImageView icon, AppCompatImageView action, FlexboxLayout tags, AppCompatTextView title, CustomConstraintLayout container, AppCompatTextView subtitle) {
        // Passes 0 here; the bindings that hold a nested binding (SlidingPanelBinding,
        // FormBinding) pass 1.
        super(binding, root, 0);
        this.icon = icon;
        this.action = action;
        this.tags = tags;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
    }

    public static final int NONE = 0;

    
    public final CustomConstraintLayout container;
    
    public final AppCompatTextView title;
    
    public final AppCompatImageView icon;
    
    public final AppCompatImageView action;
    
    public final AppCompatTextView subtitle;
    
    /**
     * Assigning this alone changes no view; it is read only when a dirty bit is set and bindings
     * run.
     */
    public HeadingViewState mContent;

    public final FlexboxLayout tags;

}
