/*
 * A FrameLayout that shows the first few items of an adapter as a pile of card views, with their
 * holders kept in viewHolders. setAdapter detaches any previous adapter and registers an
 * AdapterObserver on the new one. It then calls populateCards, which the observer calls again on
 * every data change. populateCards hands old holders back through the adapter, clears the children
 * and builds up to visibleCardCount new cards. Only the top card gets the touch listener.
 */
package io.dralatia.prilera.ui.widget.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.base.core.util.ErrorDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import w.e0.a.a;

public final class CardStack extends FrameLayout {

  // region Constant

  public static final int INITIAL_INDEX = 0;

  // endregion

  // region Variable

  public final app.base.core.ui.widget.swipe.SwipeGestureDetector gestureDetector =
    new app.base.core.ui.widget.swipe.SwipeGestureDetector(getContext(),
      new app.base.core.ui.widget.swipe.SwipeGestureDetector.OnSwipeListener() {

      public Axis axis;
    });
  /**
   * Holds a SwipeThreshold through the CardStackListener type; the constructor sets it to 300.
   */
  public CardStackListener swipeThreshold;
  public CardStackListener cardStackListener;
  public a adapter;
  public CardStack.AdapterObserver adapterObserver;
  public Point screenSize;
  public boolean swipeEnabled = true;
  /**
   * Index 0 is the top card; child views run in the opposite order because each card is inserted
   * at child index 0.
   */
  public List<CardViewHolder> viewHolders = new ArrayList<>();
  public LayoutState layoutState = new LayoutState(this);
  public View.OnTouchListener touchListener;
  public int visibleCardCount;



  // endregion

  // region Constructor

  public CardStack(Context context, AttributeSet attr) {
    super(context, attr);
    this.screenSize = ErrorDialogs.Companion.getScreenSize(context);
    this.touchListener = new app.base.core.ui.widget.swipe.CardTouchListener(this);
    // These defaults are set before any adapter exists, so the first populateCards already uses
    // three cards.
    setSwipeThreshold(300);
    setVisibleCardCount(3);
  }



  // endregion

  // region Method

  public a getAdapter() {
    return adapter;
  }



  public CardStack.CardViewHolder getTopViewHolder() {
    // Throws IndexOutOfBoundsException when the stack holds no cards.
    return viewHolders.get(0);
  }



  public final void populateCards() {
    // The k and b calls on the adapter bracket the release and rebuild steps; setAdapter uses the
    // same pair.
    adapter.k(this);

    final int oldViewHolderCount = viewHolders.size();
    if (oldViewHolderCount > 0) {
      for (int i = 0; i < oldViewHolderCount; i++) {
        // Each old card stops taking touches and goes back to the adapter
        viewHolders.get(i).itemView.setOnTouchListener(null);
        adapter.a(this, i, viewHolders.get(i));
      }

      // The list and the children are cleared together so list index and view order stay in step.
      viewHolders.clear();
      removeAllViews();
    }

    // With c() giving 5 and visibleCardCount 3, count is 3 and positions 0 to 2 are built; with
    // c() giving 0 nothing is built.
    final int count = Math.min(adapter.c(), visibleCardCount);
    for (int i = 0; i < count; i++) {
      populateCard(i);
    }
    adapter.b(this);
    // This guard keeps get(0) from running on an empty list.
    if (count > 0) {
      // Only the top card receives touches
      viewHolders.get(0).itemView.setOnTouchListener(touchListener);
    }
  }



  public static boolean dispatchSwipe(
    CardStack cardStack, MotionEvent firstEvent, MotionEvent secondEvent, SwipeDirection direction) {
    // Only the axis of the swipe direction is read
    switch (direction) {
      case UP:
      case DOWN:
        firstEvent.getRawY();
        secondEvent.getRawY();
        break;

      case RIGHT:
      case LEFT:
        firstEvent.getRawX();
        secondEvent.getRawX();
        break;
    }
    // The top holder has no view that could take the swipe
    Objects.requireNonNull(cardStack.viewHolders.get(0));
    throw null;
  }



  private CardStack.CardViewHolder populateCard(int position) {
    final CardViewHolder viewHolder = (CardViewHolder) adapter.f(this, position);
    // The holder is appended in position order before the null check, so list index equals adapter
    // position.
    viewHolders.add(viewHolder);
    Objects.requireNonNull(viewHolder);
    // Adding at index 0 pushes earlier cards toward the end, so position 0 ends up last and on top
    this.addView(viewHolder.itemView, INITIAL_INDEX);
    return viewHolder;
  }



  public void setAdapter(a adapter) {
    if (this.adapter != null) {
      // The observer is unregistered first so later changes in the old adapter stop rebuilding
      // this stack.
      this.adapter.a_4.unregisterObserver(adapterObserver);
      this.adapter.k(this);

      final int oldViewHolderCount = viewHolders.size();
      // Old holders are released from the last position back to position 0, the reverse of
      // populateCards.
      for (int i = oldViewHolderCount - 1; i >= 0; i--)
        this.adapter.a(this, i, viewHolders.get(i));

      this.adapter.b(this);
      viewHolders.clear();
      scrollTo(0, 0);
    }

    this.adapter = adapter;
    if (this.adapter != null) {
      // One observer is created lazily and reused for every later adapter.
      if (this.adapterObserver == null) {
        this.adapterObserver = new CardStack.AdapterObserver();
      }

      a adapter1 = this.adapter;
      CardStack.AdapterObserver adapter2 = adapterObserver;
      adapter1.a_4.registerObserver(adapter2);
      populateCards();
    }
  }



  public void setOnCardStackListener(CardStackListener swipeCallback) {
    this.cardStackListener = swipeCallback;
  }



  public void setSwipeEnabled(boolean enabled) {
    swipeEnabled = enabled;
  }



  public void setSwipeThreshold(int swipeThreshold) {
    this.swipeThreshold = new SwipeThreshold(swipeThreshold);
  }



  public void setVisibleCardCount(int visibleCount) {
    // Only stored; it takes effect at the next populateCards call.
    this.visibleCardCount = visibleCount;
  }



  // endregion

  // region Type

  public static final class LayoutState {

    // region Variable

    public final CardStack cardStack;
    public final Map<View, LayoutParams> layoutParams;



    // endregion

    public LayoutState(CardStack cardStack) {
      this.cardStack = cardStack;
      this.layoutParams = new HashMap<>();
    }



    public int getStackOffset() {
      // Returns 15 only when at least two child views exist; a single card or an empty stack gives
      // 0.
      if (cardStack.getChildCount() > 1) {
        return 15;
      }

      return 0;
    }
  }

  public abstract static class CardViewHolder {
    public final View itemView;

    public CardViewHolder(View itemView) {
      this.itemView = itemView;
    }
  }

  public enum Axis {
    X,
    Y;

  }



  public enum SwipeDirection {
    UP,
    RIGHT,
    DOWN,
    LEFT;

  }



  public interface CardStackListener {
  }



  public static class SwipeThreshold implements CardStackListener {

    // region Variable

    public float threshold;



    // endregion

    // region Constructor

    public SwipeThreshold(int swipeThreshold) {
      // The int is widened to float.
      this.threshold = swipeThreshold;
    }



    // endregion

  }



  // endregion

  // region Class

  public final class AdapterObserver extends DataSetObserver {



    @Override
    public void onChanged() {
      // Each notification rebuilds the whole stack rather than updating single cards.
      populateCards();
    }



    @Override
    public void onInvalidated() {
      populateCards();
    }



  }



  // endregion

}
