package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.R;

import androidx.viewbinding.ViewBindings;

// Each field holds either a bound view or, when used as a shape builder, a corner or edge part.
public final class ScrollSheetBinding {
    public Object title;

    public Object label;

    public Object startDate;

    public Object endDate;

    public Object dueDate;

    public Object remindDate;

    public Object repeatView;

    public Object priorityView;

    public Object labelView;

    public Object header;

    public Object container;

    public Object scrollView;

    /**
     * Builds an instance for shape use: the first four fields get s4.i_2, the next four
     * s4.a_2(0.0F) and the last four s4.e_2(0). toShapeAppearanceModel casts the fields in these
     * same groups of four.
     */
    public ScrollSheetBinding() {
        title = new s4.i_2();
        label = new s4.i_2();
        startDate = new s4.i_2();
        endDate = new s4.i_2();
        dueDate = new s4.a_2(0.0F);
        remindDate = new s4.a_2(0.0F);
        repeatView = new s4.a_2(0.0F);
        priorityView = new s4.a_2(0.0F);
        labelView = new s4.e_2(0);
        header = new s4.e_2(0);
        container = new s4.e_2(0);
        scrollView = new s4.e_2(0);
    }

    /**
     * Every view is required. Lookups run in a fixed order and the first null result stops the
     * chain, so when several views are missing only the first ID in this order is reported.
     * rootView itself must be a ScrollView.
     */
    public static ScrollSheetBinding bind(View rootView) {
        // Holds the ID of the latest lookup, so after a failure it names the view that was
        // missing.
        int id;
        id = R.id.label_title;
        AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.label_header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = R.id.label_label;
                AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (label != null) {
                    id = R.id.label_value_0;
                    AppCompatTextView startDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (startDate != null) {
                        id = R.id.label_value_1;
                        AppCompatTextView endDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (endDate != null) {
                            id = R.id.label_label_1;
                            AppCompatTextView label1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (label1 != null) {
                                id = R.id.label_label_2;
                                AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (label2 != null) {
                                    id = R.id.label_label_3;
                                    AppCompatTextView label3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (label3 != null) {
                                        id = R.id.label_label_4;
                                        AppCompatTextView label4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (label4 != null) {
                                            id = R.id.label_label_5;
                                            AppCompatTextView label5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (label5 != null) {
                                                id = R.id.label_container;
                                                LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (container != null) {
                                                    // The root is not looked up; this cast throws
                                                    // ClassCastException if the layout root is another
                                                    // type.
                                                    ScrollView scrollView = (ScrollView) rootView;
                                                    // The int constructor leaves every field null; all
                                                    // twelve are assigned below before returning.
                                                    ScrollSheetBinding binding = new ScrollSheetBinding(0);
                                                    binding.title = title;
                                                    binding.header = header;
                                                    binding.label = label;
                                                    binding.startDate = startDate;
                                                    binding.endDate = endDate;
                                                    // label_label_1 to label_label_5 map in order onto
                                                    // dueDate, remindDate, repeatView, priorityView and
                                                    // labelView.
                                                    binding.dueDate = label1;
                                                    binding.remindDate = label2;
                                                    binding.repeatView = label3;
                                                    binding.priorityView = label4;
                                                    binding.labelView = label5;
                                                    binding.container = container;
                                                    binding.scrollView = scrollView;
                                                    return binding;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Assigns the field references to a new s4.j by position, so the builder shares these objects.
     * Each field must hold an instance of its cast type, else ClassCastException.
     */
    public s4.j toShapeAppearanceModel() {
        s4.j builder = new s4.j(0);
        builder.a = (a.a_2) title;
        builder.b = (a.a_2) label;
        builder.c = (a.a_2) startDate;
        builder.d = (a.a_2) endDate;
        builder.e = (s4.c_2) dueDate;
        builder.f = (s4.c_2) remindDate;
        builder.g = (s4.c_2) repeatView;
        builder.h = (s4.c_2) priorityView;
        builder.i = (s4.e_2) labelView;
        builder.j = (s4.e_2) header;
        builder.k = (s4.e_2) container;
        builder.l = (s4.e_2) scrollView;
        return builder;
    }

    // Creates an empty instance whose fields are filled in by bind.
    public ScrollSheetBinding(int ignored) {}
}
