/*
 * Shows coupons in a bottom-dialog list and marks one selected row with an icon. The selected
 * index and the click listener are static, so every CouponAdapter instance shares them and they
 * outlive any single adapter. The holder reads the index through getSelectedPosition on each bind.
 */
package com.misaren.caraide.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.binding.ItemBottomDialogCouponBinding;
import com.misaren.caraide.data.model.accumulation.Coupon;
import com.misaren.caraide.util.StringUtils;

public class CouponAdapter extends BaseRecyclerAdapter {

    protected static OnItemClickListener<Coupon> couponClickListener;

    /**
     * setSelectedPosition only stores the value; the icon moves only when rows are rebound, which
     * callers must trigger.
     */
    private static int selectedPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(parent, R.layout.item_bottom_dialog_coupon);
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        CouponAdapter.selectedPosition = selectedPosition;
    }

    static class CouponViewHolder extends BaseViewHolder<Coupon, ItemBottomDialogCouponBinding> {

        CouponViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void bind(Coupon coupon, int position) {
            // Both branches set visibility because holders are recycled between rows.
            if (position == CouponAdapter.getSelectedPosition()) {
                binding.selectIcon.setVisibility(View.VISIBLE);
            } else {
                binding.selectIcon.setVisibility(View.GONE);
            }

            if (coupon.isUse()) {
                binding.couponMsg.setText(coupon.getName());
            } else {
                // A coupon whose isUse is false shows its name, the je amount passed through
                // trimTrailingZeros and a fixed x1; otherwise only the name shows.
                binding.couponMsg.setText(coupon.getName() + "   ￥" + StringUtils.trimTrailingZeros(String.valueOf(coupon.getJe())) + "        x1");
            }
        }

    }
}
