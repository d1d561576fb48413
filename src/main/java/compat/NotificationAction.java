/*
 * Holds one notification action: its icon, a length-limited title, the PendingIntent to fire and
 * an empty extras Bundle, with auto-cancel and generated replies turned on.
 */
package compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final boolean allowGeneratedReplies;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public IconCompat icon;
    public boolean autoCancel = true;
   public int iconResId;
    public final CharSequence title;

    public NotificationAction(IconCompat icon, String title, PendingIntent actionIntent) {
        Bundle bundle = new Bundle();
        this.icon = icon;
        // iconResId is copied from b() only when c() returns 2; a null icon or any other value
        // leaves it 0.
        if (icon != null && icon.c() == 2) {
            this.iconResId = icon.b();
        }
        this.title = MainViewModel.limitLength(title);
        this.actionIntent = actionIntent;
        this.extras = bundle;
        this.allowGeneratedReplies = true;
        this.autoCancel = true;
    }
}
