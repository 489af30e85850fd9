/*
 * Top-section fragment that gives the shared base its layout and VIP type 1, which drives
 * user-state checks and hint choice.
 */
package com.yr.cdread.fragment;

import com.qc.pudding.R;

public class SuperChargeTopLayoutFragment01 extends SuperChargeTopLayoutFragmentBase{
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_charge_top_layout_01;
    }

    @Override
    protected int getVipType() {
        return 1;
    }
}
