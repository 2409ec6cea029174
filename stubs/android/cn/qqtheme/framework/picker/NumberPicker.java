// Stand-in for AndroidPicker (cn.qqtheme.framework:WheelPicker, 1.x API), which is not served here: a
// bottom dialog with the platform NumberPicker in place of the library's wheel view.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/** Picks a whole number from a range; the listener gets it as a string. */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startNumber, int endNumber) {
        options.clear();
        for (int i = startNumber; i <= endNumber; i++) {
            options.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int number) {
        setSelectedItem(String.valueOf(number));
    }
}
