/*
 * Wraps the view_toolbar_binding layout, whose root Toolbar is the binding's only slot and is
 * exposed as a public field. Its only state is a dirty flag, which invalidateAll sets to 1 and
 * executeBindings resets; it accepts no variables and no field changes. ActivityBindUserBinding
 * includes it at slot 1 and forwards invalidateAll, hasPendingBindings and executeBindings to it,
 * so this flag also feeds that container's pending state.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.caraide.R;

public class ViewToolbarBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray viewsIdMap = null;
    private long dirtyFlags;
    /**
     * The root view itself, found as slot 0 with no id table.
     */
    public final Toolbar toolbar;

    public ViewToolbarBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 1, INCLUDES, viewsIdMap);
        this.dirtyFlags = -1;
        this.toolbar = (Toolbar) bindings[0];
        // Clears the layout tag, so a second static bind on this view throws.
        this.toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // ActivityBindUserBinding's invalidateAll calls this too, so both bindings refresh
            // together.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // ActivityBindUserBinding also reports pending work while this flag is nonzero.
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
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; nothing is written to the Toolbar.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // This is also the layout id that ActivityBindUserBinding lists for its include.
        return DataBindingUtil.inflate(inflater, R.layout.view_toolbar_binding, root, attachToRoot, bindingComponent);
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_toolbar_binding, null, false), bindingComponent);
    }

    public static ViewToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Otherwise a RuntimeException names the tag actually found.
        if ("layout/view_toolbar_binding_0".equals(view.getTag())) {
            return new ViewToolbarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
