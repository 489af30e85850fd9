/*
 * Shows one free-reading position: a list of books plus a countdown to the end of its free plan.
 * The MallGroup from the "position" argument is displayed immediately and then refreshed from the
 * network. showBooks decides between the free-plan book list with a countdown and the position's
 * regular book list with a title. It also restarts the CountDownTimer, and the timer reloads the
 * position when it finishes. The timer is cancelled whenever a new one replaces it and when the
 * view is destroyed.
 */
package com.yr.cdread.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.FreePlan;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.widget.LimitCountDownView;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 限免活动页: 显示一个限免位置(参数 "position" 中的 MallGroup)的书, 以及限免结束的倒计时。
 */
public class LimitedActivityFragment extends BaseFragment {

    /**
     * The adapter's backing list; it is mutated in place so the adapter keeps a single reference.
     */
    private final List<BookInfo> books = new ArrayList<>();
    /**
     * Stays null when no argument is given, in which case nothing is shown or loaded.
     */
    private MallGroup position;
    /**
     * At most one timer runs; showBooks and onDestroyView cancel it before dropping the reference.
     */
    private CountDownTimer countDownTimer;
    private RecyclerView rvBookList;
    private LimitCountDownView countDownView;
    private TextView limitTitle;

    public static LimitedActivityFragment newInstance(Bundle bundle) {
        LimitedActivityFragment fragment = new LimitedActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_limited_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = (MallGroup) getArguments().getSerializable("position");
        }
    }

    @Override
    protected void initViews() {
        rvBookList = findView(R.id.rv_book_list);
        countDownView = findView(R.id.vLimitCountDown);
        limitTitle = findView(R.id.limitTitle);
        rvBookList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvBookList.setAdapter(new RecyclerView.Adapter<BookVerticalHolder>() {
            @Override
            public int getItemCount() {
                return books.size();
            }

            @NonNull
            @Override
            public BookVerticalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BookVerticalHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull BookVerticalHolder holder, int index) {
                BookInfo info = books.get(index);
                holder.bind(info);
                // Opens the detail page of the book bound to this row.
                holder.itemView.setOnClickListener(v -> Navigator.openBookDetail(getActivity(), info));
            }
        });
        if (position != null) {
            // Draws the passed-in data right away, so the page is not blank while the network
            // request runs.
            showBooks(position);
            loadBooks();
        }
    }

    /**
     * 只取第一页: 限免位置的书不分页。
     */
    private void loadBooks() {
        // Requests page 1 with 20 items. bindToLifecycle stops delivery after the lifecycle ends,
        // so callbacks do not reach destroyed views.
        EngineRegistry.getInstance().getBookEngine().getMallGroup(position.getPositionId(), 20, 1)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<MallGroup>>() {
                    @Override
                    public void onNext(BaseResult<MallGroup> result) {
                        // Results that fail checkParams or carry no data are ignored, and the
                        // current list stays on screen.
                        if (result != null && result.checkParams() && result.getData() != null) {
                            showBooks(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows a network error toast; the list keeps whatever it last displayed.
                        ToastUtils.show(getActivity(), R.string.text_toast_network_error);
                    }
                });
    }

    /**
     * 限免计划有效时显示限免书和倒计时, 否则显示位置里的书和标题。
     */
    private void showBooks(MallGroup group) {
        // Only the first free-plan entry decides whether the plan is running; an empty or null
        // free-plan list means inactive.
        boolean active = Lists.nonEmpty(group.getFreePlanData())
                && FreePlan.isActive(group.getFreePlanData().get(0).getFreePlan());
        List<BookInfo> data = active ? group.getFreePlanData() : group.getData();
        // Empty data leaves the previous list in place instead of clearing the page.
        if (Lists.nonEmpty(data)) {
            books.clear();
            books.addAll(data);
            rvBookList.getAdapter().notifyDataSetChanged();
        }
        limitTitle.setVisibility(active ? View.GONE : View.VISIBLE);
        countDownView.setVisibility(active ? View.VISIBLE : View.GONE);
        // Cancels the old timer first, so a reload does not leave two countdowns updating the same
        // view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (active) {
            // Remaining time in milliseconds. For example, with an end time 90,000 ms after now
            // the view first shows 90,000 ms, then updates about once a second until onFinish
            // reloads.
            long left = group.getFreePlanData().get(0).getFreePlan().getEndTime() - System.currentTimeMillis();
            countDownView.updateTime(left);
            // The second argument is the tick interval of 1,000 ms.
            countDownTimer = new CountDownTimer(left, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownView.updateTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // 限免结束后重新读取, 书的状态随之更新
                    loadBooks();
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks and the finish-time reload once the views they would update are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
