/*
 * Builds a four-page tab strip in which each TabInfo holds a tab's title and colours and creates
 * the fragment for its page. onCreate fills the tab list. onViewCreated gives the ViewPager a
 * TabsAdapter backed by that list and hands the pager to the SlidingTabLayout, whose colorizer
 * reads colours from the same list by position. The list order therefore fixes page order, titles
 * and colours together.
 */
package com.evnoren.evogamepad.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabsColorsFragment extends Fragment {

    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private List<TabInfo> tabs = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //adding tabs in the tabs list

        tabs.add(new TabInfo(getString(R.string.tab_installed), Color.BLACK,Color.GRAY));
        // The order gives page indexes 0 Installed, 1 Featured, 2 Popular, 3 Category. The second
        // argument is the divider colour and the third the indicator colour, so every tab gets a
        // gray indicator.
        tabs.add(new TabInfo(getString(R.string.tab_featured), Color.WHITE,Color.GRAY));
        tabs.add(new TabInfo(getString(R.string.tab_popular), Color.BLACK,Color.GRAY));
        tabs.add(new TabInfo(getString(R.string.tab_category), Color.WHITE,Color.GRAY));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slidingtab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        // Opens on index 1, which is the Featured page given the order in which onCreate adds the
        // tabs.
        viewPager.setCurrentItem(1);

        // Set the custom TabColorizer to be used by the SlidingTabLayout
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager); //< --- need to set view pager
        tabLayout.setNextFocusDownId(R.id.viewpager);
        // Both colours are looked up by page position in the tab list, so the page at index 2 uses
        // the third TabInfo's colours.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return tabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return tabs.get(position).getDividerColor();
            }

        });
    }

    /**
     * Inner rather than static so it can read the fragment's tab list; page count, titles and new
     * page fragments all come from it. Under FragmentPagerAdapter, getItem runs only when the
     * child fragment manager does not already hold the fragment for that page.
     */
    class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).createFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

    }

    static class TabInfo {

        private final CharSequence title;

        private final int indicatorColor;

        private final int dividerColor;

        /**
         * The parameter order puts the divider colour before the indicator colour, the reverse of
         * the field order.
         */
        TabInfo(CharSequence title, int dividerColor, int indicatorColor) {
            this.title = title;
            this.indicatorColor = indicatorColor;
            this.dividerColor = dividerColor;
        }

        Fragment createFragment() {
            // Compares the resolved title with English literals, ignoring case. A title that
            // differs, for example a translated string, falls through to InstalledFragment, as the
            // Installed tab always does.
            if(title.toString().equalsIgnoreCase("Featured")) {
                return FeaturedFragment.newInstance("Holi","He");
            }else if(title.toString().equalsIgnoreCase("Category")){
                return new CategoryFragment();
            }else if(title.toString().equalsIgnoreCase("Popular")){
                return new PopularFragment();
            }else {
                return new InstalledFragment();
            }
        }

        int getIndicatorColor() {
            return indicatorColor;
        }

        int getDividerColor() {
            return dividerColor;
        }

        CharSequence getTitle() {
            return title;
        }

    }

}
