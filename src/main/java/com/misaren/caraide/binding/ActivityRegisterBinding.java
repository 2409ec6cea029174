/*
 * Gives the registration screen typed access to its views and keeps the included toolbar binding
 * refreshing along with it. The constructor runs mapBindings once over the inflated tree, casts
 * each array slot to its widget, registers the toolbar as a contained binding, then marks
 * everything dirty. Every static inflate and bind entry point ends in that constructor, either
 * through DataBindingUtil or after the root tag check in bind. Dirty state sits in mDirtyFlags
 * under this object's lock, and executeBindings clears it and then forwards the pass to the
 * toolbar.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ActivityRegisterBinding extends ViewDataBinding {
  /**
   * Describes the single include: inside the view at slot 1, the toolbar layout's binding is
   * placed in slot 2.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps layout ids to slots 3 to 7; slots 0 and 1 have no entry here and are reached through
   * their binding tags instead.
   */
  private static final SparseIntArray sViewsWithIds;
  public final Button btnRegister;
  public final Button btnSendCode;
  public final TextInputEditText etCode;
  public final TextInputEditText etPassword;
  public final TextInputEditText etUsername;
  public final LinearLayout layoutRoot;
  private final ScrollView scrollView;
  public final ViewToolbarBinding viewToolbar;
  /**
   * Starts with every bit set, so pending work is reported even before invalidateAll runs; bit 0x1
   * marks a toolbar change and bit 0x2 a full invalidation.
   */
  private long mDirtyFlags = -1;
  
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(1, new String[] {"view_toolbar_binding"}, new int[] {2}, new int[] {com.misaren.caraide.R.layout.view_toolbar_binding});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.misaren.caraide.R.id.et_username, 3);
    sViewsWithIds.put(com.misaren.caraide.R.id.et_code, 4);
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_send_code, 5);
    sViewsWithIds.put(com.misaren.caraide.R.id.et_password, 6);
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_register, 7);
  }
  
  public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 reserves one observed local field, id 0, which onFieldChange routes to the toolbar.
    super(bindingComponent, root, 1);
    // Size 8 covers slots 0 to 7 read below.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.btnRegister = (Button) bindings[7];
    this.btnSendCode = (Button) bindings[5];
    this.etCode = (TextInputEditText) bindings[4];
    this.etPassword = (TextInputEditText) bindings[6];
    this.etUsername = (TextInputEditText) bindings[3];
    this.layoutRoot = (LinearLayout) bindings[1];
    // Removes the tag that mapBindings used to find this view.
    this.layoutRoot.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.viewToolbar = (ViewToolbarBinding) bindings[2];
    // Links the toolbar binding to this one so its rebinds run as part of this screen's pass.
    setContainedBinding(this.viewToolbar);
    // Stores this binding on the root view so the view can be mapped back to it later.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x2 instead of OR-ing, because a full refresh already covers any smaller pending
      // change.
      mDirtyFlags = 0x2L;
    }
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
    // Pending work inside the toolbar counts for the screen even when this object's own flags are
    // 0.
    if (viewToolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is rejected.
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewToolbarChanged((ViewToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onViewToolbarChanged(ViewToolbarBinding ViewToolbar, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // A fieldId 0 change on the toolbar sets bit 0x1 and returns true so a rebind follows;
          // other field ids return false.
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
      // Reading and clearing under the lock means a change that arrives during the pass sets a
      // fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Nothing on this screen is bound directly; the pass only runs the toolbar's pending bindings.
    ViewDataBinding.executeBindingsOn(viewToolbar);
  }
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (ActivityRegisterBinding)DataBindingUtil.inflate(inflater, com.misaren.caraide.R.layout.activity_register, root, attachToRoot, bindingComponent);
  }
  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent, then routes through bind so the root tag is still checked.
    return bind(inflater.inflate(com.misaren.caraide.R.layout.activity_register, null, false), bindingComponent);
  }
  public static ActivityRegisterBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
    // Calling equals on the literal makes a null tag fail the check and reach the exception rather
    // than throw a NullPointerException.
    if (!"layout/activity_register_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityRegisterBinding(bindingComponent, view);
  }
}
