/*
 * Holder for the productivity settings screen. It has a LinearLayout root with two rows, each a
 * ConstraintLayout with its own SwitchCompat, all passed in through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/productivity_settings.xml: the productivity settings rows.
 */
public final class ProductivitySettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout nagMeRow;
    public final SwitchCompat nagMeSwitch;
    public final ConstraintLayout quickAddRow;
    public final SwitchCompat quickAddSwitch;

    /**
     * The root is the last parameter, and each row comes before its switch: nagMeRow and
     * nagMeSwitch first, then quickAddRow and quickAddSwitch.
     */
    public ProductivitySettingsBinding(ConstraintLayout nagMeRow, SwitchCompat nagMeSwitch, ConstraintLayout quickAddRow, SwitchCompat quickAddSwitch, LinearLayout root) {
        this.root = root;
        this.nagMeRow = nagMeRow;
        this.nagMeSwitch = nagMeSwitch;
        this.quickAddRow = quickAddRow;
        this.quickAddSwitch = quickAddSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
