package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/new_task_widget_config.xml: the new-task widget's preview and the
 * close button of its settings screen
 */
public final class NewTaskWidgetBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout widgetLayout;
    public final AppCompatImageButton close;

    public NewTaskWidgetBinding(LinearLayout root, FrameLayout widgetLayout, AppCompatImageButton close) {
        this.root = root;
        this.widgetLayout = widgetLayout;
        this.close = close;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static NewTaskWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_task_widget_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewTaskWidgetBinding bind(View root) {
        FrameLayout widgetLayout = ViewBindings.findChildViewById(root, R.id.widget_layout);
        AppCompatImageButton close = ViewBindings.findChildViewById(root, R.id.close);
        if (widgetLayout == null || close == null) {
            throw new NullPointerException("Missing required view in new_task_widget_config: " + root.getResources().getResourceName(widgetLayout == null ? R.id.widget_layout : R.id.close));
        }
        return new NewTaskWidgetBinding((LinearLayout) root, widgetLayout, close);
    }
}
