/*
 * Wraps the theme and interface settings layout under a LinearLayout root: an automatic row with
 * its switch, separate light and dark rows, and a default view row with its icon and label.
 * inflate builds the views and hands the root to bind; bind resolves the seven children in a fixed
 * order and constructs the holder once every one is found. No field is bound to data here; texts,
 * icons and switch states stay as the layout set them until a caller changes them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/settings_theme_and_ui.xml: the theme and default view settings.
 */
public final class SettingsThemeAndUiBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout automaticRow;
    public final SwitchCompat automaticSwitch;
    public final ConstraintLayout lightRow;
    public final ConstraintLayout darkRow;
    public final ConstraintLayout defaultViewRow;
    public final AppCompatImageView defaultViewIcon;
    public final AppCompatTextView defaultViewLabel;

    /**
     * Each argument maps to the field of the same name; lightRow and darkRow are adjacent and of
     * one type, so their order in the call from bind must match or the two rows swap silently.
     */
    public SettingsThemeAndUiBinding(LinearLayout root, ConstraintLayout automaticRow, SwitchCompat automaticSwitch, ConstraintLayout lightRow, ConstraintLayout darkRow, ConstraintLayout defaultViewRow, AppCompatImageView defaultViewIcon, AppCompatTextView defaultViewLabel) {
        this.root = root;
        this.automaticRow = automaticRow;
        this.automaticSwitch = automaticSwitch;
        this.lightRow = lightRow;
        this.darkRow = darkRow;
        this.defaultViewRow = defaultViewRow;
        this.defaultViewIcon = defaultViewIcon;
        this.defaultViewLabel = defaultViewLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SettingsThemeAndUiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The one-argument overload calls this with a null parent and false, which skips the addView
     * branch; a true flag with a null parent throws NullPointerException there.
     */
    public static SettingsThemeAndUiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.settings_theme_and_ui, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SettingsThemeAndUiBinding bind(View view) {
        // For a layout where defaultViewIcon is missing, the first five lookups succeed and the
        // sixth throws naming that id; defaultViewLabel is then never checked.
        int id;
        id = R.id.automaticRow;
        ConstraintLayout automaticRow = ViewBindings.findChildViewById(view, id);
        if (automaticRow == null) {
            throw missing(view, id);
        }
        id = R.id.automaticSwitch;
        SwitchCompat automaticSwitch = ViewBindings.findChildViewById(view, id);
        if (automaticSwitch == null) {
            throw missing(view, id);
        }
        id = R.id.lightRow;
        ConstraintLayout lightRow = ViewBindings.findChildViewById(view, id);
        if (lightRow == null) {
            throw missing(view, id);
        }
        id = R.id.darkRow;
        ConstraintLayout darkRow = ViewBindings.findChildViewById(view, id);
        if (darkRow == null) {
            throw missing(view, id);
        }
        id = R.id.defaultViewRow;
        ConstraintLayout defaultViewRow = ViewBindings.findChildViewById(view, id);
        if (defaultViewRow == null) {
            throw missing(view, id);
        }
        id = R.id.defaultViewIcon;
        AppCompatImageView defaultViewIcon = ViewBindings.findChildViewById(view, id);
        if (defaultViewIcon == null) {
            throw missing(view, id);
        }
        id = R.id.defaultViewLabel;
        AppCompatTextView defaultViewLabel = ViewBindings.findChildViewById(view, id);
        if (defaultViewLabel == null) {
            throw missing(view, id);
        }
        // The cast relies on the layout's root being a LinearLayout; any other root type makes
        // bind throw ClassCastException after all lookups have passed.
        return new SettingsThemeAndUiBinding((LinearLayout) view, automaticRow, automaticSwitch, lightRow, darkRow, defaultViewRow, defaultViewIcon, defaultViewLabel);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
