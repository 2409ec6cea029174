/*
 * Pages through three fixed splash images in a ViewPager, one full-size, center-cropped ImageView
 * per page.
 */
package com.misaren.caraide.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misaren.caraide.R;

public class SplashAdapter extends PagerAdapter {
    private int[] splashImages = {R.drawable.splash1,R.drawable.splash2,R.drawable.splash3};

    @Override
    public int getCount() {
        return splashImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made each time a page is created and is returned as the page's key.
        // That is why isViewFromObject compares by identity and destroyItem casts the key back to
        // a View to remove it.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(splashImages[position]);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
