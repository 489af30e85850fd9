/*
 * Handles the reply to a book-detail request for BookInfoDetailActivity, writing results straight
 * into that activity's fields and views. onNext first reveals the bottom content. For a valid
 * result it then replaces activity.bookInfo, reports it, fills the recommendation and others-read
 * lists, sets the channel row and queues two background saves. onError only shows the bottom error
 * layout. refreshOnSuccess decides whether afterBookInfoLoaded runs as the last step.
 */
package com.yr.cdread.activity;

import android.text.TextUtils;
import android.view.View;

import com.yr.cdread.AppContext;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.result.NovelInfoResult;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;

class BookInfoObserver extends BaseObserver<BaseResult<NovelInfoResult>> {
    final BookInfoDetailActivity activity;
    final boolean refreshOnSuccess;

    BookInfoObserver(BookInfoDetailActivity activity, boolean refreshOnSuccess) {
        this.activity = activity;
        this.refreshOnSuccess = refreshOnSuccess;
    }

    @Override
    public void onNext(BaseResult<NovelInfoResult> value) {
        // The content is shown and the error layout hidden before validation, so an empty or
        // invalid result still clears an earlier error but leaves the previous book data on
        // screen.
        activity.bottomContentLayout.setVisibility(View.VISIBLE);
        activity.hideViews(activity.bottomErrorLayout);

        if (value == null || !value.checkParams() || value.getData() == null) {
            return;
        }

        final NovelInfoResult novelInfoResult = value.getData();

        if (activity.bookInfo != null) {
            novelInfoResult.getInfo().setFrom(activity.bookInfo.getFrom());
        }

        // Must be computed before bookInfo is overwritten; it tells showBookInfo whether the name
        // was missing before this result arrived.
        boolean isBookNameEmpty = activity.bookInfo == null || TextUtils.isEmpty(activity.bookInfo.getName());

        activity.bookInfo = novelInfoResult.getInfo();

        EngineRegistry.getInstance().getReportEngine().reportTripleAlt(
                activity.bookInfo.getId(), activity.bookInfo.getName(),
                activity.bookInfo.getCopyRight());

        activity.showBookInfo(activity.bookInfo, isBookNameEmpty);

        if (Lists.isEmpty(novelInfoResult.getRecommend())) {
            activity.guessLikeLayout.setVisibility(View.GONE);
        } else {
            activity.guessLikeLayout.setVisibility(View.VISIBLE);
            for (BookInfo book : novelInfoResult.getRecommend()) {
                // Every recommended book gets the fixed source value 105 before it joins the
                // shared list.
                book.setFrom(105);
            }
            // Both lists are cleared and refilled in place rather than replaced, and
            // notifyDataSetChanged then redraws the matching RecyclerView.
            activity.guessLikeBooks.clear();
            activity.guessLikeBooks.addAll(novelInfoResult.getRecommend());
            activity.mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (Lists.isEmpty(novelInfoResult.getOthersReadBooks())) {
            activity.otherReadLayout.setVisibility(View.GONE);
        } else {
            activity.otherReadLayout.setVisibility(View.VISIBLE);
            activity.otherReadBooks.clear();
            activity.otherReadBooks.addAll(novelInfoResult.getOthersReadBooks());
            activity.rvOtherReadBooks.getAdapter().notifyDataSetChanged();
        }

        if (activity.bookInfo.isTranslate()) {
            activity.channelView.setVisibility(View.VISIBLE);
            if (activity.bookInfo.getChannel() != null) {
                activity.channelName.setText(activity.bookInfo.getChannel().getChannelName());
            }
        } else {
            activity.channelView.setVisibility(View.GONE);
        }

        // Both saves run on the cached executor, off the calling thread; the lambdas read
        // activity.bookInfo when they execute, not when they are submitted.
        AppContext.getInstance().getCachedExecutor().submit(() -> {
            activity.saveBookInfoToDatabase(activity.bookInfo);
        });

        AppContext.getInstance().getCachedExecutor().submit(() -> {
            activity.saveReadHistory(activity.bookInfo);
        });

        if (refreshOnSuccess) {
            activity.afterBookInfoLoaded();
        }
    }


    @Override
    public void onError(Throwable e) {
        activity.bottomErrorLayout.setVisibility(View.VISIBLE);
    }
}
