package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the nachos library's chip text field (com.hootsuite.nachos), which no registry
 * serves. Here a chip is a word of the text: typing one of the terminator characters ends the
 * current chip and tells the listener that the chips changed.
 */
public class NachoTextView extends AppCompatEditText {

    /** Told after a chip has been ended by a terminator character. */
    public interface OnChipsChangedListener {
        void onChipsChanged(NachoTextView view);
    }

    private final Map<Character, Integer> chipTerminators = new HashMap<>();
    private OnChipsChangedListener onChipsChangedListener;

    public NachoTextView(Context context) {
        this(context, null);
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typed characters can end a chip; deletions never do.
                if (count > 0 && onChipsChangedListener != null) {
                    for (int i = start; i < start + count; i++) {
                        if (chipTerminators.containsKey(s.charAt(i))) {
                            onChipsChangedListener.onChipsChanged(NachoTextView.this);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The characters that end a chip; the values are the library's behaviour codes. */
    public void setChipTerminators(Map<Character, Integer> terminators) {
        chipTerminators.clear();
        if (terminators != null) {
            chipTerminators.putAll(terminators);
        }
    }

    public void setOnChipsChangedListener(OnChipsChangedListener listener) {
        onChipsChangedListener = listener;
    }

    /** Shows the given chips, each followed by a space. */
    public void setText(List<String> chips) {
        StringBuilder text = new StringBuilder();
        if (chips != null) {
            for (String chip : chips) {
                text.append(chip).append(' ');
            }
        }
        setText(text);
    }

    /** The chips and the text typed after the last one, without terminators or blanks. */
    public List<String> getChipAndTokenValues() {
        List<String> values = new ArrayList<>();
        CharSequence text = getText();
        if (text == null) {
            return values;
        }
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chipTerminators.containsKey(c) || Character.isWhitespace(c)) {
                if (current.length() > 0) {
                    values.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            values.add(current.toString());
        }
        return values;
    }
}
