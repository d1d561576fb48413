/*
 * Holds the notification settings views after its caller has found them: the row containers, their
 * two switches, the notification sound label and the root LinearLayout, each set once in a public
 * final field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/settings_notifications.xml: the notification settings rows.
 */
public final class SettingsNotificationsBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout readAloud;
    public final SwitchCompat readAloudSwitch;
    public final ConstraintLayout reminders;
    public final SwitchCompat remindersSwitch;
    public final ConstraintLayout channelSettings;
    public final AppCompatTextView notificationSound;
    public final ConstraintLayout appSettings;

    /**
     * Arguments are not in field order: root is the seventh argument and appSettings the last, so
     * callers must pass them in exactly these positions.
     */
    public SettingsNotificationsBinding(ConstraintLayout readAloud, SwitchCompat readAloudSwitch, ConstraintLayout reminders, SwitchCompat remindersSwitch, ConstraintLayout channelSettings, AppCompatTextView notificationSound, LinearLayout root, ConstraintLayout appSettings) {
        this.root = root;
        this.readAloud = readAloud;
        this.readAloudSwitch = readAloudSwitch;
        this.reminders = reminders;
        this.remindersSwitch = remindersSwitch;
        this.channelSettings = channelSettings;
        this.notificationSound = notificationSound;
        this.appSettings = appSettings;
    }

    /**
     * The covariant return type gives callers the LinearLayout root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
