/*
 * Groups digits as they are typed. After each edit, the watcher strips everything except digits,
 * keeps the first 19, and rebuilds the text with a space before every fifth digit. The key
 * listener lets the space through so the rebuilt text is accepted.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * The fuel-card number field: up to 19 digits shown in groups of 5 ("10001 13100 00123 4567"),
 * so a full number reads as 22 characters.
 */
public class DivisionEditText extends AppCompatEditText {

    private static final int TOTAL_LENGTH = 19;
    private static final int EACH_LENGTH = 5;
    private static final String DELIMITER = " ";

    /**
     * Set while the watcher rewrites the text, because replace fires afterTextChanged again; the
     * nested call returns at once instead of recursing.
     */
    private boolean formatting;

    public DivisionEditText(Context context) {
        super(context);
        init();
    }

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // digits and the delimiter get through; the keyboard stays the number pad
        setKeyListener(DigitsKeyListener.getInstance("0123456789" + DELIMITER));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String digits = s.toString().replaceAll("[^0-9]", "");
                if (digits.length() > TOTAL_LENGTH) {
                    digits = digits.substring(0, TOTAL_LENGTH);
                }
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before indexes 5, 10 and 15. So "1234567" becomes "12345 67",
                    // and 19 digits become 22 characters.
                    if (i > 0 && i % EACH_LENGTH == 0) {
                        formatted.append(DELIMITER);
                    }
                    formatted.append(digits.charAt(i));
                }
                // Only a changed text is written back, so a text that already fits the pattern is
                // left untouched and fires no further change.
                if (!formatted.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }
}
