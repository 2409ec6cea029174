/*
 * Wraps the item_fuel_card_money layout, whose root is itself the TextView exposed as moneyText.
 * Every inflate and bind overload ends in the constructor, either through bind, which first checks
 * the root's layout tag, or through DataBindingUtil.inflate. The constructor maps the root into
 * slot 0, clears its tag, registers itself on the root and requests a rebind. invalidateAll,
 * hasPendingBindings and executeBindings then share the dirtyFlags field under the instance lock.
 */
package com.misaren.caraide.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemFuelCardMoneyBinding extends android.databinding.ViewDataBinding {

    /**
     * Both this and viewsWithIds are null because no view is looked up by id; mapBindings places
     * the root in slot 0 from its layout tag alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    // views

    public final TextView moneyText;

    /**
     * -1L sets every bit, so a rebind counts as pending from the start; the constructor's
     * invalidateAll then narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public ItemFuelCardMoneyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);

        // The root is a TextView, so slot 0 gives moneyText directly; a layout with another root
        // type would throw ClassCastException here.
        this.moneyText =  (TextView) bindings[0];

        // Clears the layout tag that bind checks, so a second bind on this same view throws.
        this.moneyText.setTag(null);

        setRootTag(root);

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

    public static ItemFuelCardMoneyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemFuelCardMoneyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        return (ItemFuelCardMoneyBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_fuel_card_money, root, attachToRoot, bindingComponent);

    }

    public static ItemFuelCardMoneyBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemFuelCardMoneyBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // With no parent and attachToRoot false, the returned view is the layout root itself, so
        // bind can read its tag directly.
        return bind(inflater.inflate(R.layout.item_fuel_card_money, null, false), bindingComponent);

    }

    public static ItemFuelCardMoneyBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemFuelCardMoneyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A view with no tag fails as well, since equals on null is false, and the message then
        // ends in null.
        if (!"layout/item_fuel_card_money_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemFuelCardMoneyBinding(bindingComponent, view);

    }

}
