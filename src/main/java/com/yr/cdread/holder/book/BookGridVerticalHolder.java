/*
 * Binds a BookInfo into a vertical grid cell that shows a cover, a name and an author. It always
 * passes style 0 to the superclass. Each bind loads the cover with shared default options and
 * rewrites the author text.
 */
package com.yr.cdread.holder.book;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;

public class BookGridVerticalHolder extends BookItemHolder {

    protected final ImageView coverView = itemView.findViewById(R.id.book_cover);
    protected final TextView nameView = itemView.findViewById(R.id.textView_book_name);
    protected final TextView authorView = itemView.findViewById(R.id.textView_book_author);
    /**
     * The cover options are created once in the constructor and applied to each load.
     */
    private RequestOptions requestOptions;

    public BookGridVerticalHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_grid_vertical, parent, false), 0);

        ImageView vipTag = itemView.findViewById(R.id.img_vip);
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        // Name and cover are null-checked, but the author view is not. The layout therefore has to
        // contain textView_book_author, or bind throws.
        if (nameView != null) {
            nameView.setText(bookInfo.getName());
        }
        if (coverView != null) {
            RequestBuilder requestBuilder = Glide
                    .with(coverView.getContext())
                    .load(bookInfo.getCover())
                    .apply(requestOptions);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(coverView);
        }
        // A null or empty author sets "" so that a reused cell does not show the previous book's
        // author.
        if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
            authorView.setText(bookInfo.getAuthor());
        } else {
            authorView.setText("");
        }
    }
}
