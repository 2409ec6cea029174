/*
 * Wraps the view_violation_empty layout, whose root LinearLayout is the only view it references
 * and is kept private. There is no id table, no included layout, no variable and no observed
 * field, so the object's state is a single dirty flag. invalidateAll sets the flag to 1 and
 * requests a rebind, hasPendingBindings reports it, and executeBindings clears it without touching
 * any view. The inflate and bind overloads fill in the default component and end either in
 * DataBindingUtil or in the tag-checked constructor call.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misaren.caraide.R;

public class ViewViolationEmptyBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Null because only the root, slot 0, is needed.
     */
    private static final SparseIntArray viewsIdMap = null;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    public ViewViolationEmptyBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 1, INCLUDES, viewsIdMap);
        // Starts fully dirty; invalidateAll then sets the flag to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag, so the static bind fails on this view afterwards.
        this.rootLayout.setTag(null);
        setRootTag(view);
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
        // No variables exist, so every id returns false.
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
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ViewViolationEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewViolationEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_violation_empty, root, attachToRoot, bindingComponent);
    }

    public static ViewViolationEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewViolationEmptyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes null as the parent and does not attach, then bind checks the tag.
        return bind(inflater.inflate(R.layout.view_violation_empty, null, false), bindingComponent);
    }

    public static ViewViolationEmptyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewViolationEmptyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout tag is accepted; otherwise a RuntimeException shows the tag found.
        if ("layout/view_violation_empty_0".equals(view.getTag())) {
            return new ViewViolationEmptyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
