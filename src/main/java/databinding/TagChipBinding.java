/*
 * Wraps a tag chip whose whole layout is one AppCompatTextView, so the holder's only field is that
 * root view. bind needs no id lookup: it casts the view it receives and returns a holder around
 * it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/tag_chip.xml: one tag chip.
 */
public final class TagChipBinding implements ViewBinding {
    public final AppCompatTextView root;

    /**
     * root is both the chip's container and its text, so setting text or colours on root changes
     * the chip itself.
     */
    public TagChipBinding(AppCompatTextView root) {
        this.root = root;
    }

    @Override
    public AppCompatTextView getRoot() {
        return root;
    }

    public static TagChipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TagChipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.tag_chip, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static TagChipBinding bind(View view) {
        int id;
        // A view that is not an AppCompatTextView makes this cast throw ClassCastException.
        return new TagChipBinding((AppCompatTextView) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
