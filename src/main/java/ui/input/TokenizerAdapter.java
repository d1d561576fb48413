/*
 * Exposes a TextTokenizerBase as a MultiAutoCompleteTextView tokenizer by forwarding the three
 * tokenizer calls to it.
 */
package ui.input;

import android.widget.MultiAutoCompleteTextView;

import app.dispatch2.DailyPickerBinding;
import tokenizer.TextTokenizerBase;

public final class TokenizerAdapter implements MultiAutoCompleteTextView.Tokenizer {

    /**
     * Every call casts this to DailyPickerBinding, so a delegate of another type throws
     * ClassCastException on first use.
     */
    public final TextTokenizerBase delegate;

    public TokenizerAdapter(TextTokenizerBase delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int findTokenEnd(CharSequence charSequence, int i) {
        return ((DailyPickerBinding) this.delegate).findTokenEnd(charSequence, i);
    }

    @Override
    public final int findTokenStart(CharSequence charSequence, int i) {
        return ((DailyPickerBinding) this.delegate).findTokenStart(charSequence, i);
    }

    @Override
    public final CharSequence terminateToken(CharSequence charSequence) {
        // The text is forwarded with null as the second argument.
        return ((DailyPickerBinding) this.delegate).terminateToken(charSequence, null);
    }
}
