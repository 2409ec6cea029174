/*
 * Binds the fragment_violation_details layout: a FrameLayout root, a SwipeRefreshLayout with a
 * RecyclerView, and a ViewStub that can be inflated later. The ViewStub is wrapped in a
 * ViewStubProxy tied to this binding. executeBindings forwards pending work to the stub's binding
 * only after the stub has been inflated and has one. Apart from that, the class tracks a single
 * dirty bit, since there are no variables or observed fields.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.misaren.caraide.R;

public class FragmentViolationDetailsBinding extends ViewDataBinding {
  
  private static final IncludedLayouts includes;
  private static final SparseIntArray viewIds;
  
  public final FrameLayout container;
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  /**
   * Wraps the ViewStub in slot 1. Its getBinding stays null until the stub is inflated, and
   * getViewStub gives access to the stub before that.
   */
  public final ViewStubProxy emptyView;
  private long dirtyFlags = -1;
  
  public FragmentViolationDetailsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Four slots: the root at 0, then view_empty, swipe_refresh_layout and recycler_view at 1 to 3
    // from viewIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.recyclerView = (RecyclerView) bindings[3];
    this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
    this.emptyView = new ViewStubProxy((ViewStub) bindings[1]);
    // Links the proxy to this binding, so the stub's content, once inflated, gets a binding this
    // one can run.
    this.emptyView.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; executeBindings clears it.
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
   * Copies and clears dirtyFlags under the lock, then runs the stub's binding if there is one.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // Before inflation, or when the stub's layout has no binding, getBinding is null and this step
    // is skipped.
    if (this.emptyView.getBinding() != null) {
      executeBindingsOn(this.emptyView.getBinding());
    }
  }

  public static FragmentViolationDetailsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  public static FragmentViolationDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.fragment_violation_details, null, false), bindingComponent);
  }
  
  public static FragmentViolationDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  public static FragmentViolationDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (FragmentViolationDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_violation_details, root, attachToRoot, bindingComponent);
  }
  
  public static FragmentViolationDetailsBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Throws RuntimeException unless the view's tag is exactly layout/fragment_violation_details_0,
   * including when the tag is null.
   */
  public static FragmentViolationDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/fragment_violation_details_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new FragmentViolationDetailsBinding(bindingComponent, view);
  }
  static {
    includes = null;
    viewIds = new SparseIntArray();
     // view_empty is the stub's id. It maps to slot 1, which the constructor wraps in the proxy
     // instead of storing as a plain view.
     viewIds.put(R.id.view_empty, 1);
     viewIds.put(R.id.swipe_refresh_layout, 2);
     viewIds.put(R.id.recycler_view, 3);
  }

}
