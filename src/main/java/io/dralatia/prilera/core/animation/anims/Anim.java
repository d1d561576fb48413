/*
 * Builds and runs a property animation on one View through chained setters. Each setter records an
 * entry in Target.anims, keyed by property name, and build turns those entries into one
 * AnimatorSet that plays them either together or one after another. The animators write to Target,
 * whose accessors forward to the view, so each property name must match a Target getter and
 * setter. start calls build and then starts the set at once or posts it for the start delay;
 * cancel undoes either path. Where power save mode is on, a circular reveal becomes a fade.
 */
package io.dralatia.prilera.core.animation.anims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import io.dralatia.prilera.common.graphics.arc.ArcMetric;
import io.dralatia.prilera.common.graphics.arc.ArcUtils;
import io.dralatia.prilera.util.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Anim implements AnimationHelper {

    /**
     * Null until build runs; getAnimator and cancelAnimator see the set from the latest build.
     */
    private AnimatorSet animatorSet;

    /**
     * Runnable that start posts for a delayed start, kept so cancelAnimator can remove it from the
     * view's queue.
     */
    private Runnable pendingStart;

    /**
     * Holds the view and every recorded setting; build reads it and the animators write to it.
     */
    private Target target = new Target();

    /**
     * Chooses between playTogether and playSequentially in build.
     */
    private boolean playTogether = true;

    private Anim(View view) {
        target.view = view;

        // The PowerManager is fetched only where power save mode is supported, and build checks
        // the same condition before reading it.
        if (DeviceUtils.supportsPowerSaveMode()) {
            powerManager = (PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE);
        }
    }

    public static Anim create(View view) {
        return new Anim(view);
    }

    /**
     * Fade that replaces the reveal: alpha 0 to 1 over 300 ms. A duration set on the set overrides
     * these 300 ms, because AnimatorSet.setDuration applies to every child animator.
     */
    private static Animator createFadeAnimator(View view) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        oa.setDuration(300);
        return oa;
    }

    /**
     * Null unless the device supports power save mode.
     */
    private PowerManager powerManager;

    /**
     * Runs from the posted runnable and starts the set from the most recent build.
     */
    public static void playAnimation(Anim anim) {
        anim.animatorSet.start();
    }

    @Override
    public Animator getAnimator() {
        return animatorSet;
    }

    /**
     * Stored under the key reveal, so a second call replaces the first. An endRadius of 0 makes
     * build hide the view when the reveal ends.
     */
    public Anim setReveal(float centerX, float centerY, float startRadius, float endRadius) {
        Reveal reveal = new Reveal();
        reveal.centerX = centerX;
        reveal.centerY = centerY;
        reveal.startRadius = startRadius;
        reveal.endRadius = endRadius;

        target.anims.put("reveal", reveal);
        return this;
    }

    public Anim setDuration(long milSec) {
        target.duration = milSec;
        return this;
    }

    public Anim setListener(Animator.AnimatorListener listener) {
        target.listener = listener;
        return this;
    }

    public Anim setInterpolator(Interpolator i) {
        target.interpolator = i;
        return this;
    }

    /**
     * With one value, the start is the view's alpha at the time of this call, not when build or
     * start runs. For example, setAlpha2(0.5f) on a view at alpha 1 records 1 to 0.5. Two or more
     * values are used as given, and a later call replaces the alpha entry.
     */
    public Anim setAlpha2(float... value) {
        if (value.length == 1) {
            float[] alphas = new float[value.length + 1];
            alphas[0] = target.getAlpha();
            alphas[1] = value[0];
            value = alphas;
        }
        target.anims.put("alpha", PropertyValuesHolder.ofFloat("alpha", value));
        return this;
    }

    public Anim setStartDelay(long milSec) {
        target.startDelay = milSec;
        return this;
    }

    /**
     * Same single-value rule as setAlpha2: setRotation2(90) on a view at rotation 30 records 30 to
     * 90.
     */
    public Anim setRotation2(float... value) {
        if (value.length == 1) {
            float[] values = new float[value.length + 1];
            values[0] = target.getRotation();
            values[1] = value[0];
            value = values;
        }
        target.anims.put("rotation", PropertyValuesHolder.ofFloat("rotation", value));
        return this;
    }

    @Override
    public void build() {
        // Creates a new set on each build, so settings changed since an earlier build take effect.
        animatorSet = new AnimatorSet();
        if (target.duration != null) {
            animatorSet.setDuration(target.duration);
        }
        if (target.startDelay != null) {
            animatorSet.setStartDelay(target.startDelay);
        }
        if (target.listener != null) {
            animatorSet.addListener(target.listener);
        }
        if (target.interpolator != null) {
            animatorSet.setInterpolator(target.interpolator);
        }

        if (playTogether) {
            // Property and arc entries merge into one ObjectAnimator over Target, while each
            // reveal gets its own animator on the view.
            List<PropertyValuesHolder> pvhList = new ArrayList<>();
            List<Animator> animList = new ArrayList<>();
            for (Map.Entry<String, Object> anim : target.anims.entrySet()) {
                Object val = anim.getValue();
                if (val instanceof PropertyValuesHolder) {
                    pvhList.add((PropertyValuesHolder) val);
                } else if (val instanceof ArcMetric) {
                    ArcMetric arcMetric = (ArcMetric) val;
                    // Arc entries animate Target's degree property, which setDegree turns into a
                    // position on the arc.
                    pvhList.add(PropertyValuesHolder.ofFloat("degree", arcMetric.getStartDegree(), arcMetric.getEndDegree()));
                } else if (val instanceof Reveal) {
                    Reveal reveal = (Reveal) val;
                    Animator animator = null;
                    // In power save mode the circular reveal is replaced by a fade in
                    if (DeviceUtils.supportsPowerSaveMode() && powerManager.isPowerSaveMode()) {
                        animator = Anim.createFadeAnimator(target.view);
                    } else {
                        // The center is truncated to int, so a centerX of 10.7 becomes 10.
                        animator = d.a.a.b_2.a(
                                target.view,
                                (int) reveal.centerX,
                                (int) reveal.centerY,
                                reveal.startRadius,
                                reveal.endRadius,
                                2);
                    }
                    // A reveal that ends at radius 0 sets the view to GONE when it finishes. This
                    // also happens with the fade used in power save mode, which ends at alpha 1
                    // just before the view is hidden.
                    if (reveal.endRadius == 0) {
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                target.view.setVisibility(View.GONE);
                            }
                        });
                    }
                    animList.add(animator);
                }
            }
            // Added even when pvhList is empty, so the set always holds this animator alongside
            // any reveals.
            animList.add(ObjectAnimator.ofPropertyValuesHolder(target, pvhList.toArray(new PropertyValuesHolder[pvhList.size()])));
            animatorSet.playTogether(animList);
        } else {
            // Each entry becomes its own animator, and they play in insertion order because anims
            // is a LinkedHashMap.
            List<Animator> animList = new ArrayList<>();
            for (Map.Entry<String, Object> anim : target.anims.entrySet()) {
                Object val = anim.getValue();
                if (val instanceof PropertyValuesHolder) {
                    animList.add(ObjectAnimator.ofPropertyValuesHolder(target, (PropertyValuesHolder) val));
                } else if (val instanceof ArcMetric) {
                    ArcMetric arcMetric = (ArcMetric) val;
                    animList.add(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("degree", arcMetric.getStartDegree(), arcMetric.getEndDegree())));
                } else if (val instanceof Reveal) {
                    Reveal reveal = (Reveal) val;
                    Animator animator = null;
                    // In power save mode the circular reveal is replaced by a fade in
                    if (DeviceUtils.supportsPowerSaveMode() && powerManager.isPowerSaveMode()) {
                        animator = Anim.createFadeAnimator(target.view);
                    } else {
                        animator = d.a.a.b_2.a(
                                target.view,
                                (int) reveal.centerX,
                                (int) reveal.centerY,
                                reveal.startRadius,
                                reveal.endRadius,
                                2);
                    }
                    if (reveal.endRadius == 0) {
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                target.view.setVisibility(View.GONE);
                            }
                        });
                    }
                    animList.add(animator);
                }
            }
            animatorSet.playSequentially(animList);
        }
    }

    /**
     * Same single-value rule as setAlpha2, reading scaleX now: setScaleX2(2f) on a view at scale 1
     * records 1 to 2.
     */
    public Anim setScaleX2(float... value) {
        if (value.length == 1) {
            float[] scales = new float[value.length + 1];
            scales[0] = target.getScaleX();
            scales[1] = value[0];
            value = scales;
        }
        target.anims.put("scaleX", PropertyValuesHolder.ofFloat("scaleX", value));
        return this;
    }

    /**
     * Every call rebuilds the set from the current settings before starting it.
     */
    public AnimationHelper start() {
        build();
        // A start delay of 0 is treated like no delay, and the set starts at once.
        if (target.startDelay != null && target.startDelay != 0) {
            // The posted runnable starts whatever animatorSet holds when the delay expires.
            // The post already waits for the delay, so the set itself starts without one.
            animatorSet.setStartDelay(0);
            pendingStart = () -> playAnimation(this);
            target.view.postDelayed(pendingStart, target.startDelay);
        } else {
            animatorSet.start();
        }
        return this;
    }

    /**
     * Covers both start paths: it removes a delayed start that is still pending, then cancels the
     * set if one was built. Both checks skip null, so this also works before any start.
     */
    public Anim cancelAnimator() {
        if (pendingStart != null) {
            target.view.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        return this;
    }

    @Override
    public AnimationHelper cancel() {
        cancelAnimator();
        return this;
    }

    /**
     * Same single-value rule as setAlpha2, reading the view's current scaleY.
     */
    public Anim setScaleY2(float... value) {
        if (value.length == 1) {
            float[] scaleYs = new float[value.length + 1];
            scaleYs[0] = target.getScaleY();
            scaleYs[1] = value[0];
            value = scaleYs;
        }
        target.anims.put("scaleY", PropertyValuesHolder.ofFloat("scaleY", value));
        return this;
    }

    /**
     * A single value reads the current translationX, so setTranslationX2(100) on a view already at
     * 20 records 20 to 100.
     */
    public Anim setTranslationX2(float... value) {
        if (value.length == 1) {
            float[] translationXs = new float[value.length + 1];
            translationXs[0] = target.getTranslationX();
            translationXs[1] = value[0];
            value = translationXs;
        }
        target.anims.put("translationX", PropertyValuesHolder.ofFloat("translationX", value));
        return this;
    }

    /**
     * Same single-value rule, reading the view's current translationY.
     */
    public Anim setTranslationY2(float... value) {
        if (value.length == 1) {
            float[] translationYs = new float[value.length + 1];
            translationYs[0] = target.getTranslationY();
            translationYs[1] = value[0];
            value = translationYs;
        }
        target.anims.put("translationY", PropertyValuesHolder.ofFloat("translationY", value));
        return this;
    }

    /**
     * Object the ObjectAnimators write to by property name. Each getter and setter forwards to the
     * view, except degree, which Target stores itself.
     */
    @SuppressWarnings("unused")
    static final class Target {
        View view;
        /**
         * Keyed by property name, so each property holds at most one entry; insertion order sets
         * the order of sequential play.
         */
        Map<String, Object> anims = new LinkedHashMap<>();

        /**
         * Boxed, so null means unset and build leaves the set's own default in place.
         */
        Long duration;
        Long startDelay;
        Animator.AnimatorListener listener;
        Interpolator interpolator;

        /**
         * Must be non-null before a degree animation runs, because setDegree reads its center and
         * radius.
         */
        ArcMetric arcMetric;

        /**
         * Last value passed to setDegree, which getDegree returns.
         */
        float degree;

        Target() {
        }

        float getAlpha() {
            return view.getAlpha();
        }

        int getBottom() {
            return view.getBottom();
        }

        float getDegree() {
            return degree;
        }

        int getHeight() {
            return view.getHeight();
        }

        int getLeft() {
            return view.getLeft();
        }

        int getRight() {
            return view.getRight();
        }

        float getRotation() {
            return view.getRotation();
        }

        float getRotationX() {
            return view.getRotationX();
        }

        float getRotationY() {
            return view.getRotationY();
        }

        float getScaleX() {
            return view.getScaleX();
        }

        float getScaleY() {
            return view.getScaleY();
        }

        int getTop() {
            return view.getTop();
        }

        float getTranslationX() {
            return view.getTranslationX();
        }

        float getTranslationY() {
            return view.getTranslationY();
        }

        /**
         * Callable only on API 21 and later, where translationZ exists.
         */
        @TargetApi(21)
        float getTranslationZ() {
            return view.getTranslationZ();
        }

        int getWidth() {
            return view.getWidth();
        }

        float getX() {
            return view.getX();
        }

        float getY() {
            return view.getY();
        }

        void setAlpha(float value) {
            view.setAlpha(value);
        }

        void setBottom(int bottom) {
            view.setBottom(bottom);
        }

        // Places the view's center on the arc at the given degree
        void setDegree(float degree) {
            this.degree = degree;
            // The sine term is subtracted because screen y grows downward, so a positive sine
            // moves the view up.
            float px = arcMetric.getCenter().x + arcMetric.getRadius() * ArcUtils.cos(degree);
            float py = arcMetric.getCenter().y - arcMetric.getRadius() * ArcUtils.sin(degree);
            // Width and height are halved with integer division before the float subtraction, so a
            // 41-pixel-wide view is offset by 20, not 20.5.
            view.setX(px - view.getWidth() / 2);
            view.setY(py - view.getHeight() / 2);
        }

        /**
         * Size changes go through LayoutParams, so they apply on the next layout pass, and the
         * view must already have LayoutParams.
         */
        void setHeight(int height) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }

        void setLeft(int left) {
            view.setLeft(left);
        }

        void setRight(int right) {
            view.setRight(right);
        }

        void setRotation(float rotation) {
            view.setRotation(rotation);
        }

        void setRotationX(float rotationX) {
            view.setRotationX(rotationX);
        }

        void setRotationY(float rotationY) {
            view.setRotationY(rotationY);
        }

        void setScaleX(float scale) {
            view.setScaleX(scale);
        }

        void setScaleY(float scale) {
            view.setScaleY(scale);
        }

        void setTop(int top) {
            view.setTop(top);
        }

        void setTranslationX(float x) {
            view.setTranslationX(x);
        }

        void setTranslationY(float y) {
            view.setTranslationY(y);
        }

        @TargetApi(21)
        void setTranslationZ(float z) {
            view.setTranslationZ(z);
        }

        void setWidth(int width) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }

        void setX(float x) {
            view.setX(x);
        }

        void setY(float y) {
            view.setY(y);
        }
    }

    /**
     * Plain holder for the reveal's center and the start and end radii that build reads.
     */
    static final class Reveal {
        float centerX;
        float centerY;
        float startRadius;
        float endRadius;
    }
}
