/*
 * Lets the user choose one calendar from a fetched list and reports the choice to a listener.
 * setup prepares the credential, inflates the layout and wires a RecyclerView whose
 * CalendarAdapter draws the rows and marks the current selection. load fetches entries on a
 * background executor, turns each qualifying entry into an XCalendar and posts either the list or
 * the failure back to the main thread. Tapping a row toggles the selection held in calendar, which
 * the adapter reads while binding and which get returns. The executors are injected on attach, so
 * load must run only after the view is attached.
 */
package io.dralatia.prilera.ui.widget.calendarpicker;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import b.f.b.a.c.u;
import b.f.b.a.f.o;

import io.dralatia.prilera.MyApplication;
import io.dralatia.prilera.R;
import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.databinding.CalendarPickerBinding;
import io.dralatia.prilera.databinding.CalendarPickerItemBinding;
import io.dralatia.prilera.icon.IconHelper;
import io.dralatia.prilera.screen.dialog.picker.ValuePicker;
import io.dralatia.prilera.model.XCalendar;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.RecyclerUtils;
import io.dralatia.prilera.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public final class CalendarPicker extends FrameLayout implements ValuePicker<XCalendar> {
    private static final String TAG = Logger.getTag(CalendarPicker.class);

    /**
     * Filled by injection in onAttachedToWindow, not in a constructor; load uses it at once, so
     * calling load before attach finds it null.
     */
    @Inject AppExecutors executors;

    private CalendarPickerBinding binding;

    /**
     * Built once in setup and given Preferences.getAccountName() as it stands then; a later change
     * to that preference does not reach this instance.
     */
    private b.f.b.a.b.a.a.b.a.a_2 credential;
    private b.f.b.b.a.a_2 calendarService;

    CalendarAdapter adapter;
    OnCalendarSelectedListener listener;
    /**
     * The current selection, or null for none, shared by the click handler, setCalendar, the
     * adapter's bind and get.
     */
    XCalendar calendar;

    public CalendarPicker(Context context) {
        this(context, null, 0);
    }

    public CalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.calendarPickerStyle);
    }

    public CalendarPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        credential = b.f.b.a.b.a.a.b.a.a_2.a(context, Arrays.asList("https://www.googleapis.com/auth/calendar"));
        credential.a(new o());
        credential.a(Preferences.getAccountName());

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.calendar_picker, this, true);
        binding.calendars.setHasFixedSize(true);
        binding.calendars.setLayoutManager(new LinearLayoutManager(context));
        binding.calendars.setAdapter(adapter = new CalendarAdapter(context));
        binding.calendars.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(context, (view, position) -> {
            XCalendar calendar = adapter.calendars.get(position);
            // Worked example: with A selected, tapping A gives null and tapping B gives B, so a
            // second tap on the same row clears the choice. Sameness is decided by equals, and the
            // listener below can therefore receive null.
            this.calendar = calendar != null && !calendar.equals(this.calendar) ? calendar : null;

            // Every row is rebound because both the previously selected row and the newly selected
            // one must update their selected state.
            adapter.notifyDataSetChanged();
            if (listener != null) listener.onCalendarSelected(this.calendar);
        }));
    }

    public void setCalendar(XCalendar calendar) {
        // Only stores the value: the listener is not called, and rows show the change on their
        // next bind.
        this.calendar = calendar;
    }

    //
    // Interface
    //

    public void load(Requester requester) {
        // These lines touch views directly, so load must be called on the main thread.
        binding.empty.setVisibility(GONE);
        binding.progress.setVisibility(VISIBLE);

        executors.background().execute(() -> {
            try {
                u transport = b.f.b.a.a.a.a.a_2.a();
                b.f.b.a.d.a.b_2 jsonFactory = b.f.b.a.d.a.b_2.a();
                calendarService = new b.f.b.b.a.a_2.Builder(transport, jsonFactory, credential)
                        .a_5("Prilera")
                        .a();

                b.f.b.b.a.a_2.CalendarList.List request = calendarService.g().a();
                request.a(100);
                List<b.f.b.b.a.a.b_2> items = request.execute().c();

                // The list is built off the main thread and is handed to the adapter only inside
                // the main-thread task below.
                List<XCalendar> calendars = new ArrayList<>();
                for (b.f.b.b.a.a.b_2 entry : items) {
                    // only calendars the user can write to
                    if ("owner".equals(entry.c()) || "writer".equals(entry.c())) {
                        XCalendar calendar = new XCalendar();
                        calendar.setId(entry.e());
                        // Falls back to entry.f() whenever StringUtils.isEmpty reports entry.g()
                        // as empty.
                        calendar.setName(!StringUtils.isEmpty(entry.g()) ? entry.g() : entry.f());
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // read. That stops the whole loop, so no list is shown and the general
                        // catch reports the error instead.
                        calendar.setColor(Color.parseColor(entry.d()));
                        calendars.add(calendar);
                    }
                }

                executors.mainThread().execute(() -> {
                    adapter.replaceCalendars(calendars);
                    binding.empty.setVisibility(!calendars.isEmpty() ? GONE : VISIBLE);
                    binding.progress.setVisibility(GONE);
                });
            } catch (b.f.b.a.b.a.a.b.a.d_2 e) {
                // This exception type is caught ahead of the general one, so it leads to the
                // Requester rather than to a toast. Nothing here retries afterwards, so load must
                // be called again once the started activity returns.
                executors.mainThread().execute(() -> requestAuthorization(requester, e));
            } catch (Exception e) {
                Logger.error(TAG, "Error loading calendars", e);
                executors.mainThread().execute(() -> showError(e));
            }
        });
    }

    public XCalendar get() {
        return calendar;
    }

    public XCalendar getCalendar() {
        return calendar;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_calendar);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((MyApplication) getContext().getApplicationContext())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void requestAuthorization(Requester requester, b.f.b.a.b.a.a.b.a.d_2 e) {
        binding.empty.setVisibility(VISIBLE);
        binding.progress.setVisibility(GONE);
        // The Intent comes from the caught exception, and the Requester sees request code 1001
        // with it.
        requester.startActivityForResult(e.a(), 1001);
    }

    private void showError(Exception e) {
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        binding.empty.setVisibility(VISIBLE);
        binding.progress.setVisibility(GONE);
    }

    public void setOnCalendarSelectedListener(OnCalendarSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        // Passing 0 hides both the title and its divider; any other value is used as a string
        // resource and makes both visible.
        if (resId == 0) {
            binding.title.setVisibility(GONE);
            binding.divider.setVisibility(GONE);
        } else {
            binding.title.setText(resId);
            binding.title.setVisibility(VISIBLE);
            binding.divider.setVisibility(VISIBLE);
        }
    }

    //
    // Adapter
    //

    final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.BindingHolder> {
        private final LayoutInflater inflater;

        List<XCalendar> calendars;

        CalendarAdapter(Context context) {
            // Stable ids let RecyclerView keep track of rows across notifyDataSetChanged;
            // getItemId derives them from each calendar's id.
            setHasStableIds(true);
            inflater = LayoutInflater.from(context);
            calendars = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, int position) {
            XCalendar calendar = calendars.get(position);
            holder.background.setColor(a.b.h.b.a_2.b(calendar.getColor(), 51));
            holder.binding.icon.setIcon(IconHelper.CALENDAR);
            holder.binding.icon.setTextColor(a.b.h.b.a_2.b(calendar.getColor(), 216));
            holder.binding.name.setText(calendar.getName());
            // Selection is drawn by comparing each row with the picker's current calendar, so it
            // follows that field rather than any per-row state.
            holder.itemView.setSelected(calendar.equals(CalendarPicker.this.calendar));
        }

        void replaceCalendars(List<XCalendar> calendars) {
            this.calendars.clear();
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list do not alter the rows.
            this.calendars.addAll(calendars);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return calendars.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the id string's hashCode, so every listed calendar needs a non-null
            // getId.
            return calendars.get(position).getId().hashCode();
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BindingHolder(inflater.inflate(R.layout.calendar_picker_item, parent, false));
        }

        final class BindingHolder extends RecyclerView.ViewHolder {
            final CalendarPickerItemBinding binding;
            final GradientDrawable background;

            BindingHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
                // mutate gives each holder its own drawable state, so coloring one row's
                // background does not repaint other rows that share the same resource.
                background = (GradientDrawable) binding.icon.getBackground().mutate();
            }
        }
    }

    //
    // Interface
    //

    public interface OnCalendarSelectedListener {
        void onCalendarSelected(XCalendar calendar);
    }

    public interface Requester {
        void startActivityForResult(Intent intent, int requestCode);
    }
}
