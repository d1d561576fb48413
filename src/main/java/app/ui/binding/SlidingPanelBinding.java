package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import binding.BindingBase;
import binding.BindingComponent;
import com.prilera.core.ui.component.slidinguppanellayout.SlidingUpPanelLayout;

/**
 * Base for a panel screen that holds a loading view as a nested binding.
 */
public abstract class SlidingPanelBinding
        extends BindingBase {


    public SlidingPanelBinding(BindingComponent binding, View root, FrameLayout container, ProgressOnlyBinding loadingView, SlidingUpPanelLayout panel) {
        // Passes 1 where the bindings with no nested binding pass 0; loadingView is the nested
        // one.
        super(1, root, binding);
        this.container = container;
        this.loadingView = loadingView;
        this.panel = panel;
    }

    public static final int NONE = 0;

    
    public final FrameLayout container;
    
    /**
     * Subclasses forward pending checks, execution and invalidation to it.
     */
    public final ProgressOnlyBinding loadingView;
    
    public final SlidingUpPanelLayout panel;


}
