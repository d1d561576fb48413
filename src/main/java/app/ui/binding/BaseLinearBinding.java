package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Exposes the root LinearLayout passed in by subclasses; headerFlag is always 0.
 */
public abstract class BaseLinearBinding extends d0.f_2 {
    public static final int headerFlag;

    public final LinearLayout container;

    public BaseLinearBinding(d0.b_2 component, View view, LinearLayout layout) {
        super(0, view, component);
        this.container = layout;
    }

    static {
        headerFlag = 0;
    }
}
