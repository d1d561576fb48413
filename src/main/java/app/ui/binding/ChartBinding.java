/*
 * Concrete base_chart binding that turns a RangeUiState into label text, style values, activation,
 * icon visibility and icon alpha. It also hands the MarginConfig view model to the included app
 * bar. A state change marks bit 0x2 and a full invalidate marks 0x8. executeBindings clears the
 * bits and tests them against two masks, so only the affected views are written. The included
 * header binding is invalidated, checked and executed together with this one.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.prilera.R;

import app.binding.BindingAdapters;
import app.factory.MarginConfig;
import app.di2.RangeUiState;

public final class ChartBinding extends BaseChartBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public ChartBinding(DataBindingComponent component, View view, AppBarBinding defaultPin,
                        AppCompatTextView header, AppCompatTextView expenseDown,
                        AppCompatTextView incomeDown, CombinedChart toolbar, PieChart containerColor,
                        AppCompatTextView expenseUp, AppCompatTextView incomeUp,
                        AppCompatImageView primaryText, AppCompatImageView background,
                        AppCompatTextView res, CoordinatorLayout time, AppCompatTextView balance) {
        // Arguments are forwarded unchanged in BaseChartBinding's order.
        super(component, view, defaultPin, header, expenseDown, incomeDown, toolbar, containerColor,
                expenseUp, incomeUp, primaryText, background, res, time, balance);
    }

    // Included layouts and the child views bound by id.
    static {
        // There are eighteen view slots in all. The app bar layout is included at slot 7 under the
        // root at index 0, and the id map assigns other child views slots 8 through 17.
        includes = new ViewDataBinding.IncludedLayouts(18);
        String[] layoutHeader = new String[]{"settings_fragment_appbar"};
        int[] indexes = new int[]{7};
        int[] layoutResources = new int[]{R.layout.settings_fragment_appbar};
        includes.setIncludes(0, layoutHeader, indexes, layoutResources);
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362942, 8);
        viewIdMap.put(R.id.content_layout, 9);
        viewIdMap.put(2131362167, 10);
        viewIdMap.put(2131362166, 11);
        viewIdMap.put(R.id.date_text, 12);
        viewIdMap.put(R.id.label_datemdy, 13);
        viewIdMap.put(R.id.subtitle_text, 14);
        viewIdMap.put(R.id.label_title, 15);
        viewIdMap.put(2131362003, 16);
        viewIdMap.put(2131362002, 17);
    }

    // Pushes the range state into the labels and icons and the view model into the app bar.
    @Override
    protected void executeBindings() {
        long flags;
        boolean isPast;
        boolean isWeekly;
        int dailyStyle;
        float barWidth;
        boolean isMonthly;
        boolean isDaily;
        int monthlyStyle;
        String title;
        float labelAlpha;
        int weeklyStyle;
        boolean showXLabels;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RangeUiState state = this.state;
        MarginConfig vm = this.viewModel;
        // Mask 0xa is the state bit 0x2 plus the full-invalidate bit 0x8. A null state with the
        // mask hit resets everything: labels lose text and styles, both icons are hidden, and both
        // alphas become 0 where the SDK check below passes.
        if ((flags & 0xaL) != 0L && state != null) {
            isPast = state.isPast();
            isWeekly = state.isWeekly();
            dailyStyle = state.getDailyStyle();
            barWidth = state.getBarWidth();
            isMonthly = state.isMonthly();
            isDaily = state.isDaily();
            monthlyStyle = state.getMonthlyStyle();
            title = state.getTitle();
            labelAlpha = state.getLabelAlpha();
            weeklyStyle = state.getWeeklyStyle();
            showXLabels = state.getShowXLabels();
        } else {
            isPast = false;
            isWeekly = false;
            dailyStyle = 0;
            barWidth = 0.0F;
            isMonthly = false;
            isDaily = false;
            monthlyStyle = 0;
            title = null;
            labelAlpha = 0.0F;
            weeklyStyle = 0;
            showXLabels = false;
        }
        // Mask 0xc is bit 0x4 plus 0x8. After setState alone, flags is 0x2, and 0x2 & 0xc is 0, so
        // the header keeps its current view model.
        if ((flags & 0xcL) != 0L) {
            this.header.setSettingState(vm);
        }
        if ((flags & 0xaL) != 0L) {
            TextViewBindingAdapter.setText(this.balanceLabel, title);
            BindingAdapters.setFontRes(this.percentLabel, dailyStyle);
            BindingAdapters.setActivated(this.percentLabel, isDaily);
            // isPast drives topIcon and showXLabels drives bottomIcon; below, topIcon's alpha
            // comes from labelAlpha and bottomIcon's from barWidth.
            BindingAdapters.setVisibleFlag(this.topIcon, isPast);
            BindingAdapters.setVisibleFlag(this.bottomIcon, showXLabels);
            BindingAdapters.setFontRes(this.countLabel, monthlyStyle);
            BindingAdapters.setActivated(this.countLabel, isMonthly);
            BindingAdapters.setFontRes(this.footerLabel, weeklyStyle);
            BindingAdapters.setActivated(this.footerLabel, isWeekly);
            // Alpha is applied only when getBuildSdkInt() is at least 0xb; otherwise both icons keep their
            // current alpha.
            if (getBuildSdkInt() >= 0xb) {
                this.topIcon.setAlpha(labelAlpha);
                this.bottomIcon.setAlpha(barWidth);
            }
        }
        // Runs the header's pending pass now, so a view model set above reaches its views in this
        // same pass; it runs even when no bit of this binding was set.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either this binding or the included header counts.
        return this.header.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 replaces any partial bits, which loses nothing since 0x8 alone hits
            // both masks.
            dirtyFlags = 0x8L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setState(RangeUiState state) {
        // The field is written before the bit is set, so any pass that sees bit 0x2 reads the new
        // state.
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // notifyChange informs observers of this binding; requestRebind then schedules
        // executeBindings rather than running it here.
        notifyChange();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected; state goes through setState and viewModel through direct
        // assignment.
        return false;
    }
}
