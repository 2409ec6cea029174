/*
 * Widens the gaps between letters of a TextView by a fixed 0.1 em. Each constructor sets it once
 * through init.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows its text with wider spacing between the letters (fuel card numbers).
 */
public class LetterSpacingTextView extends TextView {

    /** Extra space between letters, in ems. */
    private static final float LETTER_SPACING = 0.1f;

    public LetterSpacingTextView(Context context) {
        super(context);
        init();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the spacing holds whether the view is built in code or
     * inflated from a layout. A later setLetterSpacing call on the view replaces it.
     */
    private void init() {
        // Letter spacing exists from API 21; older systems show the text with normal spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(LETTER_SPACING);
        }
    }
}
