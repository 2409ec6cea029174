/*
 * Binds the item_point row, a RelativeLayout root with three TextViews for a message, a time and a
 * point value. The inflate overloads go through DataBindingUtil.inflate or through bind, and bind
 * verifies the root's layout tag before calling the constructor. The constructor maps four slots,
 * clears the root tag, registers the binding on the root and requests a rebind. The dirtyFlags
 * field, read and written only under the instance lock, is what invalidateAll, hasPendingBindings
 * and executeBindings coordinate through.
 */
package com.misaren.caraide.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemPointBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        // tv_time takes slot 2 and tv_point slot 3, so pointText reads slot 3 even though it is
        // declared before timeText.
        viewsWithIds.put(R.id.tv_message, 1);

        viewsWithIds.put(R.id.tv_time, 2);

        viewsWithIds.put(R.id.tv_point, 3);

    }

    // views

    public final TextView messageText;

    public final TextView pointText;

    private final RelativeLayout rootLayout;

    public final TextView timeText;

    private long dirtyFlags = -1L;

    public ItemPointBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Four slots: the root at 0 and the three ids at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

        this.rootLayout =  (RelativeLayout) bindings[0];

        // Clears the layout tag that bind checks, so bind on this root a second time throws.
        this.rootLayout.setTag(null);

        this.messageText =  (TextView) bindings[1];

        // Slot 3 holds tv_point; swapping it with 2 here would show time and points in each
        // other's fields.
        this.pointText =  (TextView) bindings[3];

        this.timeText =  (TextView) bindings[2];

        setRootTag(root);

        // Called last, once every field and the root tag are set, so the rebind it queues finds a
        // complete binding.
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
            // Any nonzero value counts; after construction this is 0x1 until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }

        }

        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // No variables are declared here, so every id returns false.
        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // Zeroing inside the lock makes hasPendingBindings false once this run has taken the
            // flags.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default :

                // The constructor registers 0 observable fields, so no change id leads to a
                // rebind.
                return false;

        }

    }

    public static ItemPointBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemPointBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // The cast relies on DataBindingUtil mapping item_point to this class.
        return (ItemPointBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_point, root, attachToRoot, bindingComponent);

    }

    public static ItemPointBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemPointBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // With no parent and no attach, the returned view is the layout root that bind checks.
        return bind(inflater.inflate(R.layout.item_point, null, false), bindingComponent);

    }

    public static ItemPointBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemPointBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A missing or different tag throws RuntimeException with the tag found in the message.
        if (!"layout/item_point_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemPointBinding(bindingComponent, view);

    }

}
