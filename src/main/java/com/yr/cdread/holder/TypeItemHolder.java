package com.yr.cdread.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.l.e.c_2;
import com.bumptech.glide.request.g;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.List;

public class TypeItemHolder extends ItemViewHolder {
    /**
     * Two slots only, so bindCategory shows at most the first two covers.
     */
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
        // The count is formatted into the total_book_count string resource.
        countView.setText(countView.getContext().getString(R.string.total_book_count, category.getCount()));
        titleView.setText(category.getName());
        List<String> covers = category.getCovers();

        // With no covers both slots show the loading drawable and keep their current visibility.
        if(covers == null || covers.isEmpty()) {
            coverViews[0].setImageResource(R.drawable.qy_drawable_book_cover_loading);
            coverViews[1].setImageResource(R.drawable.qy_drawable_book_cover_loading);
        } else {
            // One options object is used for both cover loads.
            g options = new g().b()
                    .b(R.drawable.qy_drawable_book_cover_loading)
                    .a(R.drawable.qy_drawable_book_cover_loading);
            e_2<Drawable> builder = b_2.d(coverViews[0].getContext()).a(covers.get(0)).a(options);
            builder.a(c_2.c());
            builder.a(coverViews[0]);

            // The second slot shows only with two or more covers; with one it is hidden and reset,
            // so a recycled view shows no stale cover.
            if(covers.size() > 1) {
                coverViews[1].setVisibility(View.VISIBLE);
                builder = b_2.d(coverViews[1].getContext()).a(covers.get(1));
                builder.a(c_2.c());
                builder.a(options).a(coverViews[1]);
            } else {
                coverViews[1].setVisibility(View.GONE);
                coverViews[1].setImageResource(R.drawable.qy_drawable_book_cover_loading);
            }
        }
    }
}
