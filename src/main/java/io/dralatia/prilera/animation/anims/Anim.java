/*
 * Builds and runs property animations for one Android view through a chained builder: forView
 * wraps the view in a Target, the set and animate methods record timing options and keyed
 * animation entries on that Target, and build turns them into a fresh AnimatorSet. ObjectAnimator
 * drives the Target by property name, so each recorded name such as alpha or degree must match a
 * getter and setter pair on Target, which forwards to the view. Reveal entries become separate
 * animators made from their center and radii. start always builds before starting, and cancel and
 * getAnimator act only on the set from the most recent build.
 */
package io.dralatia.prilera.animation.anims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import io.dralatia.prilera.animation.arc.ArcMath;
import io.dralatia.prilera.animation.arc.ArcMetric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Anim implements AnimationBuilder {
    /**
     * Null until build runs, and replaced by a new set on every build, so an earlier set is no
     * longer reachable for cancel.
     */
    private AnimatorSet mAnimatorSet;
    Target mTarget;

    /**
     * Chooses in build between one merged animator played alongside any reveals, and one animator
     * per entry played in insertion order.
     */
    private boolean mPlayTogether = true;

    /**
     * The object ObjectAnimator animates: its fields hold options read by build, and its accessors
     * let each property name resolve to a call on the view.
     */
    static final class Target {
        View view;
        /**
         * Boxed so that null means not set, and build then leaves the AnimatorSet default instead
         * of forcing zero.
         */
        Long duration;
        Long startDelay;
        Interpolator interpolator;
        ArcMetric arcMetric;
        Animator.AnimatorListener listener;
        /**
         * Keyed by property name and kept in insertion order, which sets the play order when
         * entries run one after another; putting the same key again replaces the value but keeps
         * its first position.
         */
        Map<String, Object> anims;

        /**
         * Last angle given to setDegree, returned by getDegree so an animator can read a current
         * value.
         */
        float degree;

        Target() {
            anims = new LinkedHashMap<>();
        }

        float getAlpha() {
            return view.getAlpha();
        }

        void setAlpha(float value) {
            view.setAlpha(value);
        }

        int getLeft() {
            return view.getLeft();
        }

        void setLeft(int value) {
            view.setLeft(value);
        }

        int getRight() {
            return view.getRight();
        }

        void setRight(int value) {
            view.setRight(value);
        }

        int getTop() {
            return view.getTop();
        }

        void setTop(int value) {
            view.setTop(value);
        }

        int getBottom() {
            return view.getBottom();
        }

        void setBottom(int value) {
            view.setBottom(value);
        }

        float getX() {
            return view.getX();
        }

        void setX(float value) {
            view.setX(value);
        }

        float getY() {
            return view.getY();
        }

        void setY(float value) {
            view.setY(value);
        }

        int getWidth() {
            return view.getWidth();
        }

        void setWidth(int value) {
            // Width and height go through layout params rather than the view frame, so the change
            // applies through the next layout pass; the view must already have layout params.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = value;
            view.setLayoutParams(params);
        }

        int getHeight() {
            return view.getHeight();
        }

        void setHeight(int value) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = value;
            view.setLayoutParams(params);
        }

        float getScaleX() {
            return view.getScaleX();
        }

        void setScaleX(float value) {
            view.setScaleX(value);
        }

        float getScaleY() {
            return view.getScaleY();
        }

        void setScaleY(float value) {
            view.setScaleY(value);
        }

        float getTranslationX() {
            return view.getTranslationX();
        }

        void setTranslationX(float value) {
            view.setTranslationX(value);
        }

        float getTranslationY() {
            return view.getTranslationY();
        }

        void setTranslationY(float value) {
            view.setTranslationY(value);
        }

        /**
         * Usable only on API 21 and later, where View exposes translationZ.
         */
        @TargetApi(21)
        float getTranslationZ() {
            return view.getTranslationZ();
        }

        @TargetApi(21)
        void setTranslationZ(float value) {
            view.setTranslationZ(value);
        }

        float getRotation() {
            return view.getRotation();
        }

        void setRotation(float value) {
            view.setRotation(value);
        }

        float getRotationX() {
            return view.getRotationX();
        }

        void setRotationX(float value) {
            view.setRotationX(value);
        }

        float getRotationY() {
            return view.getRotationY();
        }

        void setRotationY(float value) {
            view.setRotationY(value);
        }

        float getDegree() {
            return degree;
        }

        void setDegree(float value) {
            degree = value;

            // Places the view on a circle: the angle gives an offset from the arc center scaled by
            // the radius.
            float offsetX = arcMetric.getRadius() * ArcMath.cos(value);
            float offsetY = arcMetric.getRadius() * ArcMath.sin(value);

            float x = arcMetric.getCenter().x + offsetX;
            // Y is subtracted because screen y grows downward, so a positive sine moves the view
            // up; with a center y of 300 and an offsetY of 50 this gives 250.
            float y = arcMetric.getCenter().y - offsetY;

            // Half the width and height are removed so the view's center, not its top-left corner,
            // lands on the point; with a height of 80 the y of 250 becomes 210 before it is passed
            // on.
            com.d.c.a_2.f(view, x - (view.getWidth() / 2));
            com.d.c.a_2.g(view, y - (view.getHeight() / 2));
        }

    }

    /**
     * Parameters of a reveal entry, stored in anims under the reveal key and turned into an
     * animator in build.
     */
    static final class Reveal {
        int centerX;
        int centerY;
        float startRadius;
        float endRadius;
    }

    @Override
    public AnimationBuilder cancelAnimation() {
        return cancel();
    }

    /**
     * The only way to create a builder, since the constructor is private; each call gets its own
     * Target.
     */
    public static Anim forView(View view) {
        return new Anim(view);
    }

    private Anim(View view) {
        mTarget = new Target();
        mTarget.view = view;
    }

    /**
     * Stops only the set from the most recent build; before any build there is nothing to cancel
     * and the call just returns the builder.
     */
    public Anim cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        return this;
    }

    public Anim setListener(Animator.AnimatorListener listener) {
        mTarget.listener = listener;
        return this;
    }

    public Anim setInterpolator(Interpolator interpolator) {
        mTarget.interpolator = interpolator;
        return this;
    }

    /**
     * Applied to the whole AnimatorSet in build, which hands it to every child animator.
     */
    public Anim setDuration(long duration) {
        mTarget.duration = duration;
        return this;
    }

    public Anim setStartDelay(long startDelay) {
        mTarget.startDelay = startDelay;
        return this;
    }

    public Anim animateAlpha(float... values) {
        // A single value is treated as the end value: the start is read from the view now, at call
        // time, not when the animation starts; with a current alpha of 0.3, animateAlpha(1f)
        // records keyframes 0.3 and 1. Two or more values are used as the given keyframes.
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            newValues[0] = mTarget.view.getAlpha();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("alpha", PropertyValuesHolder.ofFloat("alpha", values));
        return this;
    }

    public Anim animateScaleX(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            // Same single-value rule as animateAlpha, here starting from the current scaleX.
            newValues[0] = mTarget.view.getScaleX();
            newValues[1] = values[0];
            values = newValues;
        }
        // The key matches the holder's property name, so a second call for the same property
        // replaces the first.
        mTarget.anims.put("scaleX", PropertyValuesHolder.ofFloat("scaleX", values));
        return this;
    }

    public Anim animateScaleY(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            newValues[0] = mTarget.view.getScaleY();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("scaleY", PropertyValuesHolder.ofFloat("scaleY", values));
        return this;
    }

    public Anim animateTranslationX(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            newValues[0] = mTarget.view.getTranslationX();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("translationX", PropertyValuesHolder.ofFloat("translationX", values));
        return this;
    }

    public Anim animateTranslationY(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            newValues[0] = mTarget.view.getTranslationY();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("translationY", PropertyValuesHolder.ofFloat("translationY", values));
        return this;
    }

    public Anim animateRotation(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            newValues[0] = mTarget.view.getRotation();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("rotation", PropertyValuesHolder.ofFloat("rotation", values));
        return this;
    }

    public Anim animateRotationY(float... values) {
        if (values.length == 1) {
            //set start value to current
            float[] newValues = new float[values.length + 1];
            // Same single-value rule, starting from the current rotationY.
            newValues[0] = mTarget.view.getRotationY();
            newValues[1] = values[0];
            values = newValues;
        }
        mTarget.anims.put("rotationY", PropertyValuesHolder.ofFloat("rotationY", values));
        return this;
    }

    /**
     * Records the reveal only; an endRadius of 0 makes build hide the view when the reveal ends.
     */
    public Anim animateReveal(int cx, int cy, float startRadius, float endRadius) {
        Reveal reveal = new Reveal();
        reveal.centerX = cx;
        reveal.centerY = cy;
        reveal.startRadius = startRadius;
        reveal.endRadius = endRadius;
        mTarget.anims.put("reveal", reveal);
        return this;
    }

    @Override
    public AnimationBuilder start() {
        // build runs first because it makes a fresh AnimatorSet from the current settings, so
        // starting the same builder again rebuilds instead of replaying the old set.
        build();
        mAnimatorSet.start();
        return this;
    }

    @Override
    public void build() {
        // A new set on every call, so options changed after an earlier build take effect now.
        mAnimatorSet = new AnimatorSet();

        if (mTarget.duration != null) {
            mAnimatorSet.setDuration(mTarget.duration);
        }

        if (mTarget.startDelay != null) {
            mAnimatorSet.setStartDelay(mTarget.startDelay);
        }

        if (mTarget.listener != null) {
            mAnimatorSet.addListener(mTarget.listener);
        }

        // AnimatorSet passes its interpolator on to each child animator.
        if (mTarget.interpolator != null) {
            mAnimatorSet.setInterpolator(mTarget.interpolator);
        }

        //normal
        if (mPlayTogether) {
            //pvhs wrapper
            List<PropertyValuesHolder> pvhs = new ArrayList<>();
            List<Animator> childAnimators = new ArrayList<>();
            // Property holders from every entry are collected so they share one ObjectAnimator on
            // the Target and stay in step; reveal entries cannot be merged this way and get their
            // own animators.
            for (Map.Entry<String, Object> entry : mTarget.anims.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof PropertyValuesHolder) {
                    pvhs.add((PropertyValuesHolder) value);
                } else if (value instanceof ArcMetric) {
                    ArcMetric arc = (ArcMetric) value;
                    // An arc entry becomes a degree holder running from the start to the end
                    // angle, so setDegree moves the view along the arc.
                    pvhs.add(PropertyValuesHolder.ofFloat("degree", arc.getStartDegree(), arc.getEndDegree()));
                } else if (value instanceof Reveal) {
                    Reveal reveal = (Reveal) value;
                    Animator anim = io.codetail.a.b_2.a(mTarget.view, reveal.centerX, reveal.centerY, reveal.startRadius, reveal.endRadius);
                    // A reveal that shrinks to radius 0 leaves nothing visible, so the view is set
                    // to GONE at the end, which also drops it from layout.
                    if (reveal.endRadius == 0) {
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mTarget.view.setVisibility(View.GONE);
                            }
                        });
                    }
                    childAnimators.add(anim);
                }
            }
            // The merged animator is added after any reveal animators; under playTogether that
            // order does not change timing.
            childAnimators.add(ObjectAnimator.ofPropertyValuesHolder(mTarget, pvhs.toArray(new PropertyValuesHolder[pvhs.size()])));
            mAnimatorSet.playTogether(childAnimators);
        } else {
            //in sequence
            List<Animator> childAnimators = new ArrayList<>();
            // Each entry gets its own animator, played one after another in the insertion order of
            // anims.
            for (Map.Entry<String, Object> entry : mTarget.anims.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof PropertyValuesHolder) {
                    childAnimators.add(ObjectAnimator.ofPropertyValuesHolder(mTarget, (PropertyValuesHolder) value));
                } else if (value instanceof ArcMetric) {
                    ArcMetric arc = (ArcMetric) value;
                    PropertyValuesHolder degreePvh = PropertyValuesHolder.ofFloat("degree", arc.getStartDegree(), arc.getEndDegree());
                    childAnimators.add(ObjectAnimator.ofPropertyValuesHolder(mTarget, degreePvh));
                } else if (value instanceof Reveal) {
                    Reveal reveal = (Reveal) value;
                    Animator anim = io.codetail.a.b_2.a(mTarget.view, reveal.centerX, reveal.centerY, reveal.startRadius, reveal.endRadius);
                    if (reveal.endRadius == 0) {
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mTarget.view.setVisibility(View.GONE);
                            }
                        });
                    }
                    childAnimators.add(anim);
                }
            }
            mAnimatorSet.playSequentially(childAnimators);
        }
    }

    @Override
    public Animator getAnimator() {
        return mAnimatorSet;
    }

}
