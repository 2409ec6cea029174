/*
 * Binds a layout with several top-level views. The constructor takes them as an array, uses the
 * first as the binding's root, and lets mapBindings fill seven slots from all of them. The id
 * table decides which slot each of the six TextViews lands in, and the constructor reads the views
 * out by those numbers. With no variables and no observed fields, the only state is a dirty flag
 * that invalidateAll sets and executeBindings clears. Instances come from the two inflate methods,
 * which pass the layout id to DataBindingUtil.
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

public class ViewOilPricesBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Slot numbers follow the order of the puts, not the order of the names, so the 90 title ends
     * up last at slot 6.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView tvOil90;
    public final TextView tvOil90Title;
    public final TextView tvOil92;
    public final TextView tvOil92Title;
    public final TextView tvOil95;
    public final TextView tvOil95Title;

    static {
        viewsIdMap.put(R.id.tv_oil_90, 1);
        viewsIdMap.put(R.id.tv_oil_92_title, 2);
        viewsIdMap.put(R.id.tv_oil_92, 3);
        viewsIdMap.put(R.id.tv_oil_95_title, 4);
        viewsIdMap.put(R.id.tv_oil_95, 5);
        viewsIdMap.put(R.id.tv_oil_90_title, 6);
    }

    public ViewOilPricesBinding(DataBindingComponent bindingComponent, View[] views) {
        // views[0] is treated as the root, so an empty array throws before anything else runs.
        super(bindingComponent, views[0], 0);
        // Slot 0 is the root LinearLayout and slots 1 to 6 are the six text views in viewsIdMap.
        // That makes 7 slots.
        Object[] bindings = mapBindings(bindingComponent, views, 7, INCLUDES, viewsIdMap);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvOil90 = (TextView) bindings[1];
        // Each field reads the slot its id was given; for example, tv_oil_92_title was put at 2
        // and tv_oil_92 at 3.
        this.tvOil90Title = (TextView) bindings[6];
        this.tvOil92 = (TextView) bindings[3];
        this.tvOil92Title = (TextView) bindings[2];
        this.tvOil95 = (TextView) bindings[5];
        this.tvOil95Title = (TextView) bindings[4];
        // Tags every root view in the array with this binding, not only the first.
        setRootTag(views);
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
            // Returns true from construction until executeBindings next runs.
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
            long dirtyFlags = this.dirtyFlags;
            // Clearing under the lock is the whole rebind, since no text is written to the views.
            this.dirtyFlags = 0;
        }
    }

    public static ViewOilPricesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewOilPricesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and hands back this binding type.
        return DataBindingUtil.inflate(inflater, R.layout.view_oil_prices, root, attachToRoot, bindingComponent);
    }
}
