/*
 * Wraps the integrations settings layout: four rows, each a ConstraintLayout paired with its
 * SwitchCompat, plus a LinearLayout named calendarsLayout, all under a LinearLayout root. inflate
 * builds the views and passes them to bind, which resolves the nine child ids one by one and stops
 * at the first that is absent. The holder keeps references only; it sets no listeners and reads no
 * toggle state, so wiring the switches is left to whoever holds the binding.
 */
package databinding;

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
 * Holds the views of layout/settings_integrations.xml: the integration rows, each with its toggle.
 */
public final class SettingsIntegrationsBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout googleCalendar;
    public final SwitchCompat googleCalendarToggle;
    public final LinearLayout calendarsLayout;
    public final ConstraintLayout googleSignIn;
    public final SwitchCompat googleSignInToggle;
    public final ConstraintLayout facebook;
    public final SwitchCompat facebookToggle;
    public final ConstraintLayout microsoft;
    public final SwitchCompat microsoftToggle;

    /**
     * Parameters are positional and several share a type, so swapping two ConstraintLayout or two
     * SwitchCompat arguments in the call from bind still compiles but wires the wrong views.
     */
    public SettingsIntegrationsBinding(LinearLayout root, ConstraintLayout googleCalendar, SwitchCompat googleCalendarToggle, LinearLayout calendarsLayout, ConstraintLayout googleSignIn, SwitchCompat googleSignInToggle, ConstraintLayout facebook, SwitchCompat facebookToggle, ConstraintLayout microsoft, SwitchCompat microsoftToggle) {
        this.root = root;
        this.googleCalendar = googleCalendar;
        this.googleCalendarToggle = googleCalendarToggle;
        this.calendarsLayout = calendarsLayout;
        this.googleSignIn = googleSignIn;
        this.googleSignInToggle = googleSignInToggle;
        this.facebook = facebook;
        this.facebookToggle = facebookToggle;
        this.microsoft = microsoft;
        this.microsoftToggle = microsoftToggle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SettingsIntegrationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false and adding the view afterwards means the returned binding
     * wraps the inflated root itself; had the inflater attached it, inflate would have returned
     * the parent instead.
     */
    public static SettingsIntegrationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.settings_integrations, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SettingsIntegrationsBinding bind(View view) {
        // id holds the id being looked up so each throw reports exactly that id's resource name;
        // for example, a layout lacking only the last toggle passes eight checks and the ninth
        // throws naming that toggle's id.
        int id;
        id = R.id.googleCalendar;
        ConstraintLayout googleCalendar = ViewBindings.findChildViewById(view, id);
        if (googleCalendar == null) {
            throw missing(view, id);
        }
        id = R.id.googleCalendarToggle;
        SwitchCompat googleCalendarToggle = ViewBindings.findChildViewById(view, id);
        if (googleCalendarToggle == null) {
            throw missing(view, id);
        }
        id = R.id.calendarsLayout;
        LinearLayout calendarsLayout = ViewBindings.findChildViewById(view, id);
        if (calendarsLayout == null) {
            throw missing(view, id);
        }
        id = R.id.googleSignIn;
        ConstraintLayout googleSignIn = ViewBindings.findChildViewById(view, id);
        if (googleSignIn == null) {
            throw missing(view, id);
        }
        id = R.id.googleSignInToggle;
        SwitchCompat googleSignInToggle = ViewBindings.findChildViewById(view, id);
        if (googleSignInToggle == null) {
            throw missing(view, id);
        }
        id = R.id.facebook;
        ConstraintLayout facebook = ViewBindings.findChildViewById(view, id);
        if (facebook == null) {
            throw missing(view, id);
        }
        id = R.id.facebookToggle;
        SwitchCompat facebookToggle = ViewBindings.findChildViewById(view, id);
        if (facebookToggle == null) {
            throw missing(view, id);
        }
        id = R.id.microsoft;
        ConstraintLayout microsoft = ViewBindings.findChildViewById(view, id);
        if (microsoft == null) {
            throw missing(view, id);
        }
        id = R.id.microsoftToggle;
        SwitchCompat microsoftToggle = ViewBindings.findChildViewById(view, id);
        if (microsoftToggle == null) {
            throw missing(view, id);
        }
        // Reached only when all nine lookups succeeded, so every child field of the returned
        // holder is non-null.
        return new SettingsIntegrationsBinding((LinearLayout) view, googleCalendar, googleCalendarToggle, calendarsLayout, googleSignIn, googleSignInToggle, facebook, facebookToggle, microsoft, microsoftToggle);
    }

    /**
     * Returns the exception rather than throwing it, so each call site reads throw missing(...)
     * and the compiler treats that branch as ending there; getResourceName gives the
     * package-qualified name of the id.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
