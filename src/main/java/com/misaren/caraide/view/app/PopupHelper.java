/*
 * Shows a grid popup of short strings, such as the province abbreviations and letters below, and
 * keeps the system input method off chosen EditTexts. showList creates one CustomPopupWindow the
 * first time, hides the keyboard and fills the popup with an eight-column grid. showBelow then
 * anchors the popup under a view, and release drops it. bindKeyboardSuppression routes touches on
 * the fields to a SoftKeyboardHelper, and onBackPressed uses that helper's state to choose between
 * hiding it and finishing the activity.
 */
package com.misaren.caraide.view.app;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.ProvinceAdapter;
import com.misaren.caraide.view.CustomPopupWindow;

import java.lang.reflect.Method;

public class PopupHelper {

	/**
	 * 31 one-character province abbreviations; letters below holds 26 uppercase letters.
	 */
	public final static String[] provinces=new String[]{"京","津","沪",
			"渝","冀","豫","云","辽","黑","湘","皖","鲁","新","苏","浙","赣",
			"鄂","桂","甘","晋","蒙","陕","吉","闽","贵","粤","青","藏","川",
			"宁","琼"};
	public final static String[] letters=new String[]{"A","B","C",
			"D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R",
			"S","T","U","V","W","X","Y","Z"};
	private Activity activity;
	private CustomPopupWindow popup;//PopupWindow
	private SoftKeyboardHelper softKeyboard;

	public PopupHelper(Activity activity) {
		this.activity = activity;
	}

	public void showList(String[] strs, ProvinceAdapter.ProvinceClickListener listener){
		hideKeyboard();
		// The popup is created once and reused until release sets it back to null.
		if(popup==null) {
			popup = new CustomPopupWindow(activity);
			popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The content layout is reset on every call, so the grid shows only the strs from this
		// call.
		popup.setContentLayout(R.layout.popuwindow_recyclerview);
		popup.setOutsideTouchable(true);
		RecyclerView recyclerView = (RecyclerView) popup.findView(R.id.recycler_view);
		// Eight columns give four rows for the 31 provinces (8, 8, 8, 7) and four rows for the 26
		// letters (8, 8, 8, 2).
		recyclerView.setLayoutManager(new GridLayoutManager(activity,8));
		ProvinceAdapter adapter = new ProvinceAdapter(strs);
		adapter.setOnProvinceClickListener(listener);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Requires showList to have run since the last release, because popup is created only there.
	 */
	public void dismiss(){
		popup.dismiss();
	}

	public void showBelow(View v){
		// Dismisses first, so a second call moves the popup to the new anchor.
		popup.dismiss();
		popup.showAsDropDown(v);
	}

	public void release(){
		if(popup!=null){
			popup.dismiss();
			popup=null;
		}
	}

	public void bindKeyboardSuppression(EditText... editTexts) {
		for(final EditText editText :editTexts) {
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					softKeyboard = null;
					if (softKeyboard == null)
						softKeyboard = new SoftKeyboardHelper(activity, editText);
					softKeyboard.showKeyboard();
					// Returning false lets the EditText still handle the touch, so focus and
					// cursor placement work as usual.
					return false;
				}
			});
			// On API 11 and above, setShowSoftInputOnFocus(false) is called through reflection so
			// that focus does not open the input method, and any failure is only printed. Older
			// versions use TYPE_NULL instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
					Method setShowSoftInputOnFocus = EditText.class.getMethod(
							"setShowSoftInputOnFocus",
							new Class[]{boolean.class});
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(editText, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				editText.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	/**
	 * Back first hides the custom keyboard if it is showing. Only when it is hidden, or no helper
	 * exists yet, does Back finish the activity.
	 */
	public void onBackPressed() {
		if (softKeyboard != null) {
			if (softKeyboard.isKeyboardShown())
				softKeyboard.hideKeyboard();
			else
				activity.finish();
		} else
			activity.finish();
	}

	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly in place.
		if (imm.isActive() && activity.getCurrentFocus() != null)
			if (activity.getCurrentFocus().getWindowToken() != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
