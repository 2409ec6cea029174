/*
 * Shows or hides the input method for one EditText through the activity's InputMethodManager and
 * records the last request in a flag.
 */
package com.misaren.caraide.view.app;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the input method for one EditText and remembers whether it is open.
 */
public class SoftKeyboardHelper {

    private final Activity activity;
    private final EditText editText;
    /**
     * Tracks only this helper's own show and hide calls, not what the input method reports.
     */
    private boolean shown;

    public SoftKeyboardHelper(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void showKeyboard() {
        // Focus comes first, since showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        shown = true;
    }

    public boolean isKeyboardShown() {
        return shown;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        shown = false;
    }
}
