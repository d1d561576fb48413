/*
 * Adds auto-link handling to an autocomplete text field by holding an AutoLinkManager rather than
 * inheriting link logic. The constructor builds the manager with this view. Each public setter
 * passes its argument straight to that manager, so colors, modes, the custom regex, underlining
 * and the click listener are all kept there, not in this view. The paint-flag override keeps
 * anti-aliased, subpixel text whatever flags a caller sets.
 */
package io.dralatia.prilera.ui.widget.autolink;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import io.dralatia.prilera.ui.widget.fonttextview.FontAutoCompleteTextView;

public final class AutoLinkAutoCompleteTextView extends FontAutoCompleteTextView {
    /**
     * Created once during construction and never replaced, so every forwarding setter can use it
     * without a null check once the constructor has returned.
     */
    private AutoLinkManager autoLink;

    //    ===========================================================
//    Constructors
//    ===========================================================
    public AutoLinkAutoCompleteTextView(final Context context,
                                        final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //    ===========================================================
//    Private
//    ===========================================================
    private void init(final Context context) {
        autoLink = new AutoLinkManager(context, this);
    }

    //    ===========================================================
//    Public
//    ===========================================================
    public void setAutoLinkOnClickListener(
            final AutoLinkClickListener autoLinkClickListener) {
        autoLink.setAutoLinkOnClickListener(autoLinkClickListener);
    }

    public void setCustomModeColor(final int customModeColor) {
        autoLink.setCustomModeColor(customModeColor);
    }

    public void setCustomRegex(final String customRegex) {
        autoLink.setCustomRegex(customRegex);
    }

    public void setEmailModeColor(final int emailModeColor) {
        autoLink.setEmailModeColor(emailModeColor);
    }

    public void setHashtagModeColor(final int hashtagModeColor) {
        autoLink.setHashtagModeColor(hashtagModeColor);
    }

    public void setMentionModeColor(final int mentionModeColor) {
        autoLink.setMentionModeColor(mentionModeColor);
    }

    /**
     * The varargs reach the manager as a single array, with no filtering of duplicates or empty
     * calls here.
     */
    public void setModes(final AutoLinkMode... autoLinkModes) {
        autoLink.setModes(autoLinkModes);
    }

    @Override
    public void setPaintFlags(final int paintFlags) {
        // Both flags are ORed into whatever the caller passes, so they cannot be cleared through
        // this method; passing 0, for example, still leaves ANTI_ALIAS_FLAG and SUBPIXEL_TEXT_FLAG
        // set.
        super.setPaintFlags(paintFlags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public void setPhoneModeColor(final int phoneModeColor) {
        autoLink.setPhoneModeColor(phoneModeColor);
    }

    public void setUnderlined(final boolean underlined) {
        autoLink.setUnderlined(underlined);
    }

    public void setUrlModeColor(final int urlModeColor) {
        autoLink.setUrlModeColor(urlModeColor);
    }
}
