/*
 * Binds a content screen made of one frame plus four included layouts. bind finds each include's
 * root by id under the CoordinatorLayout and hands it to that layout's own bind, which checks that
 * include's children. The results and the content frame go to the constructor. Failures surface
 * either here, for an absent include, or inside the nested bind, for an absent child of an
 * include.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/content_fragment.xml: a content screen: header, content frame, empty state, fab and the selection sheets.
 */
public class ContentFragmentBinding extends NoVariableBinding {
    /**
     * Nested bindings, each holding the views of its include; reach those views through these
     * fields, e.g. actionsSheet.actionDelete.
     */
    public final ContentHeaderBinding header;
    public final FrameLayout content;
    public final ContentEmptyBinding empty;
    public final FabLayoutBinding fabLayout;
    public final SelectionToolbarBinding selectionToolbar;
    public final ActionsSheetBinding actionsSheet;
    /** Set by the fragment once the view exists; nothing here reads it. */
    public Object rootLayout;

    public ContentFragmentBinding(DataBindingComponent bindingComponent, CoordinatorLayout root, ContentHeaderBinding header, FrameLayout content, ContentEmptyBinding empty, FabLayoutBinding fabLayout, SelectionToolbarBinding selectionToolbar, ActionsSheetBinding actionsSheet) {
        // The binding component is whatever the caller passes; bind always passes null.
        super(bindingComponent, root);
        this.header = header;
        this.content = content;
        this.empty = empty;
        this.fabLayout = fabLayout;
        this.selectionToolbar = selectionToolbar;
        this.actionsSheet = actionsSheet;
    }

    public static ContentFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the view only when attachToParent is true, which needs a
     * non-null parent.
     */
    public static ContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.content_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ContentFragmentBinding bind(View view) {
        int id;
        id = R.id.header;
        // The include is found as a plain View first, so a missing include is reported under its
        // own id before ContentHeaderBinding.bind inspects its children.
        View headerView = ViewBindings.findChildViewById(view, id);
        if (headerView == null) {
            throw missing(view, id);
        }
        // Throws its own NullPointerException if a view inside the header is missing; no part of
        // this binding is built yet at that point.
        ContentHeaderBinding header = ContentHeaderBinding.bind(headerView);
        id = R.id.content;
        FrameLayout content = ViewBindings.findChildViewById(view, id);
        if (content == null) {
            throw missing(view, id);
        }
        id = R.id.empty;
        View emptyView = ViewBindings.findChildViewById(view, id);
        if (emptyView == null) {
            throw missing(view, id);
        }
        // ContentEmptyBinding.bind casts emptyView to LinearLayout, so the include's root must be
        // one.
        ContentEmptyBinding empty = ContentEmptyBinding.bind(emptyView);
        id = R.id.fabLayout;
        View fabLayoutView = ViewBindings.findChildViewById(view, id);
        if (fabLayoutView == null) {
            throw missing(view, id);
        }
        FabLayoutBinding fabLayout = FabLayoutBinding.bind(fabLayoutView);
        id = R.id.selectionToolbar;
        View selectionToolbarView = ViewBindings.findChildViewById(view, id);
        if (selectionToolbarView == null) {
            throw missing(view, id);
        }
        SelectionToolbarBinding selectionToolbar = SelectionToolbarBinding.bind(selectionToolbarView);
        id = R.id.actionsSheet;
        View actionsSheetView = ViewBindings.findChildViewById(view, id);
        if (actionsSheetView == null) {
            throw missing(view, id);
        }
        // ActionsSheetBinding.bind casts this view to FrameLayout and checks sixteen child views,
        // so a change to the sheet layout can make this step throw.
        ActionsSheetBinding actionsSheet = ActionsSheetBinding.bind(actionsSheetView);
        // Every include is bound before construction, so a failure in any of them leaves no
        // partial binding; the root must be a CoordinatorLayout, or this cast throws.
        return new ContentFragmentBinding(null, (CoordinatorLayout) view, header, content, empty, fabLayout, selectionToolbar, actionsSheet);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
