package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.iconview.IconBadgeView;

/**
 * Holds the views of layout/view_items_widget_settings.xml, the settings screen of the items
 * widget: the preview image and its caption, the theme swatches, the opacity bar and its value,
 * and the row that shows the picked view or list.
 */
public final class ViewItemsWidgetSettingsBinding implements ViewBinding {
    public final ScrollView root;
    /** The widget preview image. */
    public final ImageView scrollView;
    public final TextView subtitle;
    /** The dark theme swatch. */
    public final View priorityView;
    /** The dark theme swatch too, under the name its tint is set by: the accent colour while it is the theme. */
    public final View container;
    /** The light theme swatch. */
    public final View lightTheme;
    /** The opacity row. */
    public final LinearLayout dueDate;
    /** The opacity bar, 0 to 100. */
    public final SeekBar remindDate;
    /** The opacity value, as a percent. */
    public final TextView title;
    /** The row of the picked view or list; opens the picker. */
    public final LinearLayout header;
    /** The icon of a picked view. */
    public final ImageView labelView;
    /** The icon of a picked list. */
    public final IconBadgeView repeatView;
    /** The name of the picked view or list. */
    public final TextView startDate;

    public ViewItemsWidgetSettingsBinding(ScrollView root, ImageView scrollView, TextView subtitle,
            View priorityView, View lightTheme, LinearLayout dueDate, SeekBar remindDate,
            TextView title, LinearLayout header, ImageView labelView, IconBadgeView repeatView,
            TextView startDate) {
        this.root = root;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.priorityView = priorityView;
        this.container = priorityView;
        this.lightTheme = lightTheme;
        this.dueDate = dueDate;
        this.remindDate = remindDate;
        this.title = title;
        this.header = header;
        this.labelView = labelView;
        this.repeatView = repeatView;
        this.startDate = startDate;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static ViewItemsWidgetSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_items_widget_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ViewItemsWidgetSettingsBinding bind(View view) {
        int id = R.id.widget_settings_preview;
        ImageView preview = ViewBindings.findChildViewById(view, id);
        if (preview != null) {
            id = R.id.widget_settings_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle != null) {
                id = R.id.widget_settings_theme_dark;
                View themeDark = ViewBindings.findChildViewById(view, id);
                if (themeDark != null) {
                    id = R.id.widget_settings_theme_light;
                    View lightTheme = ViewBindings.findChildViewById(view, id);
                    if (lightTheme != null) {
                        id = R.id.widget_settings_opacity;
                        LinearLayout opacity = ViewBindings.findChildViewById(view, id);
                        if (opacity != null) {
                            id = R.id.widget_settings_opacity_seek_bar;
                            SeekBar seekBar = ViewBindings.findChildViewById(view, id);
                            if (seekBar != null) {
                                id = R.id.widget_settings_opacity_value;
                                TextView opacityValue = ViewBindings.findChildViewById(view, id);
                                if (opacityValue != null) {
                                    id = R.id.widget_settings_view;
                                    LinearLayout viewRow = ViewBindings.findChildViewById(view, id);
                                    if (viewRow != null) {
                                        id = R.id.widget_settings_view_icon;
                                        ImageView viewIcon = ViewBindings.findChildViewById(view, id);
                                        if (viewIcon != null) {
                                            id = R.id.widget_settings_list_icon;
                                            IconBadgeView listIcon = ViewBindings.findChildViewById(view, id);
                                            if (listIcon != null) {
                                                id = R.id.widget_settings_view_title;
                                                TextView viewTitle = ViewBindings.findChildViewById(view, id);
                                                if (viewTitle != null) {
                                                    return new ViewItemsWidgetSettingsBinding((ScrollView) view, preview,
                                                            subtitle, themeDark, lightTheme, opacity, seekBar, opacityValue,
                                                            viewRow, viewIcon, listIcon, viewTitle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
