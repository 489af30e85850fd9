/*
 * Loads a category's books page by page through the engine's keyword call and feeds them to the
 * base class's shared book adapter. The category id, source flag and sex filter come from the
 * fragment arguments, and a negative id becomes a fixed request type recorded on the adapter. A
 * scroll listener asks for the next page when the last book comes into view, using the adapter's
 * load state and its record of the last page. The isLoading flag keeps requests from overlapping.
 * Results replace the list on page 1 and are appended on later pages, and failures fall back to
 * the empty or network view only on page 1.
 */
package com.yr.cdread.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.adapter.BookListAdapter;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.utils.NetworkUtils2;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class BookListFragmentClassify extends BookListFragmentBase {

    // 是否正在加载书籍
    private boolean isLoading;
    // recyclerView加载更多监听
    private PagingScrollListener scrollListener;
    /** 当前频道ID*/
    private int categoryId;
    /** 来源*/
    private int sourceFlag;
    /** 加载书籍的类型 */
    private int loadType;
    /** 筛选条件 */
    private String sexFilter;

    /**
     * Every page request reuses the loadType stored by the last requestBooks call. It stays 0
     * until a caller passes another value.
     */
    private void loadPage(int page) {
        requestBooks(page, loadType);
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void loadData() {
        // Both the initial load and pull-to-refresh restart from page 1, which handleResult treats
        // as replacing the list.
        loadPage(1);
    }

    @Override
    protected PagingScrollListener createScrollListener() {
        if (scrollListener == null) {
            scrollListener = new PagingScrollListener();
        }
        return scrollListener;
    }

    /**
     *  加载更多监听
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener{

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Pages only while the book adapter is shown and no pull-to-refresh is running, so
            // placeholders and refreshes do not trigger extra requests.
            if (!mRefreshLayout.isRefreshing() && adapter != null && (adapter == getBookAdapter())) {
                BookListAdapter adapter1 = (BookListAdapter) adapter;
                // Requires at least 20 books and load state 0. handleResult sets 0 only after a
                // full page of 20, so a short page stops paging.
                if (20 <= adapter1.getData().size()
                        && adapter1.getLoadState() == 0) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Fires when the last book is visible. Setting state 1 first blocks repeat
                    // triggers while the request runs. The adapter's layout type holds the last
                    // loaded page, so after page 2 this asks for page 3.
                    if ((layoutManager).findLastVisibleItemPosition() >= adapter1.getData().size() - 1) {
                        adapter1.setLoadState(1);
                        loadPage(adapter1.getLayoutType() + 1);
                    }
                }
            }
        }
    }

    /**
     * create an instance
     *
     * @param categoryId the channel Id
     * @param flag the flag for demand
     * @param sex the gender for demand
     * @return the instance created
     */
    public static BookListFragmentClassify newInstance(int categoryId, int flag, String sex) {
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putInt("flag", flag);
        args.putString("sex", sex);
        BookListFragmentClassify fragment = new BookListFragmentClassify();
        fragment.setArguments(args);
        return fragment;
    }

    public void requestBooks(int page, int loadType) {
        this.loadType = loadType;
        // The arguments are read again on every request, so the id, flag and filter always match
        // the Bundle.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt("id");
            sourceFlag = arguments.getInt("flag");
            sexFilter = arguments.getString("sex", "");
        }

        int requestType = 0;
        // A non-negative id is used as the request type unchanged. A negative id not listed below,
        // or a -4 or -3 id with an unlisted loadType, leaves the type at 0. For example, id -3
        // with loadType 5 gives 403.
        if (categoryId >= 0) {
            requestType = categoryId;
        } else {
            // negative ids are channels with fixed request types
            switch (categoryId) {
                case -7:
                    requestType = 301;
                    break;
                case -6:
                    requestType = 303;
                    break;
                case -5:
                    requestType = 302;
                    break;
                case -4:
                    switch (loadType) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            requestType = 415;
                            break;
                        default:
                            break;
                    }
                    break;
                case -3:
                    switch (loadType) {
                        case 0:
                        case 3:
                            requestType = 401;
                            break;
                        case 4:
                            requestType = 402;
                            break;
                        case 5:
                            requestType = 403;
                            break;
                        case 6:
                            requestType = 404;
                            break;
                        case 7:
                            requestType = 405;
                            break;
                        default:
                            break;
                    }
                    break;
                case -2:
                    requestType = 202;
                    break;
                case -1:
                    requestType = 201;
                    break;
                default:
                    break;
            }
        }

        // The request type is only recorded on the adapter. The engine call below receives the raw
        // category id and loadType as strings.
        getBookAdapter().setFrom(requestType);
        getBookAdapter().setLoadState(1);

        BaseObserver<BaseResult<List<BookInfo>>> observer = new PageResultObserver(page);
        // While a request is in flight, a new one is dropped and the observer built above is never
        // subscribed.
        if (!isLoading) {
            isLoading = true;
            EngineRegistry.getInstance().getBookEngine()
                    .getBooksByKeyword(String.valueOf(categoryId), String.valueOf(loadType), page, 20, sexFilter)
                    .compose(bindToLifecycle())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    private class PageResultObserver extends BaseObserver<BaseResult<List<BookInfo>>> {

        private int page;

        public PageResultObserver(int page) {
            this.page = page;
        }

        @Override
        public void onNext(BaseResult<List<BookInfo>> result) {
            // Cleared before the detached check, so even a late result lets the next request
            // through.
            isLoading = false;
            if (isDetached()) {
                return;
            }
            // Ends the pull-to-refresh spinner started by the base header, whichever page this
            // result belongs to.
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            handleResult(page, result);
        }

        @Override
        public void onError(Throwable e) {
            isLoading = false;
            if (isDetached()) {
                return;
            }
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            // A later page keeps the loaded books and reopens paging.
            if (page > 1) {
                getBookAdapter().setLoadState(0);
                getBookAdapter().notifyLoadStateChanged(sourceFlag);
                return;
            }
            // A failed first page shows the network view when no connection is available, and the
            // empty view otherwise.
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                showNetwork();
            } else {
                showEmpty();
            }
        }
    }

    private void handleResult(int page, BaseResult<List<BookInfo>> result) {
        // The page is recorded before the result is checked, so the scroll listener's next request
        // is always one past this page.
        getBookAdapter().setLayoutType(page);
        if (result != null && result.checkParams()) {
            List<BookInfo> dataList = result.getData();
            // A full page of 20 reopens paging, and anything shorter marks the end. For example, 7
            // books set state 2.
            if (dataList != null && 20 <= dataList.size()) {
                getBookAdapter().setLoadState(0);
            } else {
                getBookAdapter().setLoadState(2);
                // show the empty page only on the first page
                if (1 == page && (dataList == null || dataList.size() <= 0)) {
                    showEmpty();
                    return;
                }
            }

            if (dataList != null && !dataList.isEmpty()) {
                for (BookInfo book : dataList) {
                    // Each book is stamped with the category id it was loaded for.
                    book.setFrom(categoryId);
                }
            }

            // The adapter is told the new load state, along with the source flag, before its data
            // is set.
            getBookAdapter().notifyLoadStateChanged(sourceFlag);
            // Page 1 replaces the list, which covers both the first load and a pull-to-refresh.
            // Later pages are appended.
            if (1 == page) {
                getBookAdapter().setData(dataList);
            } else {
                getBookAdapter().addData(dataList);
            }
            // Switches from any placeholder to the book adapter, which also attaches the paging
            // listener.
            showBooks();
            return;
        }
        // A null or rejected result ends paging. Only on page 1 is the list replaced by the empty
        // view, and later pages keep what is shown.
        getBookAdapter().setLoadState(2);
        if (1 == page) {
            showEmpty();
        }
    }

}
