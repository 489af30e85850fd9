/*
 * Binds a BookInfo into a ranking grid cell: the cover, a rank number taken from the adapter
 * position, the name, and a hit count shortened to units of ten thousand. Each part sits in its
 * own block and is skipped when its view is missing. The rank and its color depend on
 * getAdapterPosition at the moment bind runs.
 */
package com.yr.cdread.holder.book;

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
import com.yr.corelib.util.Matcher;

import java.text.DecimalFormat;

public class BookRankGridHolder extends BookItemHolder {
    protected ImageView coverView = itemView.findViewById(R.id.book_cover);
    protected TextView rankView = itemView.findViewById(R.id.rank_grid_num);
    protected TextView nameView = itemView.findViewById(R.id.rank_name);
    protected TextView hitsView = itemView.findViewById(R.id.hits);

    private RequestOptions requestOptions;

    public BookRankGridHolder(@NonNull ViewGroup parent) {
        this(parent, 0);
    }

    public BookRankGridHolder(@NonNull ViewGroup parent, int style) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_rank_grid, parent, false), style);

        ImageView vipTag = itemView.findViewById(R.id.img_vip);

        // The default cover options are fetched once and reused on each bind.
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        {
            if (coverView != null) {
                RequestBuilder requestBuilder = Glide
                        .with(coverView.getContext())
                        .load(bookInfo.getCover()).apply(requestOptions);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.into(coverView);
            }
        }
        {
            if (rankView != null) {
                // The rank is 1-based, so position 0 shows "1". Positions 0 to 2 use the red color
                // and later positions use the normal color. When RecyclerView reports no position
                // (-1), the cell shows 0.
                rankView.setText(String.valueOf(getAdapterPosition() + 1));
                rankView.setTextColor(rankView.getContext().getResources().getColor(getAdapterPosition() < 3 ? R.color.qy_theme_normal_red : R.color.qy_theme_normal_nor));
            }
        }
        {
            if (nameView != null) {
                // A null name is shown as an empty string.
                nameView.setText(bookInfo.getName() == null ? "" : bookInfo.getName());
            }
        }

        {
            // The hit value is read as a float, with 0 as the fallback. For example, 123456
            // becomes 12.3456 and shows as "12.3W". Exactly 10000 is not above the limit, so it
            // shows as "10000". 8000 shows as "8000", and 0 or an unreadable value shows as "-W".
            if (hitsView != null) {
                // above 10000 in units of W, above 0 as is, else "-W"
                Matcher.of(bookInfo.getHitOpt().toFloatOr(0f)).
                        acceptIf(v -> v > 10000f, v -> {
                            hitsView.setText(formatCount(v / 10000f) + "W");
                        })
                        .ifMatches(v -> v > 0f, v -> hitsView.setText(String.valueOf(formatCount(v))))
                        .consume(v -> hitsView.setText("-W"));
            }
        }
    }

    /**
     * The pattern "#.#" keeps at most one decimal and drops a zero fraction, so 12.0 gives "12"
     * and 12.34 gives "12.3". A new DecimalFormat is created on each call.
     */
    private String formatCount(float value) {
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(value);
    }
}
