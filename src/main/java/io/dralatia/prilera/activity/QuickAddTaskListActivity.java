/*
 * Shows a quick-add dialog for a new task list: a colored card over a scrim, holding a title field
 * with save and close buttons. onCreate builds the views, picks the card color once and hands this
 * activity to helper listeners, which reach the package-visible binding, saving flag, saveTaskList
 * and animateIn. Saving turns the trimmed title, the picked color and a title-derived icon into an
 * XTaskList and passes it to TaskListRepository with a callback. The saving flag is shared by
 * saveTaskList and onBackPressed so that a save in progress blocks both another save and the exit
 * animation.
 */
package io.dralatia.prilera.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.anims.AnimQueue;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.base.AddedStateProvider;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.databinding.QuickAddTaskListBinding;
import io.dralatia.prilera.manager.IconResolver;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.UiUtils;
import io.dralatia.prilera.widget.color.ThemeColors;
import io.dralatia.prilera.widget.fonttextview.FontLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public final class QuickAddTaskListActivity extends AppCompatActivity
        implements AddedStateProvider {

    QuickAddTaskListBinding binding;
    private FirebaseAnalytics analytics;
    private int color;

    // Set once saving starts; blocks further saves and back presses
    AtomicBoolean saving = new AtomicBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so isAdded reports true for the whole creation.
        active = true;
        UiUtils.setStatusBarColor(this, R.color.app_statusbar_background);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.quick_add_task_list_activity);
        UiUtils.setupRootView(binding.root);
        analytics = FirebaseAnalytics.getInstance(this);
        // The picked color is kept in a field so the saved list gets exactly the color the card
        // shows.
        binding.card.setBackgroundColor(color = ThemeColors.pickColor(this));
        binding.title.setTypeface(FontLoader.getTypeface(this, 303));
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(new QuickAddTaskListLayoutListener(this));
        binding.close.setOnClickListener(new QuickAddTaskListCloseClickListener(this));
        // Save starts disabled and drawn at 40% opacity.
        binding.save.setEnabled(false);
        binding.save.setAlpha(.4f);
        binding.save.setOnClickListener(new QuickAddTaskListSaveClickListener(this));
        binding.title.addTextChangedListener(new QuickAddTaskListTitleWatcher(this));
        ViewCompat
                .setElevation(binding.card, getResources().getDimension(R.dimen.new_task_activity_elevation));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once a save has begun, so the card cannot slide out mid-save.
        if (!saving.get()) {
            animateOut();
        }
    }

    /**
     * Builds a Bundle from three string parameters and sends it to Firebase Analytics under the
     * given event name.
     */
    private void logEvent(String itemId, String itemName, String contentType, String event) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("item_name", itemName);
        params.putString("content_type", contentType);
        analytics.logEvent(event, params);
    }

    final void saveTaskList() {
        // getAndSet(true) checks and sets the flag in one atomic step, so only the first call
        // proceeds and a double tap does nothing.
        if (!saving.getAndSet(true)) {
            // Trimming drops surrounding whitespace, e.g. "  Groceries " is saved as "Groceries".
            String title = binding.title.getText().toString().trim();
            XTaskList taskList = new XTaskList();
            taskList.setTitle(title);
            taskList.setColor(color);

            taskList.setIconId(IconResolver.resolve(title).getId());

            TaskListRepository taskListRepository = TaskListRepository
                    .getInstance(this);
            taskListRepository.save(taskList, new QuickAddTaskListSaveCallback(this, this, taskList));
        }
    }

    /**
     * Fades the scrim to full opacity while the card slides up from one card-height below to its
     * resting place, both over 250 ms. It reads the card height, so it needs a laid-out card; with
     * a height of 0 there would be no slide.
     */
    final void animateIn() {
        AnimQueue.create()
                 .setDuration(250L)
                 .setInterpolator(Interpolators.DEFAULT)
                 .setListener(new QuickAddTaskListShowListener(this))
                 .add(Anim.forView(binding.scrim).animateAlpha(1f))
                 .add(Anim.forView(binding.card).animateTranslationY(binding.card.getHeight(), 0f))
                 .start();
    }

    /**
     * The reverse of animateIn: the scrim fades out and the card slides down by its own height,
     * with the hide listener told when it ends.
     */
    private void animateOut() {
        AnimQueue.create()
                 .setDuration(250L)
                 .setInterpolator(Interpolators.DEFAULT)
                 .setListener(new QuickAddTaskListHideListener(this))
                 .add(Anim.forView(binding.scrim).animateAlpha(0f))
                 .add(Anim.forView(binding.card).animateTranslationY(0f, binding.card.getHeight()))
                 .start();
    }

    /**
     * True from onCreate until onDestroy; isAdded returns it.
     */
    private boolean active;

    @Override
    public boolean isAdded() {
        return active;
    }
}
