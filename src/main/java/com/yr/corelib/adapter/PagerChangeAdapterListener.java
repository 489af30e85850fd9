/*
 * Abstract adapter with empty bodies for the three ViewPager.OnPageChangeListener callbacks;
 * subclasses override only the page events they react to.
 */
package com.yr.corelib.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * 空实现的 ViewPager.OnPageChangeListener，子类只覆写需要的回调。
 */
public abstract class PagerChangeAdapterListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
