/*
 * Gives typed access to the RelativeLayout root and the one AppCompatCheckBox of the
 * item_topay_text layout, which mapBindings places in a two-slot array using the id table. There
 * are no variables and no observed fields, so dirtyFlags only moves between 1 after invalidateAll
 * and 0 after executeBindings, and executeBindings writes nothing to the views. The inflate
 * overloads go through DataBindingUtil or through bind, whose tag check guards the constructor.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.misaren.caraide.R;

public class ItemTopayTextBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Maps the checkbox id to slot 1; slot 0 is always the root.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();
    public final AppCompatCheckBox checkToPayAll;
    private long dirtyFlags;
    /**
     * Private because it is needed only to clear its tag; callers reach the same view through
     * getRoot.
     */
    private final RelativeLayout rootLayout;

    static {
        viewsIdMap.put(R.id.ck_to_pay_all, 1);
    }

    public ItemTopayTextBinding(DataBindingComponent bindingComponent, View view) {
        // The 0 means no local fields are observed, which matches onFieldChange handling none.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 2, INCLUDES, viewsIdMap);
        // All bits are set first, and invalidateAll then reduces the flags to 1.
        this.dirtyFlags = -1;
        this.checkToPayAll = (AppCompatCheckBox) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag, so calling the static bind again on this same view throws.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables declared, every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and resetting under the lock is all this does, since no view takes a bound
            // value.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ItemTopayTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopayTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_topay_text, root, attachToRoot, bindingComponent);
    }

    public static ItemTopayTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopayTextBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topay_text, null, false), bindingComponent);
    }

    public static ItemTopayTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopayTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout string is accepted; otherwise a RuntimeException
        // reports the tag found.
        if ("layout/item_topay_text_0".equals(view.getTag())) {
            return new ItemTopayTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
