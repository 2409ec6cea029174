/*
 * Shows a prize wheel. A call to rotation spins the LuckPanLayout, and when its animation ends the
 * listener looks up the landing position in the names string array and shows it in a toast.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.view.lottery.LuckPanLayout;

public class LotteryActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, LotteryActivity.class));
    }

    private String[] prizeNames;
    private LuckPanLayout luckPanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        setupToolbar("抽奖");
        prizeNames = getResources().getStringArray(R.array.names);
        luckPanLayout = findViewById(R.id.luckpan_layout);

        luckPanLayout.setAnimationEndListener(new LuckPanLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd(int position) {
                // position is used directly as an index into prizeNames, so it has to fall within
                // that array's length.
                Toast.makeText(LotteryActivity.this, "Position = " + position + "," + prizeNames[position], Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void rotation(View view){
        // Starts a spin with the fixed arguments shown. The result comes back through the listener
        // set in onCreate.
        luckPanLayout.rotate(-1,100);
    }
}
