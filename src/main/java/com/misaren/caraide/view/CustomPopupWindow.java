/*
 * A focusable popup sized to its content. setContentLayout must run before findView or
 * setClickListener, since both search the inflated content. An id missing from the layout makes
 * setClickListener fail on null.
 */
package com.misaren.caraide.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose content is inflated from a layout; views of it are reached by id.
 */
public class CustomPopupWindow extends PopupWindow {

    private Activity activity;

    public CustomPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // a background lets a touch outside dismiss the popup
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentLayout(int layoutId) {
        // Inflated with no parent, so the root's layout_width and layout_height are ignored and
        // the popup's wrap-content size applies.
        setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public View findView(int id) {
        return getContentView().findViewById(id);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
