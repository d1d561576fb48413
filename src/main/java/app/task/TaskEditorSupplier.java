/*
 * Adapts a no-argument function call to one of the TaskEditorFragment's static factories by index,
 * returning whatever that factory builds: picker views, a content resolver, view model factories,
 * or the handler for showing the original task.
 */
package app.task;

import kotlin.jvm.functions.Function0;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

public final class TaskEditorSupplier implements Function0 {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorSupplier(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The index set at construction decides which object every call produces.
        switch (index) {
            case 0: {
                // Indices 0 to 7 build the picker views for the editor's fields.
                return TaskEditorFragment.createListHeadingPickerView(fragment);
            }
            case 1: {
                return TaskEditorFragment.createDoDatePickerView(fragment);
            }
            case 2: {
                return TaskEditorFragment.createRepeatPickerView(fragment);
            }
            case 3: {
                return TaskEditorFragment.createTagPickerView(fragment);
            }
            case 4: {
                return TaskEditorFragment.createColorPickerView(fragment);
            }
            case 5: {
                return TaskEditorFragment.createIconPickerView(fragment);
            }
            case 6: {
                return TaskEditorFragment.createDeadlinePickerView(fragment);
            }
            case 7: {
                return TaskEditorFragment.createAttachmentPickerView(fragment);
            }
            case 8: {
                return TaskEditorFragment.resolveContentResolver(fragment);
            }
            // Indices 9 to 14 return view model factories, each for a different part of the
            // editor.
            case 9: {
                return TaskEditorFragment.vmFactory(fragment);
            }
            case 10: {
                return TaskEditorFragment.listVmFactory(fragment);
            }
            case 11: {
                return TaskEditorFragment.tagVmFactory(fragment);
            }
            case 12: {
                return TaskEditorFragment.eventVmFactory(fragment);
            }
            case 13: {
                return TaskEditorFragment.attachmentVmFactory(fragment);
            }
            case 14: {
                return TaskEditorFragment.iconVmFactory(fragment);
            }
            case 15: {
                // Index 15 comes after the factories and builds another picker view.
                return TaskEditorFragment.createLinkedRecurrencePickerView(fragment);
            }
            // Index 16 and any higher or negative value reach this handler.
            default: {
                return TaskEditorFragment.onShowOriginalTask(fragment);
            }
        }
    }
}
