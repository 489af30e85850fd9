/*
 * Shows a title line that cycles through book names like a vertical ticker. setBookList supplies
 * the names, startScrolling starts the loop once, and scrollToNextBook chains two 500 ms
 * animations per name. After a 5 s pause the text slides up 20 dp, the next name is placed 20 dp
 * below, and it slides back to zero before the loop repeats. An attach-state listener stops the
 * loop when the view leaves the window and restarts it when the view returns, but only after
 * startScrolling has run.
 */
package com.yr.cdread.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class RcmdDailyBookHolder extends ItemViewHolder {
    protected final TextView titleView;

    /**
     * Names to cycle through; replaced only when setBookList gets a non-empty list.
     */
    private final List<BookInfo> bookList = new ArrayList<>();
    /**
     * Index of the name currently shown; wraps to 0 after the last entry.
     */
    private int currentIndex = 0;
    private boolean started = false;

    public RcmdDailyBookHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_recommend_daily);
        titleView = itemView.findViewById(R.id.tv_daily_book_name);
        titleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts from the current index on re-attach; the listener is removed before
                // cancel so the cancelled animation's end callback does not start a second chain.
                if(started) {
                    titleView.animate().setListener(null).cancel();
                    scrollToNextBook();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Same listener removal as on attach, so a detached view does not keep advancing
                // or animating.
                titleView.animate().setListener(null).cancel();
            }
        });
    }

    private void scrollToNextBook() {
        if(!bookList.isEmpty()) {
            // Guards against a list that shrank since the last pass, e.g. index 5 after a new
            // 3-item list restarts at 0.
            if(currentIndex >= bookList.size()) {
                currentIndex = 0;
            }
            BookInfo bookInfo = bookList.get(currentIndex);
            titleView.setText(bookInfo.getName());
            titleView.setTranslationY(0);
            titleView.animate()
                    .translationY(-DeviceUtils.dpToPx(titleView.getContext(), 20.0F))
                    .setDuration(500)
                    .setStartDelay(5000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animation.removeListener(this);

                            // Wraps after the last item: with 3 names, index 2 goes back to 0.
                            currentIndex = currentIndex < bookList.size() - 1 ? currentIndex + 1 : 0;
                            titleView.setText(bookList.get(currentIndex).getName());
                            titleView.setTranslationY(DeviceUtils.dpToPx(titleView.getContext(), 20.0F));
                            titleView.animate()
                                    .translationY(0)
                                    .setDuration(500)
                                    .setStartDelay(0)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            animation.removeListener(this);
                                            scrollToNextBook();
                                        }
                                    });
                        }
                    });
        }
    }

    public void setBookList(@Nullable List<BookInfo> bookList) {
        // A null or empty list is ignored, so the names already shown stay in rotation.
        if(!Lists.isEmpty(bookList)) {
            this.bookList.clear();
            this.bookList.addAll(bookList);
        }
    }

    /**
     * The started flag makes repeated calls a no-op, so only one animation chain runs at a time.
     */
    public synchronized void startScrolling() {
        if( !started ) {
            started = true;
            scrollToNextBook();
        }
    }
}
