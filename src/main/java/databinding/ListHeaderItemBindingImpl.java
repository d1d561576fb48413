package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_header_item.xml: one action row of a list header menu
 */
public class ListHeaderItemBindingImpl extends ListHeaderItemBinding {

    public ListHeaderItemBindingImpl(DataBindingComponent bindingComponent, LinearLayout root, AppCompatTextView title) {
        super(bindingComponent, root, title);
    }
}
