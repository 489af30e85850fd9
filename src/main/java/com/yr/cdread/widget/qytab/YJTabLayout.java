/*
 * A tab bar tied to a ViewPager. Tabs are rebuilt from the pager's adapter when the pager is
 * linked, when its adapter is swapped, and when the adapter reports a data change. Pager scrolling
 * moves the indicator by position and fraction. A settled page selection recolours the tabs and,
 * in scrollable mode, scrolls the bar to centre the chosen tab. A tap on a tab sets the pager's
 * current item. All tab views live in one SlidingTabStrip, the scroll view's only child, which
 * also draws the indicator.
 */
package com.yr.cdread.widget.qytab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager 联动的标签栏: 每页一个标签 (标题取 getPageTitle), 选中的标签下画指示条; 点击标签翻到对应页。
 */
public class YJTabLayout extends HorizontalScrollView {

    /**
     * 标签按内容宽度排开, 超出时可横向滚动
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * 标签平分整个宽度
     */
    public static final int MODE_FIXED = 1;

    private static final int SELECTED_COLOR = Color.parseColor("#FF333333");
    private static final int NORMAL_COLOR = Color.parseColor("#FF999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#FFFF5A5A");
    private static final int INDICATOR_WIDTH_DP = 16;
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 12;
    private static final int TEXT_SIZE_SP = 16;

    private final SlidingTabStrip tabStrip;
    /**
     * Rebuilt together with tabStrip's children, so index i in both lists is page i.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final float density;
    private int mode = MODE_SCROLLABLE;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Any change to the adapter's data rebuilds every tab from scratch.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final PageListener pageListener = new PageListener();
    private final AdapterChangeListener adapterChangeListener = new AdapterChangeListener();

    public YJTabLayout(Context context) {
        this(context, null);
    }

    public YJTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YJTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * @param mode MODE_SCROLLABLE (0) 或 MODE_FIXED (1)
     */
    public void setTabMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        applyModeAndGravity();
    }

    /**
     * 与 ViewPager 联动; 之后才设置的 adapter 和 adapter 的数据变化都会重建标签。传 null 解除联动。
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Listeners come off the old pager first, so its page changes stop driving this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            // Unregisters from the old adapter and leaves the bar empty.
            setPagerAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        if (pagerAdapter != null) {
            // Without this, the previous adapter's data changes would keep rebuilding the tabs.
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        tabs.clear();
        tabStrip.removeAllViews();
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Tab tab = new Tab(i, pagerAdapter.getPageTitle(i));
                tabs.add(tab);
                tabStrip.addView(tab.tabView);
            }
        }
        applyModeAndGravity();
        int current = viewPager != null ? viewPager.getCurrentItem() : 0;
        // The pager's current item is clamped into the new tab range. With no tabs, position 0 is
        // selected and the strip's onDraw skips the indicator because the strip has no children.
        selectTab(Math.min(current, Math.max(0, tabs.size() - 1)), 0f);
    }

    private void applyModeAndGravity() {
        // fillViewport stretches the strip to the scroll view's width, so the weight-1 tabs in
        // fixed mode split that width evenly. Scrollable tabs wrap their text with 12 dp side
        // padding.
        setFillViewport(mode == MODE_FIXED);
        int padding = mode == MODE_FIXED ? 0 : (int) (TAB_PADDING_DP * density);
        for (Tab tab : tabs) {
            LinearLayout.LayoutParams lp = mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tab.tabView.setLayoutParams(lp);
            tab.tabView.setPadding(padding, 0, padding, 0);
        }
        // The new params and padding take effect on the next layout.
        tabStrip.requestLayout();
    }

    /**
     * @param positionOffset 向下一页滑动的比例, 用于指示条跟随
     */
    private void selectTab(int position, float positionOffset) {
        // Unlike onPageScrolled, this path also changes the selected state and so the text
        // colours.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).tabView.setSelected(i == position);
        }
        tabStrip.setIndicatorPosition(position, positionOffset);
        if (mode == MODE_SCROLLABLE && position < tabStrip.getChildCount()) {
            View child = tabStrip.getChildAt(position);
            // Scrolls so the tab's centre lines up with the bar's centre. Example: tab left 900,
            // width 200 and bar width 1080 give a target of 460. HorizontalScrollView clamps
            // targets outside its scroll range.
            smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 while the pager sits between position and position +
            // 1, so the indicator follows the finger. Tab colours stay unchanged until
            // onPageSelected.
            tabStrip.setIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Ignores adapter changes from any pager other than the one currently linked.
            if (YJTabLayout.this.viewPager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    }

    /**
     * 一个标签。
     */
    public class Tab {
        private final int position;
        private final TabView tabView;

        /**
         * The position is fixed when the tab is built; on data changes tabs are recreated rather
         * than renumbered.
         */
        Tab(int position, CharSequence text) {
            this.position = position;
            this.tabView = new TabView(getContext(), this);
            tabView.getTextView().setText(text);
        }

        public TabView getTabView() {
            return tabView;
        }
    }

    /**
     * 标签的视图, 内含标题文字。
     */
    public class TabView extends LinearLayout {
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            textView.setSingleLine(true);
            textView.setTextColor(NORMAL_COLOR);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                // Checked against the current adapter count, so a tab whose page no longer exists
                // does not move the pager.
                if (viewPager != null && tab.position < (pagerAdapter == null ? 0 : pagerAdapter.getCount())) {
                    viewPager.setCurrentItem(tab.position);
                }
            });
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // The selected state is shown only through the text colour.
            textView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * 放标签的横排容器, 在底部画指示条。
     */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int indicatorPosition;
        private float indicatorOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // ViewGroups skip onDraw by default; without this the strip, which has no background,
            // would never draw the indicator.
            setWillNotDraw(false);
            indicatorPaint.setColor(INDICATOR_COLOR);
        }

        void setIndicatorPosition(int position, float offset) {
            indicatorPosition = position;
            indicatorOffset = offset;
            // Only redraws the indicator; the tabs' selected state is left unchanged.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (indicatorPosition < 0 || indicatorPosition >= getChildCount()) {
                return;
            }
            View current = getChildAt(indicatorPosition);
            float center = current.getLeft() + current.getWidth() / 2f;
            // Interpolates between the two tab centres. Example: centres 100 and 300 with offset
            // 0.25 give 150. On the last tab there is no next tab, so the indicator stays on the
            // current one.
            if (indicatorOffset > 0 && indicatorPosition + 1 < getChildCount()) {
                View next = getChildAt(indicatorPosition + 1);
                float nextCenter = next.getLeft() + next.getWidth() / 2f;
                center += (nextCenter - center) * indicatorOffset;
            }
            float halfWidth = INDICATOR_WIDTH_DP * density / 2f;
            float height = INDICATOR_HEIGHT_DP * density;
            // Sits on the strip's bottom edge, with a corner radius of half its height to give
            // round ends.
            canvas.drawRoundRect(center - halfWidth, getHeight() - height, center + halfWidth, getHeight(),
                    height / 2f, height / 2f, indicatorPaint);
        }
    }
}
