/*
 * Shows only a book's cover, loaded with default options and a cross-fade, in the scale layout.
 * The style is handed to the superclass and is not read here.
 */
package com.yr.cdread.holder.book;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;

public class BookScaleHolder extends BookItemHolder {
    protected final ImageView coverView = itemView.findViewById(R.id.cover);
    private final RequestOptions requestOptions;

    public BookScaleHolder(ViewGroup parent, int style) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_scale, parent, false), style);
        requestOptions = CoverImageOptions.defaultCoverOptions();

    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        // If the layout has no R.id.cover view, the cover load is skipped. Otherwise the request
        // reuses the options built once in the constructor.
        if (coverView != null) {
            RequestBuilder requestBuilder = Glide
                    .with(coverView.getContext())
                    .load(bookInfo.getCover())
                    .apply(requestOptions);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(coverView);
        }
    }
}
