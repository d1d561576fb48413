/*
 * Builds the theme and UI settings screen. It inflates the layout, looks up each required child
 * view, and throws naming the first one that is absent. It then shows the stored theme,
 * automatic-theme flag and default view on the controls. The light and dark rows write the chosen
 * style and its translucent partner to shared preferences by name, show a toast, launch a
 * coroutine and switch automatic mode off. The automatic switch follows the system dark mode and
 * stores its flag. The default-view row flips between today and inbox, refreshes its label and
 * icon, posts an event and launches a coroutine.
 */
package com.prilera.component.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.model.type.ViewType;

import java.util.Objects;

import analytics.Analytics;
import binding.SettingsThemeAndUiBinding;
import config.AppSettings;
import coroutines.CoroutineHelper;
import device.CoroutineLauncher;
import io.dralatia.prilera.R;
import text.StringFormatter;
import views.ViewFinder;

@Keep
public final class SettingsThemeAndUiFragment extends BaseFragment {

    /**
     * Set at the end of a successful onCreateView and cleared in onDestroyView. Read it through
     * getBinding so that any use outside that window fails at once.
     */
    private SettingsThemeAndUiBinding _binding;

    private SettingsThemeAndUiBinding getBinding() {
        // Throws NullPointerException when called before the views are bound or after
        // onDestroyView, rather than returning null.
        return Objects.requireNonNull(_binding);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recorded on every view creation. Its exit counterpart is recorded in onDestroy, not in
        // onDestroyView.
        Analytics.track(getAnalytics(), "settings_theme_and_ui_enter");

        // Inflated without attaching to the container, because the fragment returns the root
        // itself.
        View view = inflater.inflate(R.layout.settings_theme_and_ui_fragment, container, false);

        // bind the required views; the id of the first missing one is reported
        SettingsThemeAndUiBinding binding = null;
        // missingId is advanced before each lookup, so a failed lookup leaves it on that view. For
        // example, if automatic_theme_image is absent, the chain stops right after missingId is
        // set to that id.
        int missingId = R.id.automatic_theme;
        ConstraintLayout automaticTheme = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.automatic_theme);
        if (automaticTheme != null) {
            missingId = R.id.automatic_theme_description;
            // The description and title views are only checked for presence and are not kept in
            // the binding.
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, R.id.automatic_theme_description) != null) {
                missingId = R.id.automatic_theme_image;
                if ((AppCompatImageView) ViewFinder.findChildViewById(view, R.id.automatic_theme_image) != null) {
                    missingId = R.id.automatic_theme_title;
                    if ((AppCompatTextView) ViewFinder.findChildViewById(view, R.id.automatic_theme_title) != null) {
                        missingId = R.id.automatic_theme_toggle;
                        SwitchCompat automaticThemeToggle = (SwitchCompat) ViewFinder.findChildViewById(view, R.id.automatic_theme_toggle);
                        if (automaticThemeToggle != null) {
                            missingId = R.id.default_view;
                            ConstraintLayout defaultView = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.default_view);
                            if (defaultView != null) {
                                missingId = R.id.default_view_description;
                                if ((AppCompatTextView) ViewFinder.findChildViewById(view, R.id.default_view_description) != null) {
                                    missingId = R.id.default_view_image;
                                    AppCompatImageView defaultViewImage = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.default_view_image);
                                    if (defaultViewImage != null) {
                                        missingId = R.id.default_view_title;
                                        if ((AppCompatTextView) ViewFinder.findChildViewById(view, R.id.default_view_title) != null) {
                                            missingId = R.id.default_view_toggle;
                                            AppCompatTextView defaultViewToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.default_view_toggle);
                                            if (defaultViewToggle != null) {
                                                // The inflated root is cast to LinearLayout, so a
                                                // layout with a different root type throws
                                                // ClassCastException here.
                                                LinearLayout root = (LinearLayout) view;
                                                missingId = R.id.theme_dark;
                                                ConstraintLayout themeDark = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.theme_dark);
                                                if (themeDark != null) {
                                                    missingId = R.id.theme_light;
                                                    ConstraintLayout themeLight = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.theme_light);
                                                    if (themeLight != null) {
                                                        // Reached only when all twelve lookups return
                                                        // non-null. Any miss leaves binding null for the
                                                        // check below.
                                                        binding = new SettingsThemeAndUiBinding(automaticTheme, automaticThemeToggle,
                                                                defaultView, defaultViewImage, defaultViewToggle, root, themeDark, themeLight);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            // getResourceName turns the numeric id into its package-qualified name for the
            // exception message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        _binding = binding;

        // The row matching the stored theme is marked activated. If the stored style is neither
        // plain light nor plain dark, neither row is activated.
        getBinding().themeLight.setActivated(Objects.equals(AppSettings.getTheme(), R.style.Theme_Prilera_Light));
        getBinding().themeLight.setOnClickListener((v) -> handleLightThemeClick());

        getBinding().themeDark.setActivated(Objects.equals(AppSettings.getTheme(), R.style.Theme_Prilera_Dark));
        getBinding().themeDark.setOnClickListener((v) -> handleDarkThemeClick());

        // automatic theme
        getBinding().automaticTheme.setOnClickListener((v) -> handleAutomaticThemeClick());
        // Set before the listener is attached, so restoring the stored flag does not call
        // handleAutomaticThemeChanged or rewrite the preference.
        getBinding().automaticThemeToggle.setChecked(AppSettings.isAutomaticTheme());
        getBinding().automaticThemeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> handleAutomaticThemeChanged(isChecked));

        // default view
        getBinding().defaultViewImage.setImageResource(AppSettings.getDefaultView() == ViewType.INBOX
                ? R.drawable.ic_inbox_24px
                : R.drawable.ic_today_24px);
        // Any default view other than INBOX shows the today label and icon.
        getBinding().defaultViewToggle.setText(getString(AppSettings.getDefaultView() == ViewType.INBOX
                ? R.string.inbox
                : R.string.today));
        getBinding().defaultView.setOnClickListener((v) -> handleDefaultViewClick());

        return getBinding().root;
    }

    @Override
    public void onDestroy() {
        // Exit event, paired with the enter event sent in onCreateView.
        Analytics.track(getAnalytics(), "settings_theme_and_ui_exit");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the views are destroyed. getBinding then throws until the
        // next onCreateView.
        _binding = null;
    }

    private void handleLightThemeClick() {
        setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent);
        // Choosing a theme by hand turns automatic mode off. When the switch was on, setChecked
        // fires its listener, which stores false under pref_automatic_theme.
        getBinding().automaticThemeToggle.setChecked(false);
    }

    private void handleDarkThemeClick() {
        setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent);
        getBinding().automaticThemeToggle.setChecked(false);
    }

    private void handleAutomaticThemeClick() {
        // Flips the switch rather than calling the handler directly, so the change still goes
        // through the checked-change listener.
        getBinding().automaticThemeToggle.setChecked(!getBinding().automaticThemeToggle.isChecked());
    }

    private void handleAutomaticThemeChanged(boolean checked) {
        if (checked) {
            // When the switch is checked, the style matching this dark-mode flag is applied unless
            // it is already current. For example, a true flag with stored Light calls setTheme
            // with the dark pair.
            boolean dark = CoroutineLauncher.isSystemDarkMode(requireContext());
            if (!dark && !Objects.equals(AppSettings.getTheme(), R.style.Theme_Prilera_Light)) {
                setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent);
            } else if (dark && !Objects.equals(AppSettings.getTheme(), R.style.Theme_Prilera_Dark)) {
                setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent);
            }
        }

        // The flag is written for both states. Unchecking it leaves the current theme as it is.
        com.bumptech.glide.f_2.x(AppSettings.context)
                .edit()
                .putBoolean("pref_automatic_theme", checked)
                .apply();
    }

    private void handleDefaultViewClick() {
        // Default-view row click; all the work happens in toggleDefaultView.
        toggleDefaultView();
    }

    private void setTheme(int theme, int translucentTheme) {
        // Returns without writing, toasting or launching anything when the requested style is
        // already current.
        if (!Objects.equals(AppSettings.getTheme(), theme)) {
            SharedPreferences.Editor editor = com.bumptech.glide.f_2.x(AppSettings.context).edit();
            String value;
            // The style id is stored by name. An id not listed here is stored as
            // "Theme_Prilera_Light".
            switch (theme) {
                case R.style.Theme_Prilera_Light:
                    value = "Theme_Prilera_Light";
                    break;
                case R.style.Theme_Prilera_Light_Translucent:
                    value = "Theme_Prilera_Light_Translucent";
                    break;
                case R.style.Theme_Prilera_Dark:
                    value = "Theme_Prilera_Dark";
                    break;
                case R.style.Theme_Prilera_Dark_Translucent:
                    value = "Theme_Prilera_Dark_Translucent";
                    break;
                default:
                    value = "Theme_Prilera_Light";
                    break;
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.putString("pref_theme", value).apply();

            // A fresh editor is taken for the translucent key, so the two keys are applied as
            // separate edits.
            editor = com.bumptech.glide.f_2.x(AppSettings.context).edit();
            switch (translucentTheme) {
                case R.style.Theme_Prilera_Light:
                    value = "Theme_Prilera_Light";
                    break;
                case R.style.Theme_Prilera_Light_Translucent:
                    value = "Theme_Prilera_Light_Translucent";
                    break;
                case R.style.Theme_Prilera_Dark:
                    value = "Theme_Prilera_Dark";
                    break;
                case R.style.Theme_Prilera_Dark_Translucent:
                    value = "Theme_Prilera_Dark_Translucent";
                    break;
                default:
                    value = "Theme_Prilera_Light";
                    break;
            }
            editor.putString("pref_theme_translucent", value).apply();

            // Only the plain light and dark styles get a toast. Any other id throws
            // IllegalArgumentException here, after both preferences have already been applied.
            if (theme == R.style.Theme_Prilera_Light) {
                Toast.makeText(requireContext(), R.string.light_theme, Toast.LENGTH_SHORT).show();
            } else if (theme == R.style.Theme_Prilera_Dark) {
                Toast.makeText(requireContext(), R.string.dark_theme, Toast.LENGTH_SHORT).show();
            } else {
                throw new IllegalArgumentException(StringFormatter.concat("Invalid theme -> ", theme));
            }

            // Launched last, with this fragment and the newly chosen style id.
            CoroutineHelper.launch(this, new SetThemeCoroutine(this, theme, null));
        }
    }

    private void toggleDefaultView() {
        // TODAY is the fallback. The switch maps TODAY to INBOX and INBOX to TODAY, and any other
        // value ends as TODAY.
        ViewType newDefaultView = ViewType.TODAY;
        switch (AppSettings.getDefaultView()) {
            case TODAY:
                newDefaultView = ViewType.INBOX;
                break;
            case INBOX:
                newDefaultView = ViewType.TODAY;
                break;
        }
        AppSettings.setDefaultView(newDefaultView);

        // The label and icon are read back from AppSettings after the write, using the same choice
        // as onCreateView.
        getBinding().defaultViewToggle.setText(getString(AppSettings.getDefaultView() == ViewType.INBOX
                ? R.string.inbox
                : R.string.today));

        getBinding().defaultViewImage.setImageResource(AppSettings.getDefaultView() == ViewType.INBOX
                ? R.drawable.ic_inbox_24px
                : R.drawable.ic_today_24px);

        // Tells event-bus subscribers that a setting changed, using code 1.
        getEvents().post(new SettingsChangedEvent(1));

        // Launched after the preference, the views and the event are all updated.
        CoroutineHelper.launch(this, new ToggleDefaultViewCoroutine(this, null));
    }
}
