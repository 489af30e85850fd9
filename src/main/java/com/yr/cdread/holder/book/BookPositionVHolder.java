/*
 * Draws a themed block with an icon, a title, a subtitle and four cover thumbnails. Unlike the
 * other holders here, it has no bind(BookInfo). Callers set the title and subtitle, pass a book
 * list to bindCovers and choose colors with setTheme, and each call works on its own. The cover
 * options are created once in the constructor.
 */
package com.yr.cdread.holder.book;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import java.util.List;

public class BookPositionVHolder extends ItemViewHolder {

    protected final ImageView iconView = itemView.findViewById(R.id.icon);
    protected final TextView titleView = itemView.findViewById(R.id.position_title);
    protected final TextView subtitleView = itemView.findViewById(R.id.subtitle);
    /**
     * There are four fixed cover slots, and bindCovers loops over the length of this array.
     */
    protected final ImageView[] coverViews = new ImageView[]{
            (ImageView) itemView.findViewById(R.id.cover1),
            (ImageView) itemView.findViewById(R.id.cover2),
            (ImageView) itemView.findViewById(R.id.cover3),
            (ImageView) itemView.findViewById(R.id.cover4),
    };
    protected final ViewGroup container = itemView.findViewById(R.id.container);
    private final RequestOptions requestOptions;

    public BookPositionVHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.book_item_position_v);

        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * For a non-empty list, every slot gets a cover: slot i uses book i when it exists, otherwise
     * the first book. With two books, the slots load covers 0, 1, 0 and 0. When Lists.isEmpty
     * reports the list empty, nothing loads and the slots keep their earlier images.
     */
    public void bindCovers(List<BookInfo> books) {
        if (!Lists.isEmpty(books)) {
            for (int i = 0; i < coverViews.length; i++) {
                // All four loads use the item view's context and the same shared options.
                Glide.with(itemView.getContext()).
                        load(books.get(i < books.size() ? i : 0).getCover()).
                        apply(requestOptions).
                        transition(DrawableTransitionOptions.withCrossFade()).
                        into(coverViews[i]);
            }
        }
    }

    /**
     * Theme 1 sets normal colors with a blue icon, theme 2 sets boy colors with a red icon, and
     * theme 3 sets girl colors with a pink icon. Each theme sets the title, subtitle and block
     * background together. Any other value changes nothing, so the views keep their previous theme
     * or the layout's defaults.
     */
    public void setTheme(int theme) {
        switch (theme) {
            case 1:
                titleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_normal_title));
                subtitleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_normal_title));
                container.setBackgroundColor(itemView.getResources().getColor(R.color.qy_theme_normal_block));
                iconView.setImageResource(R.drawable.qy_drawable_book_position_blue);
                break;
            case 2:
                titleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_boy_title));
                subtitleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_boy_title));
                container.setBackgroundColor(itemView.getResources().getColor(R.color.qy_theme_boy_block));
                iconView.setImageResource(R.drawable.qy_drawable_book_position_red);
                break;
            case 3:
                titleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_girl_title));
                subtitleView.setTextColor(itemView.getResources().getColor(R.color.qy_theme_girl_title));
                container.setBackgroundColor(itemView.getResources().getColor(R.color.qy_theme_girl_block));
                iconView.setImageResource(R.drawable.qy_drawable_book_position_pink);
                break;
        }
    }
}
