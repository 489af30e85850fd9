/*
 * Recycler adapter for a book list followed by one load-state footer row. getItemCount adds one
 * row past the data, and getItemViewType gives that last position type 0 and all others type 1.
 * onCreateViewHolder builds a load holder or a book holder from that type. Clicking a book stamps
 * it with the adapter's from value and opens its detail page.
 */
package com.yr.cdread.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.holder.BookListLoadViewHolder;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.navigation.Navigator;

public class BookListAdapter extends BaseRecyclerViewAdapter<BookInfo, RecyclerView.ViewHolder> {
    /**
     * Copied into each book when it is clicked; 0 until setFrom is called.
     */
    private int from = 0;
    private int layoutType = 1;
    /**
     * Passed to the footer holder's setHintState on each bind.
     */
    private int loadState = 0;

    private class BookItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the BookInfo set in onBindViewHolder, so the click acts on whichever book
            // was last bound to this view.
            Object tag = view.getTag();
            if (tag != null && tag instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) tag;
                Context context = view.getContext();
                // Changes the same BookInfo object held in getData, so the value stays on the list
                // item after the click.
                bookInfo.setFrom(BookListAdapter.this.from);
                // The cast throws if the view's context is not a BaseActivity.
                Navigator.openBookDetail((BaseActivity) context, bookInfo);
            }
        }
    }

    public void setFrom(int i) {
        this.from = i;
    }

    public void notifyLoadStateChanged(int i) {
    }

    public int getLoadState() {
        return this.loadState;
    }

    public void setLoadState(int i) {
        this.loadState = i;
        // Rebinds only the footer; with 3 books that is position 3.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // An empty list still gives 1 item, the footer.
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // With 2 books the count is 3, so position 2 is type 0 (footer) and positions 0 and 1 are
        // type 1.
        return getItemCount() - 1 == i ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null) {
            if (viewHolder instanceof BookVerticalHolder) {
                BookVerticalHolder bookVerticalHolder = (BookVerticalHolder) viewHolder;
                BookInfo bookInfo = (BookInfo) getData().get(i);
                bookVerticalHolder.bind(bookInfo);
                viewHolder.itemView.setTag(bookInfo);
                // A new listener is attached on every bind, replacing the previous one.
                viewHolder.itemView.setOnClickListener(new BookItemClickListener());
            }
            if (viewHolder instanceof BookListLoadViewHolder) {
                ((BookListLoadViewHolder) viewHolder).setHintState(this.loadState);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (1 == i) {
            return new BookVerticalHolder(viewGroup);
        }
        // Any view type other than 0 or 1 yields null.
        return i == 0 ? new BookListLoadViewHolder(viewGroup) : null;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(int i) {
        this.layoutType = i;
    }
}
