package io.dralatia.prilera.ui.widget.locationpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.base.anim.AnimConstants;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.util.Defaults;

/**
 * An overlay holding a "pinned" marker icon in its center.
 */
public final class MarkerMapView extends FrameLayout {

    ImageView icon;

    //region Constructor

    public MarkerMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    //endregion

    //region Overrides

    /**
     * Create <code>Anim</code> instance per
     * every touch action, that will change icon's alpha
     * upon touch down/up events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press fades the icon to 0.6 alpha over 150 ms, and up, cancel or outside fades it back
        // to 1.0. The event is passed on in every case, so the fade never consumes a gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final Anim anim = Anim.create(icon);
                anim.setListener(new MarkerPressListener(this));
                anim.setInterpolator(AnimConstants.PRESS_INTERPOLATOR);
                anim.setDuration(150);
                anim.setAlpha2(1.0F, 0.6F);
                anim.start();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                final Anim anim = Anim.create(icon);
                anim.setListener(new MarkerReleaseListener(this));
                anim.setInterpolator(AnimConstants.RELEASE_INTERPOLATOR);
                anim.setDuration(150);
                anim.setAlpha2(0.6F, 1.0F);
                anim.start();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //endregion

    //region Private methods

    /**
     * Set up a default marker image in the center of the view.
     */
    private void setup(Context context) {
        // -2 is WRAP_CONTENT in both directions.
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        // The 2 dp bottom margin shifts the centred icon up slightly.
        lp.bottomMargin = (int) Defaults.dpToPx(2);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_place_black_48dp);
        icon.setLayoutParams(lp);
        addView(icon);
        addOnLayoutChangeListener(new MarkerLayoutListener(this));
    }

    //endregion
}
