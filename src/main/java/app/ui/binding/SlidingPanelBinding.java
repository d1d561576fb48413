/*
 * Holds the container, the SlidingUpPanelLayout, the ZoomLayout and an included
 * ProgressOnlyBinding for the loading view. Concrete subclasses supply the binding passes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import zoom.ZoomLayout;

public abstract class SlidingPanelBinding
        extends ViewDataBinding {


    public SlidingPanelBinding(DataBindingComponent binding, View root, FrameLayout container, ProgressOnlyBinding loadingView, SlidingUpPanelLayout panel, ZoomLayout zoomLayout) {
        // Reserves one observable local field slot in ViewDataBinding. The included loadingView is
        // handed in as a binding object of its own.
        super(binding, root, 1);
        this.container = container;
        this.loadingView = loadingView;
        this.panel = panel;
        this.zoomLayout = zoomLayout;
    }

    public static final int NONE = 0;

    
    public final FrameLayout container;
    
    public final ProgressOnlyBinding loadingView;
    
    public final SlidingUpPanelLayout panel;

    /** Wraps the container: a pinch over the content screen zooms it. */
    public final ZoomLayout zoomLayout;


}
