/*
 * Binds a BookInfo into a ranked list row: name, author, description, cover and a 1-based rank
 * number. The rank view is looked up in the constructor, and the other views are looked up in
 * field initializers. Style 11 hides the author line, and the other styles leave it to the layout.
 */
package com.yr.cdread.holder.book;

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

public class BookRankHolder extends BookItemHolder {

    protected ImageView coverView = itemView.findViewById(R.id.imageView_cover);
    protected TextView nameView = itemView.findViewById(R.id.textView_book_name);
    protected TextView authorView = itemView.findViewById(R.id.textView_book_author);
    protected TextView descView = itemView.findViewById(R.id.textView_book_description);
    /**
     * This field may be null if the layout has no R.id.rank view, which is why bind checks it.
     */
    private TextView rankView;
    private RequestOptions requestOptions;

    public BookRankHolder(ViewGroup parent) {
        this(parent, 0);
    }

    public BookRankHolder(ViewGroup parent, int style) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_rank, parent, false), style);
        ImageView imgRank = itemView.findViewById(R.id.img_rank);
        rankView = itemView.findViewById(R.id.rank);

        ImageView vipTag = itemView.findViewById(R.id.img_vip);


        // The default cover options are fetched once and reused for every cover load.
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        // This runs before the null check on authorView below, so with style 11 the layout must
        // contain the author view or bind throws.
        if (style == 11) {
            authorView.setVisibility(View.GONE);
        }
        if (nameView != null) {
            nameView.setText(bookInfo.getName());
        }
        if (authorView != null) {
            // The author and the description are set as given, with no trimming and no fallback
            // text.
            authorView.setText(bookInfo.getAuthor());
        }
        if (descView != null) {
            descView.setText(bookInfo.getDescription());
        }
        if (coverView != null) {
            RequestBuilder requestBuilder = Glide
                    .with(coverView.getContext())
                    .load(bookInfo.getCover())
                    .apply(requestOptions);

            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(coverView);
        }
        if (rankView != null) {
            // Position 0 shows "1". The first three positions are red and the rest use the
            // subtitle color, which differs from the color used in the grid ranking cell.
            rankView.setText(String.valueOf(getAdapterPosition() + 1));
            rankView.setTextColor(rankView.getContext().getResources().getColor(getAdapterPosition() < 3 ? R.color.qy_theme_normal_red : R.color.qy_theme_normal_subtitle));
        }
    }
}
