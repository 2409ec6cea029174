/*
 * Gives the points-task screen typed access to its 40-plus views: a header with check-in button
 * and total, a list of task rows with labels and counters, a toolbar and a history icon. No
 * variables, includes or observed fields are involved, so the binding exists only to resolve views
 * once. The constructor runs mapBindings over a 42-slot array, casts each slot to its widget, tags
 * the root and calls invalidateAll. The inflate and bind methods all end in that constructor, and
 * executeBindings does no more than reset mDirtyFlags.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

import com.misaren.caraide.view.app.ObservableScrollView;

public class ActivityTaskBinding extends ViewDataBinding {
  /**
   * Null because this layout has no included layouts for mapBindings to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each id to its slot from 2 to 41; slots 0 and 1 are found by tag.
   */
  private static final SparseIntArray sViewsWithIds;
  public final Button btnCheckIn;
  public final ImageView btnIntegralHistory;
  public final LinearLayout layoutRoot;
  private final RelativeLayout rlContainer;
  public final RelativeLayout rlCheckIn;
  public final RelativeLayout rlCollection;
  public final RelativeLayout rlCompleteMaterial;
  public final RelativeLayout rlExchange;
  public final RelativeLayout rlFirstFind;
  public final RelativeLayout rlFirstOk;
  public final RelativeLayout rlFirstPay;
  public final RelativeLayout rlFirstSubmit;
  public final RelativeLayout rlHead;
  public final RelativeLayout rlLottery;
  public final RelativeLayout rlPraise;
  public final RelativeLayout rlShareArticle;
  public final RelativeLayout rlUpgrade;
  public final ObservableScrollView scrollView;
  public final TextView tvLabel1;
  public final TextView tvLabel10;
  public final TextView tvLabel11;
  public final TextView tvLabel2;
  public final TextView tvLabel3;
  public final TextView tvLabel4;
  public final TextView tvLabel5;
  public final TextView tvLabel7;
  public final TextView tvLabel8;
  public final TextView tvLabel9;
  public final TextView tvLabel12;
  public final TextView tvLabel13;
  public final TextView tvLabel14;
  public final Toolbar toolbar;
  public final TextView tvAllGold;
  public final TextView tvCheckIn;
  public final TextView tvDealSuccess;
  public final TextView tvFirstFind;
  public final TextView tvFirstPay;
  public final TextView tvFirstSubmit;
  public final TextView tvPraise;
  public final TextView tvShareArticleNumber;
  public final TextView tvShareCollectionNumber;
  public final TextView tvUpgrade;
  /**
   * Begins with all bits set; invalidateAll narrows it to 0x1, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.misaren.caraide.R.id.scrollView, 2);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_head, 3);
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_check_in, 4);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_all_gold, 5);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_check_in, 6);
    // Label ids map by position, so R.id.text1 goes to slot 7 and becomes tvLabel1 while
    // R.id.textView12 goes to slot 8 and becomes tvLabel12.
    sViewsWithIds.put(com.misaren.caraide.R.id.text1, 7);
    sViewsWithIds.put(com.misaren.caraide.R.id.textView12, 8);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_check_in, 9);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_share_article, 10);
    sViewsWithIds.put(com.misaren.caraide.R.id.text2, 11);
    sViewsWithIds.put(com.misaren.caraide.R.id.textView13, 12);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_share_article_number, 13);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_collection, 14);
    sViewsWithIds.put(com.misaren.caraide.R.id.text3, 15);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_share_collection_number, 16);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_complete_material, 17);
    sViewsWithIds.put(com.misaren.caraide.R.id.text4, 18);
    sViewsWithIds.put(com.misaren.caraide.R.id.textView14, 19);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_first_find, 20);
    sViewsWithIds.put(com.misaren.caraide.R.id.text5, 21);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_first_find, 22);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_first_submit, 23);
    sViewsWithIds.put(com.misaren.caraide.R.id.text7, 24);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_first_submit, 25);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_first_pay, 26);
    sViewsWithIds.put(com.misaren.caraide.R.id.text10, 27);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_first_pay, 28);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_first_ok, 29);
    sViewsWithIds.put(com.misaren.caraide.R.id.text11, 30);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_deal_success, 31);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_upgrade, 32);
    sViewsWithIds.put(com.misaren.caraide.R.id.text8, 33);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_upgrade, 34);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_praise, 35);
    sViewsWithIds.put(com.misaren.caraide.R.id.text9, 36);
    sViewsWithIds.put(com.misaren.caraide.R.id.tv_praise, 37);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_lottery, 38);
    sViewsWithIds.put(com.misaren.caraide.R.id.rl_exchange, 39);
    sViewsWithIds.put(com.misaren.caraide.R.id.toolbar, 40);
    sViewsWithIds.put(com.misaren.caraide.R.id.btn_integral_history, 41);
  }
  
  public ActivityTaskBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observed local fields, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0);
    // The size must exceed the largest slot used, 41, so 42 is the minimum that fits.
    final Object[] bindings = mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds);
    this.btnCheckIn = (Button) bindings[4];
    // Slot 41 is cast to ImageView, so the view with that id in the layout must be an ImageView or
    // the cast fails.
    this.btnIntegralHistory = (ImageView) bindings[41];
    this.layoutRoot = (LinearLayout) bindings[1];
    // Slots 0 and 1 have no id entry and are located by their binding tags, which are then
    // cleared.
    this.layoutRoot.setTag(null);
    this.rlContainer = (RelativeLayout) bindings[0];
    // rlContainer is the root at slot 0 and is kept private since callers reach the root through
    // the binding.
    this.rlContainer.setTag(null);
    this.rlCheckIn = (RelativeLayout) bindings[6];
    this.rlCollection = (RelativeLayout) bindings[14];
    this.rlCompleteMaterial = (RelativeLayout) bindings[17];
    this.rlExchange = (RelativeLayout) bindings[39];
    this.rlFirstFind = (RelativeLayout) bindings[20];
    this.rlFirstOk = (RelativeLayout) bindings[29];
    this.rlFirstPay = (RelativeLayout) bindings[26];
    this.rlFirstSubmit = (RelativeLayout) bindings[23];
    this.rlHead = (RelativeLayout) bindings[3];
    this.rlLottery = (RelativeLayout) bindings[38];
    this.rlPraise = (RelativeLayout) bindings[35];
    this.rlShareArticle = (RelativeLayout) bindings[10];
    this.rlUpgrade = (RelativeLayout) bindings[32];
    // The cast requires the layout to declare the custom ObservableScrollView for this id; a plain
    // ScrollView would throw ClassCastException.
    this.scrollView = (ObservableScrollView) bindings[2];
    this.tvLabel1 = (TextView) bindings[7];
    this.tvLabel10 = (TextView) bindings[27];
    this.tvLabel11 = (TextView) bindings[30];
    this.tvLabel2 = (TextView) bindings[11];
    this.tvLabel3 = (TextView) bindings[15];
    this.tvLabel4 = (TextView) bindings[18];
    this.tvLabel5 = (TextView) bindings[21];
    this.tvLabel7 = (TextView) bindings[24];
    this.tvLabel8 = (TextView) bindings[33];
    this.tvLabel9 = (TextView) bindings[36];
    // tvLabel12 to tvLabel14 are assigned after the single-digit labels, but each still reads the
    // slot its id maps to (8, 12 and 19).
    this.tvLabel12 = (TextView) bindings[8];
    this.tvLabel13 = (TextView) bindings[12];
    this.tvLabel14 = (TextView) bindings[19];
    // The toolbar lives directly in this layout rather than in an include, so it is a plain
    // Toolbar field.
    this.toolbar = (Toolbar) bindings[40];
    this.tvAllGold = (TextView) bindings[5];
    this.tvCheckIn = (TextView) bindings[9];
    this.tvDealSuccess = (TextView) bindings[31];
    this.tvFirstFind = (TextView) bindings[22];
    this.tvFirstPay = (TextView) bindings[28];
    this.tvFirstSubmit = (TextView) bindings[25];
    this.tvPraise = (TextView) bindings[37];
    this.tvShareArticleNumber = (TextView) bindings[13];
    this.tvShareCollectionNumber = (TextView) bindings[16];
    this.tvUpgrade = (TextView) bindings[34];
    // Links this binding to the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only one bit exists here because nothing else can mark the binding dirty.
      mDirtyFlags = 0x1L;
    }
    // The rebind that follows only clears the flags, since no views are bound to data.
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Depends solely on this object's flags since there are no contained bindings.
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id returns false.
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // No observables are registered, so every change notification is ignored.
      default: {
        return false;
      }
    }
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are swapped out under the lock; there is no view update to run afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // Uses DataBindingUtil so the layout's own mapping picks the binding class, and the cast
    // assumes it is this one.
    return (ActivityTaskBinding)DataBindingUtil.inflate(inflater, com.misaren.caraide.R.layout.activity_task, root, attachToRoot, bindingComponent);
  }
  public static ActivityTaskBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityTaskBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent, then validates the root tag through bind.
    return bind(inflater.inflate(com.misaren.caraide.R.layout.activity_task, null, false), bindingComponent);
  }
  public static ActivityTaskBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityTaskBinding bind(View view, DataBindingComponent bindingComponent) {
    // Calling equals on the literal turns a null tag into the RuntimeException instead of a
    // NullPointerException.
    if (!"layout/activity_task_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityTaskBinding(bindingComponent, view);
  }
}
