/*
 * Binds one row of the coupon bottom dialog: a RelativeLayout root with a message TextView and a
 * selection ImageView. The constructor fills three slots through mapBindings and keeps the root
 * privately after clearing its tag. It then stores itself on the root view. With no variables or
 * observed fields, the rebind cycle only sets and clears one dirty bit.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemBottomDialogCouponBinding extends ViewDataBinding {
  
  private static final IncludedLayouts includes;
  /**
   * tv_coupon_msg goes to slot 1 (couponMsg) and iv_select to slot 2 (selectIcon); slot 0 is the
   * root.
   */
  private static final SparseIntArray viewIds;
  
  public final ImageView selectIcon;
  private final RelativeLayout root;
  public final TextView couponMsg;
  /**
   * Guarded by synchronized(this); invalidateAll sets 0x1 and executeBindings clears it.
   */
  private long dirtyFlags = -1;
  
  public ItemBottomDialogCouponBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Three slots: the root plus the two ids in viewIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
    this.selectIcon = (ImageView) bindings[2];
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.couponMsg = (TextView) bindings[1];
    // Here root is the constructor parameter, which shadows the field; this.root above is slot 0
    // of the array cast to RelativeLayout.
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Sets the one bit and schedules executeBindings.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable)  {
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Only empties the pending state under the lock; no view values are set.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ItemBottomDialogCouponBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  public static ItemBottomDialogCouponBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.item_bottom_dialog_coupon, null, false), bindingComponent);
  }
  
  public static ItemBottomDialogCouponBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  public static ItemBottomDialogCouponBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (ItemBottomDialogCouponBinding)DataBindingUtil.inflate(inflater, R.layout.item_bottom_dialog_coupon, root, attachToRoot, bindingComponent);
  }
  
  public static ItemBottomDialogCouponBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Accepts only a view tagged layout/item_bottom_dialog_coupon_0; any other tag, including null,
   * throws RuntimeException.
   */
  public static ItemBottomDialogCouponBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/item_bottom_dialog_coupon_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ItemBottomDialogCouponBinding(bindingComponent, view);
  }
  static {
    includes = null;
    viewIds = new SparseIntArray();
     viewIds.put(R.id.tv_coupon_msg, 1);
     viewIds.put(R.id.iv_select, 2);
  }

}
