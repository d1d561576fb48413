package app.ui.binding;

import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the week grid binding: seven day cells in a grid, and the visibility bound to the grid.
 */
public abstract class GridItemBase extends ViewDataBinding {
    public final AppCompatTextView cell1View;
    public final AppCompatTextView cell2View;
    public final AppCompatTextView cell3View;
    public final AppCompatTextView cell4View;
    public final AppCompatTextView cell5View;
    public final AppCompatTextView cell6View;
    public final AppCompatTextView cell7View;
    public final GridLayout container;
    /** The visibility of the grid, one of the View visibility constants. */
    public int visibility;

    public GridItemBase(DataBindingComponent bindingComponent, View root, AppCompatTextView cell1View, AppCompatTextView cell2View,
            AppCompatTextView cell3View, AppCompatTextView cell4View, AppCompatTextView cell5View, AppCompatTextView cell6View,
            AppCompatTextView cell7View, GridLayout container) {
        super(bindingComponent, root, 0);
        this.cell1View = cell1View;
        this.cell2View = cell2View;
        this.cell3View = cell3View;
        this.cell4View = cell4View;
        this.cell5View = cell5View;
        this.cell6View = cell6View;
        this.cell7View = cell7View;
        this.container = container;
    }
}
