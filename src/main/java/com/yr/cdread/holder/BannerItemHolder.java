/*
 * Shows a list of BannerInfo entries as a carousel of rounded images and passes taps on to an
 * outside listener. setData copies the entries into bannerInfos and gives the banner one item per
 * entry. The banner's image callback and click callback then look up the entry at the same
 * position in bannerInfos, so that list and the banner data must keep the same length and order.
 * Entries whose jump type is "-1" get no image and no click.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.stx.xhb.androidx.XBanner;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BannerInfo;
import com.yr.common.ad.util.DisplayUtil;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;

import java.util.ArrayList;
import java.util.List;

public class BannerItemHolder extends ItemViewHolder {

    /**
     * Set through setItemClickListener and read only when a tap happens, so it may be set before
     * or after setData.
     */
    private XBanner.OnItemClickListener itemClickListener;

    /**
     * Kept in the same order as the items handed to the banner, so the positions XBanner reports
     * index straight into it.
     */
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    protected final XBanner banner;

    public BannerItemHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_banner_layout);

        banner = itemView.findViewById(R.id.banner);
        // XBanner calls this for each page with that page's position; the image view is looked up
        // inside the page layout passed to setBannerData.
        banner.loadImage((xBanner, item, container, position) -> {
            ImageView imageView = container.findViewById(R.id.image_view);
            if (imageView == null) return;

            BannerInfo banner = bannerInfos.get(position);

            // Corners use a 6dp radius converted to pixels for this screen; the same placeholder
            // drawable shows while loading and on failure.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dp2px(container.getContext(), 6.0F))).placeholder(R.drawable.ic_banner_place_holder)
                                                                                 .error(R.drawable.ic_banner_place_holder);
            // entries with jumpType "-1" get no image
            if (banner == null || !"-1".equals(banner.getJumpType())) {
                // An entry with ad info takes its image from the ad's next material; any other
                // entry shows its jump cover.
                if (banner.getQcAdInfo() != null){
                    Glide.with(container.getContext())
                            .load(banner.getQcAdInfo().getNextShowMaterialInfo().getImage())
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(container.getContext())
                            .load(bannerInfos.get(position).getJumpCover())
                            .apply(options)
                            .into(imageView);
                }
            }
        });
        banner.setOnItemClickListener((xBanner, model, view, position) -> {
            BannerInfo banner = bannerInfos.get(position);
            // Taps on "-1" entries are swallowed, the same entries that get no image.
            if (banner == null || !"-1".equals(banner.getJumpType())) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(xBanner, model, view, position);
                }
            }
        });
    }
    /**
     * Wraps the banner's inner ViewPager, and is empty when the banner or its pager is null.
     */
    public Maybe<ViewPager> getViewPager() {
        return Maybe.ofNullable(this.banner != null ? this.banner.getViewPager() : null);
    }

    /**
     * Model passed to XBanner only to set the page count; the image shown on each page comes from
     * bannerInfos, not from this item.
     */
    private static class BannerItem extends com.stx.xhb.androidx.entity.SimpleBannerInfo {

        public BannerItem(String imageUrl) {
            super();
        }
    }

    public void setData(List<BannerInfo> bannerInfos) {
        // An empty list returns early, so the banner keeps showing the previous entries.
        if (Lists.isEmpty(bannerInfos)) {
            return;
        }
        this.bannerInfos.clear();
        this.bannerInfos.addAll(bannerInfos);
        List<BannerItem> bannerItems = new ArrayList<>(bannerInfos.size());
        for (BannerInfo bannerInfo : bannerInfos) {
            bannerItems.add(new BannerItem(bannerInfo.getJumpCover()));
        }
        // Auto play runs only with two or more entries, so a single banner stays still.
        banner.setAutoPlayAble(bannerItems.size() > 1);
        banner.setBannerData(R.layout.layout_banner_image, bannerItems);
    }

    public void setItemClickListener(XBanner.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    //获取banner真实数量
    public int getRealCount(){
        // Returns 0 when the banner view is missing.
        return this.banner != null ? this.banner.getRealCount() : 0;
    }
}
