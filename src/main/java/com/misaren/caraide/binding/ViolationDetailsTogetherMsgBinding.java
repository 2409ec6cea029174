/*
 * Gives public access to three TextViews of the violation_details_together_msg layout. They are
 * found by id and placed in slots 1 to 3 of a four-entry array whose slot 0 is the LinearLayout
 * root. No variables or observed fields exist, so the only state is a dirty flag that
 * invalidateAll sets to 1 and executeBindings clears without writing to the views. Callers get an
 * instance through inflate, which goes through DataBindingUtil or through bind, and bind refuses
 * any root whose tag is not this layout's.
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
import android.widget.TextView;

import com.misaren.caraide.R;

public class ViolationDetailsTogetherMsgBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Slot numbers come from the puts: tv_violation_size is 1, tv_fine_money is 2 and
     * tv_deduct_size is 3.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();
    public final TextView tvDeductSize;
    public final TextView tvFineMoney;
    public final TextView tvViolationSize;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        viewsIdMap.put(R.id.tv_violation_size, 1);
        viewsIdMap.put(R.id.tv_fine_money, 2);
        viewsIdMap.put(R.id.tv_deduct_size, 3);
    }

    public ViolationDetailsTogetherMsgBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Size 4 covers the root at 0 plus the highest id slot, 3.
        Object[] bindings = mapBindings(bindingComponent, view, 4, INCLUDES, viewsIdMap);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag, so a second static bind on this view throws.
        this.rootLayout.setTag(null);
        // The reads come in reverse slot order, but each field takes the slot its id was given.
        this.tvDeductSize = (TextView) bindings[3];
        this.tvFineMoney = (TextView) bindings[2];
        this.tvViolationSize = (TextView) bindings[1];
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
            // Returns true right after construction, since invalidateAll leaves the flag at 1.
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
        // The constructor reserves no local fields, so nothing here can signal a change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Only the flag is reset; no view receives a value.
            this.dirtyFlags = 0;
        }
    }

    public static ViolationDetailsTogetherMsgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViolationDetailsTogetherMsgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.violation_details_together_msg, root, attachToRoot, bindingComponent);
    }

    public static ViolationDetailsTogetherMsgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViolationDetailsTogetherMsgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.violation_details_together_msg, null, false), bindingComponent);
    }

    public static ViolationDetailsTogetherMsgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViolationDetailsTogetherMsgBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag leads to a RuntimeException that shows the tag found.
        if ("layout/violation_details_together_msg_0".equals(view.getTag())) {
            return new ViolationDetailsTogetherMsgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
