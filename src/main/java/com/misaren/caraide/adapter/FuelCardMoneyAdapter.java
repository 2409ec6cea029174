/*
 * Lists fuel card top-up amounts, each shown as the amount followed by 元. The entry whose isSelect
 * flag is true gets the bg_fuel_card background and the others the uncheck_bg background.
 * Selection lives on each entity, so code that changes the flag must notify the adapter to rebind.
 */
package com.misaren.caraide.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.binding.ItemFuelCardMoneyBinding;
import com.misaren.caraide.data.model.fuelcard.FueCardMoney;

public class FuelCardMoneyAdapter extends BaseRecyclerAdapter<FueCardMoney.Entity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FuelCardMoneyViewHolder(parent, R.layout.item_fuel_card_money);
    }

    class FuelCardMoneyViewHolder extends BaseViewHolder<FueCardMoney.Entity, ItemFuelCardMoneyBinding> {

        FuelCardMoneyViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void bind(FueCardMoney.Entity entity, int position) {
            // Base binding runs first; the background is set in both branches because holders are
            // recycled.
            super.bind(entity, position);
            binding.moneyText.setText(entity.getMoney() + "元");
            if (entity.isSelect()) {
                binding.moneyText.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.bg_fuel_card));
            } else {
                binding.moneyText.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.uncheck_bg));
            }
        }

    }

}
