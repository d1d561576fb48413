package app.binding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

/**
 * The binding adapters of the app's layouts: small static setters that the bindings call with
 * the values of their models.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    /** An active view is shown activated. */
    public static void setActive(View view, boolean active) {
        view.setActivated(active);
    }

    /** A sorted column header is shown activated. */
    public static void setSorted(View view, boolean sorted) {
        view.setActivated(sorted);
    }

    public static void applySelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /** Shown, or gone so that it takes no space. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shown, or invisible so that it keeps its space. */
    public static void setVisibleFlag(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** A colour resource of 0 leaves the text colour as it is. */
    public static void setColorRes(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    /** A font resource of 0 leaves the typeface as it is. */
    public static void setFontRes(TextView view, int fontRes) {
        if (fontRes != 0) {
            view.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(view.getContext(), fontRes));
        }
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void applyTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /** The font of a dashboard row's name: its callers pass font resources. */
    public static void setBackgroundRes(TextView view, int fontRes) {
        setFontRes(view, fontRes);
    }

    /** The check icon of an image view, or the background of any other view. */
    public static void setCheckRes(View view, int drawableRes) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        } else {
            view.setBackgroundResource(drawableRes);
        }
    }

    /** One of the Typeface styles (NORMAL, BOLD, ITALIC, BOLD_ITALIC) on the current typeface. */
    public static void setTextStyle(TextView view, int style) {
        Typeface typeface = view.getTypeface();
        view.setTypeface(typeface, style);
    }

    /** A string resource of 0 clears the text. */
    public static void setTextRes(TextView view, int textRes) {
        if (textRes != 0) {
            view.setText(textRes);
        } else {
            view.setText(null);
        }
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Lets the activity draw behind the system bars. */
    public static void setupEdgeToEdge(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** The alpha of a frame that follows the app bar. */
    public static void setFrameAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setAppBarElevation(View appBar, float elevation) {
        appBar.setElevation(elevation);
    }
}
