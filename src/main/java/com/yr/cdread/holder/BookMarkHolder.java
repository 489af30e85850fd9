/*
 * Shows one bookmark row: the saved chapter text, the chapter name and how long ago the mark was
 * made. bindMark passes the bookmark's fields to fillContent, which sets the texts and then uses
 * the views' selected state to mark night mode.
 */
package com.yr.cdread.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yr.cdread.R;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.utils.TimeUtils;
import com.yr.corelib.holder.ItemViewHolder;

import io.reactivex.Observable;

public class BookMarkHolder extends ItemViewHolder {
    protected final TextView chapterNameView, timeView, contentView;
    protected final View dividerView;

    public BookMarkHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_book_mark_layout);
        chapterNameView = itemView.findViewById(R.id.chapter_name_view);
        timeView = itemView.findViewById(R.id.time_view);
        contentView = itemView.findViewById(R.id.bookmark_content_view);
        dividerView = itemView.findViewById(R.id.divider_view);
    }

    @SuppressLint("CheckResult")
    private void fillContent(String chapterContent, String chapterName, long createdTime, boolean isNightMode) {
        contentView.setText(chapterContent);
        chapterNameView.setText(chapterName);
        // Elapsed time is now minus createdTime, so createdTime must be epoch milliseconds; for
        // example, a mark made 90000 ms ago passes 90000 to formatElapsedTime.
        timeView.setText(TimeUtils.formatElapsedTime(System.currentTimeMillis() - createdTime));

        // fromArray with no scheduler runs synchronously on this thread, so every state is set
        // before fillContent returns; null views are skipped.
        Observable.fromArray(new View[]{chapterNameView, contentView, timeView, dividerView})
                .subscribe(view -> {
                    if (view != null) {
                        view.setSelected(isNightMode);
                    }
                });
        // Redraws the divider so that it shows its new selected state.
        dividerView.invalidate();
    }

    /**
     * The night-mode flag is passed through unchanged; the bookmark's time feeds the elapsed-time
     * text.
     */
    public void bindMark(BookMark bookMark, boolean isNightMode) {
        fillContent(bookMark.getChapterContent(),
                bookMark.getChapterName(),
                bookMark.getTime(), isNightMode);
    }
}
