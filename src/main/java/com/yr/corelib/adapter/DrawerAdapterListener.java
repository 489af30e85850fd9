/*
 * Abstract adapter giving empty bodies for all four DrawerLayout.DrawerListener callbacks. A
 * subclass overrides only the callbacks it handles and can be passed directly wherever a
 * DrawerListener is expected.
 */
package com.yr.corelib.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 空实现的 DrawerLayout.DrawerListener，子类只覆写需要的回调。
 */
public abstract class DrawerAdapterListener implements DrawerLayout.DrawerListener {

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
