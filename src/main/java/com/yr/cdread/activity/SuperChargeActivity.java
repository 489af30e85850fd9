/*
 * Shows a two-page VIP purchase screen and turns the current page's plan, red packet and pay
 * method into a payment request. The pages are the fragments in bottomFragments. Tab clicks, pager
 * scrolling and the tab highlight all go through the ViewPager, and commonSelected follows its
 * page index. Page 0 holds SuperChargeBottomLayoutFragment02 and goes with tab_02; page 1 holds
 * SuperChargeBottomLayoutFragment01 and goes with tab_01. The launch bundle chooses the starting
 * page once the first layout pass is done. While the pager moves, the price text and colours are
 * redrawn from the current fragment's discountCode and selectedRedPacket, and red packets fetched
 * at start are given to both fragments.
 */
package com.yr.cdread.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.PayMethod;
import com.yr.cdread.bean.event.VipScrollEvent;
import com.yr.cdread.fragment.SuperChargeBottomLayoutFragment01;
import com.yr.cdread.fragment.SuperChargeBottomLayoutFragment02;
import com.yr.cdread.fragment.SuperChargeBottomLayoutFragmentBase;
import com.yr.cdread.navigation.EventTracker;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.StatusBar;
import com.yr.corelib.util.StringValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperChargeActivity extends SuperChargeBaseActivity {
    @BindView(R.id.view_group_coordinatorLayout)
    ViewGroup mViewGroupCoordinatorLayout;
    @BindView(R.id.vp_vip_pager)
    ViewPager mViewPagerSuperChargeBottom;
    @BindView(R.id.view_group_title_layout)
    ViewGroup mViewGroupTitleLayout;
    @BindView(R.id.tab_01)
    View mViewSuperChargeTab01;

    @BindView(R.id.tab_02)
    View mViewSuperChargeTab02;

    @BindView(R.id.tv_vip_title)
    TextView mTvSuperVipTitle;

    @BindView(R.id.tv_pay)
    ConstraintLayout mViewGroupCommitLayout;
    @BindView(R.id.tv_vip_price)
    TextView tvPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_vip_price_prefix)
    TextView tvPricePrefix;
    @BindView(R.id.tv_pay_txt)
    TextView tvPayText;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private PageChangeListener pageChangeListener;

    /**
     * True while page 0 is current. onPayOnClick uses it to pick the fragment (true gives index 0,
     * false gives index 1), and it starts true to match the pager's first page.
     */
    boolean commonSelected = true;

    /**
     * Both fragments are built with the activity and kept for its lifetime, so the pager adapter,
     * the red packet callback and the pay click all act on the same instances. The order is part
     * of the contract: index 0 is the page used when commonSelected is true.
     */
    private SuperChargeBottomLayoutFragmentBase bottomFragments[] = new SuperChargeBottomLayoutFragmentBase[]{SuperChargeBottomLayoutFragment02.newInstance(null), SuperChargeBottomLayoutFragment01.newInstance(null)};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_charge;
    }

    // Reads the requested tab and origin from the launch bundle and selects that tab.
    private void checkPayResult() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or a missing "target" key gives 2, which opens page 0.
        int type = 2;
        if (bundle != null) {
            type = bundle.getInt("target", 2);
            remark = bundle.getString("origin");
        }
        // A null or blank origin falls back to the default channel name, so later code always sees
        // a non-null, trimmed remark.
        if (remark == null || remark.trim().length() <= 0) {
            remark = getString(R.string.pay_channel_default_name);
        }
        remark = remark.trim();

        // Type 1 highlights tab_01 and shows page 1, and type 2 highlights tab_02 and shows page
        // 0. Any other value shows page 0 with neither tab highlighted here.
        mViewSuperChargeTab01.setSelected(1 == type);
        mViewSuperChargeTab02.setSelected(2 == type);
        mViewPagerSuperChargeBottom.setCurrentItem(1 == type ? 1 : 0);
        // The event name carries the raw type; for example, 1 gives "pager_a_vip+1".
        EventTracker.INSTANCE.trackEvent("pager_a_vip+"+type, null, null);
    }

    /**
     * Only the price colour and the pay button background differ between the two pages; the prefix
     * colour is the same for both.
     */
    private void setPriceColors(boolean common) {
        if (common) {
            tvPrice.setTextColor(Color.parseColor("#5E4134"));
            tvPricePrefix.setTextColor(Color.parseColor("#333333"));
            tvPayText.setBackgroundResource(R.drawable.vip_pay_button_bg_black);
        } else {
            tvPrice.setTextColor(Color.parseColor("#FF596773"));
            tvPricePrefix.setTextColor(Color.parseColor("#333333"));
            tvPayText.setBackgroundResource(R.drawable.vip_pay_button_bg_gold);
        }
    }

    @Override
    protected void initViews() {

        StatusBar.setStatusBarColor2(activity, Color.parseColor("#1A1919"));

        ScreenUtil.getStatusBarHeight(this);
        ScreenUtil.dp2px(this, 44.0F);
        ScreenUtil.dp2px(this, 72.0F);
        getResources().getDimensionPixelOffset(R.dimen.text_top_detail_recommend_title_min_hight);

        // getCount is fixed at 2 to match bottomFragments. The adapter hands out the prebuilt
        // instances instead of creating new ones.
        mViewPagerSuperChargeBottom.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return bottomFragments[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Page selection waits for the first global layout; see GlobalLayoutListener.
        mViewGroupCoordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        pageChangeListener = new PageChangeListener();

        mViewPagerSuperChargeBottom.addOnPageChangeListener(pageChangeListener);

        // Red packets load on an IO thread and arrive on the main thread. A result that passes
        // checkParams gives the same list to both fragments, and errors are left to BaseObserver.
        EngineRegistry.getInstance().getUserEngine()
                .getRedPacketList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<RedPacketInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<RedPacketInfo>> result) {
                        super.onNext(result);
                        if (result != null && result.checkParams()) {
                            for (SuperChargeBottomLayoutFragmentBase fragment : bottomFragments) {
                                if (fragment instanceof SuperChargeBottomLayoutFragmentBase)
                                    fragment.addRedPackets(result.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScroll(VipScrollEvent event) {
        // The title bar turns solid black once the content scrolls past the title bar's layout
        // height and is transparent otherwise. The comparison is strict: with a height of 100,
        // scrollY 101 gives black and 100 gives transparent.
        if (event.getScrollY() > mViewGroupTitleLayout.getLayoutParams().height) {
            mViewGroupTitleLayout.setBackgroundColor(0xff000000);
        } else {
            mViewGroupTitleLayout.setBackgroundColor(0x00000000);
        }
    }

    // Selects the initial tab once the layout has been measured.
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private Context context;

        GlobalLayoutListener(Context context) {
            this.context = context;
        }

        @Override
        public void onGlobalLayout() {

            // The listener removes itself first, so the tab and page are chosen once and not on
            // every later layout pass.
            mViewGroupCoordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ScreenUtil.getHorizontalPadding(context);

            ScreenUtil.dp2px(context, 8.0F);
            checkPayResult();
        }
    }

    @OnClick(R.id.tv_pay)
    public void onPayOnClick(View button) {
        if(commonSelected){
            EventTracker.INSTANCE.trackEvent("key_vip_pager_bottom_pay_click_common", null, null);
        }else{
            EventTracker.INSTANCE.trackEvent("key_vip_pager_bottom_pay_click_sup", null, null);
        }
        // commonSelected picks the fragment whose item, VIP type and red packet are sent. A
        // payMethod that is neither ZFB nor WECHAT sends nothing, although the click has already
        // been tracked.
        SuperChargeBottomLayoutFragmentBase fragment = bottomFragments[commonSelected ? 0 : 1];

        if (fragment.payMethod == PayMethod.ZFB) {
            payWithAliPay(fragment.vipItem.getItemID(), fragment.getVipType(), fragment.selectedRedPacket);
        } else if (fragment.payMethod == PayMethod.WECHAT) {
            payWithWeChat(fragment.vipItem.getItemID(), fragment.getVipType(), fragment.selectedRedPacket);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the page at the left edge of the scroll as position. Styling and
            // prices therefore switch to page 1 only when page 1 is fully reached, and switch back
            // to page 0 as soon as a drag away from page 1 begins. They are redrawn on every
            // scroll frame.
            if(0 == position){
                commonSelected = true;
                setPriceColors(true);
                updatePrices(bottomFragments[0].discountCode, bottomFragments[0].selectedRedPacket);
            }else{
                commonSelected = false;
                setPriceColors(false);
                updatePrices(bottomFragments[1].discountCode, bottomFragments[1].selectedRedPacket);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The highlight uses the crossed mapping: page 0 lights tab_02 and page 1 lights
            // tab_01.
            mViewSuperChargeTab02.setSelected(0 == position);
            mViewSuperChargeTab01.setSelected(1 == position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @OnClick(R.id.tab_01)
    public void onTabView01Clicked(View view){
        // tab_01 shows page 1 and tab_02 shows page 0, the same mapping checkPayResult uses.
        mViewPagerSuperChargeBottom.setCurrentItem(1);
    }

    @OnClick(R.id.tab_02)
    public void onTabView02Clicked(View view){
        mViewPagerSuperChargeBottom.setCurrentItem(0);
    }

    @OnClick(R.id.view_title_back)
    public void onTitleBackClicked(View v){
        onBackPressed();
    }

    /**
     * Shows the price after the red packet and, when a packet is applied, the struck-through
     * original. Float.valueOf runs before any check, so originalPrice must parse as a float. For
     * example, "30" with a packet worth "5" shows "￥30" struck through and "¥25.0". A packet worth
     * "40" would make the price negative, so it is clamped to "¥0.0". With no packet, the
     * original-price line is hidden and "¥30.0" is shown.
     */
    public void updatePrices(String originalPrice, RedPacketInfo redPacketInfo) {
        float redCost = Float.valueOf(originalPrice);

        if (redPacketInfo != null) {
            float redPacketCost = StringValue.from(redPacketInfo.getValue()).toFloatOr(0.0f);

            redCost = StringValue.from(originalPrice).toFloatOr(0.0f) - redPacketCost;

            if (redCost < 0) {
                redCost = 0.0f;
            }

            SpanUtils spanUtils = SpanUtils.with(tvOriginalPrice);

            spanUtils.append("￥" + originalPrice);

            spanUtils.setStrikethrough();

            spanUtils.create();
            tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        SpanUtils spanUtils = SpanUtils.with(tvPrice);

        spanUtils.append("¥");

        spanUtils.setFontSize(12, true);

        // The amount is formatted to one decimal place and drawn at 20 sp after a 12 sp currency
        // sign; each setFontSize call applies to the span just appended.
        spanUtils.append(String.format("%.1f", redCost));

        spanUtils.setFontSize(20, true);

        spanUtils.create();
    }
}
