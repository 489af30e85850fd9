/*
 * Shows one book category: its name, a formatted book count and up to two cover images loaded with
 * Glide. bindCategory fills the texts, then resets both covers to the loading drawable when the
 * category has no covers. Otherwise it loads the first cover and, when a second URL exists, the
 * second one too, hiding the second view if there is none.
 */
package com.yr.cdread.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.List;

public class TypeItemHolder extends ItemViewHolder {
    protected final ImageView[] coverViews;
    protected final TextView titleView;
    protected final TextView countView;

    public TypeItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_book_type);
        coverViews = new ImageView[] {
                itemView.findViewById(R.id.cover_0_view),
                itemView.findViewById(R.id.cover_1_view)
        };
        titleView = itemView.findViewById(R.id.tv_type_name);
        countView = itemView.findViewById(R.id.count_view);
    }

    public void bindCategory(MallClassify category) {
        // The count is inserted into the total_book_count format string, so the wording comes from
        // resources.
        countView.setText(countView.getContext().getString(R.string.total_book_count, category.getCount()));
        titleView.setText(category.getName());
        List<String> covers = category.getCovers();

        if(covers == null || covers.isEmpty()) {
            // Pending Glide loads are cleared first so an earlier request from a recycled row
            // cannot overwrite the placeholder later.
            Glide.with(coverViews[0].getContext()).clear(coverViews[0]);
            Glide.with(coverViews[1].getContext()).clear(coverViews[1]);
            coverViews[0].setImageResource(R.drawable.qy_drawable_book_cover_loading);
            coverViews[1].setImageResource(R.drawable.qy_drawable_book_cover_loading);
        } else {
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_drawable_book_cover_loading);
            // Both covers use center-crop with the loading drawable as placeholder and error
            // image, and fade in with a cross-fade.
            RequestBuilder<Drawable> builder = Glide.with(coverViews[0].getContext()).load(covers.get(0)).apply(options);
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.into(coverViews[0]);

            // A list with one URL hides the second view; with two or more it is shown and gets the
            // second URL, and any further URLs are ignored.
            if(covers.size() > 1) {
                coverViews[1].setVisibility(View.VISIBLE);
                builder = Glide.with(coverViews[1].getContext()).load(covers.get(1));
                builder.transition(DrawableTransitionOptions.withCrossFade());
                builder.apply(options).into(coverViews[1]);
            } else {
                coverViews[1].setVisibility(View.GONE);
                coverViews[1].setImageResource(R.drawable.qy_drawable_book_cover_loading);
            }
        }
    }
}
