package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout-sw600dp/settings_menu_fragment_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class SettingsMenuFragmentItemBindingImpl extends NoVariableBinding {

    public final androidx.appcompat.widget.AppCompatTextView descriptionText;
    public final androidx.appcompat.widget.AppCompatImageView icon;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final int variant;

    public SettingsMenuFragmentItemBindingImpl(DataBindingComponent bindingComponent, View root, androidx.appcompat.widget.AppCompatTextView descriptionText, androidx.appcompat.widget.AppCompatImageView icon, androidx.constraintlayout.widget.ConstraintLayout layout, androidx.appcompat.widget.AppCompatTextView titleText, int variant) {
        super(bindingComponent, root);
        this.descriptionText = descriptionText;
        this.icon = icon;
        this.layout = layout;
        this.titleText = titleText;
        this.variant = variant;
    }
}
