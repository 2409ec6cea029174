/*
 * Gives the bottom coupon dialog typed access to its discount icon and its RecyclerView. The
 * constructor maps three slots from the inflated tree, clears the root's tag, attaches itself to
 * the root and marks itself dirty. No variables or observed fields exist, so executeBindings does
 * no more than reset mDirtyFlags. The static inflate and bind methods all end in that constructor.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BottomDialogCouponBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * R.id.btn_discount maps to slot 1 and R.id.recycler_view to slot 2; the root takes slot 0
   * through its tag.
   */
  private static final SparseIntArray sViewsWithIds;
  public final ImageView btnDiscount;
  private final LinearLayout llRoot;
  public final RecyclerView recyclerView;
  /**
   * All bits set until the constructor's invalidateAll replaces them with 0x1.
   */
  private long mDirtyFlags = -1;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_discount, 1);
    sViewsWithIds.put(com.misaren.caraide.R.id.recycler_view, 2);
  }
  
  public BottomDialogCouponBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observed local fields, so onFieldChange has no cases.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.btnDiscount = (ImageView) bindings[1];
    this.llRoot = (LinearLayout) bindings[0];
    // The root is private and found by tag, which is cleared after mapping.
    this.llRoot.setTag(null);
    this.recyclerView = (RecyclerView) bindings[2];
    // Links this binding to the root so it can be retrieved from the view.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single bit 0x1 is the only state that marks this binding dirty.
      mDirtyFlags = 0x1L;
    }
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
    // No variables are declared, so every id returns false.
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: {
        // Nothing is observed, so every change notification returns false.
        return false;
      }
    }
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are reset under the lock and no views are updated.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static BottomDialogCouponBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogCouponBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (BottomDialogCouponBinding)DataBindingUtil.inflate(inflater, com.misaren.caraide.R.layout.bottom_dialog_coupon, root, attachToRoot, bindingComponent);
  }
  public static BottomDialogCouponBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogCouponBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates detached from any parent and checks the root tag through bind.
    return bind(inflater.inflate(com.misaren.caraide.R.layout.bottom_dialog_coupon, null, false), bindingComponent);
  }
  public static BottomDialogCouponBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static BottomDialogCouponBinding bind(View view, DataBindingComponent bindingComponent) {
    // A wrong or null root tag throws a RuntimeException that includes the tag found.
    if (!"layout/bottom_dialog_coupon_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new BottomDialogCouponBinding(bindingComponent, view);
  }
}
