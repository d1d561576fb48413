/*
 * Binds the colour picker's pager screen. inflate produces the layout, and bind finds the
 * ViewPager and its CircleIndicator under a LinearLayout root, which it casts, keeping all three
 * in the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.prilera.R;
import me.relex.circleindicator.CircleIndicator;

/**
 * Holds the views of layout/color_picker_fragment.xml: the pages of colours and their indicator.
 */
public final class ColorPickerFragmentBinding implements ViewBinding {
    public final LinearLayout root;
    public final ViewPager viewPager;
    public final CircleIndicator indicator;

    public ColorPickerFragmentBinding(LinearLayout root, ViewPager viewPager, CircleIndicator indicator) {
        this.root = root;
        this.viewPager = viewPager;
        this.indicator = indicator;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ColorPickerFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the view is inflated detached and added
     * to parent afterwards.
     */
    public static ColorPickerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.color_picker_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ColorPickerFragmentBinding bind(View view) {
        // id holds the id being looked up, so a failed lookup names that view. For example, with
        // the pager found but no indicator, id is R.id.indicator and the message carries its
        // resource name. The indicator is searched only once the pager is found.
        int id = R.id.viewPager;
        ViewPager viewPager = ViewBindings.findChildViewById(view, id);
        if (viewPager != null) {
            id = R.id.indicator;
            CircleIndicator indicator = ViewBindings.findChildViewById(view, id);
            if (indicator != null) {
                return new ColorPickerFragmentBinding((LinearLayout) view, viewPager, indicator);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
