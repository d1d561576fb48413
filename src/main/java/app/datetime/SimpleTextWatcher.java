/*
 * A TextWatcher base whose before- and on-change callbacks are final no-ops, leaving subclasses
 * only afterTextChanged to implement.
 */
package app.datetime;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
