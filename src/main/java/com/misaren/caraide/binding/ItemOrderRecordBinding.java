/*
 * Gives typed access to the fourteen TextViews of the item_order_record row, such as dateText,
 * moneyText, scoreText and the order status texts, with the label views beside them, under a
 * RelativeLayout root. Construction goes through bind or DataBindingUtil.inflate. Either way the
 * constructor fills fifteen slots from the view tree and assigns each one to a field by index. The
 * instance then carries a dirty flag that invalidateAll sets, executeBindings clears and
 * hasPendingBindings reads, all under the instance lock.
 */
package com.misaren.caraide.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemOrderRecordBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Ids put here get slots 1 to 14 in the same order, and the constructor reads them back by
     * those numbers.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        viewsWithIds.put(R.id.tv_date, 1);

        viewsWithIds.put(R.id.align_fa, 2);

        viewsWithIds.put(R.id.tv_money, 3);

        viewsWithIds.put(R.id.align_kou, 4);

        viewsWithIds.put(R.id.tv_score, 5);

        viewsWithIds.put(R.id.align_fen, 6);

        viewsWithIds.put(R.id.align_chepai, 7);

        viewsWithIds.put(R.id.align_location, 8);

        viewsWithIds.put(R.id.tv_car_mark, 9);

        viewsWithIds.put(R.id.tv_car_location, 10);

        viewsWithIds.put(R.id.align_action, 11);

        viewsWithIds.put(R.id.tv_car_action, 12);

        viewsWithIds.put(R.id.tv_order_status, 13);

        viewsWithIds.put(R.id.tv_order_status_msg, 14);

    }

    // views

    public final TextView actionLabel;

    public final TextView carActionText;

    public final TextView carLocationText;

    public final TextView carMarkText;

    public final TextView dateText;

    /**
     * fineLabel, deductLabel and pointsUnitLabel are read from align_fa, align_kou and align_fen,
     * slots 2, 4 and 6.
     */
    public final TextView fineLabel;

    public final TextView pointsUnitLabel;

    public final TextView deductLabel;

    public final TextView locationLabel;

    public final TextView moneyText;

    public final TextView orderStatusMsgText;

    public final TextView orderStatusText;

    /**
     * Kept private, so callers reach the root through getRoot instead.
     */
    private final RelativeLayout rootLayout;

    public final TextView scoreText;

    public final TextView plateLabel;

    private long dirtyFlags = -1L;

    public ItemOrderRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Fifteen slots: slot 0 for the root plus the ids at 1 to 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);

        // actionLabel comes from align_action, slot 11, while carActionText is slot 12.
        this.actionLabel =  (TextView) bindings[11];

        // The align_chepai id, slot 7, is exposed as plateLabel.
        this.plateLabel =  (TextView) bindings[7];

        this.fineLabel =  (TextView) bindings[2];

        this.pointsUnitLabel =  (TextView) bindings[6];

        this.deductLabel =  (TextView) bindings[4];

        this.locationLabel =  (TextView) bindings[8];

        this.rootLayout =  (RelativeLayout) bindings[0];

        // Clears the layout tag that bind checked, so calling bind on this root a second time
        // throws.
        this.rootLayout.setTag(null);

        this.carActionText =  (TextView) bindings[12];

        this.carLocationText =  (TextView) bindings[10];

        this.carMarkText =  (TextView) bindings[9];

        this.dateText =  (TextView) bindings[1];

        this.moneyText =  (TextView) bindings[3];

        this.orderStatusText =  (TextView) bindings[13];

        this.orderStatusMsgText =  (TextView) bindings[14];

        this.scoreText =  (TextView) bindings[5];

        setRootTag(root);

        // Marks the new binding dirty and queues executeBindings once every field is set.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

                // Only bit 0 is set; hasPendingBindings treats any nonzero value as pending.
                dirtyFlags = 0x1L;

        }

        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }

        }

        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // No variables are declared for this layout, so every id returns false.
        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // Reset inside the lock, so hasPendingBindings reports false once this run has claimed
            // the flags.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The constructor passes 0 observable fields to super, so every change id falls to the
        // default, returns false and triggers no rebind.
        switch (localFieldId) {

            default :

                return false;

        }

    }

    public static ItemOrderRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOrderRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // The cast relies on DataBindingUtil mapping item_order_record to this class; a different
        // mapping would throw ClassCastException.
        return (ItemOrderRecordBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_order_record, root, attachToRoot, bindingComponent);

    }

    public static ItemOrderRecordBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOrderRecordBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // Inflates without a parent, so the returned view is the layout root and bind can check
        // its tag.
        return bind(inflater.inflate(R.layout.item_order_record, null, false), bindingComponent);

    }

    public static ItemOrderRecordBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOrderRecordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A missing or different tag throws before any view is cast.
        if (!"layout/item_order_record_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemOrderRecordBinding(bindingComponent, view);

    }

}
