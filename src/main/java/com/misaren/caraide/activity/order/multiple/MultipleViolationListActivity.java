/*
 * Splits the violations passed in into those with getIscan() equal to 1 and the rest, and lists
 * both groups in one RecyclerView with a null entry before each group. The submit button collects
 * the selected entries of the first group only and passes them with the plate number to
 * MultipleContactActivity; if nothing is selected, it shows a toast instead.
 */
package com.misaren.caraide.activity.order.multiple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.ViolationAdapter;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量代缴订单的违章列表
 */

public class MultipleViolationListActivity extends BaseActivity {

    /**
     * This is the same key string MultiplePayActivity uses for its violation list.
     */
    private static final String EXTRA_VIOLATION_LIST = "extra_ViolationData";

    public static void start(Context context, ArrayList<ViolationData> violations, CharSequence plateNumber) {
        Intent intent = new Intent(context, MultipleViolationListActivity.class);
        intent.putExtra(EXTRA_VIOLATION_LIST, violations);
        // The plate number is stored as a String, or as null when none is given, and is read back
        // with getStringExtra in onCreate.
        intent.putExtra("extra_plate_number", plateNumber == null ? null : plateNumber.toString());
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private Button submitButton;
    private ViolationAdapter adapter;
    private ArrayList<ViolationData> violations;
    private ArrayList<ViolationData> proxiableViolations = new ArrayList<>();
    private ArrayList<ViolationData> nonProxiableViolations = new ArrayList<>();

    /**
     * 车牌号
     */
    private String plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_violation_car_list);
        setupToolbar("批量代缴");
        recyclerView = findViewById(R.id.recycler_view);
        submitButton = findViewById(R.id.btn_submit);

        violations = getIntent().getParcelableArrayListExtra(EXTRA_VIOLATION_LIST);
        plateNumber = getIntent().getStringExtra("extra_plate_number");
        initViolationLists();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ViolationData> selected = new ArrayList<ViolationData>();

                List<ViolationData> items = adapter.getItems();
                // Given the order of items added in initViolationLists, items is [null, P
                // first-group entries, null, N others], so size is P + N + 2 and the bound is P +
                // 1. i then runs from 1 to P. For example, with P = 3 and N = 2, size is 7 and
                // indices 1 to 3 are checked.
                for (int i = 1; i < items.size() - adapter.getTrailingCount() - 1; i++) {
                    if (items.get(i).isSelected()) {
                        selected.add(items.get(i));
                    }
                }
                if (selected.size() == 0) {
                    ToastUtils.show("请选择要代缴的违章");
                } else {
                    MultipleContactActivity.start(MultipleViolationListActivity.this, selected,plateNumber);
                }
            }
        });
    }

    private void initViolationLists() {
        for (int i = 0; i < violations.size(); i++) {
            // Only getIscan() == 1 puts a violation in the first group; any other value sends it
            // to the second.
            if (violations.get(i).getIscan() == 1) {
                proxiableViolations.add(violations.get(i));
            } else {
                nonProxiableViolations.add(violations.get(i));
            }
        }
        adapter = new ViolationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // setFooterPosition receives the first group's size and setTrailingCount the second
        // group's size. The submit loop relies on getTrailingCount to stop before the second
        // group.
        adapter.addItem(null);
        adapter.addItems(proxiableViolations);
        adapter.addItem(null);
        adapter.addItems(nonProxiableViolations);
        adapter.setFooterPosition(proxiableViolations.size());
        adapter.setTrailingCount(nonProxiableViolations.size());
        adapter.refresh();
    }
}
