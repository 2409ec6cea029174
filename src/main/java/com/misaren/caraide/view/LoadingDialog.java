package com.misaren.caraide.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misaren.caraide.R;

/**
 * Dialog showing an inflated layout. Used plain (loading text in dialog_loading's tvTitle) or
 * through its Builder (layout, theme, cancelable, click listeners by view id).
 */
public class LoadingDialog extends Dialog {

    private View contentView;

    public LoadingDialog(Context context) {
        this(context, R.style.LoginProgressDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    /** Writes into the layout's tvTitle when it has one, else the window title. */
    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = contentView == null ? null : (TextView) contentView.findViewById(R.id.tvTitle);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public static class Builder {

        private final Context context;
        private int theme;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        /** Inflates the layout at once, so its views can be looked up before create(). */
        public Builder setContentView(int layoutResId) {
            view = LayoutInflater.from(context).inflate(layoutResId, null);
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            return (T) view.findViewById(id);
        }

        /** Sets the listener on each view id; a later call replaces the listener of that view. */
        public Builder setOnClickListener(View.OnClickListener listener, int... ids) {
            for (int id : ids) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(listener);
                }
            }
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, theme);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
