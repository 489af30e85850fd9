/*
 * Displays one bookshelf group as a card: its name, a 2-column grid of up to four book covers, a
 * selection icon for edit mode, an update badge and a flag icon. bindGroup copies the group's
 * books, sorts them newest first, refreshes the inner grid and works out the badge and flag. The
 * grid adapter reads the same bookList, so covers follow the sorted order. updateSelection later
 * toggles edit-mode visuals using the flag result stored by the last bindGroup, and the click,
 * long-click and select-icon listeners are set by the caller.
 */
package com.yr.cdread.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 书架分组
 */

public class ShelfGroupHolder extends RecyclerView.ViewHolder {
    protected final View clickArea;
    protected final RecyclerView bookRecycler;   // 书籍列表
    protected final ImageView selectIcon;   // 选中图标
    protected final TextView titleView;     // 标题
    protected final ImageView newBadge;     // 是否有新更新的更新角标
    protected final ImageView flagIcon;

    /**
     * Shared between bindGroup and the inner adapter; the adapter shows at most its first four
     * entries.
     */
    protected final List<BookInfo> bookList = new ArrayList<>();

    /**
     * Set by bindGroup; tells updateSelection whether the flag icon may be shown at all.
     */
    private boolean hasMatchedBook = false;

    private RequestOptions coverOptions = new RequestOptions()
            .placeholder(R.drawable.qy_drawable_book_cover_loading)
            .error(R.drawable.qy_drawable_book_cover_loading);

    public ShelfGroupHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_group, parent, false));
        clickArea = itemView.findViewById(R.id.click_area);
        bookRecycler = itemView.findViewById(R.id.book_recycler_view);
        selectIcon = itemView.findViewById(R.id.select_icon);
        titleView = itemView.findViewById(R.id.tv_group_name);
        ImageView groupImageView = itemView.findViewById(R.id.group_image_view);
        newBadge = itemView.findViewById(R.id.new_badge);
        flagIcon = itemView.findViewById(R.id.flag_icon);
        bookRecycler.setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
        bookRecycler.setHasFixedSize(true);

        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        // Caps the grid at four cells: a group of 7 books shows 4, a group of 2 shows 2.
        adapter.setCountProvider(() -> Math.min(4, bookList.size()));
        adapter.setHolderFactory((parent1, viewType) -> {
            ItemViewHolder holder = new ItemViewHolder(parent1, R.layout.item_shelf_group_item_book);
            ImageView thumbView = holder.itemView.findViewById(R.id.book_thumb_view);
            holder.setBindListener((holder1, position) -> {
                BookInfo info = bookList.get(position);
                String cover = info.getCover();
                // Books without a cover URL get the local-file cover; others load the URL with the
                // loading drawable as placeholder and error image.
                if( TextUtils.isEmpty(cover) ) {
                    Glide.with(itemView.getContext()).load(R.drawable.local_file_cover).into(thumbView);
                } else {
                    Glide.with(itemView.getContext()).load(cover).apply(coverOptions).into(thumbView);
                }
            });
            return holder;
        });
        bookRecycler.setAdapter(adapter);
    }

    public void bindGroup(@Nullable ShelfGroupInfo shelfGroupInfo, boolean selected) {
        // When isValid rejects the group nothing is updated, so the views keep the previous
        // binding.
        if( ShelfGroupInfo.isValid(shelfGroupInfo) ) {
            titleView.setText(shelfGroupInfo.getName());
            bookList.clear();
            bookList.addAll(shelfGroupInfo.getBookInfoList());
            // 分组中的书籍按时间倒序排列
            Collections.sort(bookList, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
            // The adapter was set in the constructor, and this refresh makes it re-read the newly
            // sorted bookList.
            bookRecycler.getAdapter().notifyDataSetChanged();
            selectIcon.setSelected(selected);
            // 如果有书籍的更新时间大于其时间, 显示更新角标
            newBadge.setVisibility(
                    Observable.fromIterable(bookList)
                            .filter((Predicate<BookInfo>) info -> info.getTime() < info.getUpdateTime())
                            .firstElement()
                            .map(info -> 0)
                            .blockingGet(View.GONE)
            );
            // The flag shows when any book in the group is also in the app's shelf id set; the
            // first match is enough.
            Set<String> shelfBookIds = AppContext.getInstance().getShelfBookIds();
            BookInfo matchedBook = Lists.firstOrDefault(bookList, bookInfo -> shelfBookIds.contains(bookInfo.getId()), null);
            hasMatchedBook = matchedBook != null;
            flagIcon.setVisibility(matchedBook != null ? View.VISIBLE : View.GONE);
        }
    }

    /*
     * 点击事件设置
     * */
    public void setClickListener(View.OnClickListener listener) {
        clickArea.setOnClickListener(listener);
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        clickArea.setOnLongClickListener(listener);
    }

    // 点击选中图标时的监听事件
    public void setCoverClickListener(Runnable runnable) {
        // A null runnable still installs a listener, which then does nothing when tapped.
        selectIcon.setOnClickListener(v -> {
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /**
     * In edit mode the flag is hidden and outside it shown again, but only for groups where
     * bindGroup found a match; otherwise it stays gone.
     */
    public void updateSelection(boolean inEditMode, boolean selected) {
        selectIcon.setVisibility(inEditMode ? View.VISIBLE : View.INVISIBLE);
        selectIcon.setSelected(selected);
        if( hasMatchedBook ) {
            flagIcon.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        }
    }
}
