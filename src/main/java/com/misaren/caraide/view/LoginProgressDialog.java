/*
 * Shows a loading dialog built from dialog_loading with a fixed style that the public constructor
 * always supplies. The title view found while constructing is where all setTitle text goes.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misaren.caraide.R;

/**
 * Loading dialog whose only text is the title view in the inflated layout, so both setTitle
 * overrides write there instead of to a window title.
 */
public class LoginProgressDialog extends android.support.v7.app.AlertDialog {

    private TextView titleView;

    public LoginProgressDialog(@NonNull Context context) {
        this(context, R.style.LoginProgressDialog);
    }

    private LoginProgressDialog(@NonNull Context context,
                           @StyleRes int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // Looked up once here. Both setTitle overrides write through this reference rather than
        // the dialog's own title area.
        titleView = view.findViewById(R.id.tvTitle);
        setView(view);
        // Touches outside never close it; only the back key or code can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        // titleId is a string resource id, which the TextView resolves to text.
        titleView.setText(titleId);
    }
}
