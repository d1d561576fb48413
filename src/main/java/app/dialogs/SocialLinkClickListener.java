/*
 * Opens one of five fixed social links in any app that can view it, chosen by the index the dialog
 * fragment gives at construction. The context comes from the fragment at click time, so the
 * fragment must still be attached, or requireContext throws IllegalStateException.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import com.prilera.R;

public final class SocialLinkClickListener implements View.OnClickListener {
    /**
     * The index is fixed for each instance; SocialLinksDialogFragment gives each of its five text
     * views a different value from 0 to 4.
     */
    public final int index;
    public final SocialLinksDialogFragment fragment;

    public SocialLinkClickListener(SocialLinksDialogFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each index opens one fixed link, and default covers index 4 and any other value. Every
        // branch builds a VIEW intent for the parsed URI and checks resolveActivity before
        // starting it. A null result means no installed app can handle the URI, and startActivity
        // would then throw ActivityNotFoundException. Instead, a toast shows the string resource
        // with the URI as its argument.
        switch (this.index) {
            case 0:
                // The context is read on each click rather than stored, so it is whatever context
                // the fragment has at that moment.
                Context context = this.fragment.requireContext();
                // Uri.parse does not validate the string, so a malformed link shows up only as the
                // failed-resolve toast or in the app that receives it.
                Uri parse = Uri.parse("https://discord.gg/exampleinvite");
                // Only an action and data are set, so any activity that can view this URI may
                // handle it.
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    Toast.makeText(context, context.getString(R.string.cannot_open_link, parse), Toast.LENGTH_LONG).show();
                    // Nothing follows the toast, and neither branch dismisses the dialog, so it
                    // stays open after a click.
                    return;
                } else {
                    context.startActivity(intent);
                    return;
                }
            case 1:
                // Cases 1 to 3 and default repeat case 0's steps with a different link, so any
                // change to how a link is opened or to its fallback must be made in all five
                // branches.
                Context context2 = this.fragment.requireContext();
                Uri parse2 = Uri.parse("https://www.facebook.com/exampleapp");
                Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
                if (intent2.resolveActivity(context2.getPackageManager()) == null) {
                    Toast.makeText(context2, context2.getString(R.string.cannot_open_link, parse2), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    context2.startActivity(intent2);
                    return;
                }
            case 2:
                Context context3 = this.fragment.requireContext();
                Uri parse3 = Uri.parse("https://www.instagram.com/exampleapp");
                Intent intent3 = new Intent("android.intent.action.VIEW", parse3);
                if (intent3.resolveActivity(context3.getPackageManager()) == null) {
                    Toast.makeText(context3, context3.getString(R.string.cannot_open_link, parse3), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    context3.startActivity(intent3);
                    return;
                }
            case 3:
                Context context4 = this.fragment.requireContext();
                Uri parse4 = Uri.parse("https://twitter.com/exampleapp");
                Intent intent4 = new Intent("android.intent.action.VIEW", parse4);
                if (intent4.resolveActivity(context4.getPackageManager()) == null) {
                    Toast.makeText(context4, context4.getString(R.string.cannot_open_link, parse4), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    context4.startActivity(intent4);
                    return;
                }
            default:
                Context context5 = this.fragment.requireContext();
                Uri parse5 = Uri.parse("https://www.reddit.com/r/exampleapp");
                Intent intent5 = new Intent("android.intent.action.VIEW", parse5);
                if (intent5.resolveActivity(context5.getPackageManager()) == null) {
                    Toast.makeText(context5, context5.getString(R.string.cannot_open_link, parse5), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    context5.startActivity(intent5);
                    return;
                }
        }
    }
}
