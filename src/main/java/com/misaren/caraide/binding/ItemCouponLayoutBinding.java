/*
 * Binds one coupon item whose root is a CouponDisplayView holding amount, label, message, time and
 * status TextViews. The constructor fills six slots via mapBindings: the CouponDisplayView root at
 * slot 0 and the texts at 1 to 5 from viewIds. It then clears the root's tag and stores itself on
 * the root view. No variables or observed fields exist, so a rebind just clears the dirty bit.
 * Whoever holds the binding sets the item's text.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.view.CouponDisplayView;

public class ItemCouponLayoutBinding extends ViewDataBinding {
  
  private static final IncludedLayouts includes;
  private static final SparseIntArray viewIds;
  
  public final CouponDisplayView couponView;
  public final TextView couponMsg;
  /**
   * moneyText is tv_money (slot 2) while moneyLabel below is tv_money_text (slot 1); the field
   * names do not follow the ids.
   */
  public final TextView moneyText;
  public final TextView moneyLabel;
  public final TextView statusText;
  public final TextView timeText;
  /**
   * Guarded by synchronized(this); invalidateAll sets 0x1 and executeBindings clears it.
   */
  private long dirtyFlags = -1;
  
  public ItemCouponLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Six slots: the CouponDisplayView root plus the five TextView ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
    // The root view is itself the public couponView field; its locator tag is cleared next.
    this.couponView = (CouponDisplayView) bindings[0];
    this.couponView.setTag(null);
    this.couponMsg = (TextView) bindings[3];
    this.moneyText = (TextView) bindings[2];
    this.moneyLabel = (TextView) bindings[1];
    this.statusText = (TextView) bindings[5];
    this.timeText = (TextView) bindings[4];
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
   * Takes and clears the dirty bit under the lock; there are no view values to set.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ItemCouponLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  public static ItemCouponLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.item_coupon_layout, null, false), bindingComponent);
  }
  
  public static ItemCouponLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  public static ItemCouponLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (ItemCouponLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_coupon_layout, root, attachToRoot, bindingComponent);
  }
  
  public static ItemCouponLayoutBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Throws RuntimeException unless the view's tag is exactly layout/item_coupon_layout_0, so a
   * child view or another layout's root is rejected.
   */
  public static ItemCouponLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/item_coupon_layout_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ItemCouponLayoutBinding(bindingComponent, view);
  }
  static {
    includes = null;
    // Each TextView id maps to a slot from 1 to 5; for example, tv_status maps to 5 and becomes
    // statusText.
    viewIds = new SparseIntArray();
     viewIds.put(R.id.tv_money_text, 1);
     viewIds.put(R.id.tv_money, 2);
     viewIds.put(R.id.tv_coupon_msg, 3);
     viewIds.put(R.id.tv_time, 4);
     viewIds.put(R.id.tv_status, 5);
  }

}
