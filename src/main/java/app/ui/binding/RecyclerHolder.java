package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

/**
 * Stores the three references as given, with no lookups and no null checks.
 */
public final class RecyclerHolder {
    public final ConstraintLayout root;

    public final RecyclerView list;

    public final SearchBarBinding header;

    public RecyclerHolder(ConstraintLayout root, RecyclerView list, SearchBarBinding header) {
        this.root = root;
        this.list = list;
        this.header = header;
    }
}
