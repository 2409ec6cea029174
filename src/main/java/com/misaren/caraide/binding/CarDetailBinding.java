/*
 * Binds the car-detail screen layout by collecting its toolbar, collapsing app bar, car summary
 * views, tab strip, pager and bottom action row into typed public fields. Construction always goes
 * through mapBindings, then setRootTag, then invalidateAll. After construction the views are only
 * read by callers, since the binding holds no variables or observables. Dirty state lives in one
 * long, guarded by the instance lock and cleared by executeBindings.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class CarDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 through 12. Slot 0, the linear root, has no id entry and is matched
        // by its binding tag, which gives 13 slots in total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appbar_layout, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 3);
        sViewsWithIds.put(R.id.rl_car_msg, 4);
        sViewsWithIds.put(R.id.iv_car_logo, 5);
        sViewsWithIds.put(R.id.tv_plate, 6);
        sViewsWithIds.put(R.id.tv_car_type, 7);
        sViewsWithIds.put(R.id.tabLayout, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.rl_cache, 10);
        sViewsWithIds.put(R.id.tv_Illegal_size, 11);
        sViewsWithIds.put(R.id.btn_deal_with, 12);
    }

    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final Button btnDealWith;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final ImageView ivCarLogo;
    @NonNull
    public final RelativeLayout rlCache;
    @NonNull
    public final RelativeLayout rlCarMsg;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvCarType;
    @NonNull
    public final TextView tvIllegalSize;
    @NonNull
    public final TextView tvPlate;
    @NonNull
    public final ViewPager viewPager;
    private final LinearLayout linearRoot;
    /**
     * Is 1 after each invalidateAll and 0 after each executeBindings. It begins as -1 only for the
     * moment before invalidateAll runs in the constructor.
     */
    private long mDirtyFlags;

    public CarDetailBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit is set here so the instance reports pending work before the flags are
        // normalized.
        this.mDirtyFlags = -1L;
        // Produces an array of 13 views in slot order. Each field below is taken from the slot
        // listed for its id in sViewsWithIds, for example toolbar from slot 1 and btnDealWith from
        // slot 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout) bindings[2];
        this.btnDealWith = (Button) bindings[12];
        this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[3];
        this.ivCarLogo = (ImageView) bindings[5];
        this.linearRoot = (LinearLayout) bindings[0];
        // Removes the binding tag on the inner root once mapBindings has matched it to slot 0.
        this.linearRoot.setTag(null);
        this.rlCache = (RelativeLayout) bindings[10];
        this.rlCarMsg = (RelativeLayout) bindings[4];
        this.tabLayout = (TabLayout) bindings[8];
        this.toolbar = (Toolbar) bindings[1];
        this.tvCarType = (TextView) bindings[7];
        this.tvIllegalSize = (TextView) bindings[11];
        this.tvPlate = (TextView) bindings[6];
        this.viewPager = (ViewPager) bindings[9];
        // Attaches this binding to the root so that a later DataBindingUtil.getBinding on the root
        // returns this instance.
        setRootTag(root);
        // Runs last so that a scheduled rebind never sees unassigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit while holding the lock shared with executeBindings.
            this.mDirtyFlags = 1L;
        }
        // Asks for a rebind pass later instead of running executeBindings immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work whenever the flags are not zero.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the super call registered 0 fields), so no change notice is
        // accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Swaps the flags to zero atomically. An invalidation arriving during the pass keeps its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static CarDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation and builds the binding; attachToRoot decides whether
        // the new tree is added under root.
        return (CarDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_car_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CarDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_car_detail, null, false), bindingComponent);
    }

    @NonNull
    public static CarDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CarDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view is the root of the car-detail layout, recognised by the tag
        // layout/activity_car_detail_0. Any other view, including the root of a different layout,
        // is refused.
        if (!"layout/activity_car_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CarDetailBinding(bindingComponent, view);
    }
}
