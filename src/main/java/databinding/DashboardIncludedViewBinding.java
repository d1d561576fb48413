package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an included layout that binds no data: only its root view.
 */
public final class DashboardIncludedViewBinding implements ViewBinding {
    private final View rootView;

    private DashboardIncludedViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static DashboardIncludedViewBinding bind(View view) {
        return new DashboardIncludedViewBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
