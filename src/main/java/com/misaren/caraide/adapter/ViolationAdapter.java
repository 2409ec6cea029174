/*
 * Shows violations in a RecyclerView whose layouts are chosen by position. Row 0 is a select-all
 * header, footerPosition is a detail row, footerPosition + 1 is a second text row, and every other
 * row is a detail row. Detail rows show a violation's time, action, fees, fine, late fee and
 * deducted points. Rows with iscan 1 toggle on tap; the rest appear disabled in a muted color.
 * Selection is kept both in selectedStates, keyed by position, and in each ViolationData's
 * selected flag written back with replaceItem. Callers set footerPosition and trailingCount before
 * binding, because the setters do not refresh the list.
 */
package com.misaren.caraide.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.binding.ItemMultipleVolationDetailBinding;
import com.misaren.caraide.binding.ItemTopayTextBinding;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationAdapter extends BaseRecyclerAdapter {

    /**
     * Checked state per adapter position, added lazily as rows bind. Keys are positions, so
     * inserting or removing items shifts which violation each entry belongs to.
     */
    private Map<Integer, Boolean> selectedStates = new HashMap<>();

    /**
     * Position of the detailType row; the row after it uses the second text layout. Stays 0 until
     * setFooterPosition is called.
     */
    private int footerPosition;

    /**
     * Select-all stops trailingCount + 1 rows before the end of the list.
     */
    private int trailingCount;

    public ViolationAdapter() {
        // footerPosition is still 0 here, so initSelectionMap adds no entries; onBindViewHolder
        // fills them in as rows bind.
        initSelectionMap();
    }

    private void initSelectionMap() {
        for (int i = 0; i < getFooterPosition(); i++) {
            selectedStates.put(i, false);
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in createHolder; they are only
     * compared for equality.
     */
    private final int paidTextType = 1;

    private final int unpaidTextType = 2;

    private final int detailType = 3;

    private final int multipleDetailType = 4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == paidTextType) {
            return new SelectAllViewHolder(parent, R.layout.item_topay_text);
        } else if (viewType == detailType || viewType == multipleDetailType) {
            // detailType and multipleDetailType share this holder and layout; they differ only in
            // the position that produces them.
            return new ViolationDetailViewHolder(parent, R.layout.item_multiple_volation_detail);
        }
        // unpaidTextType, and any other type, falls through to this text row.
        return new UnpaidTextViewHolder(parent, R.layout.item_un_topay_text);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes RecyclerView's call to the BaseViewHolder overload; every holder from
        // createHolder is a BaseViewHolder.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewholder, final int pos) {
        final List list = getItems();
        if (viewholder instanceof ViolationDetailViewHolder) {
            // The cast requires the item at each detail position to be a ViolationData.
            final ViolationData violation = (ViolationData) list.get(pos);
            final ViolationDetailViewHolder holder =  (ViolationDetailViewHolder) viewholder;
            holder.getBinding().timeText.setText(DateUtils.trimSeconds(violation.getTime()));
            holder.getBinding().violationActionText.setText(violation.getMsg());
            holder.getBinding().fwMoneyText.setText(StringUtils.trimTrailingZeros(String.valueOf(violation.getFw())));
            holder.getBinding().violationSiteText.setText(violation.getAddress());
            holder.getBinding().fineMoneyText.setText(StringUtils.trimTrailingZeros(String.valueOf(violation.getFine())));
            holder.getBinding().deductSizeText.setText(String.valueOf(violation.getDeductpoint()));
            holder.getBinding().overdueMoneyText.setText(StringUtils.trimTrailingZeros(String.valueOf(violation.getZnj())));
            // A missing entry means the row has not been bound or toggled; it defaults to
            // unchecked, which also keeps the unboxing below from failing.
            if (selectedStates.get(pos) == null) {
                selectedStates.put(pos, false);
            }
            holder.getBinding().checkBox.setChecked(selectedStates.get(pos));
            // Only rows with iscan 1 get a click listener and a visible checkbox.
            if (violation.getIscan() == 1) {
                // pos is captured at bind time, so the toggle applies to that position until the
                // row is rebound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle reads the violation's own flag, while the checkbox shows
                        // selectedStates; both are written together here so they agree.
                        if (violation.isSelected()) {
                            violation.setSelected(false);
                            replaceItem(pos, violation);
                            selectedStates.put(pos, false);
                        } else {
                            violation.setSelected(true);
                            replaceItem(pos, violation);
                            selectedStates.put(pos, true);
                        }
                        holder.getBinding().checkBox.setChecked(selectedStates.get(pos));
                    }
                });
                holder.itemView.setEnabled(true);
                holder.getBinding().checkBox.setVisibility(View.VISIBLE);
                holder.getBinding().violationActionText.setVisibility(View.VISIBLE);
                // Recolors enabled rows in full, since a recycled holder may still carry the
                // disabled color.
                applyTextColor(holder, R.color.text_color);
            } else {
                //设置item为禁用状态
                holder.itemView.setEnabled(false);
                // INVISIBLE keeps the checkbox's space, while GONE on the action text removes it.
                holder.getBinding().checkBox.setVisibility(View.INVISIBLE);
                holder.getBinding().violationActionText.setVisibility(View.GONE);
                applyTextColor(holder, R.color.divider_color);
            }
        } else if (viewholder instanceof SelectAllViewHolder) {
            ((SelectAllViewHolder) viewholder).getBinding().checkToPayAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A new listener is attached on every bind, so when notifyDataSetChanged
                    // rebinds this header the old one is just replaced.
                    if (isChecked) {
                        // Example: 7 items with trailingCount 2 give i = 1, 2, 3, because i < 7 -
                        // 2 - 1 = 4. Row 0, the header, is never touched, and each row in range
                        // must hold a ViolationData.
                        for (int i = 1; i < getItems().size() - getTrailingCount() - 1; i++) {
                            selectedStates.put(i, true);
                            ViolationData violation = (ViolationData) list.get(i);
                            violation.setSelected(true);
                            ViolationAdapter.this.replaceItem(i, violation);
                        }
                        // Many rows change at once, so all rows rebind and each detail row reads
                        // its new state from selectedStates.
                        notifyDataSetChanged();
                    } else {
                        for (int i = 1; i < getItems().size() - getTrailingCount() - 1; i++) {
                            selectedStates.put(i, false);
                            ViolationData violation = (ViolationData) list.get(i);
                            violation.setSelected(false);
                            ViolationAdapter.this.replaceItem(i, violation);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void applyTextColor(ViolationDetailViewHolder holder, int colorRes) {
        // Only direct TextView children of viewLayout and msgLayout are recolored; views nested
        // deeper keep their color.
        int count = holder.getBinding().viewLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = holder.getBinding().viewLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(android.support.v4.content.ContextCompat.getColor(holder.itemView.getContext(), colorRes));
            }
        }
        count = holder.getBinding().msgLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = holder.getBinding().msgLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(android.support.v4.content.ContextCompat.getColor(holder.itemView.getContext(), colorRes));
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with footerPosition 4: row 0 is the select-all header, rows 1 to 3
        // multipleDetailType, row 4 detailType, row 5 the second text row, rows 6 onward
        // multipleDetailType. Row 0 is tested first, so it stays the header even when
        // footerPosition is 0.
        if (position == 0) {
            return paidTextType;
        } else if (position == getFooterPosition()) {
            return detailType;
        } else if (position == getFooterPosition() + 1) {
            return unpaidTextType;
        } else {
            return multipleDetailType;
        }
    }

    public int getFooterPosition() {
        return footerPosition;
    }

    public void setFooterPosition(int footerPosition) {
        // Only stores the value; view types change only for rows laid out or rebound afterwards.
        this.footerPosition = footerPosition;
    }

    public int getTrailingCount() {
        return trailingCount;
    }

    public void setTrailingCount(int trailingCount) {
        this.trailingCount = trailingCount;
    }

    static class SelectAllViewHolder extends BaseViewHolder<Object, ItemTopayTextBinding> {

        SelectAllViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }
    }

    /**
     * Raw BaseViewHolder; onBindViewHolder binds nothing for this row.
     */
    static class UnpaidTextViewHolder extends BaseViewHolder {

        UnpaidTextViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }
    }

    static class ViolationDetailViewHolder extends BaseViewHolder<Object, ItemMultipleVolationDetailBinding> {

        ViolationDetailViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }
    }

}
