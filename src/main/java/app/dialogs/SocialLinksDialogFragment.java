/*
 * Builds a dialog of five tappable text rows from an inflated layout whose root must be a
 * ScrollView. Each row gets a SocialLinkClickListener with its own link index. The rows are looked
 * up in turn, and the first missing one stops creation with a NullPointerException that names its
 * resource.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewbinding.ViewBindings;

public final class SocialLinksDialogFragment extends AppCompatDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the layout's root view itself is
        // returned and later handed to the dialog.
        View view = LayoutInflater.from(requireContext()).inflate(2131558545, (ViewGroup) null, false);
        // id always holds the id being looked up, so the exception below names the first view that
        // is missing.
        int id = 2131362384;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, 2131362384);
        if (appCompatTextView != null) {
            id = 2131362388;
            AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, 2131362388);
            if (appCompatTextView2 != null) {
                id = 2131362474;
                AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, 2131362474);
                if (appCompatTextView3 != null) {
                    id = 2131362478;
                    AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, 2131362478);
                    if (appCompatTextView4 != null) {
                        id = 2131362504;
                        AppCompatTextView appCompatTextView5 = ViewBindings.findChildViewById(view, 2131362504);
                        if (appCompatTextView5 != null) {
                            // The indexes follow link order, not lookup order: the third view
                            // found gets 0, the fifth gets 1, the first 2, the second 3 and the
                            // fourth 4.
                            appCompatTextView3.setOnClickListener(new SocialLinkClickListener(this, 0));
                            appCompatTextView5.setOnClickListener(new SocialLinkClickListener(this, 1));
                            appCompatTextView.setOnClickListener(new SocialLinkClickListener(this, 2));
                            appCompatTextView2.setOnClickListener(new SocialLinkClickListener(this, 3));
                            appCompatTextView4.setOnClickListener(new SocialLinkClickListener(this, 4));
                            // requireContext is called again here; both calls need the fragment to
                            // be attached, which holds while onCreateDialog runs.
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                            // The cast throws ClassCastException if the layout's root is anything
                            // but a ScrollView.
                            builder.setView((ScrollView) view);
                            return builder.create();
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
