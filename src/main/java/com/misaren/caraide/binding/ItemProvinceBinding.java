/*
 * Binds the item_province row, a RelativeLayout root holding one Button exposed as provinceButton.
 * Each inflate overload ends in the constructor, through DataBindingUtil.inflate or through bind,
 * which first checks the root's layout tag. The constructor maps two slots, clears the root tag,
 * stores itself on the root and requests a rebind, which it tracks in dirtyFlags under the
 * instance lock.
 */
package com.misaren.caraide.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.misaren.caraide.R;

public class ItemProvinceBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        // The only id lookup; btn_province takes slot 1, after the root in slot 0.
        viewsWithIds.put(R.id.btn_province, 1);

    }

    // views

    public final Button provinceButton;

    /**
     * Kept private; callers reach the root view through getRoot.
     */
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ItemProvinceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Two slots: the root at 0 and btn_province at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);

        // The cast throws ClassCastException if btn_province is not a Button or a subclass in the
        // layout.
        this.provinceButton =  (Button) bindings[1];

        this.rootLayout =  (RelativeLayout) bindings[0];

        // Clears the layout tag that bind checked, so a second bind on this root throws.
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Runs after setRootTag so the binding is already on the root when the rebind is queued.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

                // Sets bit 0 only; any nonzero value is reported as pending.
                dirtyFlags = 0x1L;

        }

        // Schedules executeBindings for later instead of running it here.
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

        // No variables are declared, so any id returns false.
        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // Claimed and cleared in one locked step, so an invalidateAll arriving afterwards
            // queues a fresh rebind.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default :

                // No observable fields are registered, so every change id returns false.
                return false;

        }

    }

    public static ItemProvinceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemProvinceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // The cast relies on DataBindingUtil mapping item_province to this class.
        return (ItemProvinceBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_province, root, attachToRoot, bindingComponent);

    }

    public static ItemProvinceBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemProvinceBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // Inflating with no parent leaves the returned view as the layout root, so its tag is the
        // one bind checks.
        return bind(inflater.inflate(R.layout.item_province, null, false), bindingComponent);

    }

    public static ItemProvinceBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemProvinceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A root with no tag or another layout's tag throws before any field is set.
        if (!"layout/item_province_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemProvinceBinding(bindingComponent, view);

    }

}
