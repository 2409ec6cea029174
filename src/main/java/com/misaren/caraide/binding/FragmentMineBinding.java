/*
 * Gives typed access to the views of the fragment_mine layout: a collapsing app bar with avatar,
 * name and title, and a column of rows with icons and unread counters. The constructor fills 27
 * slots through mapBindings using only the viewIds table, since includes is null. It casts each
 * slot into a field and stores the binding on the root view. The layout declares no variables and
 * no observed fields, so the rebind cycle only sets and clears one dirty bit. Whatever code holds
 * the binding fills the views' content.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class FragmentMineBinding extends ViewDataBinding {
  
  /**
   * Null because this layout has no included layouts.
   */
  private static final IncludedLayouts includes;
  /**
   * Maps each view id to a slot from 2 to 26. Slot 0 is the root coordinator and slot 1 the
   * content layout; neither is listed here.
   */
  private static final SparseIntArray viewIds;
  
  public final AppBarLayout appbarLayout;
  public final CollapsingToolbarLayout collapsingToolbar;
  public final ImageView image1;
  public final ImageView image14;
  public final ImageView image15;
  public final ImageView image3;
  public final ImageView image4;
  public final ImageView image5;
  public final ImageView image6;
  public final ImageView image7;
  /**
   * Filled from slot 4, the view with id iv_mine_avatar. Field names differ from the ids, so the
   * static table shows which view each field holds.
   */
  public final ImageView avatarView;
  public final RelativeLayout contactRow;
  public final RelativeLayout appRow;
  public final RelativeLayout couponRow;
  public final RelativeLayout messageRow;
  public final RelativeLayout problemRow;
  public final RelativeLayout recommendRow;
  public final RelativeLayout scoresRow;
  public final RelativeLayout settingRow;
  private final CoordinatorLayout rootCoordinator;
  public final LinearLayout contentLayout;
  public final Toolbar toolbar;
  public final TextView enterCenterText;
  public final TextView nameText;
  public final TextView titleText;
  public final TextView unreadAppText;
  public final TextView unreadCountText;
  /**
   * Pending-work bits, guarded by synchronized(this). 0x1 is the only bit used, and invalidateAll
   * sets it.
   */
  private long dirtyFlags = -1;
  
  public FragmentMineBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observed local fields, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0);
    // Example: R.id.rl_mine_coupon maps to 9, so bindings[9] becomes couponRow. Fields are
    // assigned in no particular slot order; only the slot index links a field to its view.
    final Object[] bindings = mapBindings(bindingComponent, root, 27, includes, viewIds);
    this.appbarLayout = (AppBarLayout) bindings[2];
    this.collapsingToolbar = (CollapsingToolbarLayout) bindings[3];
    this.image1 = (ImageView) bindings[10];
    this.image14 = (ImageView) bindings[16];
    this.image15 = (ImageView) bindings[18];
    this.image3 = (ImageView) bindings[14];
    this.image4 = (ImageView) bindings[12];
    this.image5 = (ImageView) bindings[26];
    this.image6 = (ImageView) bindings[23];
    this.image7 = (ImageView) bindings[20];
    this.avatarView = (ImageView) bindings[4];
    this.rootCoordinator = (CoordinatorLayout) bindings[0];
    // Clears the tag mapBindings used to locate the root, leaving it free for other use.
    this.rootCoordinator.setTag(null);
    this.contactRow = (RelativeLayout) bindings[17];
    this.appRow = (RelativeLayout) bindings[19];
    this.couponRow = (RelativeLayout) bindings[9];
    this.messageRow = (RelativeLayout) bindings[22];
    this.problemRow = (RelativeLayout) bindings[13];
    this.scoresRow = (RelativeLayout) bindings[11];
    this.settingRow = (RelativeLayout) bindings[25];
    this.recommendRow = (RelativeLayout) bindings[15];
    this.contentLayout = (LinearLayout) bindings[1];
    // Same tag clearing for the content layout in slot 1.
    this.contentLayout.setTag(null);
    this.toolbar = (Toolbar) bindings[6];
    this.enterCenterText = (TextView) bindings[8];
    this.nameText = (TextView) bindings[5];
    this.titleText = (TextView) bindings[7];
    this.unreadAppText = (TextView) bindings[21];
    this.unreadCountText = (TextView) bindings[24];
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Sets the single bit and schedules executeBindings; with no variables there is nothing else to
   * reset.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  /**
   * True only while the bit set by invalidateAll has not yet been cleared by executeBindings.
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
  
  /**
   * No variables exist in this layout, so every id returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Reads and clears dirtyFlags under the lock. No view values are set, so a pass only empties the
   * pending state.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Inflating without a parent drops the root's XML layout params; bind then checks the root tag.
   */
  public static FragmentMineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
  }
  
  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (FragmentMineBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
  }
  
  public static FragmentMineBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Throws RuntimeException unless the view's tag is exactly layout/fragment_mine_0. Passing a
   * child view or another layout's root therefore fails here.
   */
  public static FragmentMineBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/fragment_mine_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new FragmentMineBinding(bindingComponent, view);
  }
  static {
    includes = null;
    // Ids missing from the inflated tree leave their slots, and so their fields, null.
    viewIds = new SparseIntArray();
     viewIds.put(R.id.appbar_layout, 2);
     viewIds.put(R.id.collapsing_toolbar, 3);
     viewIds.put(R.id.iv_mine_avatar, 4);
     viewIds.put(R.id.tv_mine_name, 5);
     viewIds.put(R.id.toolbar, 6);
     viewIds.put(R.id.tv_title, 7);
     viewIds.put(R.id.tv_enter_center, 8);
     viewIds.put(R.id.rl_mine_coupon, 9);
     viewIds.put(R.id.image1, 10);
     viewIds.put(R.id.rl_mine_scores, 11);
     viewIds.put(R.id.image4, 12);
     viewIds.put(R.id.rl_mine_problem, 13);
     viewIds.put(R.id.image3, 14);
     viewIds.put(R.id.rl_recommend, 15);
     viewIds.put(R.id.image14, 16);
     viewIds.put(R.id.rl_contact, 17);
     viewIds.put(R.id.image15, 18);
     viewIds.put(R.id.rl_mine_app, 19);
     viewIds.put(R.id.image7, 20);
     viewIds.put(R.id.tv_unread_app, 21);
     viewIds.put(R.id.rl_mine_message, 22);
     viewIds.put(R.id.image6, 23);
     viewIds.put(R.id.tv_unread_count, 24);
     viewIds.put(R.id.rl_mine_setting, 25);
     viewIds.put(R.id.image5, 26);
  }

}
