/*
 * Binds a BookInfo into a vertical list row: name, an "author · type · status" line built from the
 * non-empty parts, a trimmed description and a Glide-loaded cover. With style 12 a non-empty
 * update tip replaces the description. Other code can reach the rank icon and the click target
 * through getters.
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
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;

/**
 * 竖排列表的书籍行: 左侧封面 (角上可显示排名图标), 右侧书名、作者·分类·状态和简介。
 * style 12 (最近更新) 时简介处改为更新提示。
 */
public class BookVerticalHolder extends BookItemHolder {

    /**
     * Field initializers run after the superclass constructor has set itemView, so these lookups
     * find views in the inflated row.
     */
    protected final ImageView coverView = itemView.findViewById(R.id.imageView_cover);
    protected final ImageView rankIconView = itemView.findViewById(R.id.img_rank);
    protected final TextView nameView = itemView.findViewById(R.id.textView_book_name);
    protected final TextView authorView = itemView.findViewById(R.id.textView_book_author);
    protected final TextView descView = itemView.findViewById(R.id.textView_book_description);
    private final RequestOptions requestOptions;

    public BookVerticalHolder(@NonNull ViewGroup parent) {
        this(parent, 0);
    }

    public BookVerticalHolder(@NonNull ViewGroup parent, int style) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_vertical, parent, false), style);
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        nameView.setText(bookInfo.getName());
        authorView.setText(buildInfoLine(bookInfo));
        String desc = bookInfo.getDescription();
        // Style 12 uses the update tip only when it is non-empty; otherwise the description
        // remains.
        if (style == 12 && !TextUtils.isEmpty(bookInfo.getUpdateTip())) {
            desc = bookInfo.getUpdateTip();
        }
        // A null description shows as empty text, and surrounding whitespace is trimmed.
        descView.setText(desc == null ? "" : desc.trim());
        RequestBuilder requestBuilder = Glide
                .with(getContext())
                .load(bookInfo.getCover())
                .apply(requestOptions);
        // The cross-fade transition is added to the same builder before into starts the load.
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(coverView);
    }

    /**
     * "作者 · 分类 · 状态", 空的部分略去。
     */
    private String buildInfoLine(BookInfo bookInfo) {
        StringBuilder builder = new StringBuilder();
        // Parts are joined in this order, and empty ones are skipped. For example, author "A",
        // empty type and status "Done" give "A · Done"; if all three are empty the line is "".
        for (String part : new String[]{bookInfo.getAuthor(), bookInfo.getType(), bookInfo.getProcessString()}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // Adds a separator only between kept parts, so the line never starts or ends with " ·
            // ".
            if (builder.length() > 0) {
                builder.append(" · ");
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * 封面角上的排名图标, 默认隐藏。
     */
    public ImageView getRankIconView() {
        return rankIconView;
    }

    /**
     * 响应点击的视图 (整行)。
     */
    public View getClickView() {
        return itemView;
    }
}
