/*
 * Binds the item_multiple_volation_detail row, a RelativeLayout holding a check box, two
 * LinearLayouts and seven TextViews, to typed public fields. DataBindingUtil.inflate, the inflate
 * overloads and bind all lead to the constructor. The constructor maps eleven slots from the view
 * tree and casts each one to its field. Afterwards the instance is registered on its root, and its
 * only state, dirtyFlags, is shared under the instance lock by invalidateAll, hasPendingBindings
 * and executeBindings.
 */
package com.misaren.caraide.binding;

import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemMultipleVolationDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slot numbers follow the order in which ids are put here, 1 to 10; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        // checkBox is typed as AppCompatCheckBox, so the inflated view at ck_to_pay must be that
        // class or a subclass for the cast to pass.
        viewsWithIds.put(R.id.ck_to_pay, 1);

        // ll_root_view goes to viewLayout and ll_root_msg to msgLayout; the RelativeLayout root is
        // a separate field, rootLayout.
        viewsWithIds.put(R.id.ll_root_view, 2);

        viewsWithIds.put(R.id.ll_root_msg, 3);

        viewsWithIds.put(R.id.tv_fine_money, 4);

        viewsWithIds.put(R.id.tv_deduct_size, 5);

        viewsWithIds.put(R.id.tv_overdue_money, 6);

        viewsWithIds.put(R.id.tv_fw_money, 7);

        viewsWithIds.put(R.id.tv_violation_action, 8);

        viewsWithIds.put(R.id.tv_violation_site, 9);

        viewsWithIds.put(R.id.tv_time, 10);

    }

    // views

    public final AppCompatCheckBox checkBox;

    public final TextView deductSizeText;

    public final TextView fineMoneyText;

    public final TextView fwMoneyText;

    public final LinearLayout msgLayout;

    public final TextView overdueMoneyText;

    public final RelativeLayout rootLayout;

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public final TextView timeText;

    public final TextView violationActionText;

    public final TextView violationSiteText;

    public final LinearLayout viewLayout;

    public ItemMultipleVolationDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Eleven slots cover indices 0 to 10: the root plus the ten ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);

        this.checkBox =  (AppCompatCheckBox) bindings[1];

        // Fields are assigned in name order, not slot order. Each index must match its id's entry
        // in viewsWithIds; for example, tv_deduct_size is 5.
        this.deductSizeText =  (TextView) bindings[5];

        this.fineMoneyText =  (TextView) bindings[4];

        this.fwMoneyText =  (TextView) bindings[7];

        this.msgLayout =  (LinearLayout) bindings[3];

        this.overdueMoneyText =  (TextView) bindings[6];

        this.rootLayout =  (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.timeText =  (TextView) bindings[10];

        this.violationActionText =  (TextView) bindings[8];

        this.violationSiteText =  (TextView) bindings[9];

        // viewLayout comes from ll_root_view in slot 2, not from the root in slot 0.
        this.viewLayout =  (LinearLayout) bindings[2];

        setRootTag(root);

        // Runs after setRootTag, so the binding is already findable from the root when the rebind
        // is queued.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

                dirtyFlags = 0x1L;

        }

        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            // Any nonzero bit counts as pending; only executeBindings sets the field back to zero.
            if (dirtyFlags != 0) {
                return true;
            }

        }

        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // Taking and clearing the flags in one locked step means an invalidateAll that arrives
            // after this point queues a fresh rebind instead of being lost.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default :

                return false;

        }

    }

    public static ItemMultipleVolationDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemMultipleVolationDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // The cast relies on DataBindingUtil mapping this layout to this class; any other binding
        // class would throw ClassCastException.
        return (ItemMultipleVolationDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_multiple_volation_detail, root, attachToRoot, bindingComponent);

    }

    public static ItemMultipleVolationDetailBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemMultipleVolationDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // A null parent with attachToRoot false returns the inflated root itself, so its layout
        // tag can be checked. The root's layout params from the XML are not applied without a
        // parent.
        return bind(inflater.inflate(R.layout.item_multiple_volation_detail, null, false), bindingComponent);

    }

    public static ItemMultipleVolationDetailBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemMultipleVolationDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A root without this exact tag, including one whose tag was already cleared by an earlier
        // bind, throws RuntimeException.
        if (!"layout/item_multiple_volation_detail_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemMultipleVolationDetailBinding(bindingComponent, view);

    }

}
