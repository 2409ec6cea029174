/*
 * Compound card that shows one car's summary: plate, logo, date, money, score and untreated count.
 * The constructor inflates view_car directly into this LinearLayout and caches the child views.
 * Callers then push values through the setters. showLoading, showContent and showError each set
 * the progress bar, the message block and the error text together, so exactly one of the three is
 * visible after any of these calls.
 */
package com.misaren.caraide.view.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaren.caraide.R;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.util.DrawableUtils;
import com.misaren.caraide.util.PlateHelper;

public class CarView extends LinearLayout {

    private TextView mDate;
    private TextView mMoney;
    private TextView mScore;
    private TextView mUntreated;//未处理
    private TextView mPlateNumber;
    private ImageView mIvCarLogo;
    private ImageView mIvMore;
    private LinearLayout mLlMoney;
    private LinearLayout mLlScore;
    private LinearLayout mLlUntreated;
    private LinearLayout mRlCarMsg;
    private ProgressBar mProgressBar;
    private FrameLayout mLlLoading;
    private TextView mTvCarErrorMsg;


    public CarView(Context context) {
        // Delegates so that both constructors inflate and look up the same views.
        this(context, null);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, view_car's children are attached directly, so every findViewById
        // below must match an id in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_car, this);
        mIvCarLogo = findViewById(R.id.iv_car_logo);
        mDate = findViewById(R.id.tv_date);
        mMoney = findViewById(R.id.tv_money);
        mScore = findViewById(R.id.tv_score);
        mTvCarErrorMsg = findViewById(R.id.tv_car_error_msg);
        mUntreated = findViewById(R.id.tv_untreated);
        mRlCarMsg = findViewById(R.id.rl_car_msg);
        mPlateNumber = findViewById(R.id.tv_plate_number);
        mLlMoney = findViewById(R.id.layout_money);
        mLlScore = findViewById(R.id.layout_score);
        mLlUntreated = findViewById(R.id.layout_untreated);
        mLlLoading = findViewById(R.id.layout_loading);
        mIvMore = findViewById(R.id.iv_more);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    public void setCarLogo(Car car) {
        // The placeholder is the car icon tinted with a color derived from the plate number. While
        // Glide loads the logo, cars with different plates therefore show differently colored
        // icons.
        int color = PlateHelper.COLORS.colorOf(car.getPlateNo());
        Drawable drawable = DrawableUtils.tintDrawableByResId(getContext(), R.drawable.ic_car,
                color);
        Glide.with(getContext())
                .load(car.getLogo())
                .placeholder(drawable)
                .dontAnimate()
                .into(mIvCarLogo);
    }

    public void setDate(String date) {
        mDate.setText(date);
    }

    public void setMoney(String money) {
        mMoney.setText(money);
    }

    public void setScore(String score) {
        mScore.setText(score);
    }

    public void setUntreated(int untreated) {
        // Converted to a String first, because an int passed to setText would be read as a string
        // resource id, not as the number.
        mUntreated.setText(String.valueOf(untreated));
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        mIvMore.setOnClickListener(listener);
    }


    public void setPlateNumber(String plateNumber) {
        mPlateNumber.setText(plateNumber);
    }


    public ImageView getmIvCarLogo() {
        return mIvCarLogo;
    }

    /**
     * Replaces only the field, not the view in the layout. Later setCarLogo calls load into
     * whatever view was set here.
     */
    public void setmIvCarLogo(ImageView mIvCarLogo) {
        this.mIvCarLogo = mIvCarLogo;
    }

    /**
     * Leaves the money, score, untreated and loading containers unchanged; only these three views
     * are switched.
     */
    public void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mRlCarMsg.setVisibility(GONE);
        mTvCarErrorMsg.setVisibility(GONE);
    }
    public void showContent(){
        mProgressBar.setVisibility(GONE);
        mRlCarMsg.setVisibility(VISIBLE);
        mTvCarErrorMsg.setVisibility(GONE);
    }
    public void showError(String errorMsg){
        mProgressBar.setVisibility(GONE);
        mRlCarMsg.setVisibility(GONE);
        mTvCarErrorMsg.setVisibility(VISIBLE);
        // Sets the text after making the view visible, so the message shown always matches the
        // latest call.
        mTvCarErrorMsg.setText(errorMsg);
    }

}
