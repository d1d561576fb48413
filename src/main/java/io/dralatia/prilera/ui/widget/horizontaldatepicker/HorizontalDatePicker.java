/*
 * Horizontally paged day picker: each ViewPager page stands for one day, reached as a day offset
 * of position minus middlePage from the date held in today. The adapter inflates a bound item per
 * page and keeps the live bindings in a sparse array keyed by position. It colours each day as
 * today, past or future using theme colours, and those colours are reread when the adapter is
 * notified. A custom transformer scales and fades neighbouring pages, and transformPages can
 * reapply it by hand. Tapping a side page scrolls to it; tapping the current page opens a dialog,
 * and applySelectedDate feeds the chosen date into setDate and the listener.
 */
package io.dralatia.prilera.ui.widget.horizontaldatepicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import g.a.a.b.y;
import g.a.a.l;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.HorizontalDatePickerItemBinding;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.theme.ThemeProvider;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Preferences;

import java.util.Locale;

public final class HorizontalDatePicker extends ViewPager {

  /**
   * Anchor for all page arithmetic; it is set only in setup, so page offsets stay relative to it
   * even after the selection changes.
   */
  l today;
  /**
   * Selected page that getDate converts back to a day offset; setup starts it at middlePage.
   */
  int currentPage;

  /**
   * The count is odd so the middle page has equal room on both sides: 10000001 / 2 = 5000000 pages
   * before it and 5000000 after.
   */
  private static int pageCount = 10000001;
  static int middlePage = pageCount / 2;

  private DatePickerAdapter adapter;
  private OnDateSelectedListener dateSelectedListener;
  private PageTransformer pageTransformer;
  private XTheme theme;

  public HorizontalDatePicker(Context context, AttributeSet attrs) {
    super(context, attrs);

    setup(context);
  }

  public interface OnDateSelectedListener {
    void onDateSelected(l date);
  }

  private void notifyDateSelected(l date) {
    if (dateSelectedListener != null) {
      dateSelectedListener.onDateSelected(date);
    }
  }

  /**
   * Public static wrapper around the private transformPages.
   */
  public static void transformPagesOf(HorizontalDatePicker picker) {
    picker.transformPages();
  }

  private int getClientWidth() {
    // Padding is excluded so offsets are measured in page-content widths.
    return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
  }

  private void transformPages() {
    final int scrollX = getScrollX();
    final int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = getChildAt(i);
      // Decor views are not pages and keep their own layout.
      if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
        continue;
      }

      // Offset from the scroll position in client widths: left 400, scrollX 200 and width 800 give
      // 0.25.
      final float range = (float) (child.getLeft() - scrollX) / getClientWidth();
      pageTransformer.transformPage(child, range);
    }
  }

  private void setup(Context context) {
    this.theme = ThemeProvider.getInstance().getTheme();
    this.today = l.h();

    pageTransformer = new HorizontalDatePickerTransformer();
    setPageTransformer(false, pageTransformer);

    this.adapter = new DatePickerAdapter(context);

    setAdapter(adapter);
    // Starts on the middle page, which bindItem and getDate both map to an offset of zero days.
    setCurrentItem(currentPage = middlePage);
    setOverScrollMode(OVER_SCROLL_NEVER);
    // Only one page on each side stays instantiated, so holders keeps few bindings.
    setOffscreenPageLimit(1);
    a(new PageChangeListener(this));
  }

  @Override
  public boolean canScrollVertically(int direction) {
    return false;
  }

  final class DatePickerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    // Map that holds view bindings.
    private final SparseArray<HorizontalDatePickerItemBinding> holders;

    // Colors used to colorize content based on date.
    private int pastTextColor;
    private int todayTextColor;
    private int futureTextColor;

    private DatePickerAdapter(Context context) {
      this.inflater = LayoutInflater.from(context);
      this.holders = new SparseArray<>();

      this.pastTextColor = a.b.h.a.b_2.a(context,
          theme.getContentDatePickerPastTextColor());
      this.todayTextColor = a.b.h.a.b_2.a(context,
          theme.getContentDatePickerTodayTextColor());
      this.futureTextColor = a.b.h.a.b_2.a(context,
          theme.getContentDatePickerFutureTextColor());
    }

    @Override
    public int getCount() {
      // Very large fixed count, so the picker can scroll far in either direction from middlePage.
      return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes every page count as changed on notifyDataSetChanged, so the pager
      // recreates them and they bind with the refreshed colours.
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Context context = getContext();
      // Inflated straight into the container; the returned root is both the page view and the key
      // object, matching the identity test in isViewFromObject.
      HorizontalDatePickerItemBinding holder = DataBindingUtil.inflate(inflater,
          R.layout.horizontal_date_picker_item, container, true);

      // Kept until destroyItem removes it, so rebindVisibleItems only touches live pages.
      holders.put(position, holder);

      holder.vContainer.setOnClickListener(new ItemClickListener(this, position, context));

      bindItem(context, position, holder);
      return holder.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
      holders.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public float getPageWidth(int position) {
      // Each page takes 80% of the pager width, so neighbouring days show at the edges.
      return 0.8f;
    }

    @Override
    public void notifyDataSetChanged() {
      // Colours are reread from the theme before the base call, so a theme swapped in by
      // refreshAdapter applies when pages rebind.
      this.pastTextColor = a.b.h.a.b_2.a(getContext(),
          theme.getContentDatePickerPastTextColor());
      this.todayTextColor = a.b.h.a.b_2.a(getContext(),
          theme.getContentDatePickerTodayTextColor());
      this.futureTextColor = a.b.h.a.b_2.a(getContext(),
          theme.getContentDatePickerFutureTextColor());
      super.notifyDataSetChanged();
    }

    void rebindVisibleItems() {
      // Rebind currently visible items.
      Context context = getContext();
      for (int i = 0, count = holders.size(); i < count; i++) {
        int position = holders.keyAt(i);
        HorizontalDatePickerItemBinding holder = holders.get(position);
        bindItem(context, position, holder);
      }
    }

    private void bindItem(Context context, int position, HorizontalDatePickerItemBinding holder) {
      // The offset is position minus middlePage: position 5000003 gives 3 and position 4999999
      // gives -1.
      l date = today.b(position - middlePage, g.a.a.d.b_2.DAYS);
      // The today test comes first; days failing date.c(l.h()) fall to the future colour.
      if (DateFormatter.isToday(date)) {
        holder.tvDayOfWeek.setTextColor(todayTextColor);
        holder.tvDayOfMonth.setTextColor(todayTextColor);
        holder.tvMonth.setTextColor(todayTextColor);
        holder.tvDate.setTextColor(todayTextColor);
      } else if (date.c(l.h())) {
        holder.tvDayOfWeek.setTextColor(pastTextColor);
        holder.tvDayOfMonth.setTextColor(pastTextColor);
        holder.tvMonth.setTextColor(pastTextColor);
        holder.tvDate.setTextColor(pastTextColor);
      } else {
        holder.tvDayOfWeek.setTextColor(futureTextColor);
        holder.tvDayOfMonth.setTextColor(futureTextColor);
        holder.tvMonth.setTextColor(futureTextColor);
        holder.tvDate.setTextColor(futureTextColor);
      }
      holder.tvDayOfWeek.setText(date.e().a(y.FULL, Locale.getDefault()));
      holder.tvDayOfMonth.setText(String.valueOf(date.b()));
      holder.tvMonth.setText(date.c().a(y.FULL, Locale.getDefault()));
      holder.tvDate.setText(DateFormatter.formatDate(context, date));
    }

    public static void handleItemClick(DatePickerAdapter adapter,
                                       int position, Context context, View view) {
      // A tap on a side page only scrolls to it; a tap on the current page opens the dialog seeded
      // with getDate().
      if (adapter.getPicker().getCurrentItem() != position) {
        adapter.getPicker().setCurrentItem(position, true);
      } else {
        // Display date picker dialog.
        DatePickerDialog dialog = new DatePickerDialog(context,
            new DateSetListener(adapter), l.b, adapter.getPicker().getDate());
        dialog.show();
      }
    }

    public static void applySelectedDate(DatePickerAdapter adapter, l date, boolean notify) {
      // The flag is stored before the date is applied, and the listener is called whether it is
      // true or false.
      Preferences.setDatePickerOption(notify);
      adapter.getPicker().setDate(date);
      adapter.getPicker().notifyDateSelected(date);
    }

    private HorizontalDatePicker getPicker() {
      return HorizontalDatePicker.this;
    }
  }

  private static final class HorizontalDatePickerTransformer implements PageTransformer {

    @Override
    public void transformPage(View view, float position) {
      if (position < -1.0f) {
        view.setAlpha(0.0f);
      } else if (position <= 1.0f) {
        int width = view.getWidth();
        // Scale falls linearly with distance but not below 0.6. For position 0.25, width 200 and
        // height 100: scale 0.75, horzMargin 25, vertMargin 12.5, translationX -25 + 6.25 =
        // -18.75, alpha 0.4.
        float scale = Math.max(0.6f, 1.0f - Math.abs(position));
        float height = view.getHeight();
        float shrink = 1.0f - scale;
        float vertMargin = height * shrink / 2.0f;
        float horzMargin = width * shrink / 2.0f;
        // Left pages shift right and right pages shift left, pulling the shrunken neighbours
        // toward the centre.
        if (position < 0.0f) {
          view.setTranslationX(horzMargin - vertMargin / 2.0f);
        } else {
          view.setTranslationX(-horzMargin + vertMargin / 2.0f);
        }

        view.setScaleX(scale);
        view.setScaleY(scale);
        // Only the exactly centred page is fully opaque.
        view.setAlpha(position != 0.0f ? 0.4f : 1.0f);
      } else {
        view.setAlpha(0.0f);
      }
    }
  }

  public l getDate() {
    // Inverse of the mapping in setDate: currentPage minus middlePage is used as the day offset
    // from today.
    return today.b(currentPage - middlePage, g.a.a.d.b_2.DAYS);
  }

  public void setDate(l date) {
    // Target page is middlePage plus the day count from DAYS.a(today, date), narrowed to int.
    setCurrentItem(
        (int) (middlePage + g.a.a.d.b_2.DAYS.a(today, date)),
        true);
    // Instantiated pages are rebound in place because setCurrentItem alone doesn't rebuild them.
    adapter.rebindVisibleItems();
  }

  public void refreshAdapter() {
    // Does nothing until setup has created the adapter.
    if (adapter != null) {
      this.theme = ThemeProvider.getInstance().getTheme();
      adapter.notifyDataSetChanged();
      // A RefreshRunnable for this picker is posted to run 100 ms after the adapter is notified.
      postDelayed(new RefreshRunnable(this), 100L);
    }
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.dateSelectedListener = listener;
  }
}
