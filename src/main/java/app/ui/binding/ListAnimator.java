package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListAnimator {
    public final RecyclerView recyclerView;

    public ListAnimator(RecyclerView view) {
        this.recyclerView = view;
    }

    // Detaches the child at the position, stops its animation and removes it.
    public void removeItemAt(int position) {
        RecyclerView recyclerView = this.recyclerView;
        // Child index among attached views, not an adapter position; the view is fetched before
        // removal shifts the indices.
        View view = recyclerView.getChildAt(position);
        if (view != null) {
            recyclerView.r(view);
            view.clearAnimation();
        }
        recyclerView.removeViewAt(position);
    }
}
