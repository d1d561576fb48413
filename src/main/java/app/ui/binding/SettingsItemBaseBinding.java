/*
 * Base for settings-row bindings. It holds final references to the row's views and a MarginConfig
 * view model, while subclasses fill the references and define how the model reaches the views. The
 * constructor takes views by position and stores each in one field, so a subclass must pass them
 * in exactly this parameter order. A view a layout lacks is passed as null, and the matching field
 * then stays null for the life of the binding.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.iconview.IconView;

import app.factory.MarginConfig;

public abstract class SettingsItemBaseBinding extends ViewDataBinding {
    public final AppCompatImageView mBadge;
    public final AppCompatTextView mDescription;
    public final CircleImageView mAvatar;
    public final LinearLayout mContainer;
    public final AppCompatImageButton mActionButton;
    public final AppCompatTextView mTitle;
    public final FrameLayout mPanel;
    public final FrameLayout mTimeFrame;
    public final IconView mIcon;
    public final AppCompatImageButton mButton;
    public final FrameLayout mFrame;
    /**
     * Not final, so subclasses can replace it from setViewModel. Their binding pass reads it
     * afterwards.
     */
    public MarginConfig mViewModel;
    public final AppCompatTextView mSubtitle;
    public final FlexboxLayout mTagsLayout;
    public final AppCompatImageView mImage;
    public final AppBarLayout mAppBar;

    /**
     * Every view parameter is stored unchecked, so a wrong argument order silently puts views into
     * the wrong fields.
     */
    public SettingsItemBaseBinding(
            DataBindingComponent bindingComponent, View view, LinearLayout linearLayout,
            FrameLayout frameLayout, AppCompatTextView appCompatTextView, IconView iconView,
            AppCompatImageView appCompatImageView, AppCompatImageButton appCompatImageButton,
            FrameLayout frameLayout2, AppBarLayout appBarLayout, AppCompatImageView appCompatImageView2,
            AppCompatImageButton appCompatImageButton2, AppCompatTextView appCompatTextView2,
            FlexboxLayout flexboxLayout, AppCompatTextView appCompatTextView3, FrameLayout frameLayout3,
            CircleImageView circleImageView
    ) {
        // The third argument 0 means the base class tracks no observable fields for this binding.
        super(bindingComponent, view, 0);
        // Fields are assigned in parameter order, not declaration order. For example, frameLayout
        // becomes mTimeFrame, frameLayout2 becomes mFrame and frameLayout3 becomes mPanel.
        this.mContainer = linearLayout;
        this.mTimeFrame = frameLayout;
        this.mTitle = appCompatTextView;
        this.mIcon = iconView;
        this.mImage = appCompatImageView;
        this.mButton = appCompatImageButton;
        this.mFrame = frameLayout2;
        this.mAppBar = appBarLayout;
        this.mBadge = appCompatImageView2;
        this.mActionButton = appCompatImageButton2;
        this.mSubtitle = appCompatTextView2;
        this.mTagsLayout = flexboxLayout;
        this.mDescription = appCompatTextView3;
        this.mPanel = frameLayout3;
        this.mAvatar = circleImageView;
    }

    /**
     * SettingsItemBinding and SettingsItemDetailBinding implement this by storing the model,
     * setting dirty bit 0 and requesting a rebind.
     */
    public abstract void setViewModel(MarginConfig marginConfig);
}
