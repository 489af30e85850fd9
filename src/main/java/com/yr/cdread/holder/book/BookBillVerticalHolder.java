/*
 * Fills a book-list row with a bill's title, description, a count line and up to three cover
 * thumbnails. The view fields are initialized after the superclass constructor returns, so they
 * read from the row built for R.layout.book_item_bill_vertical. bind only writes those views, and
 * it sets every cover slot on each call, so a reused row never keeps an earlier bill's covers.
 */
package com.yr.cdread.holder.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookBill;

public class BookBillVerticalHolder extends BookBillItemHolder {

    protected final TextView titleView = (TextView) itemView.findViewById(R.id.title);
    protected final TextView descView = (TextView) itemView.findViewById(R.id.desc);
    protected final TextView countView = (TextView) itemView.findViewById(R.id.count);
    protected final ImageView[] coverViews = new ImageView[]{
            itemView.findViewById(R.id.cover1),
            itemView.findViewById(R.id.cover2),
            itemView.findViewById(R.id.cover3),
    };

    public BookBillVerticalHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.book_item_bill_vertical);
    }

    @Override
    @NonNull
    public void bind(@NonNull BookBill bookBill) {
        // The count line joins two numbers. For example, 12 books and 340 collections give "12本 ·
        // 340收藏".
        countView.setText(bookBill.getBookCount() + "本 · " + bookBill.getCollectCount() + "收藏");
        descView.setText(bookBill.getDesc());
        titleView.setText(bookBill.getTitle());
        //加载
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_drawable_book_cover_loading);
        // The bound of 3 matches the coverViews array. Slot i shows cover i only when the list has
        // that index. With two covers, slots 0 and 1 load and slot 2 is hidden. With a null list,
        // all three slots are hidden.
        for (int i = 0; i < 3; i++) {
            if (bookBill.getCovers() != null && bookBill.getCovers().size() > i) {
                coverViews[i].setVisibility(View.VISIBLE);
                Glide.with(coverViews[i].getContext())
                        .load(bookBill.getCovers().get(i))
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(coverViews[i]);
            } else {
                // Hiding the slot matters for a reused row, since a slot shown for an earlier bill
                // would otherwise keep its old image.
                coverViews[i].setVisibility(View.GONE);
            }
        }
    }
}
