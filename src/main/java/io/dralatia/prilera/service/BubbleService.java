/*
 * Shows a floating bubble over other apps when the clipboard gains plain-text or HTML content and
 * the DeviceUtil checks allow it, then hands the copied text to TaskAssistedActivity. onCreate
 * prepares the overlay window and registers for clipboard changes. onPrimaryClipChanged calls
 * showBubble, which adds the bubble once the showing flag is set. Pulses and slides run through
 * AnimQueue, and slideOutBubble starts at most once per shown bubble under the hiding flag.
 * pendingCount is shared by showBubble, pulseBubble and openTaskActivity and decides when pulsing
 * gives way to sliding out.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.WindowManager;

import io.dralatia.prilera.R;
import io.dralatia.prilera.activity.TaskAssistedActivity;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.anims.AnimQueue;
import io.dralatia.prilera.databinding.BubbleBinding;
import io.dralatia.prilera.icons.IconResolver;
import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.util.DeviceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BubbleService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    WindowManager windowManager;
    BubbleBinding bubbleBinding;

    private ClipboardManager clipboardManager;

    private WindowManager.LayoutParams bubbleLayoutParams;

    AtomicBoolean showing = new AtomicBoolean();
    private AtomicBoolean hiding = new AtomicBoolean();

    /**
     * Counts pulses since the bubble was shown. showBubble resets it to 0 and lowers it by one,
     * never below 0, for each further text clip. pulseBubble raises it and slides the bubble out
     * once it passes 3.
     */
    private int pendingCount;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Bubble
        int dimRes = (int) getResources().getDimension(R.dimen.bubble_size);
        // Square window of bubble_size drawn as a system alert overlay. NOT_FOCUSABLE leaves key
        // input with the app below, NOT_TOUCH_MODAL lets touches outside the window pass through,
        // and WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
        bubbleLayoutParams = new WindowManager.LayoutParams(
                dimRes, dimRes, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        bubbleLayoutParams.gravity = GravityCompat.END;

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(this);
        // The view is removed only if it was inflated and is still attached, since
        // WindowManager.removeView fails for a view it does not hold.
        if (bubbleBinding != null && bubbleBinding.getRoot().getParent() != null) {
            windowManager.removeView(bubbleBinding.getRoot());
        }
        super.onDestroy();
    }

    @Override
    public void onPrimaryClipChanged() {
        if (!DeviceUtil.isBubbleSuppressed(this) && DeviceUtil.isBubbleEnabled(this)) {
            // hasPrimaryClip is checked first because getPrimaryClipDescription gives null when
            // there is no clip. Any other MIME type never shows the bubble.
            if (clipboardManager.hasPrimaryClip()
                    && (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    || clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                showBubble();
            }
        }
    }

    final void openTaskActivity() {
        pendingCount = Integer.MAX_VALUE;
        slideOutBubble();

        Intent intent = new Intent(BubbleService.this, TaskAssistedActivity.class);
        // NEW_TASK is required to start an activity from a Service context. The other flags keep
        // the activity out of recents and off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_HISTORY);

        String text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
        XIcon icon = IconResolver.resolveIcon(text);
        // The icon id extra is added only for a non-default icon, so the receiver must handle its
        // absence.
        if (!icon.equals(IconResolver.DEFAULT_ICON)) {
            intent.putExtra("task-icon-id", icon.getId());
        }
        intent.putExtra("task-text", text);

        startActivity(intent);
    }

    private void showBubble() {
        if (!showing.getAndSet(true)) {
            bubbleBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.bubble_with_image_view, null, false);
            ViewCompat.setElevation(bubbleBinding.bubble, getResources().getDimension(R.dimen.bubble_elevation));
            bubbleBinding.bubble.setOnClickListener(new BubbleClickListener(this));
            bubbleBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new BubbleLayoutListener(this));
            pendingCount = 0;
            hiding.set(false);
            windowManager.addView(bubbleBinding.getRoot(), bubbleLayoutParams);
        } else {
            // Another text copy while the bubble is up earns one more pulse. A count of 3 drops to
            // 2, so the bubble slides out on the second following pulse instead of the first.
            pendingCount = Math.max(0, pendingCount - 1);
        }
    }

    final void pulseBubble() {
        pendingCount++;

        if (pendingCount > 3) {
            slideOutBubble();
        } else {
            // After an 1800 ms delay, the bubble grows to 1.15 and back over 70 ms each, and the
            // ripple doubles in size while fading out over 550 ms.
            AnimQueue.create()
                    .listener(new PulseStartListener(this))
                    .delay(1800)
                    .interpolator(Interpolators.PULSE)
                    .add(Anim.of(bubbleBinding.bubble)
                            .listener(new PulseGrowListener(this))
                            .duration(70).scaleX(1.0f, 1.15f).scaleY(1.0f, 1.15f))
                    .add(Anim.of(bubbleBinding.bubble)
                            .listener(new PulseShrinkListener(this))
                            .duration(70).scaleX(1.15f, 1.0f).scaleY(1.15f, 1.0f))
                    .add(Anim.of(bubbleBinding.ripple)
                            .listener(new BubbleFadeListener(this))
                            .duration(550).scaleX(1.0f, 2.0f).scaleY(1.0f, 2.0f).alpha(1.0f, 0.0f))
                    .build()
                    .start();
        }
    }

    final void slideInBubble() {
        // The container starts shifted right by its own width and animates over 400 ms to the
        // absolute value of bubble_margin_end, so the end position does not depend on that
        // dimension's sign.
        bubbleBinding.bubbleContainer.setTranslationX(bubbleBinding.bubbleContainer.getWidth());
        AnimQueue.create()
                .add(Anim.of(bubbleBinding.bubbleContainer)
                        .listener(new SlideInListener(this))
                        .duration(400).interpolator(Interpolators.SLIDE)
                        .translationX(Math.abs(getResources().getDimension(R.dimen.bubble_margin_end))))
                .add(Anim.of(bubbleBinding.ripple)
                        .listener(new SlideInBadgeListener(this))
                        .duration(550).scaleX(1.0f, 2.0f).scaleY(1.0f, 2.0f).alpha(1.0f, 0.0f))
                .build()
                .start();
    }

    private void slideOutBubble() {
        // Both the pulse limit and openTaskActivity request a slide-out, and getAndSet lets only
        // the first request start the 500 ms animation.
        if (!hiding.getAndSet(true)) {
            Anim.of(bubbleBinding.bubbleContainer)
                    .listener(new SlideOutListener(this))
                    .duration(500).interpolator(Interpolators.SLIDE)
                    .translationX(bubbleBinding.bubbleContainer.getWidth())
                    .start();
        }
    }
}
