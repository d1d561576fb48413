/*
 * Serves two separate roles through twelve Object fields. As a view binding, the static bind
 * method looks up eleven child views by id, takes the root as a ScrollView, and fills an instance
 * made by the int constructor. As a shape description, the no-argument constructor fills the
 * fields with Material corner and edge parts, and toShapeAppearanceModel reads them back in a
 * fixed order to build a ShapeAppearanceModel. An instance returned by bind holds views, so it is
 * not fit for toShapeAppearanceModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.R;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

// Each field holds either a bound view or, when used as a shape builder, a corner or edge part.
public final class ScrollSheetBinding {
    /**
     * After bind, the label_title text view; in shape use, the top-left corner treatment.
     */
    public Object title;

    /**
     * After bind, the label_label text view; in shape use, the top-right corner treatment.
     */
    public Object label;

    /**
     * After bind, label_value_0; in shape use, the bottom-right corner treatment.
     */
    public Object startDate;

    /**
     * After bind, label_value_1; in shape use, the bottom-left corner treatment.
     */
    public Object endDate;

    /**
     * This and the next three hold label_label_1 to label_label_4 after bind, and the four corner
     * sizes in shape use.
     */
    public Object dueDate;

    public Object remindDate;

    public Object repeatView;

    public Object priorityView;

    /**
     * After bind, label_label_5; in shape use, the top edge.
     */
    public Object labelView;

    /**
     * After bind, label_header as a plain View; in shape use, the right edge.
     */
    public Object header;

    /**
     * After bind, the label_container LinearLayout; in shape use, the bottom edge.
     */
    public Object container;

    /**
     * After bind, the root view itself; in shape use, the left edge.
     */
    public Object scrollView;

    /**
     * Builds an instance for shape use: the first four fields get RoundedCornerTreatment, the next
     * four AbsoluteCornerSize(0.0F) and the last four EdgeTreatment. toShapeAppearanceModel casts the fields in these
     * same groups of four.
     */
    public ScrollSheetBinding() {
        title = new RoundedCornerTreatment();
        label = new RoundedCornerTreatment();
        startDate = new RoundedCornerTreatment();
        endDate = new RoundedCornerTreatment();
        // A size of 0.0 gives square corners, so the rounded treatments above draw no visible
        // curve until these sizes change.
        dueDate = new AbsoluteCornerSize(0.0F);
        remindDate = new AbsoluteCornerSize(0.0F);
        repeatView = new AbsoluteCornerSize(0.0F);
        priorityView = new AbsoluteCornerSize(0.0F);
        // The base EdgeTreatment draws a straight edge, so the default shape is a plain rectangle.
        labelView = new EdgeTreatment();
        header = new EdgeTreatment();
        container = new EdgeTreatment();
        scrollView = new EdgeTreatment();
    }

    /**
     * Checks ids in a fixed order and stops at the first missing one, leaving that id in id for
     * the error message. For example, if label_title is found but label_header is not, id stays
     * R.id.label_header and the exception names that resource.
     */
    public static ScrollSheetBinding bind(View rootView) {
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
                                                    // Cast only after every child is found; a root that
                                                    // is not a ScrollView throws ClassCastException
                                                    // here.
                                                    ScrollView scrollView = (ScrollView) rootView;
                                                    // Uses the int constructor so the fields start null
                                                    // rather than as shape parts, then gets each found
                                                    // view.
                                                    ScrollSheetBinding binding = new ScrollSheetBinding(0);
                                                    binding.title = title;
                                                    binding.header = header;
                                                    binding.label = label;
                                                    binding.startDate = startDate;
                                                    binding.endDate = endDate;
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
        // Reached only when a lookup returned null; getResourceName gives the id in
        // package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Hands the field references to a ShapeAppearanceModel builder by position, so the model shares these objects.
     * Each field must hold an instance of its cast type, else ClassCastException.
     */
    public ShapeAppearanceModel toShapeAppearanceModel() {
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        // Corners go clockwise from top-left: title, label, startDate, endDate.
        builder.setTopLeftCorner((CornerTreatment) title);
        builder.setTopRightCorner((CornerTreatment) label);
        builder.setBottomRightCorner((CornerTreatment) startDate);
        builder.setBottomLeftCorner((CornerTreatment) endDate);
        // Sizes follow the same clockwise corner order, from dueDate through priorityView.
        builder.setTopLeftCornerSize((CornerSize) dueDate);
        builder.setTopRightCornerSize((CornerSize) remindDate);
        builder.setBottomRightCornerSize((CornerSize) repeatView);
        builder.setBottomLeftCornerSize((CornerSize) priorityView);
        // Edges go top, right, bottom, left, taken from labelView, header, container and
        // scrollView.
        builder.setTopEdge((EdgeTreatment) labelView);
        builder.setRightEdge((EdgeTreatment) header);
        builder.setBottomEdge((EdgeTreatment) container);
        builder.setLeftEdge((EdgeTreatment) scrollView);
        return builder.build();
    }

    // Creates an empty instance whose fields are filled in by bind.
    public ScrollSheetBinding(int ignored) {}
}
