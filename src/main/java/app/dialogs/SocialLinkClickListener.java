package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SocialLinkClickListener implements View.OnClickListener {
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
        // would then throw ActivityNotFoundException. Instead, a_2.u is called with the string
        // resource and the URI as its argument.
        switch (this.index) {
            case 0:
                Context context = this.fragment.requireContext();
                Uri parse = com.google.android.gms.internal.measurement.a_2.i(context, "requireContext(...)",
                        "https://discord.gg/exampleinvite", "parse(...)");
                Intent intent = com.google.android.gms.internal.measurement.a_2.h("android.intent.action.VIEW", parse,
                        parse);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    com.google.android.gms.internal.measurement.a_2.u(context, 2132030002, new Object[]{parse},
                            context, 1);
                    return;
                } else {
                    context.startActivity(intent);
                    return;
                }
            case 1:
                Context context2 = this.fragment.requireContext();
                Uri parse2 = com.google.android.gms.internal.measurement.a_2.i(context2, "requireContext(...)",
                        "https://www.facebook.com/exampleapp", "parse(...)");
                Intent intent2 = com.google.android.gms.internal.measurement.a_2.h("android.intent.action.VIEW", parse2,
                        parse2);
                if (intent2.resolveActivity(context2.getPackageManager()) == null) {
                    com.google.android.gms.internal.measurement.a_2.u(context2, 2132030002, new Object[]{parse2},
                            context2, 1);
                    return;
                } else {
                    context2.startActivity(intent2);
                    return;
                }
            case 2:
                Context context3 = this.fragment.requireContext();
                Uri parse3 = com.google.android.gms.internal.measurement.a_2.i(context3, "requireContext(...)",
                        "https://www.instagram.com/exampleapp", "parse(...)");
                Intent intent3 = com.google.android.gms.internal.measurement.a_2.h("android.intent.action.VIEW", parse3,
                        parse3);
                if (intent3.resolveActivity(context3.getPackageManager()) == null) {
                    com.google.android.gms.internal.measurement.a_2.u(context3, 2132030002, new Object[]{parse3},
                            context3, 1);
                    return;
                } else {
                    context3.startActivity(intent3);
                    return;
                }
            case 3:
                Context context4 = this.fragment.requireContext();
                Uri parse4 = com.google.android.gms.internal.measurement.a_2.i(context4, "requireContext(...)",
                        "https://twitter.com/exampleapp", "parse(...)");
                Intent intent4 = com.google.android.gms.internal.measurement.a_2.h("android.intent.action.VIEW", parse4,
                        parse4);
                if (intent4.resolveActivity(context4.getPackageManager()) == null) {
                    com.google.android.gms.internal.measurement.a_2.u(context4, 2132030002, new Object[]{parse4},
                            context4, 1);
                    return;
                } else {
                    context4.startActivity(intent4);
                    return;
                }
            // Reached for index 4 and for any index outside 0 to 3.
            default:
                Context context5 = this.fragment.requireContext();
                Uri parse5 = com.google.android.gms.internal.measurement.a_2.i(context5, "requireContext(...)",
                        "https://www.reddit.com/r/exampleapp", "parse(...)");
                Intent intent5 = com.google.android.gms.internal.measurement.a_2.h("android.intent.action.VIEW", parse5,
                        parse5);
                if (intent5.resolveActivity(context5.getPackageManager()) == null) {
                    com.google.android.gms.internal.measurement.a_2.u(context5, 2132030002, new Object[]{parse5},
                            context5, 1);
                    return;
                } else {
                    context5.startActivity(intent5);
                    return;
                }
        }
    }
}
