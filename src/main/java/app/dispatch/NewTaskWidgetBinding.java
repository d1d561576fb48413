/*
 * Binds the new-task widget settings layout to typed views. inflate creates the layout detached,
 * adds it to the parent on request, and passes it to bind. bind looks up all six children in one
 * loop over an id table, then casts each slot by its position into the constructor. The first
 * child that is not found stops binding, and the message names both the layout and the missing
 * resource.
 */
package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/new_task_widget_config.xml: the new-task widget's preview (its add
 * sign and description), the two theme swatches and the close button of its settings screen
 */
public final class NewTaskWidgetBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout widgetLayout;
    public final AppCompatImageButton close;
    public final AppCompatImageView addImage;
    public final AppCompatTextView descriptionText;
    /** The dark theme's swatch. */
    public final AppCompatImageView primaryImage;
    /** The light theme's swatch. */
    public final AppCompatImageView secondaryImage;

    public NewTaskWidgetBinding(LinearLayout root, FrameLayout widgetLayout, AppCompatImageButton close, AppCompatImageView addImage,
            AppCompatTextView descriptionText, AppCompatImageView primaryImage, AppCompatImageView secondaryImage) {
        this.root = root;
        this.widgetLayout = widgetLayout;
        this.close = close;
        this.addImage = addImage;
        this.descriptionText = descriptionText;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * A caller that sets attachToParent must pass a non-null parent. No parentless overload exists
     * here.
     */
    public static NewTaskWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root, not the parent; bind casts
        // that root to LinearLayout.
        View root = inflater.inflate(R.layout.new_task_widget_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewTaskWidgetBinding bind(View root) {
        // This table fixes every position read below: 0 is widget_layout, then close, add_image,
        // description_text, primary_image and secondary_image at 5. Reordering it without
        // reordering the casts makes binding fail with ClassCastException.
        int[] ids = {R.id.widget_layout, R.id.close, R.id.add_image, R.id.description_text, R.id.primary_image, R.id.secondary_image};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop throws at the first null, so ids after it are never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view in new_task_widget_config: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast follows the table's index, and the root must be a LinearLayout.
        return new NewTaskWidgetBinding((LinearLayout) root, (FrameLayout) views[0], (AppCompatImageButton) views[1], (AppCompatImageView) views[2],
                (AppCompatTextView) views[3], (AppCompatImageView) views[4], (AppCompatImageView) views[5]);
    }
}
