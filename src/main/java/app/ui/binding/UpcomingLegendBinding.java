/*
 * Binding for a layout made of a grid of 42 cells, a title, a frame and an included
 * upcoming_year_month_day_legend binding, driven by the DateViewState in the inherited mContent
 * field. The public constructor maps the view tree once into a 47-slot array, wraps each cell in a
 * DayViewHolder and hands all references to FormBinding. It then calls invalidateAll so the first
 * pass binds everything. Each pass reads the state's alpha, visibility and text, applies them to
 * the frame, the grid and the title, and pushes the visibility into the included legend before
 * running it.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.R;
import com.prilera.core.component.content.DateViewState;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.dispatch.DayViewHolder;

public final class UpcomingLegendBinding extends FormBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at -1, but the constructor's invalidateAll replaces it with 4 before any pass runs.
    */
   public long mDirtyFlags = -1L;

   static {
      // There are 47 slots: 0 to 45 hold views of this layout, and 46 holds the included legend,
      // which is attached under view index 1.
      sIncludes = new ViewDataBinding.IncludedLayouts(47);
      sIncludes.setIncludes(1, new String[]{"upcoming_year_month_day_legend"}, new int[]{46}, new int[]{R.layout.upcoming_year_month_day_legend});
      sViewsWithIds.put(R.id.cell01, 4);
      sViewsWithIds.put(R.id.cell12, 5);
      sViewsWithIds.put(R.id.cell23, 6);
      sViewsWithIds.put(R.id.cell34, 7);
      sViewsWithIds.put(R.id.cell38, 8);
      sViewsWithIds.put(R.id.cell39, 9);
      sViewsWithIds.put(R.id.cell40, 10);
      sViewsWithIds.put(R.id.cell41, 11);
      sViewsWithIds.put(R.id.cell42, 12);
      sViewsWithIds.put(R.id.cell02, 13);
      sViewsWithIds.put(R.id.cell03, 14);
      sViewsWithIds.put(R.id.cell04, 15);
      sViewsWithIds.put(R.id.cell05, 16);
      sViewsWithIds.put(R.id.cell06, 17);
      sViewsWithIds.put(R.id.cell07, 18);
      sViewsWithIds.put(R.id.cell08, 19);
      sViewsWithIds.put(R.id.cell09, 20);
      sViewsWithIds.put(R.id.cell10, 21);
      sViewsWithIds.put(R.id.cell11, 22);
      sViewsWithIds.put(R.id.cell13, 23);
      sViewsWithIds.put(R.id.cell14, 24);
      sViewsWithIds.put(R.id.cell15, 25);
      sViewsWithIds.put(R.id.cell16, 26);
      sViewsWithIds.put(R.id.cell17, 27);
      sViewsWithIds.put(R.id.cell18, 28);
      sViewsWithIds.put(R.id.cell19, 29);
      sViewsWithIds.put(R.id.cell20, 30);
      sViewsWithIds.put(R.id.cell21, 31);
      sViewsWithIds.put(R.id.cell22, 32);
      sViewsWithIds.put(R.id.cell24, 33);
      sViewsWithIds.put(R.id.cell25, 34);
      sViewsWithIds.put(R.id.cell26, 35);
      sViewsWithIds.put(R.id.cell27, 36);
      sViewsWithIds.put(R.id.cell28, 37);
      sViewsWithIds.put(R.id.cell29, 38);
      sViewsWithIds.put(R.id.cell30, 39);
      sViewsWithIds.put(R.id.cell31, 40);
      sViewsWithIds.put(R.id.cell32, 41);
      sViewsWithIds.put(R.id.cell33, 42);
      sViewsWithIds.put(R.id.cell35, 43);
      sViewsWithIds.put(R.id.cell36, 44);
      sViewsWithIds.put(R.id.cell37, 45);
   }

   public UpcomingLegendBinding(View view) {
      // mapBindings walks the view tree once and returns the 47-entry array that the private
      // constructor reads by slot.
      this(view, mapBindings(null, view, 47, sIncludes, sViewsWithIds));
   }

   private UpcomingLegendBinding(View view, Object[] bindings) {
      // The slots are not in cell order, but the arguments are. Slot 4 is cell01, slots 13 to 22
      // are cell02 to cell11, slot 5 is cell12, and so on, so FormBinding receives cell01 through
      // cell42 in sequence.
      super((DataBindingComponent)null, view, holder(bindings, 4), holder(bindings, 13), holder(bindings, 14), holder(bindings, 15), holder(bindings, 16), holder(bindings, 17), holder(bindings, 18), holder(bindings, 19), holder(bindings, 20), holder(bindings, 21), holder(bindings, 22), holder(bindings, 5), holder(bindings, 23), holder(bindings, 24), holder(bindings, 25), holder(bindings, 26), holder(bindings, 27), holder(bindings, 28), holder(bindings, 29), holder(bindings, 30), holder(bindings, 31), holder(bindings, 32), holder(bindings, 6), holder(bindings, 33), holder(bindings, 34), holder(bindings, 35), holder(bindings, 36), holder(bindings, 37), holder(bindings, 38), holder(bindings, 39), holder(bindings, 40), holder(bindings, 41), holder(bindings, 42), holder(bindings, 7), holder(bindings, 43), holder(bindings, 44), holder(bindings, 45), holder(bindings, 8), holder(bindings, 9), holder(bindings, 10), holder(bindings, 11), holder(bindings, 12), (GridLayout)bindings[3], (FrameLayout)bindings[0], (AppCompatTextView)bindings[2], (GridItemBase)bindings[46]);
      // mapBindings found the grid, frame, inner layout and title by their binding tags; those
      // tags are cleared once the references are held.
      this.grid.setTag(null);
      this.frame.setTag(null);
      ((LinearLayout)bindings[1]).setTag(null);
      this.titleView.setTag(null);
      // Link the included legend binding back to this one.
      ViewDataBinding legend = this.toolbar;
      if(legend != null) {
         setContainedBinding(legend);
      }
      setRootTag(view);
      // Sets bit 4 and invalidates the legend, so the first pass runs with the current content, or
      // with the defaults if the content is null.
      invalidateAll();
   }

   // Binds the day row found at the given index, if the layout has one.
   private static DayViewHolder holder(Object[] bindings, int index) {
      DayViewHolder holder;
      // If the mapped tree has no view for this slot, the matching argument passed to FormBinding
      // is null.
      if(bindings[index] != null) {
         holder = DayViewHolder.of((View)bindings[index]);
      } else {
         holder = null;
      }

      return holder;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      DateViewState content = this.mContent;
      // Mask 6 admits bit 4, which invalidateAll sets, and bit 2.
      long changed = dirtyFlags & 6L;
      float alpha;
      int visibility;
      String text;
      if(changed != 0L && content != null) {
         alpha = content.getAlpha();
         visibility = content.getVisibility();
         text = content.getText();
      } else {
         // With no content, the grid gets visibility 0 (View.VISIBLE), the title gets null text
         // and the frame gets alpha 0.0, which makes the frame fully transparent.
         alpha = 0.0F;
         visibility = 0;
         text = null;
      }

      if(changed != 0L) {
         this.grid.setVisibility(visibility);
         TextViewBindingAdapter.setText(this.titleView, text);
         // Pass the visibility down to the included legend and mark it dirty.
         GridItemBinding legend = (GridItemBinding)this.toolbar;
         legend.visibility = visibility;
         synchronized(legend) {
            legend.dirtyFlags |= 1L;
         }

         legend.notifyChange();
         executeBindingsOn(legend);
         // View.setAlpha exists from API level 11, so builds below that skip it.
         if(getBuildSdkInt() >= 11) {
            this.frame.setAlpha(alpha);
         }
      }

      // Runs even when nothing changed here, so the legend's own flagged changes still reach its
      // views.
      executeBindingsOn(this.toolbar);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // The legend's pending work counts as pending for this binding.
      if(this.toolbar.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 4L;
      }

      // Also resets the legend, so the next pass binds both levels again.
      this.toolbar.invalidateAll();
      requestRebind();
   }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
