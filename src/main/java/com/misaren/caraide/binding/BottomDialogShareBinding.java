/*
 * Gives the bottom share dialog typed access to its share GridView and discount button. The
 * constructor maps three slots with mapBindings, casts them, clears the root's tag, attaches
 * itself to the root and calls invalidateAll. With no variables, includes or observables,
 * executeBindings does no more than reset mDirtyFlags. The static inflate and bind overloads all
 * lead to that constructor.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

public class BottomDialogShareBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * R.id.gv_share maps to slot 1 and R.id.btn_discount to slot 2, the reverse of the coupon
   * dialog's order.
   */
  private static final SparseIntArray sViewsWithIds;
  public final Button btnDiscount;
  public final GridView gvShare;
  private final LinearLayout llRoot;
  /**
   * Every bit is set at first, then invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.misaren.caraide.R.id.gv_share, 1);
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_discount, 2);
  }
  
  public BottomDialogShareBinding(DataBindingComponent bindingComponent, View root) {
    // No observed local fields are reserved.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    // Slot 2 is cast to Button here, unlike the ImageView used for the same id in the coupon
    // dialog, so each layout must declare the matching widget.
    this.btnDiscount = (Button) bindings[2];
    this.gvShare = (GridView) bindings[1];
    this.llRoot = (LinearLayout) bindings[0];
    // The private root is found through its tag, which is cleared after mapping.
    this.llRoot.setTag(null);
    // Associates this binding with the root view for later lookup.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules a pass that only clears the flags, since nothing is bound.
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is rejected.
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: {
        // No observables are registered, so every notification returns false.
        return false;
      }
    }
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Resetting under the lock is the pass's only work.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static BottomDialogShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (BottomDialogShareBinding)DataBindingUtil.inflate(inflater, com.misaren.caraide.R.layout.bottom_dialog_share, root, attachToRoot, bindingComponent);
  }
  public static BottomDialogShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogShareBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and checks the root tag through bind.
    return bind(inflater.inflate(com.misaren.caraide.R.layout.bottom_dialog_share, null, false), bindingComponent);
  }
  public static BottomDialogShareBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogShareBinding bind(View view, DataBindingComponent bindingComponent) {
    // A missing or mismatched root tag throws a RuntimeException naming the tag that was found.
    if (!"layout/bottom_dialog_share_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new BottomDialogShareBinding(bindingComponent, view);
  }
}
