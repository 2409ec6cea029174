/*
 * Binds the multiple-violation car list layout, exposing its RecyclerView and submit button as
 * typed fields. The outer frame and the inner linear layout fill slots 0 and 1, which are found by
 * binding tags and kept private. Instances come from inflate or bind, both ending in the
 * constructor, which maps 4 slots, attaches the binding to the root and requests a first rebind.
 * With no variables or observables, the only shared state is the dirty flag, read and written
 * under the instance lock.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.misaren.caraide.R;

public class MultipleViolationCarListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slots 2 and 3 come from ids. Slots 0 and 1 are matched by binding tags, so
        // mapBindings is called with 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
    }

    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final RecyclerView recyclerView;
    private final FrameLayout frameRoot;
    private final LinearLayout linearRoot;
    /**
     * Is 1 when a rebind is pending and 0 once executeBindings has run.
     */
    private long mDirtyFlags;

    public MultipleViolationCarListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit starts set until invalidateAll lowers the value to 1.
        this.mDirtyFlags = -1L;
        // Returns 4 views indexed by slot; for example, btnSubmit comes from slot 3 and
        // recyclerView from slot 2.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnSubmit = (Button) bindings[3];
        this.frameRoot = (FrameLayout) bindings[0];
        // Clears the binding tag on the frame root once it has been matched to slot 0.
        this.frameRoot.setTag(null);
        this.linearRoot = (LinearLayout) bindings[1];
        // Clears the binding tag on the inner linear layout once it has been matched to slot 1.
        this.linearRoot.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        // Attaches this binding to the root so DataBindingUtil can find it from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the dirty flag under the lock that executeBindings uses.
            this.mDirtyFlags = 1L;
        }
        // Schedules one rebind pass for later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until a binding pass zeroes the flag.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Takes and zeroes the flags together while holding the lock.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static MultipleViolationCarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultipleViolationCarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The binding built by DataBindingUtil is cast to this class.
        return (MultipleViolationCarListBinding) DataBindingUtil.inflate(inflater, R.layout.activity_multiple_violation_car_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MultipleViolationCarListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultipleViolationCarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag.
        return bind(inflater.inflate(R.layout.activity_multiple_violation_car_list, null, false), bindingComponent);
    }

    @NonNull
    public static MultipleViolationCarListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultipleViolationCarListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries the tag layout/activity_multiple_violation_car_list_0.
        if (!"layout/activity_multiple_violation_car_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultipleViolationCarListBinding(bindingComponent, view);
    }
}
