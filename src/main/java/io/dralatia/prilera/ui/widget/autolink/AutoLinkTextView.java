/*
 * Displays font-aware text with detected links by pairing the view with an AutoLinkManager created
 * in the constructor. The public setters forward link colors, modes, the custom regex, underlining
 * and the click listener to that manager and store nothing themselves. Once the manager exists,
 * the view switches off its own focus, click and long-click handling.
 */
package io.dralatia.prilera.ui.widget.autolink;

import android.content.Context;
import android.util.AttributeSet;

import io.dralatia.prilera.ui.widget.fonttextview.FontTextView;

public final class AutoLinkTextView extends FontTextView {
    /**
     * Set once in init and never reassigned, so each setter below can call it directly after
     * construction.
     */
    private AutoLinkManager autoLink;

    //    ===========================================================
//    Constructors
//    ===========================================================
    public AutoLinkTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //    ===========================================================
//    Private
//    ===========================================================
    private void init(final Context context) {
        autoLink = new AutoLinkManager(context, this);
        // The view gives up its own focus, click and long-click flags, so as a whole it neither
        // takes focus nor claims taps. These calls come after the manager is built, so they
        // override any such flag the manager may have set on the view while it was being
        // constructed.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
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

    public void setModes(final AutoLinkMode... autoLinkModes) {
        autoLink.setModes(autoLinkModes);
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
