/*
 * Builds the fuel card top-up screen: it prefills the card number from the first locally stored
 * FuelCard and the phone from the logged-in user, then loads the amount lists from the server into
 * a two-column grid. The grid switches between the shihua and shiyou lists when the card field
 * becomes exactly "1" or "9", and every switch, like the first load, selects the item at position
 * 2. The selected entity drives the price and discount labels and is handed to the pay dialog once
 * submit passes its login and length checks. Choosing a stored card opens OtherCardActivity with
 * request code 1, and its reply comes back through onActivityResult.
 */
package com.misaren.caraide.activity.fuelcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.FuelCardMoneyAdapter;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.fuelcard.FueCardMoney;
import com.misaren.caraide.data.model.fuelcard.FuelCard;
import com.misaren.caraide.data.repository.IMRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.view.DivisionEditText;
import com.misaren.caraide.view.OneKeyClearEditText;

import java.util.List;

/**
 * @description 加油卡充值
 */
public class FuelCardMainActivity extends BaseActivity {

    private FrameLayout rootLayout;
    private TextView orderQueryText;
    private DivisionEditText fuelCardNumberEdit;
    private TextView otherCardText;
    private TextView offerText;
    private OneKeyClearEditText phoneEdit;
    private TextView priceText;
    private Button submitButton;
    private RecyclerView recyclerView;
    private FuelCardMoneyAdapter adapter;
    /**
     * Stored cards read once in fillDefaults; only the first one is used, to prefill the card
     * field.
     */
    private List<FuelCard> cards;
    /**
     * Last server response; it stays null until loadMoney succeeds, and the card-number watcher
     * reads it.
     */
    private FueCardMoney money;
    private StateView stateView;
    /**
     * Set by selectEntity and by grid taps; submit reads its sell and money values for the pay
     * dialog.
     */
    private FueCardMoney.Entity selectedEntity;
    /**
     * Hidden while the soft keyboard is open and shown again when it closes, driven by the root
     * layout listener.
     */
    private RelativeLayout bottomBarLayout;
    private TextView openImText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FuelCardMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews creates the views and adapter that every later step uses.
        // fillDefaults sets the card text before bindListeners adds the TextWatcher, so the
        // prefilled number does not switch the lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_card_main);
        stateView = StateView.inject(this, true);
        // The loading view stays until loadMoney succeeds (content) or fails (retry).
        stateView.showLoading();
        bindViews();
        setupToolbar("加油卡充值");
        fillDefaults();
        loadMoney();
        bindListeners();
    }

    /**
     * 加载加油卡金额列表
     */
    private void loadMoney() {
        // On success it keeps the response, shows the shihua list and selects its item at position
        // 2, so that list needs at least three entries. On failure it shows the retry view, whose
        // listener calls this method again.
        addDisposable(ServerRepository.getFueCardMoneys()
                .subscribe(new Consumer<FueCardMoney>() {
                    @Override
                    public void accept(FueCardMoney money) throws Exception {
                        FuelCardMainActivity.this.money = money;
                        adapter.setItems(money.getShihua());
                        selectEntity(money.getShihua().get(2));
                        stateView.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stateView.showRetry();
                        LogUtils.error(throwable.getMessage());
                        ToastUtils.show(throwable.getMessage());
                    }
                }));
    }

    /**
     * Prefills only the fields it can: the card number when at least one card is stored, and the
     * phone only for a logged-in user.
     */
    private void fillDefaults() {
        cards = LocalDataSource.getInstance().queryAll(FuelCard.class);
        if (cards.size() != 0) {
            fuelCardNumberEdit.setText(cards.get(0).getCarNumber());
        }
        orderQueryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (LoginChecker.isLoggedIn()) {
            phoneEdit.setText(MainApp.getUserInfo().getPhone());
        }
    }

    /**
     * Stores the given entity but marks position 2 as selected whatever the argument is; every
     * shown caller passes get(2), so the two agree. The price shows the face money, and the offer
     * label shows money minus sell when that is positive, e.g. money 100 and sell 98 give an offer
     * of 2; otherwise the label is hidden.
     */
    private void selectEntity(FueCardMoney.Entity entity) {
        selectedEntity = entity;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (i == 2) {
                adapter.getItems().get(i).setSelect(true);
            } else {
                adapter.getItems().get(i).setSelect(false);
            }
        }
        priceText.setText("￥" + entity.getMoney());
        if (entity.getMoney() > entity.getSell()) {
            offerText.setVisibility(View.VISIBLE);
            offerText.setText("(优惠：" + (entity.getMoney() - entity.getSell()) + "元)");
        } else {
            offerText.setVisibility(View.GONE);
        }
        adapter.refresh();


    }

    /**
     * 处理事件
     */
    private void bindListeners() {
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A quarter of the display height is the threshold. With a 1920-pixel display it
                // is 480: bottom dropping from 1800 to 1100 (700 > 480) hides the bar, and rising
                // back shows it. Zero bottoms are ignored, so the first layout does nothing.
                int heightDiff = getWindowManager().getDefaultDisplay().getHeight() / 4;
                // 软键盘弹出时隐藏底部栏，收起时再显示
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > heightDiff) {
                    bottomBarLayout.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > heightDiff) {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadMoney();
            }
        });
        otherCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherCardActivity.start(FuelCardMainActivity.this);
            }
        });
        orderQueryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order history needs a login; otherwise the registration dialog opens instead.
                if (!LoginChecker.isLoggedIn()) {
                    DialogHelper.showRegisteredDialog(FuelCardMainActivity.this);
                    return;
                }
                OrderFuelCardActivity.start(FuelCardMainActivity.this);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (login, card text length, phone length) and stop at the
                // first failure with a toast.
                if (!LoginChecker.isLoggedIn()) {
                    DialogHelper.showRegisteredDialog(FuelCardMainActivity.this);
                    return;
                }
                String fuelCardNumber = fuelCardNumberEdit.getText().toString();
                // Compares the raw text length of the field, which must be exactly 22 characters.
                if (fuelCardNumber.length() != 22) {
                    ToastUtils.show("请输入19位卡号");
                    return;
                }
                String phoneNumber = phoneEdit.getText().toString();
                if (phoneNumber.length() != 11) {
                    ToastUtils.show("请输入11位手机号码");
                    return;
                }
                // The user id falls back to 0 when not logged in, although login was already
                // required above. The dialog gets the sell price, the face money, phone, card
                // number and this activity's disposables.
                DialogHelper.showFuelCardPayDialog(FuelCardMainActivity.this, LoginChecker.isLoggedIn() ? MainApp.getCurrentUserId() : 0, selectedEntity.getSell(), selectedEntity.getMoney(), phoneNumber, fuelCardNumber, getDisposables());
            }
        });
        fuelCardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reacts only to an edit starting at index 0 that leaves the whole text as exactly
                // "1" or "9", such as typing the first digit into an empty field; "12" or a pasted
                // full number changes nothing.
                if (start == 0 && !fuelCardNumberEdit.getText().toString().equals("")) {
                    if (fuelCardNumberEdit.getText().toString().equals("1")) {
                        adapter.setItems(money.getShihua());
                        selectEntity(money.getShihua().get(2));
                    } else if (fuelCardNumberEdit.getText().toString().equals("9")) {
                        adapter.setItems(money.getShiyou());
                        selectEntity(money.getShiyou().get(2));
                    }

                }
                LogUtils.info("更新", "CharSequence==" + charSequence + "start==" + start + "before==" + before + "count==" + count);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener<FueCardMoney.Entity>() {
            @Override
            public void onItemClick(FueCardMoney.Entity entity, int position) {
                // Repeats selectEntity's label logic for the tapped position: that item becomes
                // selectedEntity and is marked, and every other item is cleared.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (position == i) {
                        selectedEntity = adapter.getItems().get(i);
                        adapter.getItems().get(i).setSelect(true);
                        priceText.setText("￥" + entity.getMoney());
                        if (entity.getMoney() > entity.getSell()) {
                            offerText.setVisibility(View.VISIBLE);
                            offerText.setText("(优惠：" + (entity.getMoney() - entity.getSell()) + "元)");
                        } else {
                            offerText.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.getItems().get(i).setSelect(false);
                    }

                }
                adapter.refresh();
            }
        });
        openImText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the IM screen, passing the screen title string.
                IMRepository.startIMUI(FuelCardMainActivity.this, "加油卡充值");
            }
        });
    }

    private void bindViews() {
        openImText = findViewById(R.id.tv_openIm);
        bottomBarLayout = findViewById(R.id.rl_cache);
        rootLayout = findViewById(R.id.activity_submit_order_main);
        orderQueryText = findViewById(R.id.btn_no_documents);
        fuelCardNumberEdit = findViewById(R.id.ed_fuel_card_number);
        otherCardText = findViewById(R.id.tv_other);
        offerText = findViewById(R.id.tv_offer);
        phoneEdit = findViewById(R.id.et_phone_number);
        priceText = findViewById(R.id.tv_Illegal_many);
        submitButton = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.recycler_view);
        // Two columns per row for the amount grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FuelCardMoneyAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches OtherCardActivity.start; the result code is not checked, only
        // that an Intent came back. Setting the text runs the card watcher, which switches lists
        // only if the whole text is "1" or "9".
        if (requestCode == 1 && data != null) {
            fuelCardNumberEdit.setText(data.getStringExtra("fuel_card"));
        }
    }
}
