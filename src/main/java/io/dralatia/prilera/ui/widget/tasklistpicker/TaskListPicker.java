/*
 * Shows the repository's task lists as rows with a tinted icon and a title, and lets the user
 * create a new list from a name dialog. The repository field is filled by injection in
 * onAttachedToWindow, which then starts a load. onTaskListsLoaded puts a loaded result into the
 * adapter and can scroll to a chosen id. Saving goes through createTaskList, and onSaveResult
 * reloads with the saved id so that entry is scrolled to. Both the load and the save observe with
 * the context cast to o as owner.
 */
package io.dralatia.prilera.ui.widget.tasklistpicker;

import android.app.AlertDialog;
import android.arch.lifecycle.o;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import io.dralatia.prilera.MyApplication;
import io.dralatia.prilera.R;
import io.dralatia.prilera.data.Result;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.databinding.TaskListPickerBinding;
import io.dralatia.prilera.databinding.TaskListPickerItemBinding;
import io.dralatia.prilera.feature.dialog.picker.ValuePicker;
import io.dralatia.prilera.icons.IconHelper;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPicker;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;
import io.dralatia.prilera.util.RecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskListPicker extends FrameLayout implements ValuePicker<XTaskList> {
    TaskListAdapter adapter;
    /**
     * Null until onAttachedToWindow injects it, so loadTaskLists and createTaskList need the view
     * to be attached first.
     */
    TaskListRepository taskListRepository;
    OnTaskListSelectedListener selectedListener;
    /**
     * Set only through setTaskList here; get and getTaskList both return it.
     */
    XTaskList taskList;
    private TaskListPickerBinding binding;

    public TaskListPicker(Context context) {
        this(context, null, 0);
    }

    public TaskListPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.taskListPickerStyle);
    }

    public TaskListPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        binding
                = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.task_list_picker, this, true);

        binding.rvTaskLists.setHasFixedSize(true);
        binding.rvTaskLists.setLayoutManager(new LinearLayoutManager(context));
        binding.rvTaskLists.setAdapter(adapter = new TaskListAdapter(context));
        binding.rvTaskLists.addOnItemTouchListener(
                new RecyclerUtils.RecyclerItemClickListener(context, new ItemClickListener(this)));

        binding.btnNewList.setOnClickListener(new NewListClickListener(this, context));
    }

    /**
     * A resource id of 0 hides the title and its divider; any other id is shown as the title text.
     */
    public void setTitle(int text) {
        if (text == 0) {
            binding.tvTitle.setVisibility(GONE);
            binding.divider.setVisibility(GONE);
        } else {
            binding.tvTitle.setText(text);
            binding.tvTitle.setVisibility(VISIBLE);
            binding.divider.setVisibility(VISIBLE);
        }
    }

    public void setOnTaskListSelectedListener(OnTaskListSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setTaskList(XTaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public XTaskList get() {
        return taskList;
    }

    public XTaskList getTaskList() {
        return taskList;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_task_list);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ((MyApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        // Loads with no selected id, so nothing is scrolled to; the context is cast to o to serve
        // as owner.
        adapter.loadTaskLists((o) getContext(), null);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so the back press is not consumed.
        return false;
    }

    final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.BindingHolderView> {
        private final LayoutInflater inflater;
        List<XTaskList> taskLists;

        TaskListAdapter(Context context) {
            setHasStableIds(true);
            inflater = LayoutInflater.from(context);
            taskLists = new ArrayList<>();
        }

        /**
         * Each call registers a new TaskListsObserver, carrying selectedId, on the repository's
         * task lists.
         */
        private void loadTaskLists(o owner, String selectedId) {
            taskListRepository.getTaskLists()
                    .a(owner, new TaskListsObserver(this, selectedId));
        }

        /**
         * Compares the name as given with each title trimmed, ignoring case. For example, "work"
         * is taken when a title is " Work ", while " work" matches nothing and counts as
         * available.
         */
        final boolean isNameAvailable(String name) {
            for (XTaskList taskList : taskLists) {
                if (name.equalsIgnoreCase(taskList.getTitle().trim())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onBindViewHolder(BindingHolderView holder, int position) {
            XTaskList taskList = taskLists.get(position);
            // background is the holder's mutated drawable, so this color reaches only this row's
            // icon.
            holder.background.setColor(a.b.h.b.a_2.b(taskList.getColor(), 51));
            holder.binding.icon.setIcon(IconHelper.getIcon(taskList.getIconId()));
            holder.binding.icon.setTextColor(a.b.h.b.a_2.b(taskList.getColor(), 216));
            holder.binding.tvTitle.setText(taskList.getTitle());
        }

        @Override
        public int getItemCount() {
            return taskLists.size();
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are the hash of each list's id string.
            return taskLists.get(position).getId().hashCode();
        }

        @Override
        public BindingHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BindingHolderView(inflater.inflate(R.layout.task_list_picker_item, parent, false));
        }

        final class BindingHolderView extends RecyclerView.ViewHolder {
            final TaskListPickerItemBinding binding;
            final GradientDrawable background;

            BindingHolderView(View root) {
                super(root);
                binding = DataBindingUtil.bind(root);
                // mutate() gives this row its own drawable state, so colors set in
                // onBindViewHolder are not shared with other drawables from the same resource.
                background = (GradientDrawable) binding.icon.getBackground().mutate();
            }
        }

        /**
         * SUCCESS and LOADING share one path, so data that is ready during loading is shown too.
         * The list is used only when isReady and the Result has a value, and it replaces the
         * adapter's list reference. If selectedId is given, the first list with that id is
         * smoothly scrolled to. ERROR shows the error message in a long toast, and other statuses
         * do nothing.
         */
        @SuppressWarnings("ConstantConditions")
        public static void onTaskListsLoaded(TaskListAdapter adapter, String selectedId, Resource<Result<List<XTaskList>>> result) {
            switch (result.getStatus()) {
                case SUCCESS:
                case LOADING:
                    if (result.isReady()) {
                        Result<List<XTaskList>> list = result.getData();
                        if (list != null && list.hasValue()) {
                            adapter.taskLists = result.getData().getValue();
                            adapter.notifyDataSetChanged();
                            if (selectedId != null) {
                                for (int i = 0; i < adapter.taskLists.size(); i++) {
                                    if (adapter.taskLists.get(i).getId().equals(selectedId)) {
                                        adapter.taskListPicker().binding.rvTaskLists.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case ERROR:
                    Toast.makeText(adapter.taskListPicker().getContext(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        private TaskListPicker taskListPicker() {
            return TaskListPicker.this;
        }
    }

    /**
     * On SUCCESS, reloads with the saved id so the new entry is scrolled to, and copies that id
     * onto the XTaskList that was sent to be saved. ERROR shows a long toast.
     */
    public static void onSaveResult(TaskListPicker picker, o owner, XTaskList tempTaskList, Resource<Result<XTaskList>> result) {
        Result<XTaskList> data = result.getData();
        switch (result.getStatus()) {
            case SUCCESS:
                picker.adapter.loadTaskLists(owner, data.getValue().getId());
                tempTaskList.setId(data.getValue().getId());
                break;
            case ERROR:
                Toast.makeText(picker.getContext(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * The name dialog starts with its positive button disabled. This is done after show(), since
     * AlertDialog creates its buttons when shown and getButton returns null before that.
     */
    public static void showNewListDialog(TaskListPicker picker, Context context, View v) {
        View layout = LayoutInflater.from(picker.getContext())
                .inflate(R.layout.enter_a_name, picker, false);
        EditText editText = (EditText) layout.findViewById(R.id.etName);
        editText.setTypeface(FontHelper.getTypeface(picker.getContext(), 302));

        AlertDialog dialog = new AlertDialog.Builder(picker.getContext())
                .setTitle(R.string.new_list)
                .setView(layout)
                .setPositiveButton(R.string.save, new SaveListener(picker, editText, context))
                .setNegativeButton(R.string.dont_save, null)
                .create();

        editText.addTextChangedListener(new TitleWatcher(picker, dialog));

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * The title is taken exactly as typed, the color is random and the icon is suggested from the
     * title. The save is observed by SaveObserver with the context cast to o as owner.
     */
    public static void createTaskList(TaskListPicker picker, EditText editText, Context context, DialogInterface dialogInterface, int i) {
        XTaskList taskList = new XTaskList();
        taskList.setTitle(editText.getText().toString());
        taskList.setColor(ColorPicker.pickRandomColor(context));
        taskList.setIconId(IconHelper.suggestIcon(taskList.getTitle()).getId());

        o lc = (o) context;

        picker.taskListRepository.save(taskList)
                .a(lc, new SaveObserver(picker, lc, taskList));
    }

    /**
     * Receives a picked task list; the picker only stores it in selectedListener.
     */
    public interface OnTaskListSelectedListener {

        void onTaskListSelected(XTaskList taskList);
    }
}
