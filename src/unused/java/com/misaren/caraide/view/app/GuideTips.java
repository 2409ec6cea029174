/*
 * Shows a hint bubble for a target view through the b_2 classes and reports clicks to a
 * GuideListener. showTips reads the target's screen position and, if an earlier guidePopup exists
 * and its c() returns true, calls its b(). It then inflates tips_view with the hint text and an
 * animated guide image and builds a new guidePopup. The y value passed for the content is the
 * target's bottom edge on screen.
 */
package com.misaren.caraide.view.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h.a.b_2;
import com.misaren.caraide.R;

/**
 * 气泡提示
 *
 */

public class GuideTips {

    private Activity activity;
    private GuideListener listener;
    private b_2 guidePopup;

    public interface GuideListener {
        void onIseeClick(View view);

        void onGuideClick(View view);
    }

    public GuideTips(Activity activity){
        this.activity = activity;
    }
    public void showTips(View targetView, String hintMsg){

        // getLocationOnScreen fills the array with screen x at index 0 and y at index 1.
        final int[] position = new int[2];
        targetView.getLocationOnScreen(position);
        if (guidePopup != null)
            if (guidePopup.c())
                guidePopup.b();

        View contentView = LayoutInflater.from(activity).
                inflate(R.layout.tips_view, null);
        ImageView mIseeButton = (ImageView) contentView.findViewById(R.id.iv_Isee);
        ImageView mIvGuide = (ImageView) contentView.findViewById(R.id.iv_guide);
        TextView mTvHint = (TextView) contentView.findViewById(R.id.tv_hint_msg);

        mTvHint.setText(hintMsg);
        mIvGuide.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide));
        // The iv_Isee button calls b() on the current guidePopup and then reports the click
        // through onIseeClick.
        mIseeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePopup != null){
                    guidePopup.b();
                    listener.onIseeClick(v);
                }

            }
        });
        guidePopup = new b_2.a_2(activity)
                .a(targetView, 1)
                .a(contentView, 0, position[1] + targetView.getHeight(),new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .b(true)
                .a(false)
                .a();
        // Of the three overrides, only a(View) does any work: it calls b() and forwards the view
        // to onGuideClick.
        guidePopup.a(new com.h.a.c.b_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void a(View view) {
                guidePopup.b();
                if (guidePopup != null) {
                    guidePopup.b();
                    listener.onGuideClick(view);
                }
            }
        });
        guidePopup.a();

    }

    /**
     * Must be called before any click reaches the bubble, because both click paths call the
     * listener without a null check.
     */
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

}
