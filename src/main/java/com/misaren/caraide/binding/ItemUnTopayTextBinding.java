/*
 * Wraps the item_un_topay_text layout, whose single TextView is both the root and the only slot of
 * a one-entry bindings array. With no id table, no included layouts, no variables and no observed
 * fields, its only state is a dirty flag that invalidateAll sets to 1 and executeBindings clears
 * to 0. The static factories either inflate the layout through DataBindingUtil or check the root's
 * layout tag before constructing.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemUnTopayTextBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Null because no view is looked up by id; the root is found as slot 0.
     */
    private static final SparseIntArray viewsIdMap = null;
    private long dirtyFlags;
    /**
     * Private, and the same view as the root passed to the constructor.
     */
    private final TextView textView;

    public ItemUnTopayTextBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 1, INCLUDES, viewsIdMap);
        this.dirtyFlags = -1;
        this.textView = (TextView) bindings[0];
        // Clears the layout tag, so a second static bind on this view fails the tag check.
        this.textView.setTag(null);
        setRootTag(view);
        // Leaves dirtyFlags at 1 and requests a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change is reported as none.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ItemUnTopayTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUnTopayTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_un_topay_text, root, attachToRoot, bindingComponent);
    }

    public static ItemUnTopayTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUnTopayTextBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind's tag check.
        return bind(inflater.inflate(R.layout.item_un_topay_text, null, false), bindingComponent);
    }

    public static ItemUnTopayTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUnTopayTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root carries this layout's tag.
        if ("layout/item_un_topay_text_0".equals(view.getTag())) {
            return new ItemUnTopayTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
