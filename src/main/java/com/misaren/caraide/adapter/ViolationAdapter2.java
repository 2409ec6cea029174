/*
 * Shows a car's violations in a RecyclerView with one extra summary row on top. Position 0 uses
 * the summary holder and shows the count, total fine and total points. Positions 1 onward show the
 * violation at index position - 1 in the list. Binding is done in this adapter rather than in the
 * holders, and row clicks report the violation with its list index, not its adapter position.
 */
package com.misaren.caraide.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.binding.ItemVolationDetailBinding;
import com.misaren.caraide.binding.ViolationDetailsTogetherMsgBinding;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.StringUtils;

import java.util.List;

public class ViolationAdapter2 extends BaseRecyclerAdapter {
    /**
     * Must differ from the default view type 0 that every other row gets from the superclass.
     */
    private final int summaryType = 1;

    public ViolationAdapter2() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the BaseViewHolder overload below, so all binding goes through this class's
        // version.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any view type other than summaryType gets a violation row.
        return viewType == summaryType ? new ViolationSummaryHolder(parent, R.layout.violation_details_together_msg) :
                new ViolationItemHolder(parent, R.layout.item_volation_detail);
    }

    /**
     * Replaces the base version: no holder's bind runs and no base click listener is set, so each
     * row is filled and wired here.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        List<ViolationData> items = getItems();
        if (holder instanceof ViolationSummaryHolder) {
            ViolationSummaryHolder summaryHolder = (ViolationSummaryHolder) holder;
            // With an empty list the summary row still shows, reading 0 violations, 0 fine and 0
            // points.
            summaryHolder.getBinding().tvViolationSize.setText("" + items.size());
            int totalFineMoney = 0;
            int totalDeductPoints = 0;
            // Totals are recomputed on every bind; two violations fined 200 and 100 with 3 and 6
            // points show 2, 300 and 9.
            for (int i = 0; i < items.size(); i++) {
                totalFineMoney += items.get(i).getFine();
                totalDeductPoints += items.get(i).getDeductpoint();
            }
            summaryHolder.getBinding().tvFineMoney.setText(String.valueOf(totalFineMoney));
            summaryHolder.getBinding().tvDeductSize.setText(String.valueOf(totalDeductPoints));

        } else if (holder instanceof ViolationItemHolder) {
            ViolationItemHolder itemHolder = (ViolationItemHolder) holder;
            // The summary row takes position 0, so adapter position 3 shows items.get(2).
            final ViolationData violation = items.get(position - 1);
            itemHolder.getBinding().tvTime.setText(DateUtils.trimSeconds(violation.getTime()));
            itemHolder.getBinding().tvViolationAction.setText(violation.getMsg());
            itemHolder.getBinding().tvViolationSite.setText(violation.getAddress());
            itemHolder.getBinding().tvFineMoney.setText(StringUtils.trimTrailingZeros(String.valueOf(violation.getFine())));
            itemHolder.getBinding().tvDeductSize.setText(String.valueOf(violation.getDeductpoint()));
            itemHolder.getBinding().tvOverdueMoney.setText(StringUtils.trimTrailingZeros(String.valueOf(violation.getZnj())));
            // Both branches set text, text color and background, since a recycled row may still
            // hold the other style.
            if (violation.getIscan() == 0) {
                itemHolder.getBinding().tvAgency.setText("不支持代缴");
                itemHolder.getBinding().tvAgency.setTextColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.tab_text));
                itemHolder.getBinding().tvAgency.setBackgroundColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.white_f));
            } else {
                itemHolder.getBinding().tvAgency.setText("立即处理");
                itemHolder.getBinding().tvAgency.setTextColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.white_f));
                itemHolder.getBinding().tvAgency.setBackgroundColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.colorPrimary));
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Subtracting 1 turns the adapter position into the list index; a row at
                        // adapter position 2 reports index 1.
                        listener.onItemClick(violation, itemHolder.getAdapterPosition() - 1);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the summary row.
        return this.getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? summaryType : super.getItemViewType(position);
    }

    static class ViolationSummaryHolder extends BaseViewHolder<ViolationData, ViolationDetailsTogetherMsgBinding> {

        ViolationSummaryHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        /**
         * Left empty because onBindViewHolder fills the summary binding directly.
         */
        @Override
        public void bind(ViolationData violationData, int position) {

        }
    }

    static class ViolationItemHolder extends BaseViewHolder<ViolationData, ItemVolationDetailBinding> {
        ViolationItemHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bind(ViolationData violationData, int position) {

        }
    }

}
