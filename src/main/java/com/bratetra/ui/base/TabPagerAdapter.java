/*
 * Keeps a TabHost and a ViewPager in step: selecting a tab moves the pager to the same index, and
 * swiping to a page selects the matching tab. Tabs and pages share positions because each addTab
 * call appends to both in the same order.
 */
package com.bratetra.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter
                implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
        private final Context context;
        private final TabHost tabHost;
        private final ViewPager pager;
        private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    public TabPagerAdapter(final FragmentActivity activity, final TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.pager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.pager.setAdapter(this);
        this.pager.setOnPageChangeListener(this);
    }
    public final void addTab(final TabHost.TabSpec spec, final Class<?> clazz) {
        // Each tab's content view comes from EmptyTabContentFactory, while the page that is shown
        // comes from getItem.
        spec.setContent(new EmptyTabContentFactory(this.context));
        final String tag = spec.getTag();
        TabInfo info = new TabInfo(clazz);
        this.tabs.add(info);
        this.tabHost.addTab(spec);
        // Notifying the pager lets it see the new page count right away.
        this.notifyDataSetChanged();
    }
    @Override
    public final int getCount() {
        return this.tabs.size();
    }
    @Override
	public final Fragment getItem(int position) {
        TabInfo info = this.tabs.get(position);
        return Fragment.instantiate(this.context, info.fragmentClass.getName(), info.args);
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public final void onPageSelected(int position) {
        TabWidget widget = this.tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Blocking descendant focus while the tab switches keeps the tab widget from taking focus
        // away from the page; the old setting is restored right after.
        widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
        this.tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }
        @Override
        public final void onTabChanged(String tabId) {
        int position = this.tabHost.getCurrentTab();
        this.pager.setCurrentItem(position);
        }
}
