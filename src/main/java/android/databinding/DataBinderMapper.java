/*
 * Maps layout resources to their binding objects. getLayoutId turns a view tag string such as
 * "layout/activity_login_0" into a layout resource ID, and that ID can be passed to getDataBinder,
 * which switches on it to build the matching binding for a root view. Layouts the code does not
 * recognise come back as 0 from the tag lookup and as null from the binder lookups, so callers
 * have to check for both. A second getDataBinder overload takes an array of root views and handles
 * just one layout. convertBrIdToString reads names from a static array held in a nested class.
 */
package android.databinding;

import android.view.View;

// 布局 ID、布局标签与对应 DataBinding 类之间的映射
class DataBinderMapper {
    final static int BINDING_VERSION = 15;
    public final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Builds the binding for one root view by matching layoutId against each known layout and
     * calling that binding class's static bind(view, bindingComponent). For example, layoutId ==
     * R.layout.activity_login gives LoginBinding.bind(view, bindingComponent). An ID that matches
     * no case leaves binding at its initial null, and null is returned. The view is passed on
     * unchecked, so whether a wrong or null view fails depends on the binding class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding binding = null;
        // Case labels must be compile-time constants, so every R.layout field used here must be a
        // constant int, and no two of them may share a value, or the switch will not compile. A
        // layout added to this switch also needs a tag entry in getLayoutId, or tag lookups for it
        // will return 0.
        switch(layoutId) {
            case com.misaren.caraide.R.layout.activity_bind_user:
                binding = com.misaren.caraide.binding.ActivityBindUserBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_car_center:
                binding = com.misaren.caraide.binding.CarCenterBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_car_detail:
                binding = com.misaren.caraide.binding.CarDetailBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_coupon:
                binding = com.misaren.caraide.binding.CouponBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_documents:
                binding = com.misaren.caraide.binding.DocumentsBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_login:
                binding = com.misaren.caraide.binding.LoginBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_multiple_violation_car_list:
                binding = com.misaren.caraide.binding.MultipleViolationCarListBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_order_detail_all:
                binding = com.misaren.caraide.binding.OrderDetailAllBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_register:
                binding = com.misaren.caraide.binding.ActivityRegisterBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_setting:
                binding = com.misaren.caraide.binding.ActivitySettingBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.activity_task:
                binding = com.misaren.caraide.binding.ActivityTaskBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.bottom_dialog_coupon:
                binding = com.misaren.caraide.binding.BottomDialogCouponBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.bottom_dialog_share:
                binding = com.misaren.caraide.binding.BottomDialogShareBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.fragment_car_list:
                binding = com.misaren.caraide.binding.FragmentCarListBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.fragment_mine:
                binding = com.misaren.caraide.binding.FragmentMineBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.fragment_order_records:
                binding = com.misaren.caraide.binding.FragmentOrderRecordsBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.fragment_violation_details:
                binding = com.misaren.caraide.binding.FragmentViolationDetailsBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_bottom_dialog_coupon:
                binding = com.misaren.caraide.binding.ItemBottomDialogCouponBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_coupon_layout:
                binding = com.misaren.caraide.binding.ItemCouponLayoutBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_fuel_card_money:
                binding = com.misaren.caraide.binding.ItemFuelCardMoneyBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_gridview_share:
                binding = com.misaren.caraide.binding.ItemGridviewShareBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_multiple_volation_detail:
                binding = com.misaren.caraide.binding.ItemMultipleVolationDetailBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_order_record:
                binding = com.misaren.caraide.binding.ItemOrderRecordBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_other_card:
                binding = com.misaren.caraide.binding.ItemOtherCardBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_point:
                binding = com.misaren.caraide.binding.ItemPointBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_province:
                binding = com.misaren.caraide.binding.ItemProvinceBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_topay_text:
                binding = com.misaren.caraide.binding.ItemTopayTextBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_un_topay_text:
                binding = com.misaren.caraide.binding.ItemUnTopayTextBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.item_volation_detail:
                binding = com.misaren.caraide.binding.ItemVolationDetailBinding.bind(view, bindingComponent);
                break;
            // This layout is built through its constructor rather than a static bind method. That
            // constructor takes an array of root views, which is why the array overload below can
            // share it.
            case com.misaren.caraide.R.layout.view_oil_prices:
                // The single view is wrapped in a one-element array so this path and the
                // multi-root path call the same constructor.
                binding = new com.misaren.caraide.binding.ViewOilPricesBinding(bindingComponent, new View[]{view});
                break;
            case com.misaren.caraide.R.layout.view_toolbar_binding:
                binding = com.misaren.caraide.binding.ViewToolbarBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.view_violation_empty:
                binding = com.misaren.caraide.binding.ViewViolationEmptyBinding.bind(view, bindingComponent);
                break;
            case com.misaren.caraide.R.layout.violation_details_together_msg:
                binding = com.misaren.caraide.binding.ViolationDetailsTogetherMsgBinding.bind(view, bindingComponent);
                break;
        }
        return binding;
    }

    /**
     * The overload for bindings built from several root views. Only view_oil_prices is handled.
     * Any other ID, including every other layout the single-view method accepts, returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        ViewDataBinding binding = null;
        switch(layoutId) {
            case com.misaren.caraide.R.layout.view_oil_prices:
                binding = new com.misaren.caraide.binding.ViewOilPricesBinding(bindingComponent, view);
                break;
        }
        return binding;
    }
    /**
     * Turns a tag string into a layout resource ID. Every tag has the form "layout/" + layout name
     * + "_0", and each one maps to the R.layout constant of the same name. For example,
     * "layout/item_point_0" gives R.layout.item_point, while "layout/item_point_1" or "item_point"
     * matches no case and gives 0.
     */
    int getLayoutId(String tag) {
        // This check must stay ahead of the switch, because switching on a null String throws
        // NullPointerException. A null tag gets the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The switch matches the whole string exactly, so case order does not matter and tags that
        // differ only in case or suffix do not match. The set of layouts here is the same set
        // handled by the single-view getDataBinder, only listed in a different order.
        switch(tag) {
            case "layout/fragment_car_list_0":  {
                return com.misaren.caraide.R.layout.fragment_car_list;
            }
            case "layout/view_violation_empty_0":  {
                return com.misaren.caraide.R.layout.view_violation_empty;
            }
            case "layout/item_topay_text_0":  {
                return com.misaren.caraide.R.layout.item_topay_text;
            }
            case "layout/activity_setting_0":  {
                return com.misaren.caraide.R.layout.activity_setting;
            }
            case "layout/activity_coupon_0":  {
                return com.misaren.caraide.R.layout.activity_coupon;
            }
            case "layout/activity_order_detail_all_0":  {
                return com.misaren.caraide.R.layout.activity_order_detail_all;
            }
            case "layout/fragment_mine_0":  {
                return com.misaren.caraide.R.layout.fragment_mine;
            }
            case "layout/violation_details_together_msg_0":  {
                return com.misaren.caraide.R.layout.violation_details_together_msg;
            }
            case "layout/activity_car_center_0":  {
                return com.misaren.caraide.R.layout.activity_car_center;
            }
            case "layout/item_un_topay_text_0":  {
                return com.misaren.caraide.R.layout.item_un_topay_text;
            }
            case "layout/item_province_0":  {
                return com.misaren.caraide.R.layout.item_province;
            }
            case "layout/item_coupon_layout_0":  {
                return com.misaren.caraide.R.layout.item_coupon_layout;
            }
            case "layout/activity_multiple_violation_car_list_0":  {
                return com.misaren.caraide.R.layout.activity_multiple_violation_car_list;
            }
            case "layout/activity_bind_user_0":  {
                return com.misaren.caraide.R.layout.activity_bind_user;
            }
            case "layout/activity_login_0":  {
                return com.misaren.caraide.R.layout.activity_login;
            }
            case "layout/item_point_0":  {
                return com.misaren.caraide.R.layout.item_point;
            }
            case "layout/item_fuel_card_money_0":  {
                return com.misaren.caraide.R.layout.item_fuel_card_money;
            }
            case "layout/item_bottom_dialog_coupon_0":  {
                return com.misaren.caraide.R.layout.item_bottom_dialog_coupon;
            }
            case "layout/item_order_record_0":  {
                return com.misaren.caraide.R.layout.item_order_record;
            }
            case "layout/item_volation_detail_0":  {
                return com.misaren.caraide.R.layout.item_volation_detail;
            }
            case "layout/item_multiple_volation_detail_0":  {
                return com.misaren.caraide.R.layout.item_multiple_volation_detail;
            }
            case "layout/activity_documents_0":  {
                return com.misaren.caraide.R.layout.activity_documents;
            }
            case "layout/activity_task_0":  {
                return com.misaren.caraide.R.layout.activity_task;
            }
            case "layout/item_other_card_0":  {
                return com.misaren.caraide.R.layout.item_other_card;
            }
            case "layout/fragment_violation_details_0":  {
                return com.misaren.caraide.R.layout.fragment_violation_details;
            }
            case "layout/fragment_order_records_0":  {
                return com.misaren.caraide.R.layout.fragment_order_records;
            }
            case "layout/bottom_dialog_share_0":  {
                return com.misaren.caraide.R.layout.bottom_dialog_share;
            }
            case "layout/activity_car_detail_0":  {
                return com.misaren.caraide.R.layout.activity_car_detail;
            }
            case "layout/bottom_dialog_coupon_0":  {
                return com.misaren.caraide.R.layout.bottom_dialog_coupon;
            }
            case "layout/item_gridview_share_0":  {
                return com.misaren.caraide.R.layout.item_gridview_share;
            }
            case "layout/activity_register_0":  {
                return com.misaren.caraide.R.layout.activity_register;
            }
            case "layout/view_toolbar_binding_0":  {
                return com.misaren.caraide.R.layout.view_toolbar_binding;
            }
            // This is the only layout reachable from both getDataBinder overloads, so its ID can
            // be used with either a single view or an array of views.
            case "layout/view_oil_prices_0":  {
                return com.misaren.caraide.R.layout.view_oil_prices;
            }
        }
        // Reached for any non-null tag that no case matches. Returning 0 for both null and unknown
        // tags means callers cannot tell the two apart from the result.
        return 0;
    }

    /**
     * Returns the name stored at index id in InnerBrKeys.keys. Negative IDs and IDs at or past the
     * array length return null instead of throwing ArrayIndexOutOfBoundsException. With the single
     * entry present, only 0 resolves, giving "_all", while 1 or -1 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrKeys.keys.length) {
            return null;
        }
        return InnerBrKeys.keys[id];
    }

    /**
     * The array sits in a nested holder class, so it is initialised only when InnerBrKeys is first
     * used, which is the first call to convertBrIdToString.
     */
    private static class InnerBrKeys {
        /**
         * Each array index is the ID that convertBrIdToString accepts, so an entry's position sets
         * its ID. Inserting a name anywhere but the end would shift the IDs of every entry after
         * it.
         */
        static String[] keys = {
            "_all"
        };
    }
}
