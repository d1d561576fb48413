/*
 * Implements ProgressListener with empty onStart, onStop and onProgress bodies, so progress events
 * reach it and change nothing; those callbacks never touch the text view it keeps.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;

import progress.ProgressListener;

public class TextListener implements ProgressListener {
    public final AppCompatTextView textView;

    public TextListener(AppCompatTextView textView) {
        this.textView = textView;
    }

    public TextListener(AppCompatTextView view, AppCompatTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onStart(int totalTime) {

    }

    @Override
    public void onStop(int totalTime) {

    }

    @Override
    public void onProgress(int totalTime, float percent) {

    }
}
