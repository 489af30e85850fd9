/*
 * Stand-in for XBanner's banner item base class (XBanner is not served). The app's items carry
 * nothing the banner reads; each item is handed back to the adapter as the model.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
}
