/*
 * Holds a list and its search bar binding as given to the constructor, with no view lookup of its
 * own.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

public final class RecyclerHolderWithHeader {
    public final RecyclerView recyclerView;

    public final SearchBarBinding header;

    public RecyclerHolderWithHeader(ConstraintLayout container, RecyclerView recyclerView, SearchBarBinding header) {
        this.recyclerView = recyclerView;
        this.header = header;
    }
}
