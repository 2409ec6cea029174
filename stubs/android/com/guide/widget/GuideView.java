// Stand-in for the guide-overlay library named com.guide.widget.GuideView by the app's own code
// (dialog/GuidePopup); its artifact is not identified and not served here.
package com.guide.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dims the whole window except the target view and shows an indicator image, a title and a
 * button at the given screen position, on top of the activity's decor view.
 */
public class GuideView extends FrameLayout {

    private final Activity activity;
    private View targetView;
    private int targetShape;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showing;

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        setClickable(true);
    }

    public void show() {
        if (showing) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (targetView != null && targetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            RectF hole = new RectF(target[0] - self[0], target[1] - self[1],
                    target[0] - self[0] + targetView.getWidth(), target[1] - self[1] + targetView.getHeight());
            // Shape codes are kept as given; any code other than 1 gets rounded corners.
            float radius = targetShape == 1 ? 0 : Math.min(hole.width(), hole.height()) / 4;
            path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, dimPaint);
        super.onDraw(canvas);
    }

    public static class GuideViewBuilder {
        private final Activity activity;
        private View targetView;
        private int targetShape;
        private int indicatorRes;
        private int indicatorX;
        private int indicatorY;
        private String title;
        private int titleSize;
        private String buttonText;
        private int buttonSize;
        private View.OnClickListener buttonListener;
        private boolean outsideTouchable;

        public GuideViewBuilder(Activity activity) {
            this.activity = activity;
        }

        public GuideViewBuilder setTargetView(View targetView, int shape) {
            this.targetView = targetView;
            this.targetShape = shape;
            return this;
        }

        /** The indicator image's top-left corner, in screen pixels. */
        public GuideViewBuilder setIndicator(int drawableRes, int x, int y) {
            this.indicatorRes = drawableRes;
            this.indicatorX = x;
            this.indicatorY = y;
            return this;
        }

        public GuideViewBuilder setTitle(String title, int textSizeSp) {
            this.title = title;
            this.titleSize = textSizeSp;
            return this;
        }

        public GuideViewBuilder setButton(String text, int textSizeSp, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonSize = textSizeSp;
            this.buttonListener = listener;
            return this;
        }

        /** With true, a tap outside the button hides the guide. */
        public GuideViewBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public GuideView build() {
            final GuideView view = new GuideView(activity);
            view.targetView = targetView;
            view.targetShape = targetShape;
            Context context = activity;

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.START);
            if (indicatorRes != 0) {
                ImageView indicator = new ImageView(context);
                indicator.setImageResource(indicatorRes);
                column.addView(indicator);
            }
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(titleSize);
                column.addView(titleView);
            }
            if (buttonText != null) {
                Button button = new Button(context);
                button.setText(buttonText);
                button.setTextSize(buttonSize);
                button.setOnClickListener(buttonListener);
                column.addView(button, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = indicatorX;
            lp.topMargin = indicatorY;
            view.addView(column, lp);

            if (outsideTouchable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.hide();
                    }
                });
            }
            return view;
        }
    }
}
