/*
 * Lets the user request an email sign-in link. The view wires a text watcher, an editor action and
 * a send button, and the button starts disabled. sendSignInLink validates the address, locks the
 * form, shows a loading indicator, builds action-code settings for in-app handling and sends the
 * link through FirebaseAuth. Completion is handed to a TimeSetListener built with the fragment and
 * the email. The auth instance is set in onCreate, and the binding lives between onCreateView and
 * onDestroyView.
 */
package com.prilera.component.signin;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import analytics.Analytics;

import authlink.ActionCodeSettings;
import authlink.SendSignInLinkTask;

import authsettings.ActionCodeSettingsBuilder;

import binding.SignInWithEmailFragmentBinding;

import dialogs.ErrorDialogs;

import editors.EditorActionListener;

import events.EventBus;

import io.dralatia.prilera.R;

import listeners.TimeSetListener;

import observers.EmailWatcher;

import pickers.AlarmPicker;

import signin.EmailTextWatcher;
import signin.SendLinkClickListener;
import signin.SignInCompanion;

public final class SignInWithEmailFragment extends Fragment implements AlarmPicker {

    public static final SignInCompanion Companion = new SignInCompanion();

    public Analytics analytics;

    public EventBus helper;

    public SignInWithEmailFragmentBinding binding;

    public FirebaseAuth auth;

    /**
     * Start a sign-in flow.
     */
    public final void sendSignInLink() {
        // String.valueOf turns null text into the word null, which then fails the pattern check.
        String email = String.valueOf(binding.emailInput.getText());

        // Invalid addresses show an error dialog and return before any control is disabled or any
        // request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ErrorDialogs.INSTANCE.showError(requireContext(), R.string.invalid_email);
            return;
        }

        // The field and button are disabled so a second request cannot start while this send is
        // pending.
        binding.emailInput.setEnabled(false);
        binding.sendButton.setEnabled(false);
        binding.loading.root.setVisibility(View.VISIBLE);
        binding.loading.root.show();

        ActionCodeSettingsBuilder builder = new ActionCodeSettingsBuilder(0);
        builder.url = "https://app.example/sign-in";
        builder.androidPackageName = requireContext().getPackageName();
        builder.androidInstallApp = true;
        builder.androidMinimumVersion = "341";
        builder.dynamicLinkDomain = "links.example";
        builder.canHandleCodeInApp = true;
        if (builder.url == null) {
            throw new IllegalArgumentException("Cannot build ActionCodeSettings with null URL. Call #setUrl(String) before calling build()");
        }
        ActionCodeSettings actionCodeSettings = new ActionCodeSettings(builder);

        // The text is read again for the link request, while the validated email above goes to the
        // completion listener.
        String linkEmail = String.valueOf(binding.emailInput.getText());
        com.bumptech.glide.e_2.h(linkEmail);
        // Email-link sign-in requires canHandleCodeInApp to be true, so the flag set on the
        // builder is mandatory.
        if (!actionCodeSettings.canHandleCodeInApp) {
            throw new IllegalArgumentException("You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
        }
        // A non-null value from auth.h is copied into the settings' authParameter before sending.
        String authValue = auth.h;
        if (authValue != null) {
            actionCodeSettings.authParameter = authValue;
        }
        // The send runs asynchronously, and its result is reported to the listener.
        new SendSignInLinkTask(auth, linkEmail, actionCodeSettings)
                .execute(auth, auth.j, auth.l)
                .addOnCompleteListener(new TimeSetListener(this, email, 1));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained before onCreateView, so sendSignInLink can use auth whenever the button is
        // clicked.
        auth = FirebaseAuth.getInstance();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.track(analytics, "welcome_sign_in_with_email_enter");

        binding = DataBindingUtil.inflate(inflater, R.layout.sign_in_with_email_fragment, container, false);

        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(new EmailWatcher(this, 4));

        binding.emailInput.addTextChangedListener(new EmailTextWatcher(this, 0));
        binding.emailInput.setOnEditorActionListener(new EditorActionListener(this, 3));

        binding.sendButton.setOnClickListener(new SendLinkClickListener(this, 0));
        // The button starts disabled and unfocusable.
        binding.sendButton.setEnabled(false);
        binding.sendButton.setFocusable(false);

        // The loading indicator stays hidden until sendSignInLink shows it.
        binding.loading.root.setVisibility(View.INVISIBLE);
        binding.loading.root.hide();

        return binding.root;
    }

    @Override
    public final void onDestroy() {
        Analytics.track(analytics, "welcome_sign_in_with_email_exit");
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped with the views. sendSignInLink reads binding directly, so it must not run after
        // this point.
        binding = null;
    }
}
