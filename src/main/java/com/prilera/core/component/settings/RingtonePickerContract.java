/*
 * Adapts the system ringtone picker to the activity result API: the input Uri marks the current
 * sound, and the output is the one the user picked. createIntent asks for notification sounds
 * under a title string taken from the fragment's resources. parseResult returns null unless the
 * picker reported RESULT_OK with data. It then reads the picked Uri with the same version-gated
 * lookup used by the editor activities.
 */
package com.prilera.core.component.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.activity.result.contract.ActivityResultContract;
import com.prilera.R;
import logging.LogTree;
import logging.Logger;

public final class RingtonePickerContract extends ActivityResultContract<Uri, Uri> {

    /**
     * Used for its string resources, so the fragment must be attached when createIntent runs.
     */
    public final SettingsNotificationsFragment fragment;

    public RingtonePickerContract(SettingsNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Intent createIntent(Context context, Uri input) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, fragment.getString(R.string.notification_sound_title));
        // A null input is passed through unchanged as the existing URI.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, input);
        return intent;
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // A cancelled or failed pick and a missing result intent all map to null, so callers
        // cannot tell them apart.
        if (resultCode != Activity.RESULT_OK || intent == null)
            return null;
        Parcelable pickedUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Fall back to the untyped lookup if the typed one fails
            try {
                pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.class);
            } catch (NullPointerException e) {
                LogTree log = Logger.tree;
                log.prepare();
                log.e(e, "Error extracting parcelable");
                pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            }
        } else {
            pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        }
        // Can still be null on RESULT_OK when the picked-URI extra is absent.
        return (Uri) pickedUri;
    }
}
