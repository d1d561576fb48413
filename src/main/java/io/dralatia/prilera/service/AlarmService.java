/*
 * Handles each alarm intent on the IntentService worker thread. It rebuilds the task from JSON in
 * the "task" extra, optionally schedules the next occurrence of a repeating task, then looks up
 * the task's state and, when it is still open, shows a notification and an overlay bubble. Both
 * lookups are asynchronous, so each is followed by a Semaphore that blocks the worker until its
 * callback releases it. The bubble slides in from the right, bounces a few rounds and slides out,
 * and tapping it opens TaskDeckActivity. bubbleShown and hiding are shared by these steps so that
 * a second alarm reuses a visible bubble and each bubble is hidden only once.
 */
package io.dralatia.prilera.service;

import android.a.e;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import io.dralatia.prilera.R;
import io.dralatia.prilera.activity.TaskDeckActivity;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.anims.AnimSet;
import io.dralatia.prilera.base.ActiveCheckable;
import io.dralatia.prilera.data.DataLoaders;
import io.dralatia.prilera.databinding.BubbleWithIconViewBinding;
import io.dralatia.prilera.helper.AlarmScheduler;
import io.dralatia.prilera.helper.IconProvider;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.util.IconRenderer;
import io.dralatia.prilera.util.JsonUtils;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Notifications;
import io.dralatia.prilera.util.Preferences;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public final class AlarmService extends IntentService implements ActiveCheckable {
    private static final String TAG = Logger.tagFor(AlarmService.class);

    /**
     * Set when a bubble view is created and cleared only after its slide-out ends, so showBubble
     * builds at most one view at a time.
     */
    private final AtomicBoolean bubbleShown = new AtomicBoolean();
    /**
     * Guards hideBubble so one slide-out runs per bubble; reset to false each time a new bubble is
     * created.
     */
    private final AtomicBoolean hiding = new AtomicBoolean();

    /**
     * True from the first onHandleIntent until onDestroy.
     */
    private boolean active;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private BubbleWithIconViewBinding binding;
    /**
     * Number of bounce rounds done for the current bubble; bounce hides the bubble once it goes
     * past 3.
     */
    private int repeatCount;

    public AlarmService() {
        super("AlarmService");
    }

    /**
     * Shows nothing unless the overlay preference is on and overlay drawing is allowed; only then
     * are windowManager and layoutParams set, which showBubble and hideBubble rely on.
     */
    private void setupWindow(XTask task) {
        if (Preferences.isOverlayEnabled()) {
            if (Preferences.canDrawOverlays()) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                int size = (int) getResources().getDimension(R.dimen.bubble_size);
                // A square window the size of bubble_size; the flags let touches outside the
                // bubble reach what lies below and keep the bubble from taking focus, and the
                // translucent format lets the round background show.
                layoutParams = new WindowManager.LayoutParams(
                        size,
                        size,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

                // Places the window against the end edge of the screen.
                layoutParams.gravity = Gravity.END;

                showBubble(task);
            }
        }
    }

    /**
     * Each call counts one round: calls 1 to 3 play the animation, whose end calls bounce again,
     * and the fourth call hides the bubble. From repeatCount 0 that gives three bounces, and each
     * repeated alarm that lowers the count by one adds one more round.
     */
    private void bounce() {
        ++repeatCount;
        if (repeatCount > 3) {
            hideBubble();
        } else {

            // Waits 1800 ms, then plays in order a 70 ms grow to 1.15, a 70 ms shrink back to 1.0
            // and a 550 ms pulse that doubles in size while fading out; the set's end listener
            // starts the next round.
            AnimSet.create()
                    .listener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            bounce();
                        }
                    })
                    .delay(1800L)
                    .interpolator(Interpolators.BOUNCE)
                    .add(Anim.of(binding.bubble)
                            .listener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The end listeners pin the final scale and alpha values, so
                                    // each round starts from exactly 1.0 scale and a hidden pulse.
                                    binding.bubble.setScaleX(1.15f);
                                    binding.bubble.setScaleY(1.15f);
                                }
                            })
                            .duration(70L)
                            .scaleX(1.0f, 1.15f)
                            .scaleY(1.0f, 1.15f))
                    .add(Anim.of(binding.bubble)
                            .listener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    binding.bubble.setScaleX(1.0f);
                                    binding.bubble.setScaleY(1.0f);
                                }
                            })
                            .duration(70L)
                            .scaleX(1.15f, 1.0f)
                            .scaleY(1.15f, 1.0f))
                    .add(Anim.of(binding.pulse)
                            .listener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    binding.pulse.setAlpha(0.0f);
                                }
                            })
                            .duration(550L)
                            .scaleX(1.0f, 2.0f)
                            .scaleY(1.0f, 2.0f)
                            .alpha(1.0f, 0.0f))
                    .sequential().start();
        }
    }

    /**
     * Setting the count just below Integer.MAX_VALUE makes any pending bounce call hide instead of
     * animating: the increment lands on MAX_VALUE, which is above 3, without overflowing.
     */
    private void openTask(XTask task) {
        repeatCount = Integer.MAX_VALUE - 1;
        hideBubble();

        Point sizes = IconRenderer.screenSize(this);

        // The start point given to TaskDeckActivity is the bubble's centre at the right edge,
        // halfway down the screen; on a 1080 by 1920 screen with a 168 px bubble, integer division
        // gives x = 996 and y = 960.
        float x = sizes.x - binding.bubble.getWidth() / 2;
        float y = sizes.y / 2;

        Intent intent = new Intent(this, TaskDeckActivity.class);
        // The activity is started from a service, so NEW_TASK is required; the other flags keep it
        // out of history and recents and allow it in a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("task", task);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        startActivity(intent);
    }

    /**
     * Starts the container one full width to the right, out of view, which needs the width
     * measured by the first layout pass.
     */
    private void slideIn() {
        binding.container.setTranslationX(binding.container.getWidth());

        // Sequentially slides the container in over 400 ms to the bubble_margin_end offset, then
        // plays one pulse; the slide's end listener fixes the offset and starts the bounce loop.
        AnimSet.create()
                .add(Anim.of(binding.container)
                        .listener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // abs() keeps the offset positive whatever sign the dimension has.
                                binding.container.setTranslationX(Math.abs(getResources().getDimension(R.dimen.bubble_margin_end)));
                                bounce();
                            }
                        })
                        .duration(400L)
                        .interpolator(Interpolators.SLIDE)
                        .translationX(Math.abs(getResources().getDimension(R.dimen.bubble_margin_end))))
                .add(Anim.of(binding.pulse)
                        .listener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                binding.pulse.setAlpha(0.0f);
                            }
                        })
                        .duration(550L)
                        .scaleX(1.0f, 2.0f)
                        .scaleY(1.0f, 2.0f)
                        .alpha(1.0f, 0.0f))
                .sequential().start();
    }

    /**
     * Only the first call for a visible bubble builds and adds the view; later calls while it is
     * shown just lower repeatCount by one, never below 0, so a repeated alarm extends the bouncing
     * by one round.
     */
    private void showBubble(final XTask task) {
        if (!bubbleShown.getAndSet(true)) {
            binding = e.a(LayoutInflater.from(this),
                    R.layout.bubble_with_icon_view,
                    null,
                    false);

            ViewCompat.d(binding.bubble, getResources().getDimension(R.dimen.bubble_elevation));
            binding.icon.setIcon(IconProvider.get(task.getIconId()));
            // mutate() gives this bubble its own background copy, so the task colour does not
            // carry over to other views using the same drawable resource.
            GradientDrawable gd = (GradientDrawable) binding.bubble.getBackground().mutate();
            gd.setColor(task.getColor());

            binding.bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(task);
                }
            });

            // slideIn needs the container's width, known only after layout, so this listener runs
            // once, removes itself and then starts the slide.
            binding.e().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.e().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    slideIn();
                }
            });

            // Reset before the view is added so the new bubble bounces its full count and can be
            // hidden again.
            repeatCount = 0;
            hiding.set(false);

            // The view returned by binding.e() is the one added here and removed again in
            // hideBubble.
            windowManager.addView(binding.e(), layoutParams);
        } else {
            repeatCount = Math.max(0, repeatCount - 1);
        }
    }

    /**
     * At the end of a 500 ms slide off to the right the view is hidden, removed from the window
     * and bubbleShown cleared, so the next alarm builds a fresh bubble.
     */
    private void hideBubble() {
        if (!hiding.getAndSet(true)) {
            Anim.of(binding.container)
                    .listener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            binding.container.setTranslationX(binding.container.getWidth());
                            binding.container.setVisibility(View.GONE);
                            windowManager.removeView(binding.e());
                            bubbleShown.set(false);
                        }
                    })
                    .duration(500L)
                    .interpolator(Interpolators.SLIDE)
                    .translationX(binding.container.getWidth())
                    .start();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onDestroy() {
        active = false;

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Marked active on each intent; onDestroy clears it.
        active = true;

        final XTask task;
        try {
            // Any failure while reading the JSON, and a task without a reminder, ends the call
            // early with nothing shown.
            task = JsonUtils.fromJson(intent.getStringExtra("task"), XTask.class);
            if (!task.hasReminder()) {
                Logger.error(TAG, "Task with no reminder");
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error converting task from json", e);
            return;
        }

        Logger.debug(TAG, "Alarm received: " + task);

        // For a repeatable task the next occurrence is scheduled first when the preference asks
        // for it; a null result from findNext schedules nothing.
        if (task.isRepeatable()) {
            if (Preferences.shouldScheduleNext()) {
                // The semaphore starts with zero permits, so acquire blocks the worker until
                // either callback releases it; otherwise onHandleIntent could return, and the
                // service stop, before the callback runs.
                final Semaphore nextSemaphore = new Semaphore(0);
                DataLoaders.TaskLoader.getInstance(this).findNext(task, new DataLoaders.LoadCallback<XTask>(this) {
                    @Override
                    public void onSuccess(DataLoaders.LoadContext loadContext, XTask nextTask) {
                        if (nextTask != null) {
                            AlarmScheduler.getInstance(AlarmService.this).schedule(AlarmService.this, nextTask);
                            Logger.debug(TAG, "Next alarm set: " + nextTask.getStateId());
                        }

                        nextSemaphore.release();
                        Logger.debug(TAG, "Alarm's semaphore released");
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.debug(TAG, "Error finding next", e);
                        nextSemaphore.release();
                    }
                });

                try {
                    Logger.debug(TAG, "Acquiring alarm's semaphore");
                    // A failed acquire is only logged; the state lookup below still runs.
                    nextSemaphore.acquire();
                } catch (Exception ex) {
                    Logger.debug(TAG, "Error acquiring alarm's semaphore", ex);
                }
            }
        }

        final Semaphore stateSemaphore = new Semaphore(0);
        DataLoaders.TaskLoader.getInstance(this).findState(task, new DataLoaders.LoadCallback<Integer>(this) {
            @Override
            public void onSuccess(DataLoaders.LoadContext loadContext, Integer state) {
                // States 1 and 2 are only logged; any other value is treated as an open task.
                switch (state) {
                    case 1:
                        Logger.debug(TAG, "Alarm status = DONE");
                        break;
                    case 2:
                        Logger.debug(TAG, "Alarm status = DELETED");
                        break;
                    default:
                        Logger.debug(TAG, "Alarm status = NONE");

                        // A snoozed task is skipped unless the mute preference is set; when muted,
                        // the notification and bubble are shown even for a snoozed task.
                        if (!Preferences.isMuted() && Preferences.isSnoozed(task)) {
                            break;
                        }

                        // The notification comes first, then the bubble if allowed, then the task
                        // is recorded as shown.
                        Notifications.show(AlarmService.this, task, true);

                        setupWindow(task);

                        Preferences.markShown(task);

                        break;
                }

                stateSemaphore.release();
                Logger.debug(TAG, "Alarm's semaphore released");
            }

            @Override
            public void onError(Exception e) {
                Logger.debug(TAG, "Error finding alarm's state", e);
                stateSemaphore.release();
            }
        });

        try {
            Logger.debug(TAG, "Acquiring alarm's semaphore");
            // Blocks until the state callback has finished, so its notification and bubble work
            // are done before this intent's handling ends.
            stateSemaphore.acquire();
        } catch (Exception ex) {
            Logger.debug(TAG, "Error acquiring alarm's semaphore", ex);
        }
    }
}
