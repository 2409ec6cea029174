/*
 * Shows the locally stored FuelCard records in a list and returns the tapped card's number to the
 * caller. start opens it for a result with request code 1, and a tap sets result code 1 with the
 * number in the "fuel_card" extra before finishing, which FuelCardMainActivity reads in
 * onActivityResult.
 */
package com.misaren.caraide.activity.fuelcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.FuelCardAdapter;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.fuelcard.FuelCard;
import com.misaren.caraide.util.LogUtils;

import java.util.List;

/**
 * @description 其他加油卡
 */
public class OtherCardActivity extends BaseActivity {

    private RecyclerView recyclerView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OtherCardActivity.class);
        // Request code 1 is what the caller's onActivityResult checks for.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_card);
        setupToolbar("选择加油卡");
        StateView stateView = StateView.inject(this, true);
        recyclerView = findViewById(R.id.recycler_view);
        FuelCardAdapter adapter = new FuelCardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<FuelCard>() {
            @Override
            public void onItemClick(FuelCard data, int position) {
                Intent intent = new Intent();
                intent.putExtra("fuel_card", data.getCarNumber());
                // The number goes back under the "fuel_card" key, which the caller reads.
                setResult(1, intent);
                finish();
            }
        });
        // With no stored cards the empty view is shown, but the adapter still receives the empty
        // list. Each stored number is logged before the list is set.
        List<FuelCard> list = LocalDataSource.getInstance().queryAll(FuelCard.class);
        if (list.size() == 0) {
            stateView.showEmpty();
        }
        for (FuelCard fuelCard : list) {
            LogUtils.info("卡号", fuelCard.getCarNumber());
        }
        adapter.setItems(list);
    }
}
