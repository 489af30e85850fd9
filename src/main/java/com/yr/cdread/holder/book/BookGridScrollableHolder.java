/*
 * Binds a BookInfo into a scrollable grid cell with cover, name, author and, for style 11 only, a
 * VIP or normal tag. The style given to the constructor is read in bind through the inherited
 * style field. The one-argument constructor passes 0, which hides normalTag and does not change
 * vipTag.
 */
package com.yr.cdread.holder.book;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class BookGridScrollableHolder extends BookItemHolder {
    protected final ImageView coverView = itemView.findViewById(R.id.cover);
    protected final TextView nameView = itemView.findViewById(R.id.name);
    protected final TextView authorView = itemView.findViewById(R.id.textView_book_author);
    protected final TextView normalTag = itemView.findViewById(R.id.normalTag);
    protected final TextView vipTag = itemView.findViewById(R.id.vipTag);
    /**
     * Default cover options are fetched once per holder and reused for every cover load.
     */
    private final RequestOptions requestOptions;
    public BookGridScrollableHolder(ViewGroup parent, int style) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_grid_scrollable, parent, false), style);
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    public BookGridScrollableHolder(ViewGroup parent) {
        this(parent, 0);
    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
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
        // The author view is made visible on every bind. An empty author clears the text instead
        // of hiding the view, so the cell layout stays the same.
        authorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
            authorView.setText(bookInfo.getAuthor());
        } else {
            authorView.setText("");
        }
        // style 11 shows a VIP or normal tag
        normalTag.setVisibility(style == 11 ? View.VISIBLE : View.GONE);
        // For style 11, exactly one tag shows: a VIP book shows vipTag and hides normalTag, and
        // any other book does the reverse. For other styles, only normalTag is hidden above, and
        // vipTag keeps whatever visibility it already had.
        if(style == 11) {
            if (bookInfo.isVipStatus()) {
                vipTag.setVisibility(View.VISIBLE);
                normalTag.setVisibility(View.GONE);
            } else {
                vipTag.setVisibility(View.GONE);
                normalTag.setVisibility(View.VISIBLE);
            }
        }
    }
}
