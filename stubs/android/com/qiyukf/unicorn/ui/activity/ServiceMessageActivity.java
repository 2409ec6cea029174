// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;

/** The SDK's chat screen, plain: its title, where the consultation started, the visitor and the service's messages. */
public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "unicorn.title";
    public static final String EXTRA_SOURCE_URI = "unicorn.source.uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        // The page only shows text and has no input, so the visitor cannot reply, unlike the Qiyu
        // SDK's chat screen.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        line(page, title).setTextSize(18);
        String source = getIntent().getStringExtra(EXTRA_SOURCE_URI);
        if (source != null) {
            line(page, "来自：" + source);
        }
        if (Unicorn.visitorId() != null) {
            line(page, "访客：" + Unicorn.visitorId());
        }
        for (String message : Unicorn.readMessages()) {
            line(page, "客服：" + message);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
    }

    private static TextView line(LinearLayout page, String text) {
        TextView view = new TextView(page.getContext());
        view.setText(text);
        view.setPadding(0, 8, 0, 8);
        page.addView(view);
        return view;
    }
}
