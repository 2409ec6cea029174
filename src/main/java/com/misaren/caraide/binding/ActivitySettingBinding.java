/*
 * Gives the settings screen typed access to its rows and cache-size text, and keeps the included
 * toolbar binding refreshing along with it. The constructor fills an 8-slot array with
 * mapBindings, casts each slot, links the toolbar as a contained binding and calls invalidateAll.
 * The static inflate and bind methods all end in that constructor. mDirtyFlags, guarded by this
 * object's lock, records toolbar changes and full invalidations, and executeBindings clears it and
 * runs the toolbar's pending work.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivitySettingBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  public final ViewToolbarBinding viewToolbar;
  public final RelativeLayout rlFeedback;
  public final RelativeLayout rlCache;
  public final RelativeLayout rlAbout;
  public final RelativeLayout rlLoginOut;
  public final LinearLayout llRoot;
  public final TextView textView9;
  public final TextView tvCacheSize;
  /**
   * All bits set at first; invalidateAll then narrows this to 0x2, and a toolbar change ORs in
   * 0x1.
   */
  private long mDirtyFlags = -1;
  
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // The include sits directly inside the root at slot 0, and the toolbar binding goes to slot 1.
    sIncludes.setIncludes(0, new String[] {"view_toolbar_binding"}, new int[] {1}, new int[] {com.misaren.caraide.R.layout.view_toolbar_binding});
    // Ids map to slots 2 to 7, so for example R.id.rl_about resolves to slot 6 and becomes
    // rlAbout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_feedback, 2);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_cache, 3);
    sViewsWithIds.put(com.misaren.caraide.R.id.textView9, 4);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_cache_size, 5);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_about, 6);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_login_out, 7);
  }
  
  public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
    // One observed local field is reserved, id 0, used for the toolbar.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.viewToolbar = (ViewToolbarBinding) bindings[1];
    // Linked right after the cast so the toolbar's rebinds are run through this binding.
    setContainedBinding(this.viewToolbar);
    this.rlAbout = (RelativeLayout) bindings[6];
    this.rlCache = (RelativeLayout) bindings[3];
    this.rlFeedback = (RelativeLayout) bindings[2];
    this.rlLoginOut = (RelativeLayout) bindings[7];
    this.llRoot = (LinearLayout) bindings[0];
    // The root is found by its tag, which is cleared once it has served that purpose.
    this.llRoot.setTag(null);
    this.textView9 = (TextView) bindings[4];
    this.tvCacheSize = (TextView) bindings[5];
    // Attaches this binding to the root view so it can be retrieved from that view.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidating the toolbar as well ensures one call refreshes the included layout too.
    viewToolbar.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work when only the toolbar is dirty, even if this object's flags are 0.
    if (viewToolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables to set, so every id returns false.
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the toolbar; any other id falls through to false.
        return onViewToolbarChanged((ViewToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onViewToolbarChanged(ViewToolbarBinding ViewToolbar, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Marks bit 0x1 for a fieldId 0 change and returns true so a rebind is requested.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset happen together under the lock, so a concurrent change is left for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The only work done per pass is running the toolbar's pending bindings.
    ViewDataBinding.executeBindingsOn(viewToolbar);
  }
  public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (ActivitySettingBinding)DataBindingUtil.inflate(inflater, com.misaren.caraide.R.layout.activity_setting, root, attachToRoot, bindingComponent);
  }
  public static ActivitySettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ActivitySettingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflating without a parent still goes through bind, which checks the root tag.
    return bind(inflater.inflate(com.misaren.caraide.R.layout.activity_setting, null, false), bindingComponent);
  }
  public static ActivitySettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view not inflated from the settings layout, or one with no tag, fails here and throws.
    if (!"layout/activity_setting_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySettingBinding(bindingComponent, view);
  }
}
