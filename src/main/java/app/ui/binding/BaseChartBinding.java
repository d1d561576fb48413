/*
 * Abstract binding for the base_chart layout. It holds the chart screen's views, an included app
 * bar binding and two variables, state and viewModel. Static inflate and bind helpers create or
 * attach the concrete binding through the default DataBindingComponent. Subclasses supply setState
 * and the update pass.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;

import app.factory.MarginConfig;
import app.di2.RangeUiState;

public abstract class BaseChartBinding extends ViewDataBinding {
    public static final int headerFlag;

    public final AppBarBinding header;

    public final AppCompatTextView totalLabel;

    public final AppCompatTextView incomeLabel;

    public final AppCompatTextView expenseLabel;

    public final CoordinatorLayout coordinator;

    public final CombinedChart combinedChart;

    public final PieChart pieChart;

    public final AppCompatTextView balanceLabel;

    public final AppCompatTextView percentLabel;

    public final AppCompatTextView footerLabel;

    public final AppCompatTextView countLabel;

    public final AppCompatImageView topIcon;

    public final AppCompatImageView bottomIcon;

    public RangeUiState state;

    public MarginConfig viewModel;

    /**
     * Argument order differs from field order. The seventh argument becomes combinedChart and the
     * eighth pieChart, the eleventh and twelfth become topIcon and bottomIcon, the thirteenth
     * countLabel, the fourteenth coordinator and the fifteenth footerLabel.
     */
    public BaseChartBinding(DataBindingComponent component, View view, AppBarBinding contentInclude,
                            AppCompatTextView totalInclude, AppCompatTextView incomeInclude,
                            AppCompatTextView expenseInclude, CombinedChart combined, PieChart combinedChart,
                            AppCompatTextView balanceTextView, AppCompatTextView percentTextView,
                            AppCompatImageView expenseImageView, AppCompatImageView incomeImageView,
                            AppCompatTextView countTextView, CoordinatorLayout layout,
                            AppCompatTextView totalTextView) {
        // One observable field slot is reserved in the superclass.
        super(component, view, 1);
        this.header = contentInclude;
        this.totalLabel = totalInclude;
        this.incomeLabel = incomeInclude;
        this.expenseLabel = expenseInclude;
        this.combinedChart = combined;
        this.pieChart = combinedChart;
        this.balanceLabel = balanceTextView;
        this.percentLabel = percentTextView;
        this.topIcon = expenseImageView;
        this.bottomIcon = incomeImageView;
        this.countLabel = countTextView;
        this.coordinator = layout;
        this.footerLabel = totalTextView;
    }

    /**
     * ChartBinding's implementation stores the state, marks its state bit, notifies observers and
     * schedules a rebind.
     */
    public abstract void setState(RangeUiState state);

    static {
        headerFlag = 0;
    }

    /**
     * The layout is attached to root only when attachToRoot is true. Root may be null, which is
     * what the one-argument overload passes along with false.
     */
    public static BaseChartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<BaseChartBinding>inflateInternal(inflater, R.layout.base_chart, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BaseChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an already inflated base_chart view through the default component and casts the result
     * to this type.
     */
    public static BaseChartBinding bind(View view) {
        return (BaseChartBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_chart);
    }
}
