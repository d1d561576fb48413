/*
 * Edits a list of XSubtask objects in a RecyclerView, where each row has a done checkbox, a
 * wrapping editable title and a delete button. Uncompleted rows can be dragged vertically after a
 * long press on the title. The editor and its SubtaskAdapter share one list, subtasks: the adapter
 * reads it for counts, ids and binding, and the row handlers change it in place before notifying
 * the adapter. Checking, unchecking or adding a subtask re-sorts the whole list with
 * TaskFactory.SUBTASK_COMPARATOR and redraws every row, while a drag step swaps two entries and
 * their stored position values.
 */
package io.dralatia.prilera.ui.widget.subtaskeditor;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import g.a.a.o;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.SubtaskEditorBinding;
import io.dralatia.prilera.databinding.SubtaskEditorItemBinding;
import io.dralatia.prilera.model.StatusType;
import io.dralatia.prilera.model.XSubtask;
import io.dralatia.prilera.util.ItemTouchAdapter;
import io.dralatia.prilera.util.TaskFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubtaskEditor extends FrameLayout {
    private SubtaskAdapter adapter;
    private LayoutInflater inflater;
    /**
     * The inner adapter and holders read this field directly, and drags, deletes, additions and
     * sorts all change this list object in place.
     */
    List<XSubtask> subtasks;

    public SubtaskEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        inflater = LayoutInflater.from(context);
        subtasks = new ArrayList<>();

        // Children may draw outside this layout's bounds and padding instead of being clipped.
        setClipChildren(false);
        setClipToPadding(false);

        SubtaskEditorBinding binding
                = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.subtask_editor, this, true);

        binding.rvSubtasks.setLayoutManager(new LinearLayoutManager(context));
        // The list defers scrolling to an enclosing scroller, and its size is not fixed because
        // rows come and go and titles wrap over several lines.
        binding.rvSubtasks.setNestedScrollingEnabled(false);
        binding.rvSubtasks.setHasFixedSize(false);
        binding.rvSubtasks.setAdapter(adapter = new SubtaskAdapter());
    }

    public List<XSubtask> getSubtasks() {
        return subtasks;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits in the editor modify that
     * list directly.
     */
    public void setSubtasks(List<XSubtask> subtasks) {
        this.subtasks = subtasks;
        adapter.notifyDataSetChanged();
    }

    final class SubtaskAdapter extends RecyclerView.Adapter<SubtaskAdapter.BindingHolderView>
            implements ItemTouchAdapter {
        private final ItemTouchHelper touchHelper;

        SubtaskAdapter() {
            setHasStableIds(true);
            touchHelper = new ItemTouchHelper(
                    new ItemTouchCallback(this, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0, SubtaskEditor.this));
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        }

        /**
         * Both subtasks trade their stored position values before the entries swap, which keeps
         * model order in line with the rows. For example, moving row 0 (position 10) onto row 1
         * (position 20) leaves 20 on the moved subtask and 10 on the other. If either index is
         * NO_POSITION, nothing changes and the method returns false.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition != RecyclerView.NO_POSITION
                    && toPosition != RecyclerView.NO_POSITION) {
                final XSubtask fromSubtask = subtasks.get(fromPosition);
                final XSubtask toSubtask = subtasks.get(toPosition);

                final long tempPosition = fromSubtask.getPosition();
                fromSubtask.setPosition(toSubtask.getPosition());
                toSubtask.setPosition(tempPosition);

                Collections.swap(subtasks, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return subtasks.size();
        }

        @Override
        public long getItemId(int position) {
            XSubtask subtask = subtasks.get(position);
            return subtask.hashCode();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The drag helper follows the adapter: it is attached to whichever RecyclerView hosts
            // the adapter and detached with null in onDetachedFromRecyclerView.
            touchHelper.attachToRecyclerView(recyclerView);
        }

        @Override
        public BindingHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BindingHolderView(inflater.inflate(R.layout.subtask_editor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final BindingHolderView holder, int position) {
            XSubtask subtask = subtasks.get(position);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // from the model is not delivered to checkedListener as a toggle.
            holder.binding.cbDone.setOnCheckedChangeListener(null);
            holder.binding.cbDone.setChecked(subtask.isDone());
            holder.binding.cbDone.setOnCheckedChangeListener(holder.checkedListener);
            holder.binding.etTitle.setText(subtask.getTitle());
            // Done subtasks are struck through and drawn at half opacity; this value replaces all
            // of the title's paint flags rather than adding one.
            holder.binding.etTitle.setPaintFlags(subtask.isDone() ? Paint.STRIKE_THRU_TEXT_FLAG : 0);

            holder.binding.etTitle.setAlpha(subtask.isDone() ? 0.5f : 1f);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            touchHelper.attachToRecyclerView(null);
        }

        final class BindingHolderView extends RecyclerView.ViewHolder {
            final SubtaskEditorItemBinding binding;
            final CompoundButton.OnCheckedChangeListener checkedListener;

            BindingHolderView(View root) {
                super(root);
                binding = DataBindingUtil.bind(root);

                checkedListener = new CheckedChangeListener(this);

                binding.cbDone.setOnCheckedChangeListener(checkedListener);

                binding.ibDelete.setOnClickListener(new DeleteClickListener(this));

                binding.etTitle.setHorizontallyScrolling(false);
                binding.etTitle.setMaxLines(Integer.MAX_VALUE);
                binding.etTitle.addTextChangedListener(new TitleTextWatcher(this, SubtaskAdapter.this));
                binding.etTitle.setOnEditorActionListener(new EditorActionListener(this));
                // Only an uncompleted subtask starts a manual drag and consumes the press; for a
                // done subtask, returning false leaves the press unhandled.
                binding.etTitle.setOnLongClickListener(view -> {
                    if (subtaskEditor().subtasks
                            .get(getAdapterPosition())
                            .isUncompleted()) {
                        subtaskAdapter().touchHelper.startDrag(this);
                        return true;
                    }
                    return false;
                });
            }


            private SubtaskAdapter subtaskAdapter() {
                return SubtaskAdapter.this;
            }

            /**
             * Removes the subtask at the row's adapter position from the shared list, then reports
             * the removal to the adapter.
             */
            public static void onDeleteClick(BindingHolderView holder, View v) {
                holder.subtaskAdapter()
                        .subtaskEditor()
                        .subtasks
                        .remove(holder.getAdapterPosition());
                holder.subtaskAdapter().notifyItemRemoved(holder.getAdapterPosition());
            }

            /**
             * Unchecking sets UNCOMPLETED and clears the completion value, while checking sets
             * DONE and passes o.i() to setCompletedOn. The list is then re-sorted and fully
             * redrawn, since the comparator may move the changed subtask to another row.
             */
            public static void onCheckedChanged(BindingHolderView holder,
                                         CompoundButton compoundButton, boolean ischecked) {
                XSubtask subtask = holder.subtaskAdapter().subtaskEditor().subtasks
                        .get(holder.getAdapterPosition());
                if (!ischecked) {
                    subtask.setStatus(StatusType.UNCOMPLETED);
                    subtask.setCompletedOn(null);
                } else {
                    subtask.setStatus(StatusType.DONE);
                    subtask.setCompletedOn(o.i());
                }
                Collections.sort(holder.subtaskAdapter().subtaskEditor().subtasks, TaskFactory.SUBTASK_COMPARATOR);
                holder.subtaskAdapter().notifyDataSetChanged();
            }

            // Enter on an uncompleted subtask that is last or followed by a done one adds a new subtask
            public static boolean onEditorAction(BindingHolderView holder,
                                          TextView v, int actionId, KeyEvent event) {
                // Only a key-down Enter event qualifies; a null event returns false.
                if (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    int position = holder.getAdapterPosition();
                    int next = position + 1;
                    // Because && binds tighter than ||, this condition means the row is last and
                    // uncompleted, or the row is uncompleted and the next row is done. With [A
                    // uncompleted, B done], Enter on A (next 1 < size 2) adds a subtask. Enter on
                    // B (next 2 == size) does not, because B is done.
                    if (next == holder.subtaskAdapter().subtaskEditor().subtasks.size()
                            && holder.subtaskAdapter().subtaskEditor().subtasks
                            .get(position).isUncompleted() ||
                            next < holder.subtaskAdapter().subtaskEditor().subtasks.size()
                                    && holder.subtaskAdapter().subtaskEditor().subtasks
                                    .get(position).isUncompleted()
                                    && holder.subtaskAdapter().subtaskEditor().subtasks
                                    .get(next).isDone()) {
                        // The empty subtask is appended and then placed by the comparator;
                        // returning true consumes the Enter key.
                        holder.subtaskAdapter().subtaskEditor().subtasks.add(new XSubtask());
                        Collections.sort(holder.subtaskAdapter().subtaskEditor().subtasks, TaskFactory.SUBTASK_COMPARATOR);
                        holder.subtaskAdapter().notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
            }
        }

        final SubtaskEditor subtaskEditor() {
            return SubtaskEditor.this;
        }
    }
}
