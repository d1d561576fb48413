package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/action_toolbar.xml: a row of actions whose root is the list itself.
 */
public final class ActionToolbarBinding implements ViewBinding {
    public final RecyclerView root;
    public final RecyclerView recycler;

    public ActionToolbarBinding(RecyclerView root, RecyclerView recycler) {
        this.root = root;
        this.recycler = recycler;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }
}
