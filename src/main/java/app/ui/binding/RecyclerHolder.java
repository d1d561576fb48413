/*
 * Looks up a picker layout's list and search header by id and keeps them together with the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prilera.R;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

public final class RecyclerHolder {
    public final ConstraintLayout root;

    public final RecyclerView list;

    public final SearchBarBinding header;

    public RecyclerHolder(ConstraintLayout root, RecyclerView list, SearchBarBinding header) {
        this.root = root;
        this.list = list;
        this.header = header;
    }

    // Looks up the list and the search header of a picker layout; a missing one is reported by
    // its id name.
    public static RecyclerHolder bind(View view) {
        // id always names the lookup in progress, so the exception below reports the first view
        // not found, list before header. The root must be a ConstraintLayout, and
        // SearchBarBinding.bind checks the header's own children.
        int id = R.id.list;
        RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(view, id);
            if (header != null) {
                return new RecyclerHolder((ConstraintLayout) view, list, SearchBarBinding.bind(header));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
