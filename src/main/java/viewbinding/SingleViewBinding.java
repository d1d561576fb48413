package viewbinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a layout made of one view (such as the dashboard's fab); kind tells which layout it is.
 */
public final class SingleViewBinding implements ViewBinding {
    public final View view;
    public final int kind;

    public SingleViewBinding(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @NonNull
    @Override
    public View getRoot() {
        return view;
    }
}
