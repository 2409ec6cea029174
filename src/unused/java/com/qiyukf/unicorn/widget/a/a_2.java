/*
 * Fluent base for a simple dialog. The constructor builds an a_3 dialog that inflates a layout
 * with a content area, a title view and a message view. Each setter returns this cast to T, so
 * calls chain until b() shows the dialog; subclasses supply themselves as T.
 */
package com.qiyukf.unicorn.widget.a;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ad;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

abstract class a_2<T extends a_2> {

    protected Context a;

    protected a_3 b;

    protected e_2.a_2 c;

    public a_2(Context context) {
        this.a = context;
        this.b = new a_3(context);
    }

    @SuppressWarnings("unchecked")
    public final T a() {
        // TextUtils.isEmpty(null) is true, so this always hides the title view with GONE and
        // clears its text.
        b.b.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        b.b.setText(null);
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public final T a(e_2.a_2 listener) {
        this.c = listener;
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public final T a(CharSequence message) {
        // An empty or null message hides the message view with GONE, so it takes no space.
        b.c.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        b.c.setText(message);
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public final T a(boolean cancelable) {
        b.setCancelable(cancelable);
        return (T) this;
    }



    public void b() {
       b.show();
    }



    protected static final class a_3 extends Dialog {

        TextView b;

        ViewGroup a;

        TextView c;


        public a_3(@ad Context context) {
            // Applies the library's default dialog style, then inflates the base layout without a
            // parent and makes it the dialog's content.
            super(context, R.style.ysf_dialog_default_style);

            final View view = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_base, null);
            a = (ViewGroup)view.findViewById(R.id.ysf_dialog_content);
            b = (TextView) view.findViewById(R.id.ysf_tv_dialog_title);
            c = (TextView) view.findViewById(R.id.ysf_tv_dialog_message);
            setContentView(view);
        }


    }

}
