/*
 * Builds a guide overlay that highlights one view, with a title, a button and an indicator image
 * placed from the view's on-screen position, and shows it at once.
 */
package com.misaren.caraide.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.guide.widget.GuideView;
import com.misaren.caraide.R;

public class GuidePopup {

    public static GuideView showGuide(Context context, View view, String title, String buttonText, View.OnClickListener onClickListener) {

        int[] anchor = new int[2];
        // The view must already be laid out; otherwise its height is zero and the indicator sits
        // on its top edge instead of below it.
        view.getLocationOnScreen(anchor);

        GuideView guideView = null;
        if (null != guideView && guideView.isShowing()) {
            guideView.hide();
        }
        // indicator drawn just below the anchor view
        guideView = new GuideView.GuideViewBuilder((Activity) context)
                .setTargetView(view, 2)

                .setIndicator(R.drawable.right_top, anchor[0], anchor[1] + view.getHeight())
                .setTitle(title, 18)
                .setButton(buttonText, 15, onClickListener)
                .setOutsideTouchable(false)
                .build();
        // The shown overlay is returned so the caller can hide it later.
        guideView.show();
        return guideView;
    }

}
