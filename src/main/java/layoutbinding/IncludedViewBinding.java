package layoutbinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an included layout that binds no data: only its root view.
 */
public final class IncludedViewBinding implements ViewBinding {
    private final View rootView;

    private IncludedViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static IncludedViewBinding bind(View view) {
        return new IncludedViewBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
