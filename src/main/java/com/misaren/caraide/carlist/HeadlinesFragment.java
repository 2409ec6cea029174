/*
 * Builds a pager of four child fragments, three article lists and then one video list, and binds
 * it to the tab bar. The tabs are labelled afterwards from a string array, matched to the pages by
 * position.
 */
package com.misaren.caraide.carlist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.TabPagerAdapter;
import com.misaren.caraide.fragment.PostListFragment;
import com.misaren.caraide.fragment.VideoListFragment;
import com.misaren.caraide.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab: one article list per category (Headlines_type 1-3) and the video list.
 */
public class HeadlinesFragment extends BaseFragment {

    /**
     * Category ids passed to PostListFragment, one tab each, in tab order; the video tab always
     * comes after them.
     */
    private static final int[] ARTICLE_TYPES = {1, 2, 3};
    private static final int VIDEO_TYPE = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headlines, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<>();
        for (int type : ARTICLE_TYPES) {
            fragments.add(PostListFragment.newInstance(type));
        }
        fragments.add(VideoListFragment.newInstance(VIDEO_TYPE));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        // With 4 pages the limit is 3, so the pager keeps every list alive instead of recreating
        // it when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // setupWithViewPager creates the tabs from the adapter, so titles can only be set after
        // it; headlines_titles needs at least four entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.headlines_titles);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        return view;
    }
}
