package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.recyclerview.RecyclerView;

/**
 * Holds the views of layout/heading.xml: a list whose root is the RecyclerView itself.
 */
public final class HeadingBinding implements ViewBinding {
    public final RecyclerView root;
    public final RecyclerView recyclerView;

    public HeadingBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }

    public static HeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.heading, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // The layout is the list alone, so the root is the list.
    public static HeadingBinding bind(View view) {
        RecyclerView recyclerView = (RecyclerView) view;
        return new HeadingBinding(recyclerView, recyclerView);
    }
}
