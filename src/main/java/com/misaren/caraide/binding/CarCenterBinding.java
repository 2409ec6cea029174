/*
 * Wraps the inflated car-center screen layout and gives callers each of its views as a typed
 * field, all found in one walk of the view tree. The static inflate and bind methods both end in
 * the constructor, which maps the views, attaches this binding to the root and marks it dirty. The
 * layout declares no variables and observes nothing, so setVariable and onFieldChange reject every
 * call and executeBindings only clears the dirty state. The mDirtyFlags value is shared by
 * invalidateAll, hasPendingBindings and executeBindings, and each reads or writes it under the
 * instance lock.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;

public class CarCenterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slots 0 (the scroll
        // root) and 1 (its relative child) have no entry here, so mapBindings finds them by their
        // binding tags instead. The highest slot is 12, so the array needs 13 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.iv_to_left, 3);
        sViewsWithIds.put(R.id.iv_to_right, 4);
        sViewsWithIds.put(R.id.state_view, 5);
        sViewsWithIds.put(R.id.rl_receive, 6);
        sViewsWithIds.put(R.id.align_receive, 7);
        sViewsWithIds.put(R.id.switch_receive, 8);
        sViewsWithIds.put(R.id.rl_car_info, 9);
        sViewsWithIds.put(R.id.align_car, 10);
        sViewsWithIds.put(R.id.rl_car_docs, 11);
        sViewsWithIds.put(R.id.align_docs, 12);
    }

    @NonNull
    public final ImageView alignCar;
    @NonNull
    public final ImageView alignDocs;
    @NonNull
    public final ImageView alignReceive;
    @NonNull
    public final ImageView ivToLeft;
    @NonNull
    public final ImageView ivToRight;
    @NonNull
    public final RelativeLayout rlCarDocs;
    @NonNull
    public final RelativeLayout rlCarInfo;
    @NonNull
    public final RelativeLayout rlReceive;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final SwitchCompat switchReceive;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final View viewRoot;
    /**
     * These two views fill slots 0 and 1. They are reached through binding tags rather than ids
     * and are kept private.
     */
    private final ScrollView scrollRoot;
    private final RelativeLayout relativeRoot;
    /**
     * Holds the pending-rebind bits. invalidateAll only ever sets the value 1, and any nonzero
     * value counts as pending.
     */
    private long mDirtyFlags;

    public CarCenterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding counts as pending from the start; invalidateAll
        // below narrows the value to 1.
        this.mDirtyFlags = -1L;
        // Walks root once and fills 13 slots, indexed by the numbers in sViewsWithIds. Each cast
        // below must match the view type in the layout, or a ClassCastException is thrown during
        // construction.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.alignCar = (ImageView) bindings[10];
        this.alignDocs = (ImageView) bindings[12];
        this.alignReceive = (ImageView) bindings[7];
        this.ivToLeft = (ImageView) bindings[3];
        this.ivToRight = (ImageView) bindings[4];
        this.scrollRoot = (ScrollView) bindings[0];
        // Clears the binding tag that mapBindings used to locate this slot. The outer root gets
        // this binding attached again by setRootTag below.
        this.scrollRoot.setTag(null);
        this.relativeRoot = (RelativeLayout) bindings[1];
        this.relativeRoot.setTag(null);
        this.rlCarDocs = (RelativeLayout) bindings[11];
        this.rlCarInfo = (RelativeLayout) bindings[9];
        this.rlReceive = (RelativeLayout) bindings[6];
        this.stateView = (StateView) bindings[5];
        this.switchReceive = (SwitchCompat) bindings[8];
        // This is the same view as relativeRoot (slot 1), exposed publicly as a plain View, so
        // clearing its tag a second time changes nothing.
        this.viewRoot = (View) bindings[1];
        this.viewRoot.setTag(null);
        this.viewPager = (ViewPager) bindings[2];
        // Attaches this binding to the root so that DataBindingUtil.getBinding can later return it
        // for that view.
        setRootTag(root);
        // Requests the first rebind. It runs only after every field is assigned, because the
        // rebind pass may call executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes the flags under the same lock that hasPendingBindings and executeBindings take,
        // so none of them sees a half-finished update.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules a rebind pass instead of running executeBindings inline, so several
        // invalidations close together lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings clears the flags, and
            // again after each invalidateAll.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused and the caller learns that nothing
        // was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered 0 observed fields, so there is never a local field to report a
        // change for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Reads and zeroes the flags in one locked step. An invalidateAll that lands after this
        // step keeps its bit set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static CarCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, passing the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only if attachToRoot is true,
        // and returns the binding it creates. The cast assumes that binding is of this class.
        return (CarCenterBinding) DataBindingUtil.inflate(inflater, R.layout.activity_car_center, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CarCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout parameters are applied. The result then
        // goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_car_center, null, false), bindingComponent);
    }

    @NonNull
    public static CarCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the root of this layout, identified by its tag. Example: passing the coupon
        // layout's root gives the tag layout/activity_coupon_0, which does not match, so bind
        // throws.
        if (!"layout/activity_car_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CarCenterBinding(bindingComponent, view);
    }
}
