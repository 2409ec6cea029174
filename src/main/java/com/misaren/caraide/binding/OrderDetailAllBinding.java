/*
 * Binds the all-orders layout, exposing the toolbar, the filter row (its text view and icon), the
 * swipe-refresh list with its StateView, and the grid panel with its GridView. Everything sits
 * under one relative root in slot 0. The constructor maps 10 slots, attaches the binding to the
 * root and marks it dirty, and callers reach it through inflate or bind. The layout has no
 * variables or observed fields, so the binding's own work is limited to keeping its dirty flag
 * under the instance lock.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;

public class OrderDetailAllBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 9 in layout order; slot 0, the root, is matched by its binding tag,
        // giving 10 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ll_filter, 2);
        sViewsWithIds.put(R.id.btn_filter, 3);
        sViewsWithIds.put(R.id.iv_filter, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.state_view, 7);
        sViewsWithIds.put(R.id.rl_grid, 8);
        sViewsWithIds.put(R.id.grid_view, 9);
    }

    @NonNull
    public final TextView btnFilter;
    @NonNull
    public final GridView gridView;
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final LinearLayout llFilter;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlGrid;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final Toolbar toolbar;
    private final RelativeLayout rootLayout;
    /**
     * Is 1 after invalidateAll and 0 after each binding pass.
     */
    private long mDirtyFlags;

    public OrderDetailAllBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Begins with every bit set; invalidateAll below narrows the value to 1.
        this.mDirtyFlags = -1L;
        // Fills 10 slots from one walk of root. Each cast below must match the layout, since
        // btnFilter in slot 3 is read as a TextView even though its id suggests a button.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnFilter = (TextView) bindings[3];
        this.gridView = (GridView) bindings[9];
        this.ivFilter = (ImageView) bindings[4];
        this.llFilter = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tag that identified the root as slot 0.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[6];
        this.rlGrid = (RelativeLayout) bindings[8];
        this.stateView = (StateView) bindings[7];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        // Attaches this binding to the root so it can later be looked up through DataBindingUtil.
        setRootTag(root);
        // Runs after all fields are assigned, because the rebind pass it schedules may call
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag under the lock that hasPendingBindings and executeBindings also take.
            this.mDirtyFlags = 1L;
        }
        // Defers the work to the rebind scheduler.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while the flag is nonzero.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero fields are observed, so no change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and resets the flags in one locked step; an invalidation arriving afterwards
            // stays pending for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static OrderDetailAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderDetailAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns the
        // binding, which is cast here.
        return (OrderDetailAllBinding) DataBindingUtil.inflate(inflater, R.layout.activity_order_detail_all, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static OrderDetailAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderDetailAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates the root through bind.
        return bind(inflater.inflate(R.layout.activity_order_detail_all, null, false), bindingComponent);
    }

    @NonNull
    public static OrderDetailAllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderDetailAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/activity_order_detail_all_0; any other view throws a
        // RuntimeException that shows the tag it found.
        if (!"layout/activity_order_detail_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderDetailAllBinding(bindingComponent, view);
    }
}
