/*
 * Binds the fragment_order_records layout: a FrameLayout root holding a SwipeRefreshLayout with a
 * RecyclerView. The constructor fills three slots through mapBindings and viewIds, with the root
 * at slot 0. It then clears the root's tag and stores itself on the root view. There are no
 * variables, includes or observed fields, so the dirty bit only records that invalidateAll ran,
 * until executeBindings clears it.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.misaren.caraide.R;

public class FragmentOrderRecordsBinding extends ViewDataBinding {
  
  private static final IncludedLayouts includes;
  /**
   * swipe_refresh_layout goes to slot 1 and recycler_view to slot 2; slot 0 is the root and needs
   * no entry.
   */
  private static final SparseIntArray viewIds;
  
  public final FrameLayout container;
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  /**
   * Guarded by synchronized(this). It starts at -1 and the constructor's invalidateAll sets it to
   * 0x1.
   */
  private long dirtyFlags = -1;
  
  public FragmentOrderRecordsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 3 is the slot count: the root plus the two ids in viewIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.recyclerView = (RecyclerView) bindings[2];
    this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Marks the binding dirty and schedules an executeBindings pass.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  /**
   * True from invalidateAll until the next executeBindings clears the bit.
   */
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

  public static FragmentOrderRecordsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  public static FragmentOrderRecordsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.fragment_order_records, null, false), bindingComponent);
  }
  
  public static FragmentOrderRecordsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  public static FragmentOrderRecordsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (FragmentOrderRecordsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_order_records, root, attachToRoot, bindingComponent);
  }
  
  public static FragmentOrderRecordsBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Requires the tag layout/fragment_order_records_0 on the view; any other value, including null,
   * throws RuntimeException.
   */
  public static FragmentOrderRecordsBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/fragment_order_records_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new FragmentOrderRecordsBinding(bindingComponent, view);
  }
  static {
    includes = null;
    viewIds = new SparseIntArray();
     viewIds.put(R.id.swipe_refresh_layout, 1);
     viewIds.put(R.id.recycler_view, 2);
  }

}
