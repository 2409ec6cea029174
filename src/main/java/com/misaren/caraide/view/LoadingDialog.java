/*
 * Builds a Dialog from a layout through a fluent Builder. setContentView inflates the layout into
 * the builder's own view. findViewById and setOnClickListener then reach into that view before any
 * dialog exists. create makes the dialog with the collected theme and cancelable flag and hands it
 * the same view. setContentView must come before the other view calls, because they dereference
 * that view.
 */
package com.misaren.caraide.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog showing an inflated layout, made through its Builder (layout, theme, cancelable, click
 * listeners by view id).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Context context;
        /**
         * Zero unless setTheme is called, and passed as it is to the Dialog constructor.
         */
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
                // Ids that the inflated layout does not contain are skipped without error.
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(listener);
                }
            }
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, theme);
            // Listeners and view changes made through the builder stay on this view, which the
            // dialog now shows.
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
