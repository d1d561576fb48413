package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds three views of the editor dialog. Both constructors fill the same three fields, so editor,
 * includedBinding and closeButton are set whichever constructor built it.
 */
public final class EditorDialogBinding {

    public final ProgressBarBinding includedBinding;
    public final AppCompatEditText editor;
    public final AppCompatImageButton closeButton;

    public EditorDialogBinding(AppCompatTextView titleView, ProgressBarBinding dialogProgress, AppCompatTextView subtitleView, AppCompatTextView positiveButton, AppCompatTextView negativeButton, AppCompatEditText editor, ScrollView contentContainer, AppCompatImageButton closeButton, AppCompatTextView cloudStorageValue) {
        this.includedBinding = dialogProgress;
        this.editor = editor;
        this.closeButton = closeButton;
    }

    public EditorDialogBinding(AppCompatEditText editor, ProgressBarBinding dialogProgress, ScrollView view, AppCompatImageButton closeButton) {
        this.editor = editor;
        this.includedBinding = dialogProgress;
        this.closeButton = closeButton;
    }

}
