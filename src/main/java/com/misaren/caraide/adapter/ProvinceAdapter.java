/*
 * Lists province names as buttons in a RecyclerView and reports a tapped name and its position to
 * one ProvinceClickListener. Each button's text is the array entry at its row's position.
 */
package com.misaren.caraide.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.binding.ItemProvinceBinding;

public class ProvinceAdapter extends BaseRecyclerAdapter {

    private ProvinceClickListener provinceClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ProvinceHolder extends BaseViewHolder<String[], ItemProvinceBinding> {

        ProvinceHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bind(final String[] provinces, final int position) {
            // The listener captures this bind's array and position; a recycled holder gets a fresh
            // listener on its next bind.
            getBinding().provinceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnProvinceClickListener must be called before the first tap, because
                    // provinceClickListener starts out null.
                    provinceClickListener.onProvinceClick(provinces[position], position);
                }
            });
            getBinding().provinceButton.setText(provinces[position]);
        }
    }

    public ProvinceAdapter(String[] provinces) {
        // Every item is the whole array; each holder picks its entry by position.
        for (int i = 0; i < provinces.length; i++) {
            // addItem fires an insert notice for each entry, so an array of 31 names gives 31 rows
            // and 31 notices.
            addItem(provinces);
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ProvinceHolder(parent, R.layout.item_province);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnProvinceClickListener(ProvinceClickListener listener) {
        provinceClickListener = listener;
    }

    /**
     * Receives the tapped button's text and its index in the array.
     */
    public interface ProvinceClickListener {
        void onProvinceClick(String province,int position);
    }
}
