/*
 * Exposes nine TextViews and one ImageView of the item_volation_detail layout through public
 * fields. Those ten views are found by id through a static table that fixes their slots in a
 * twelve-entry array; slot 0 is the RelativeLayout root and slot 1 is an inner LinearLayout that
 * the table does not list. Nothing is written to the views: the class only keeps a dirty flag,
 * which invalidateAll sets to 1 and executeBindings clears. Callers create it with inflate, or
 * with bind on a view already tagged for this layout.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemVolationDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Slots 2 to 11 follow the order of the puts, so the array needs 12 entries to cover the
     * highest slot, 11.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();
    public final TextView textSite;
    public final TextView textViolation;
    public final TextView tvAgency;
    public final TextView tvDeductSize;
    public final TextView tvFineMoney;
    public final TextView tvOverdueMoney;
    public final TextView tvTime;
    public final TextView tvViolationAction;
    public final TextView tvViolationSite;
    public final ImageView viewInto;
    private long dirtyFlags;
    private final LinearLayout linearLayout;
    private final RelativeLayout rootLayout;

    static {
        viewsIdMap.put(R.id.tv_time, 2);
        viewsIdMap.put(R.id.tv_agency, 3);
        viewsIdMap.put(R.id.text_violation, 4);
        viewsIdMap.put(R.id.tv_violation_action, 5);
        viewsIdMap.put(R.id.text_site, 6);
        viewsIdMap.put(R.id.tv_violation_site, 7);
        viewsIdMap.put(R.id.tv_fine_money, 8);
        viewsIdMap.put(R.id.tv_deduct_size, 9);
        viewsIdMap.put(R.id.tv_overdue_money, 10);
        viewsIdMap.put(R.id.view_into, 11);
    }

    public ItemVolationDetailBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The size must exceed the largest slot in viewsIdMap; for example, view_into at 11 needs
        // indexes 0 through 11.
        Object[] bindings = mapBindings(bindingComponent, view, 12, INCLUDES, viewsIdMap);
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag, so the static bind on this same view fails afterwards.
        this.rootLayout.setTag(null);
        // Slot 1 has no entry in viewsIdMap, so mapBindings must find this LinearLayout by the
        // binding index in its tag, which the next line then clears.
        this.linearLayout = (LinearLayout) bindings[1];
        this.linearLayout.setTag(null);
        // Each cast must match the view type in the layout; for example, slot 6 is text_site in
        // the id table and is read as a TextView.
        this.textSite = (TextView) bindings[6];
        this.textViolation = (TextView) bindings[4];
        this.tvAgency = (TextView) bindings[3];
        this.tvDeductSize = (TextView) bindings[9];
        this.tvFineMoney = (TextView) bindings[8];
        this.tvOverdueMoney = (TextView) bindings[10];
        this.tvTime = (TextView) bindings[2];
        this.tvViolationAction = (TextView) bindings[5];
        this.tvViolationSite = (TextView) bindings[7];
        this.viewInto = (ImageView) bindings[11];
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
            // Returns true from construction until the first executeBindings, because
            // invalidateAll leaves the flag at 1.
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
            // The flags are copied and zeroed under the lock, and no view is updated from them.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ItemVolationDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVolationDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_volation_detail, root, attachToRoot, bindingComponent);
    }

    public static ItemVolationDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVolationDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so bind's tag check decides whether
        // construction happens.
        return bind(inflater.inflate(R.layout.item_volation_detail, null, false), bindingComponent);
    }

    public static ItemVolationDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVolationDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or no tag, ends in a RuntimeException that carries the tag found.
        if ("layout/item_volation_detail_0".equals(view.getTag())) {
            return new ItemVolationDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
