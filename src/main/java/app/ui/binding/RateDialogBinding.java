/*
 * Wraps the rating dialog layout so its views can be reached as typed fields. inflate builds the
 * view tree from R.layout.rate_dialog and hands it to bind. bind finds each required child by id,
 * fails on the first one that is absent, binds the nested loading bar through LoadingBarBinding,
 * and passes everything to the constructor. Two fields are second names for objects already held:
 * message is the same view as feedbackInput, and progressLayout is the same binding as expr2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/rate_dialog.xml: the rating dialog: stars, feedback, buttons and the thanks view.
 */
public final class RateDialogBinding implements ViewBinding {
    /**
     * The layout's top view; bind casts the inflated root to LinearLayout, so a layout with
     * another root type fails there with a ClassCastException.
     */
    public final LinearLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final AppCompatTextView description;
    public final LinearLayout stars;
    public final AppCompatImageView star1;
    public final AppCompatImageView star2;
    public final AppCompatImageView star3;
    public final AppCompatImageView star4;
    public final AppCompatImageView star5;
    public final NestedScrollView scroll;
    public final AppCompatEditText feedbackInput;
    public final AppCompatEditText message;
    public final AppCompatButton text1;
    public final AppCompatButton expr;
    public final AppCompatButton exp;
    public final AppCompatImageView text2;
    public final LinearLayout thanksLayout;
    /**
     * Binding of the nested loading bar; its own children are looked up and checked by
     * LoadingBarBinding.bind rather than here.
     */
    public final LoadingBarBinding expr2;
    public final LoadingBarBinding progressLayout;

    /**
     * Stores already-found views without any null check; bind is the path that guarantees each one
     * is present.
     */
    public RateDialogBinding(LinearLayout root, AppCompatImageView icon, AppCompatTextView title, AppCompatTextView description, LinearLayout stars, AppCompatImageView star1, AppCompatImageView star2, AppCompatImageView star3, AppCompatImageView star4, AppCompatImageView star5, NestedScrollView scroll, AppCompatEditText feedbackInput, AppCompatButton text1, AppCompatButton expr, AppCompatButton exp, AppCompatImageView text2, LinearLayout thanksLayout, LoadingBarBinding expr2) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.stars = stars;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.scroll = scroll;
        this.feedbackInput = feedbackInput;
        this.message = feedbackInput;
        this.text1 = text1;
        this.expr = expr;
        this.exp = exp;
        this.text2 = text2;
        this.thanksLayout = thanksLayout;
        this.expr2 = expr2;
        this.progressLayout = expr2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the root's XML layout_ attributes are not turned into LayoutParams, so
     * the caller that adds the view later must supply them.
     */
    public static RateDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RateDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the parent only supplies LayoutParams here and
        // the addView below does the attach; attachToParent true with a null parent therefore
        // fails with a NullPointerException at addView.
        View view = inflater.inflate(R.layout.rate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after any attach, so a missing child throws even though the view may
        // already be in the parent.
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static RateDialogBinding bind(View view) {
        // One id variable is reused by every lookup, so the throw always reports the id of the
        // lookup that just came back null.
        int id;
        id = R.id.icon;
        // findChildViewById searches below view, not view itself, and returns null when nothing
        // with that id is found.
        AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            throw missing(view, id);
        }
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        id = R.id.description;
        AppCompatTextView description = ViewBindings.findChildViewById(view, id);
        if (description == null) {
            throw missing(view, id);
        }
        id = R.id.stars;
        LinearLayout stars = ViewBindings.findChildViewById(view, id);
        if (stars == null) {
            throw missing(view, id);
        }
        // The stars are found in order from star1 to star5; if several are absent, only the
        // lowest-numbered one is named in the exception.
        id = R.id.rate_star1;
        AppCompatImageView star1 = ViewBindings.findChildViewById(view, id);
        if (star1 == null) {
            throw missing(view, id);
        }
        id = R.id.rate_star2;
        AppCompatImageView star2 = ViewBindings.findChildViewById(view, id);
        if (star2 == null) {
            throw missing(view, id);
        }
        id = R.id.rate_star3;
        AppCompatImageView star3 = ViewBindings.findChildViewById(view, id);
        if (star3 == null) {
            throw missing(view, id);
        }
        id = R.id.rate_star4;
        AppCompatImageView star4 = ViewBindings.findChildViewById(view, id);
        if (star4 == null) {
            throw missing(view, id);
        }
        id = R.id.rate_star5;
        AppCompatImageView star5 = ViewBindings.findChildViewById(view, id);
        if (star5 == null) {
            throw missing(view, id);
        }
        id = R.id.scroll;
        NestedScrollView scroll = ViewBindings.findChildViewById(view, id);
        if (scroll == null) {
            throw missing(view, id);
        }
        id = R.id.feedbackInput;
        AppCompatEditText feedbackInput = ViewBindings.findChildViewById(view, id);
        if (feedbackInput == null) {
            throw missing(view, id);
        }
        id = R.id.text1;
        AppCompatButton text1 = ViewBindings.findChildViewById(view, id);
        if (text1 == null) {
            throw missing(view, id);
        }
        id = R.id.expr;
        AppCompatButton expr = ViewBindings.findChildViewById(view, id);
        if (expr == null) {
            throw missing(view, id);
        }
        id = R.id.exp;
        AppCompatButton exp = ViewBindings.findChildViewById(view, id);
        if (exp == null) {
            throw missing(view, id);
        }
        id = R.id.text2;
        AppCompatImageView text2 = ViewBindings.findChildViewById(view, id);
        if (text2 == null) {
            throw missing(view, id);
        }
        id = R.id.thanksLayout;
        LinearLayout thanksLayout = ViewBindings.findChildViewById(view, id);
        if (thanksLayout == null) {
            throw missing(view, id);
        }
        id = R.id.expr2;
        // Held as a plain View first because LoadingBarBinding.bind takes the included layout's
        // root view.
        View expr2View = ViewBindings.findChildViewById(view, id);
        if (expr2View == null) {
            throw missing(view, id);
        }
        LoadingBarBinding expr2 = LoadingBarBinding.bind(expr2View);
        // Reached only when all seventeen lookups succeeded; feedbackInput and expr2 are each
        // passed once and fill two fields apiece in the constructor.
        return new RateDialogBinding((LinearLayout) view, icon, title, description, stars, star1, star2, star3, star4, star5, scroll, feedbackInput, text1, expr, exp, text2, thanksLayout, expr2);
    }

    /**
     * Builds the exception but does not throw it, so callers write throw missing(...) and the
     * compiler sees the branch end; the message carries the full resource name in
     * package:type/entry form, for example one ending in id/rate_star3.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
