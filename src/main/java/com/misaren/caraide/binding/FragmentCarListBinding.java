/*
 * Holds typed references to the views of the fragment_car_list layout and runs the rebind cycle
 * for its one included layout, view_oil_prices. A binding is built by inflate or bind. Its
 * constructor calls mapBindings to fill a 28-slot array from the static includes and viewIds
 * tables, casts each slot into a field, stores itself on the root view and marks everything dirty.
 * After that, invalidateAll and changes reported by the include set bits in dirtyFlags under the
 * object lock. executeBindings takes and clears those bits, then rebinds the include. No variables
 * are declared, so this class never sets any view's text or image.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.view.weather.widget.weather.WeatherImageView;

public class FragmentCarListBinding extends ViewDataBinding {
  
  /**
   * Tells mapBindings which slot holds the included view_oil_prices binding and which parent slot
   * contains it; it is built once in the static block.
   */
  private static final IncludedLayouts includes;
  /**
   * Maps a view id to its slot in the bindings array. Slots 0 to 2 are not in this table; they are
   * filled from the includes table and the layout's binding tags.
   */
  private static final SparseIntArray viewIds;
  
  public final View addView;
  public final AppBarLayout appbarLayout;
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  public final FrameLayout flTitle;
  public final ImageButton ibRemove;
  public final ImageView iconOil;
  public final ImageView iconWz;
  /**
   * Child binding for the included oil prices layout; this binding's invalidateAll,
   * hasPendingBindings and executeBindings also drive it.
   */
  public final ViewOilPricesBinding includeOilPrices;
  public final ImageView ivBulletin;
  public final ImageView ivDefWrite;
  public final ImageView ivImageHome;
  public final ImageView ivWeather;
  public final LinearLayout oilPricesRoot;
  private final CoordinatorLayout rootCoordinator;
  public final RecyclerView recyclerView;
  public final RelativeLayout rlBulletin;
  public final LinearLayout rlCity;
  public final RelativeLayout rlRootWeather;
  public final LinearLayout rlWeatherDel;
  public final WeatherImageView skyView;
  public final SwipeRefreshLayout swipeRefreshLayout;
  public final TextView textView;
  public final Toolbar toolbar;
  public final TextView tvDate;
  public final TextView tvLocation;
  public final TextView tvNotice;
  public final TextView tvTemperature;
  public final TextView tvWash;
  /**
   * Bit set of pending work, read and written only inside synchronized(this). 0x1 means the
   * included binding reported a change, and 0x2 means invalidateAll was called. It starts at -1
   * (all bits set) and the constructor's invalidateAll replaces it with 0x2.
   */
  private long dirtyFlags = -1;
  
  public FragmentCarListBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 is the count of observed local fields. Local field 0 is the included oil prices
    // binding, which is why onFieldChange handles only localFieldId 0.
    super(bindingComponent, root, 1);
    // Returns 28 slots, one per index named in includes and viewIds. For example,
    // R.id.recycler_view maps to 27, so bindings[27] is the RecyclerView cast below. A slot whose
    // view is not found stays null, and so does its field.
    final Object[] bindings = mapBindings(bindingComponent, root, 28, includes, viewIds);
    this.addView = (View) bindings[21];
    this.appbarLayout = (AppBarLayout) bindings[3];
    this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[4];
    this.flTitle = (FrameLayout) bindings[17];
    this.ibRemove = (ImageButton) bindings[25];
    this.iconOil = (ImageView) bindings[13];
    this.iconWz = (ImageView) bindings[19];
    this.includeOilPrices = (ViewOilPricesBinding) bindings[2];
    // Registers the include as a child of this binding, so its changes reach onFieldChange and it
    // is rebound along with this one.
    setContainedBinding(this.includeOilPrices);
    this.ivBulletin = (ImageView) bindings[23];
    this.ivDefWrite = (ImageView) bindings[7];
    this.ivImageHome = (ImageView) bindings[15];
    this.ivWeather = (ImageView) bindings[9];
    this.oilPricesRoot = (LinearLayout) bindings[1];
    // Clears the tag mapBindings used to locate this view, leaving the tag free for other use.
    this.oilPricesRoot.setTag(null);
    this.rootCoordinator = (CoordinatorLayout) bindings[0];
    this.rootCoordinator.setTag(null);
    this.recyclerView = (RecyclerView) bindings[27];
    this.rlBulletin = (RelativeLayout) bindings[22];
    this.rlCity = (LinearLayout) bindings[18];
    this.rlRootWeather = (RelativeLayout) bindings[6];
    this.rlWeatherDel = (LinearLayout) bindings[8];
    this.skyView = (WeatherImageView) bindings[5];
    this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[26];
    this.textView = (TextView) bindings[14];
    this.toolbar = (Toolbar) bindings[16];
    this.tvDate = (TextView) bindings[11];
    this.tvLocation = (TextView) bindings[20];
    this.tvNotice = (TextView) bindings[24];
    this.tvTemperature = (TextView) bindings[10];
    this.tvWash = (TextView) bindings[12];
    // Stores this binding on the root view, so DataBindingUtil can return it later for the same
    // view.
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings pass.
    invalidateAll();
  }
  
  /**
   * Replaces the pending bits with 0x2 rather than OR-ing into them. It then also invalidates the
   * include and asks for a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
      includeOilPrices.invalidateAll();
    requestRebind();
  }
  
  /**
   * Returns true when this binding still has dirty bits or the include has pending work of its
   * own. The lock covers only the read of dirtyFlags.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (includeOilPrices.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  /**
   * The layout declares no variables, so every id is rejected and false is returned.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
      return false;
  }

  /**
   * Called when an observed local field changes. Only localFieldId 0, the include, is handled; any
   * other id returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeIncludeOilPrices((ViewOilPricesBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 counts: it ORs in bit 0x1 and returns true, so a rebind follows. Any other
   * field of the include returns false and leaves dirtyFlags unchanged.
   */
  private boolean onChangeIncludeOilPrices(ViewOilPricesBinding Include, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                this.dirtyFlags |= 0x1L;
        }
        return true;
      }
      default:
        return false;
    }
  }

  /**
   * Copies and clears dirtyFlags in one locked step, so a bit set while bindings run is kept for
   * the next pass. This binding sets no view values itself; it only runs the include's pending
   * bindings.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    executeBindingsOn(includeOilPrices);
  }

  public static FragmentCarListBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Inflates with no parent, so the root's XML layout params are not applied. The result then goes
   * through bind, which checks the root tag.
   */
  public static FragmentCarListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.fragment_car_list, null, false), bindingComponent);
  }
  
  public static FragmentCarListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Lets DataBindingUtil inflate the layout into root, attaching it only when attachToRoot is
   * true, and casts the binding it returns.
   */
  public static FragmentCarListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (FragmentCarListBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_car_list, root, attachToRoot, bindingComponent);
  }
  
  public static FragmentCarListBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Accepts only a view whose tag equals layout/fragment_car_list_0. Any other tag, including
   * null, throws RuntimeException before a binding is built.
   */
  public static FragmentCarListBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/fragment_car_list_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new FragmentCarListBinding(bindingComponent, view);
  }
  static {
    // The 28 must match the slot count passed to mapBindings in the constructor.
    includes = new ViewDataBinding.IncludedLayouts(
        28);
    // Slot 1 (oilPricesRoot) holds one include, view_oil_prices, whose binding goes into slot 2.
    includes.setIncludes(
        1
        , new String[] {"view_oil_prices"}
        , new int[] {2}
        , new int[] {R.layout.view_oil_prices});
    // Every entry below points at a slot from 3 to 27, and the constructor casts each slot to the
    // matching field's view type.
    viewIds = new SparseIntArray();
     viewIds.put(R.id.appbar_layout, 3);
     viewIds.put(R.id.collapsing_toolbar_layout, 4);
     viewIds.put(R.id.skyView, 5);
     viewIds.put(R.id.rl_root_weather, 6);
     viewIds.put(R.id.iv_def_write, 7);
     viewIds.put(R.id.rl_weather_del, 8);
     viewIds.put(R.id.iv_weather, 9);
     viewIds.put(R.id.tv_temperature, 10);
     viewIds.put(R.id.tv_date, 11);
     viewIds.put(R.id.tv_wash, 12);
     viewIds.put(R.id.icon_oil, 13);
     viewIds.put(R.id.textView, 14);
     viewIds.put(R.id.iv_imageHome, 15);
     viewIds.put(R.id.toolbar, 16);
     viewIds.put(R.id.fl_title, 17);
     viewIds.put(R.id.rl_city, 18);
     viewIds.put(R.id.icon_wz, 19);
     viewIds.put(R.id.tv_location, 20);
     viewIds.put(R.id.add_view, 21);
     viewIds.put(R.id.rl_bulletin, 22);
     viewIds.put(R.id.iv_bulletin, 23);
     viewIds.put(R.id.tv_notice, 24);
     viewIds.put(R.id.ib_remove, 25);
     viewIds.put(R.id.swipe_refresh_layout, 26);
     viewIds.put(R.id.recycler_view, 27);
  }

}
