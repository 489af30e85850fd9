/*
 * Forwards each item bind to the VIP fragment's bindMallGroup, together with the twelve views
 * captured when the binder was built. The binder holds no logic or state beyond those references.
 * Every onBind call hands over the same views along with the new holder and position, so all
 * layout and data decisions are made in the fragment.
 */
package com.yr.cdread.fragment;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.widget.LimitCountDownView;
import com.yr.corelib.holder.ItemViewHolder;

public final class VipItemBinder implements ItemViewHolder.OnBindListener {
    private final VipFragment fragment;
    private final TextView titleView;
    private final ImageView coverImage;
    private final TextView priceView;
    private final LimitCountDownView countDownView;
    private final TextView originalPriceView;
    private final ViewGroup badgeContainer;
    private final ImageView badgeImage;
    private final ViewGroup bottomContainer;
    private final RecyclerView recyclerView;
    private final TextView subtitleView;
    private final TextView tagView;
    private final TextView buttonView;

    /**
     * The arguments are stored as given, with no null checks. onBind later passes the views in
     * this same order, followed by the holder and position.
     */
    public VipItemBinder(VipFragment fragment, TextView titleView, ImageView coverImage, TextView priceView, LimitCountDownView countDownView, TextView originalPriceView, ViewGroup badgeContainer, ImageView badgeImage, ViewGroup bottomContainer, RecyclerView recyclerView, TextView subtitleView, TextView tagView, TextView buttonView) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.coverImage = coverImage;
        this.priceView = priceView;
        this.countDownView = countDownView;
        this.originalPriceView = originalPriceView;
        this.badgeContainer = badgeContainer;
        this.badgeImage = badgeImage;
        this.bottomContainer = bottomContainer;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.tagView = tagView;
        this.buttonView = buttonView;
    }

    @Override
    public final void onBind(ItemViewHolder holder, int position) {
        this.fragment.bindMallGroup(this.titleView, this.coverImage, this.priceView, this.countDownView, this.originalPriceView, this.badgeContainer, this.badgeImage, this.bottomContainer, this.recyclerView, this.subtitleView, this.tagView, this.buttonView, holder, position);
    }
}
