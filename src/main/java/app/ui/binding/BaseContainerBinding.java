/*
 * Abstract binding for the base_container layout. It holds a root ConstraintLayout, an edit text,
 * a frame and a BindingModel variable. Static helpers inflate or bind it through the default
 * DataBindingComponent. SearchFieldBinding supplies the update pass that writes the model's text
 * into input.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import model.BindingModel;

public abstract class BaseContainerBinding extends ViewDataBinding {
    public static final int headerFlag;

    public final ConstraintLayout container;

    public final AppCompatEditText input;

    public final FrameLayout frame;

    public BindingModel model;

    /**
     * The date argument becomes input and header becomes frame; no observable field slots are
     * reserved.
     */
    public BaseContainerBinding(DataBindingComponent component, View view, ConstraintLayout layout,
                                AppCompatEditText date, FrameLayout header) {
        super(component, view, 0);
        this.container = layout;
        this.input = date;
        this.frame = header;
    }

    static {
        headerFlag = 0;
    }

    /**
     * Pass attachToRoot as true only with a non-null root; the one-argument overload passes null
     * and false.
     */
    public static BaseContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<BaseContainerBinding>inflateInternal(inflater, R.layout.base_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BaseContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BaseContainerBinding bind(View view) {
        return (BaseContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_container);
    }
}
