/*
 * Exposes the views of the form layout to code: forty-two DayViewHolder cells, a GridLayout, a
 * FrameLayout, a title text view, a GridItemBase toolbar, and a DateViewState slot. This abstract
 * class holds no binding logic of its own. It only stores references, keeps the state and forwards
 * invalidation. inflate creates the layout through ViewDataBinding.inflateInternal and bind wraps
 * a view that is already inflated, both using the default DataBindingComponent. A new state
 * reaches the views only through a rebind, which setContent requests via invalidateAll.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import com.prilera.core.component.content.DateViewState;
import app.dispatch.DayViewHolder;

public abstract class FormBinding
        extends ViewDataBinding {


    /**
     * Arguments are stored in the fields of the same names: the cells first, from cell01 to
     * cell42, then grid, frame, titleView and toolbar. All forty-two cells share one type, so the
     * compiler cannot catch two swapped cell arguments, and the call site must keep this order.
     */
    public FormBinding(DataBindingComponent binding, View root, DayViewHolder cell01, DayViewHolder cell02, DayViewHolder cell03, DayViewHolder cell04, DayViewHolder cell05, DayViewHolder cell06, DayViewHolder cell07, DayViewHolder cell08, DayViewHolder cell09, DayViewHolder cell10, DayViewHolder cell11, DayViewHolder cell12, DayViewHolder cell13, DayViewHolder cell14, DayViewHolder cell15, DayViewHolder cell16, DayViewHolder cell17, DayViewHolder cell18, DayViewHolder cell19, DayViewHolder cell20, DayViewHolder cell21, DayViewHolder cell22, DayViewHolder cell23, DayViewHolder cell24, DayViewHolder cell25, DayViewHolder cell26, DayViewHolder cell27, DayViewHolder cell28, DayViewHolder cell29, DayViewHolder cell30, DayViewHolder cell31, DayViewHolder cell32, DayViewHolder cell33, DayViewHolder cell34, DayViewHolder cell35, DayViewHolder cell36, DayViewHolder cell37, DayViewHolder cell38, DayViewHolder cell39, DayViewHolder cell40, DayViewHolder cell41, DayViewHolder cell42, GridLayout grid, FrameLayout frame, AppCompatTextView titleView, GridItemBase toolbar) {
        // Reserves one observable local field slot in ViewDataBinding, where the card, content and
        // row bindings reserve zero.
        super(binding, root, 1);
        this.cell01 = cell01;
        this.cell02 = cell02;
        this.cell03 = cell03;
        this.cell04 = cell04;
        this.cell05 = cell05;
        this.cell06 = cell06;
        this.cell07 = cell07;
        this.cell08 = cell08;
        this.cell09 = cell09;
        this.cell10 = cell10;
        this.cell11 = cell11;
        this.cell12 = cell12;
        this.cell13 = cell13;
        this.cell14 = cell14;
        this.cell15 = cell15;
        this.cell16 = cell16;
        this.cell17 = cell17;
        this.cell18 = cell18;
        this.cell19 = cell19;
        this.cell20 = cell20;
        this.cell21 = cell21;
        this.cell22 = cell22;
        this.cell23 = cell23;
        this.cell24 = cell24;
        this.cell25 = cell25;
        this.cell26 = cell26;
        this.cell27 = cell27;
        this.cell28 = cell28;
        this.cell29 = cell29;
        this.cell30 = cell30;
        this.cell31 = cell31;
        this.cell32 = cell32;
        this.cell33 = cell33;
        this.cell34 = cell34;
        this.cell35 = cell35;
        this.cell36 = cell36;
        this.cell37 = cell37;
        this.cell38 = cell38;
        this.cell39 = cell39;
        this.cell40 = cell40;
        this.cell41 = cell41;
        this.cell42 = cell42;
        this.grid = grid;
        this.frame = frame;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    public static final int NONE = 0;

    
    /**
     * First of the forty-two cell holders. Each cellNN field holds the NN-th DayViewHolder
     * constructor argument, counted from cell01.
     */
    public final DayViewHolder cell01;
    
    public final DayViewHolder cell02;
    
    public final DayViewHolder cell03;
    
    public final DayViewHolder cell04;
    
    public final DayViewHolder cell05;
    
    public final DayViewHolder cell06;
    
    public final DayViewHolder cell07;
    
    public final DayViewHolder cell08;
    
    public final DayViewHolder cell09;
    
    public final DayViewHolder cell10;
    
    public final DayViewHolder cell11;
    
    public final DayViewHolder cell12;
    
    public final DayViewHolder cell13;
    
    public final DayViewHolder cell14;
    
    public final DayViewHolder cell15;
    
    public final DayViewHolder cell16;
    
    public final DayViewHolder cell17;
    
    public final DayViewHolder cell18;
    
    public final DayViewHolder cell19;
    
    public final DayViewHolder cell20;
    
    public final DayViewHolder cell21;
    
    public final DayViewHolder cell22;
    
    public final DayViewHolder cell23;
    
    public final DayViewHolder cell24;
    
    public final DayViewHolder cell25;
    
    public final DayViewHolder cell26;
    
    public final DayViewHolder cell27;
    
    public final DayViewHolder cell28;
    
    public final DayViewHolder cell29;
    
    public final DayViewHolder cell30;
    
    public final DayViewHolder cell31;
    
    public final DayViewHolder cell32;
    
    public final DayViewHolder cell33;
    
    public final DayViewHolder cell34;
    
    public final DayViewHolder cell35;
    
    public final DayViewHolder cell36;
    
    public final DayViewHolder cell37;
    
    public final DayViewHolder cell38;
    
    public final DayViewHolder cell39;
    
    public final DayViewHolder cell40;
    
    public final DayViewHolder cell41;
    
    public final DayViewHolder cell42;
    
    public final GridLayout grid;
    
    public final FrameLayout frame;
    
    public final AppCompatTextView titleView;
    
    public final GridItemBase toolbar;
    
    /**
     * Holds the state given to setContent. Assigning this public field directly does not call
     * invalidateAll, unlike setContent.
     */
    public DateViewState mContent;

    /**
     * Returns mContent as is, which is null before any state has been stored.
     */
    public DateViewState getContent() {
        return mContent;
    }

    /** Binds the month state; the grid, title, frame and legend take it on the next frame. */
    public void setContent(DateViewState content) {
        mContent = content;
        invalidateAll();
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.form. root provides layout parameters and becomes the parent only if
        // attachToRoot is true, in which case the binding's root is attached right away.
        return ViewDataBinding.<FormBinding>inflateInternal(inflater, R.layout.form, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FormBinding inflate(LayoutInflater inflater) {
        // Standalone inflation: there is no parent and no layout parameters from one, so the
        // caller must add the root view to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static FormBinding bind(View view) {
        // Wraps a view inflated earlier from R.layout.form. The cast assumes the view carries that
        // layout.
        return (FormBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.form);
    }
}
