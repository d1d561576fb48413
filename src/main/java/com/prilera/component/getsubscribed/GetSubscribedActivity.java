/*
 * Shows a subscription confirmation screen and updates it when a membership change arrives.
 * onCreate applies the theme and checks currentState; if the user is not subscribed it sends them
 * to the welcome screen and closes. Otherwise it hands the lazily built binding a view holder,
 * shows the binding's root and lets a banner tap close the screen. The activity listens on the
 * event bus only between onStart and onStop; a sticky MembershipChangedEvent picks the seal,
 * banner colour and message for the new tier, then fades in the congratulations view.
 */
package com.prilera.component.getsubscribed;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.d_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import eventbus.EventBus;
import eventbus.Subscribe;

import compat.ContextCompat;

import common.AppSettings;

import subscription.GetSubscribedCompanion;

import io.dralatia.prilera.R;

import injection.AndroidInjector;
import injection.HasAndroidInjector;

import animation.Interpolators;

import viewholder.ActivityViewHolder;

import databinding.GetSubscribedBinding;
import databinding.GetSubscribedBindingImpl;

import org.greenrobot.eventbus.ThreadMode;

import lazy.SynchronizedLazy;

import navigation.Navigation;

import util.ErrorDialogs;

import events.MembershipChangedEvent;

import producers.ViewModelOwnerSupplier;

import coroutines.CoroutineLauncher;

import state.CurrentState;

public final class GetSubscribedActivity extends AppCompatActivity implements HasAndroidInjector {

    public static final GetSubscribedCompanion Companion = new GetSubscribedCompanion();
    public CurrentState currentState;
    public EventBus events;
    /**
     * Holds the supplier built in the constructor; getBinding reads its value, so the same binding
     * object is used by every later call.
     */
    public final SynchronizedLazy bindingLazy;
    public AndroidInjector dispatchingInjector;

    public GetSubscribedActivity() {
        // Only the supplier is created here, so nothing is inflated until the first getBinding
        // call in onCreate.
        ViewModelOwnerSupplier supplier = new ViewModelOwnerSupplier(this, 13);
        this.bindingLazy = new SynchronizedLazy(supplier);
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish so the custom exit animation replaces the default one; 0 means
        // the incoming screen gets no animation.
        overridePendingTransition(0, R.anim.floating_activity_out);
    }

    @Override
    public final AndroidInjector androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, or views created during setup would use
        // the manifest theme.
        setTheme(AppSettings.currentTheme());
        super.onCreate(savedInstanceState);

        // currentState has to be non-null here; nothing in this class assigns it.
        if (!currentState.isSubscribed()) {
            Navigation.toWelcome(this);
            finish();
            return;
        }

        /* Hand the root view to the binding and request a rebind */
        GetSubscribedBinding binding = getBinding();
        CoordinatorLayout root = getBinding().root;
        ActivityViewHolder viewHolder = new ActivityViewHolder(root);
        GetSubscribedBindingImpl bindingImpl = (GetSubscribedBindingImpl) binding;
        bindingImpl.viewHolder = viewHolder;
        // The dirty bit is set while holding the binding's own monitor, and only then is a rebind
        // requested.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 2L;
        }
        bindingImpl.notifyChange();
        bindingImpl.requestRebind();

        // This is the same root that was passed to the view holder, because the lazy value is
        // reused.
        setContentView(getBinding().root);

        CoroutineLauncher.launch(this);

        // The tap goes through the overridden finish, so the exit animation plays.
        getBinding().banner.setOnClickListener(view -> finish());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEvent(MembershipChangedEvent event) {
        // Sticky events are delivered again on every register, so this one is removed to keep it
        // from repeating on the next onStart.
        events.removeStickyEvent(event);

        // Each known tier sets the seal, banner colour and message; any other value throws, so the
        // congratulations animation never starts.
        switch (event.type) {
            case BASIC:
                getBinding().seal.setImageResource(R.drawable.ic_basic_seal_36px);
                getBinding().banner
                        .setBackgroundColor(
                                ContextCompat.getColor(
                                        this, R.color.basic_color));

                ErrorDialogs.INSTANCE.show(this, R.string.you_are_now_a_basic_member);
                break;
            case PRO:
                getBinding().seal.setImageResource(R.drawable.ic_pro_seal_36px);
                getBinding().banner
                        .setBackgroundColor(
                                ContextCompat.getColor(
                                        this, R.color.pro_color));

                ErrorDialogs.INSTANCE.show(this, R.string.you_are_now_a_pro_member);
                break;
            case PREMIUM:
                getBinding().seal.setImageResource(R.drawable.ic_premium_seal_36px);
                getBinding().banner
                        .setBackgroundColor(
                                ContextCompat.getColor(
                                        this, R.color.premium_color));

                ErrorDialogs.INSTANCE.show(this, R.string.you_are_now_a_premium_member);
                break;
            default:
                throw new IllegalArgumentException("Invalid membership -> " + event.type);
        }

        // Alpha is set to 0 before the view becomes visible, so it fades from 0 to 1 over 500 ms
        // without flashing.
        getBinding().congrats.setAlpha(0);
        getBinding().congrats.setVisibility(View.VISIBLE);
        getBinding()
                .congrats.animate()
                .alpha(1)
                .setDuration(500)
                .setInterpolator(Interpolators.FAST_OUT_SLOW_IN)
                .setListener(new d_2(this, 10))
                .start();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events reach onEvent only while the screen is started; a sticky event posted while
        // stopped arrives on the next onStart.
        events.register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        events.unregister(this);
    }

    public final GetSubscribedBinding getBinding() {
        return (GetSubscribedBinding) bindingLazy.getValue();
    }
}
