/*
 * Shows the intro pages from SplashAdapter in a ViewPager with a circle indicator, driven by one
 * text button. On the last page the button reads 开始. Tapping it then records in AppSettings that
 * the app has been opened, starts MainActivity and finishes this screen. On every other page a tap
 * moves to the next page; the button's label alone decides which of the two actions runs.
 */
package com.misaren.caraide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.SplashAdapter;
import com.misaren.caraide.dialog.AppSettings;

import me.relex.circleindicator.CircleIndicator;

/**
 * Function:第一次进入后的滑动界面;
 */

public class SplashActivity extends BaseActivity{

    private ViewPager viewPager;
    private TextView doneText;
    private CircleIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setGestureEnabled(false);

        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        doneText = findViewById(R.id.tv_done);

        // Makes the status bar translucent with alpha 0 so the pages draw under it.
        StatusBarUtil.setTranslucent(SplashActivity.this, 0);
        SplashAdapter adapter = new SplashAdapter();
        viewPager.setAdapter(adapter);
        // A limit of count − 1 keeps every page attached. For example, 3 pages give a limit of 2,
        // so the child count matches the page count that onPageSelected compares against.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // With 3 attached pages, selecting position 2 gives 2 + 1 == 3 and shows "开始";
                // positions 0 and 1 show "下一步".
                if ((viewPager.getChildCount() == position + 1)) {
                    doneText.setText("开始");
                } else {
                    doneText.setText("下一步");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set in onPageSelected decides the action, so the two strings must
                // match exactly.
                if (doneText.getText().toString().equals("开始")) {
                    AppSettings.markFirstOpened();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
            }
        });
    }


}
