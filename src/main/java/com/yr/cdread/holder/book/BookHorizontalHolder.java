/*
 * Binds a BookInfo into a horizontal row with cover, name and author. Style 13 turns the name and
 * author text brown and fake-bolds the name. The cover options are built here instead of fetched:
 * the placeholder and the error image are both the loading cover drawable, followed by a center
 * crop and 2dp rounded corners.
 */
package com.yr.cdread.holder.book;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BookHorizontalHolder extends BookItemHolder {

    protected final ImageView coverView = itemView.findViewById(R.id.cover);
    protected final TextView nameView = itemView.findViewById(R.id.name);
    protected final TextView authorView = itemView.findViewById(R.id.textView_book_author);
    private final RequestOptions requestOptions;

    public BookHorizontalHolder(@NonNull ViewGroup parent) {
        this(parent, 0);
    }

    public BookHorizontalHolder(@NonNull ViewGroup parent, int style) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_horizontal, parent, false), style);
        ImageView vipTag = itemView.findViewById(R.id.img_vip);
        // MultiTransformation applies CenterCrop first and then rounds the corners of the cropped
        // bitmap, with a margin of 0. dp2px turns 2dp into pixels for the current screen density;
        // at density 3.0 it becomes about 6px.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_drawable_book_cover_loading)
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(SizeUtils.dp2px(2.0F), 0)));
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
        // The author view is made visible on each bind, and an empty author clears the text so a
        // reused row does not show the previous one.
        authorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
            authorView.setText(bookInfo.getAuthor());
        } else {
            authorView.setText("");
        }
        // Only style 13 changes the colors and weight. Other styles leave the colors that the
        // layout set.
        if (style == 13) {
            nameView.setTextColor(Color.parseColor("#866E5D"));
            // setFakeBoldText on the view's Paint draws the text thicker without needing a bold
            // typeface.
            nameView.getPaint().setFakeBoldText(true);
            authorView.setTextColor(Color.parseColor("#AFA296"));
        }
    }
}
