/*
 * Declares an adapter contract with no shared code: every method is abstract, so a subclass must
 * supply page creation and removal, update bracketing, the primary page, count and page width,
 * view matching, state saving and restoring, item position lookup and data-change observer
 * registration.
 */
package com.yr.cdread.widget.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {

    public abstract void startUpdate(ViewGroup viewGroup);

    /**
     * Returns a plain Object rather than a View, so isViewFromObject is the method that relates a
     * view to what this returned.
     */
    public abstract Object instantiateItem(ViewGroup viewGroup, int i);

    public abstract void destroyItem(ViewGroup viewGroup, int i, Object obj);

    public abstract void setPrimaryItem(ViewGroup viewGroup, int i, Object obj);

    public abstract void finishUpdate(ViewGroup viewGroup);

    public abstract int getCount();
     public abstract float getPageWidth(int som);
    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable parcelable, ClassLoader classLoader);

    public abstract int getItemPosition(Object obj);
    public abstract void registerDataSetObserver(DataSetObserver observer);
}
