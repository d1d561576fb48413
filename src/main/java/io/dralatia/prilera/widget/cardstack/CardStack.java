/*
 * Lays out the first pages of a PagerAdapter as a stack of cards, of which only the top card can
 * be dragged and swiped away. rebuildCards instantiates up to visibleCardCount items, each a
 * ViewHolder, into cards with index 0 on top. CardLayoutHelper then scales and offsets them and
 * records each card's resting LayoutParams in originalParams. moveTopCard, animateSwipe and
 * resetCards all measure against those saved params, so arrangeCards must run before any drag. Any
 * adapter data change rebuilds the whole stack.
 */
package io.dralatia.prilera.widget.cardstack;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardStack extends FrameLayout {
    final SwipeDetector swipeDetector = new SwipeDetector(getContext(), new SwipeGestureListener(this));
    /**
     * Index 0 is the top card, and child order is the reverse, so the top card is the last child
     * and draws above the rest.
     */
    List<ViewHolder> cards = new ArrayList<>();
    CardStackListener cardStackListener;

    private CardLayoutHelper layoutHelper = new CardLayoutHelper(this);
    private OnTouchListener touchListener;
    private AdapterDataObserver adapterObserver;

    private PagerAdapter adapter;
    private int visibleCardCount;
    private int swipeThreshold;
    private Point screenSize;

    static boolean dragTopCard(CardStack stack, MotionEvent down, MotionEvent move) {
        return stack.moveTopCard(down, move);
    }

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenSize = DisplayUtils.getScreenSize(context);
        touchListener = new CardTouchListener(this);
        setSwipeThreshold(300);
        setVisibleCardCount(3);
    }

    /**
     * Replaces cardStackListener with a fresh SwipeThresholdListener and discards any listener
     * given to setOnCardStackListener, so a custom listener must be set after this call.
     */
    public void setSwipeThreshold(int threshold) {
        swipeThreshold = threshold;
        cardStackListener = new SwipeThresholdListener(threshold);
    }

    public void setVisibleCardCount(int visibleCardCount) {
        // The value is only stored. It takes effect on the next rebuildCards, that is the next
        // setAdapter or data change, and also sizes the bottom reserve in arrangeCards.
        this.visibleCardCount = visibleCardCount;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        // Tears down the previous adapter: it stops observing it and destroys its items from the
        // bottom card up inside one startUpdate/finishUpdate batch. Passing null leaves no cards.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            this.adapter.startUpdate(this);
            for (int i = cards.size() - 1; i >= 0; i--) {
                ViewHolder viewHolder = cards.get(i);
                this.adapter.destroyItem(this, i, viewHolder);
            }
            this.adapter.finishUpdate(this);

            cards.clear();
            scrollTo(0, 0);
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new AdapterDataObserver();
            }
            adapter.registerDataSetObserver(adapterObserver);
            rebuildCards();
        }
    }

    /**
     * Rebuilds from scratch on every call. All current cards are destroyed, then items 0 to
     * min(getCount, visibleCardCount) - 1 are created again; for example, five items with three
     * visible give items 0, 1 and 2.
     */
    private void rebuildCards() {
        adapter.startUpdate(this);

        int cardBuffer = cards.size();
        if (cardBuffer > 0) {
            for (int i = 0; i < cardBuffer; i++) {
                ViewHolder viewHolder = cards.get(i);
                viewHolder.itemView.setOnTouchListener(null);
                adapter.destroyItem(this, i, viewHolder);
            }
            cards.clear();
            removeAllViews();
        }

        cardBuffer = Math.min(adapter.getCount(), visibleCardCount);
        for (int i = 0; i < cardBuffer; i++) {
            // instantiateItem must return a CardStack.ViewHolder, or this cast throws
            // ClassCastException.
            ViewHolder viewHolder = (ViewHolder) adapter.instantiateItem(this, i);

            cards.add(viewHolder);
            // Inserting at child index 0 reverses the order: after items 0, 1 and 2 the children
            // are [2, 1, 0], so item 0 sits on top.
            addView(viewHolder.itemView, 0);
        }

        adapter.finishUpdate(this);

        if (cardBuffer > 0) {
            cards.get(0).itemView.setOnTouchListener(touchListener);
            layoutHelper.arrangeCards();
        }
    }

    public void animateSwipe(int direction, boolean triggered) {
        final ViewHolder holder = cards.get(0);
        final FrameLayout.LayoutParams newParams = LayoutParamsCopier.copy((FrameLayout.LayoutParams) holder.itemView.getLayoutParams());
        final int xMargin = (int) (DisplayUtils.getScreenSize(getContext()).x * 1.5);
        final int yMargin = (int) (DisplayUtils.getScreenSize(getContext()).y * 1.5);

        // Push the target margins off screen in the swipe direction.
        switch (direction) {
            // Direction 0 goes up-left, 1 up-right, 2 down-left, 3 down-right and 4 straight down,
            // and any other value leaves the margins unchanged. Shifts are 1.5 screen widths or
            // heights, e.g. 1620 and 2880 px on a 1080 by 1920 screen, with opposite margins moved
            // the other way so the size holds.
            case 0:
                newParams.leftMargin -= xMargin;
                newParams.rightMargin += xMargin;
                newParams.topMargin -= yMargin;
                newParams.bottomMargin += yMargin;
                break;
            case 1:
                newParams.leftMargin += xMargin;
                newParams.rightMargin -= xMargin;
                newParams.topMargin -= yMargin;
                newParams.bottomMargin += yMargin;
                break;
            case 2:
                newParams.leftMargin -= xMargin;
                newParams.rightMargin += xMargin;
                newParams.topMargin += yMargin;
                newParams.bottomMargin -= yMargin;
                break;
            case 3:
                newParams.leftMargin += xMargin;
                newParams.rightMargin -= xMargin;
                newParams.topMargin += yMargin;
                newParams.bottomMargin -= yMargin;
                break;
            case 4:
                newParams.topMargin += yMargin;
                newParams.bottomMargin -= yMargin;
                break;
        }

        final List<Animator> animators = new ArrayList<>();

        // Animate top card going out of screen.
        ValueAnimator paramAnimator = ValueAnimator.ofObject(new LayoutParamsEvaluator(),
                LayoutParamsCopier.copy((FrameLayout.LayoutParams) holder.itemView.getLayoutParams()), newParams);
        paramAnimator.setDuration(250);
        paramAnimator.addUpdateListener(new TopCardUpdateListener(this, holder));
        animators.add(paramAnimator);

        // Animate other cards responding to top card's movement.
        int count = getChildCount();
        int stackOffset = layoutHelper.getStackOffset();
        // Card height without stack offsets and vertical padding; for example, a height of 1000,
        // three children, an offset of 15 and no padding give 970.
        int initialHeight = getHeight() - ((count - 1) * stackOffset) - (getPaddingTop() + getPaddingBottom());

        for (int i = 0; i < count; i++) {
            // At i = 0 is the last child, which is the top card and is skipped. The card at i
            // moves to slot i - 1.
            View v = getChildAt(count - i - 1);

            // if it is not top card
            if (!v.equals(holder.itemView)) {
                final int index = i - 1;
                float scaleX = v.getScaleX();
                // The second card goes to scale 1 and translation 0. The third goes to scale 0.98
                // and translation 15 + 970 × 0.02 / 2 = 24.7 px, using the 970 example above.
                float ratio = (1 - index * 0.02f);
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleX, ratio);
                scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, v));
                animators.add(scaleAnimator);

                float translationY = v.getTranslationY();
                ValueAnimator translationAnimator = ValueAnimator.ofFloat(
                        translationY,
                        stackOffset * index + initialHeight * (1 - ratio) / 2);
                translationAnimator.addUpdateListener(new TranslationUpdateListener(this, v));
                animators.add(translationAnimator);
            }
        }

        AnimatorSet swipeAnimatorSet = new AnimatorSet();
        swipeAnimatorSet.setDuration(250);
        swipeAnimatorSet.setInterpolator(Interpolators.SLIDE);
        swipeAnimatorSet.addListener(new SwipeEndListener(this, holder, direction, triggered));
        swipeAnimatorSet.playTogether(animators);
        swipeAnimatorSet.start();
    }

    private boolean moveTopCard(MotionEvent down, MotionEvent move) {
        // Offsets come from the raw screen positions of the down event, so every move is measured
        // from where the drag began.
        int dy = (int) (move.getRawY() - down.getRawY());
        int dx = (int) (move.getRawX() - down.getRawX());

        View topView = cards.get(0).itemView;
        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) topView.getLayoutParams();
        // Needs the entry that arrangeCards stored for the top view. Each move assigns from these
        // resting margins instead of adding to the last move.
        FrameLayout.LayoutParams originalParams = layoutHelper.originalParams.get(topView);
        newParams.leftMargin = originalParams.leftMargin + dx;
        newParams.rightMargin = originalParams.rightMargin - dx;
        newParams.topMargin = originalParams.topMargin + dy;
        newParams.bottomMargin = originalParams.bottomMargin - dy;

        // The card tilts one degree per 20 px of horizontal drag, e.g. dx 200 gives 10 degrees.
        topView.setRotation(dx / 20f);
        topView.setLayoutParams(newParams);

        int childCount = getChildCount();
        int offset = layoutHelper.getStackOffset();
        int initialHeight = getHeight() - ((childCount - 1) * offset) - (getPaddingTop() + getPaddingBottom());
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(childCount - i - 1);
            if (!v.equals(topView)) {
                // Lower cards grow toward the next slot as the drag widens. For i = 1 on a 1080 px
                // wide screen, dx 540 gives 0.02 - 540 × 0.03 / 1080 = 0.005 and a scale of 0.995,
                // with full size reached at |dx| = 720.
                float ratio = i * 0.02f - (Math.abs(dx) * 0.02f * 1.5f / screenSize.x);
                v.setScaleX(1 - ratio);
                v.setScaleY(1 - ratio);
                v.setTranslationY(offset * i + initialHeight * ratio / 2);
            }
        }

        return true;
    }

    final void resetCards() {
        View topLeftLabel = getChildAt(getChildCount() - 1);
        Anim.of(topLeftLabel)
                .interpolator(Interpolators.SETTLE)
                .duration(250).rotation(0.0f).start();

        int count = cards.size();
        int stackOffset = layoutHelper.getStackOffset();
        int initialHeight = getHeight() - ((count - 1) * stackOffset) - (getPaddingTop() + getPaddingBottom());
        // Each card animates its margins back to the saved originals, its scale to 1 - 0.02 × i
        // and its translation to its resting slot, over 250 ms with SETTLE.
        for (int i = 0; i < count; i++) {
            final ViewHolder holder = cards.get(i);
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) holder.itemView.getLayoutParams();

            // Animate current card back to the original position.
            ValueAnimator paramAnimator = ValueAnimator.ofObject(new LayoutParamsEvaluator(),
                    LayoutParamsCopier.copy(lps), layoutHelper.originalParams.get(holder.itemView));
            paramAnimator.addUpdateListener(new ResetParamsUpdateListener(this, holder));

            float scaleX = holder.itemView.getScaleX();
            float ratio = (1 - i * 0.02f);
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleX, ratio);
            scaleAnimator.addUpdateListener(new ResetScaleUpdateListener(this, holder));

            ValueAnimator translationAnimator = ValueAnimator.ofFloat(
                    holder.itemView.getTranslationY(),
                    i * stackOffset + initialHeight * (1 - ratio) / 2);
            translationAnimator.addUpdateListener(new ResetTranslationUpdateListener(this, holder));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(Interpolators.SETTLE);
            animatorSet.setDuration(250);
            animatorSet.playTogether(paramAnimator, scaleAnimator, translationAnimator);
            animatorSet.start();
        }
    }

    public ViewHolder getTopViewHolder() {
        return cards.get(0);
    }

    public void setOnCardStackListener(CardStackListener listener) {
        cardStackListener = listener;
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public interface CardStackListener {
        boolean onCardScrolled(ViewHolder viewHolder, int position, float xDirection, float yDirection);

        void onCardTopChanged(ViewHolder newTopViewHolder);

        void onCardReset(ViewHolder viewHolder);

        boolean onCardDragged(ViewHolder holder, int direction, float ratio);

        void onCardSwiped(ViewHolder viewHolder, int direction, boolean triggered);

        boolean isSwipeThresholdReached(ViewHolder viewHolder, int direction, float distance);
    }

    /**
     * Default listener: every callback is a no-op or returns false, except
     * isSwipeThresholdReached.
     */
    public static class SwipeThresholdListener implements CardStackListener {
        private float threshold;

        protected SwipeThresholdListener(int threshold) {
            this.threshold = threshold;
        }

        @Override
        public void onCardTopChanged(ViewHolder newTopViewHolder) {
        }

        @Override
        public void onCardReset(ViewHolder viewHolder) {
        }

        @Override
        public void onCardSwiped(ViewHolder viewHolder, int position, boolean triggered) {
        }

        @Override
        public boolean onCardScrolled(ViewHolder viewHolder, int position, float xDirection, float yDirection) {
            return false;
        }

        @Override
        public boolean onCardDragged(ViewHolder viewHolder, int position, float distance) {
            return false;
        }

        @Override
        public boolean isSwipeThresholdReached(ViewHolder viewHolder, int position, float distance) {
            // The comparison is strict: with the default threshold of 300, a distance of 300 is
            // not enough and 300.5 is.
            return distance > threshold;
        }
    }

    private final class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            rebuildCards();
        }

        @Override
        public void onInvalidated() {
            rebuildCards();
        }
    }

    private static final class CardLayoutHelper {
        private final CardStack cardStack;
        private final Map<View, LayoutParams> originalParams;

        CardLayoutHelper(CardStack cardStack) {
            this.cardStack = cardStack;
            this.originalParams = new HashMap<>();
        }

        int getStackOffset() {
            // The offset is 15 px per step whenever more than one child is attached, else 0, and
            // it is read from the live child count at each call.
            return cardStack.getChildCount() > 1 ? 15 : 0;
        }

        void arrangeCards() {
            originalParams.clear();
            float elevation = cardStack.getResources().getDimension(R.dimen.card_view_elevation);
            int offset = getStackOffset();
            int count = cardStack.getChildCount();
            // The reserve is sized by visibleCardCount, not the current child count; for example,
            // an offset of 15 with three visible cards gives 30.
            int reverseOffset = offset * (cardStack.visibleCardCount - 1);
            int height = cardStack.getHeight() - reverseOffset - (cardStack.getPaddingTop() + cardStack.getPaddingBottom());
            for (int i = 0; i < count; i++) {
                View child = cardStack.getChildAt(count - i - 1);
                LayoutParams lps = (LayoutParams) child.getLayoutParams();

                lps.leftMargin = 0;
                lps.rightMargin = 0;
                lps.topMargin = 0;
                // Zero side and top margins plus this bottom reserve leave room for the lower
                // cards to peek out below.
                lps.bottomMargin = reverseOffset;

                child.setLayoutParams(lps);
                // The resting params are saved per view so that drags and resets can return to
                // them.
                originalParams.put(child, LayoutParamsCopier.copy(lps));

                float ratio = i * 0.02f;
                child.setScaleX(1 - ratio);
                child.setScaleY(1 - ratio);
                // For a card as tall as height, scaling around the default center pivot raises its
                // bottom edge by height × ratio / 2, and this term cancels that, so each bottom
                // edge lands offset × i lower. For example, i = 2 with a height of 970 gives a
                // scale of 0.96 and a translation of 30 + 19.4 = 49.4.
                child.setTranslationY(offset * i + height * ratio / 2);
                child.setRotation(0);

                // Elevation drops by one per step down, so the top card stays above the others.
                ViewCompat.setElevation(child, elevation - i);
            }
        }
    }
}
