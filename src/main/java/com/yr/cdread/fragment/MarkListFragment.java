/*
 * Shows a host's bookmarks in a vertical RecyclerView and reports taps and long presses on them
 * back to that host. The host is the attaching context when it implements BookMarkCallback; the
 * adapter reads the mark count and each mark from it at bind time rather than keeping a copy. The
 * list adapter is wrapped in a SimpleAdapterDecorator with loading, error and empty holder
 * factories, and a stored state value is passed to it. Because attach, view creation and setLimit
 * can happen in any order, the state is kept in a field and applied whenever the decorator exists.
 */
package com.yr.cdread.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.yr.cdread.R;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.holder.BookMarkHolder;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ViewOptional;
import com.yr.readerlibrary.ReaderConfig;

import java.util.Collections;
import java.util.List;

/**
 * @Desc 书签列表页
 */
public class MarkListFragment extends BaseFragment {
    @BindView(R.id.rv_book_marks)
    RecyclerView rvBookMark;
    /**
     * Holds the host only while attached; with no host the count is 0 and clicks do nothing.
     */
    private Maybe<BookMarkCallback> listenerHolder = Maybe.empty();
    private SimpleAdapterDecorator<ItemViewHolder, RecyclerView.Adapter<ItemViewHolder>> decorator;
    /**
     * Starts as STATE_EMPTY and is pushed into the decorator once it exists, so setLimit before
     * initViews is not lost.
     */
    private int limit = SimpleAdapterDecorator.STATE_EMPTY;

    public static MarkListFragment newInstance() {
        return new MarkListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.book_mark_list_fragment_layout;
    }

    private List<BookMark> getBookMarks() {
        return listenerHolder
                .map(BookMarkCallback::getMarks)
                .orElseGet(Collections::emptyList);
    }


    private int getBookMarkCount() {
        return listenerHolder
                .map(BookMarkCallback::getMarks)
                .map(List::size)
                .orElse(0);
    }

    @Override
    protected void initViews() {
        rvBookMark.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBookMark.setHasFixedSize(true);
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        // The count is asked of the host on every layout, so after the host's list changes
        // refreshAdapter must be called.
        adapter.setCountProvider(this::getBookMarkCount);
        adapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder holder = new BookMarkHolder(parent);
            // Runs on every bind; the Matcher step only acts when the holder is a BookMarkHolder.
            holder.setBindListener((holder1, position) -> Matcher.of(holder1)
                    .acceptIfInstance(BookMarkHolder.class, holder2 -> {
                        // Indexes the host's current list, so that list must not shrink between a
                        // count and a bind without a refresh.
                        BookMark mark = getBookMarks().get(position);
                        // Night mode is read when binding, so a mode change shows only after the
                        // rows are rebound.
                        holder2.bindMark(mark, ReaderConfig.getInstance().isNightMode());
                        // Listeners are set again on each bind so a recycled row reports the mark
                        // now at its position.
                        holder2.itemView.setOnClickListener(v -> listenerHolder.ifPresent(l -> l.onMarkClicked(mark)));

                        holder2.itemView.setOnLongClickListener((v) -> {
                            listenerHolder.ifPresent(l -> l.onMarkLongPressed(mark));
                            // Returning true consumes the long press so a click is not also
                            // delivered.
                            return true;
                        });
                    }));
            return holder;
        });
        SimpleAdapterDecorator.ViewHolderFactory loadingFactory = (parent, viewType) -> {
            ItemViewHolder holder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.loading_more_layout);
            holder.setBindListener((holder1, position) -> {
                ImageView ivLoading = holder1.itemView.findViewById(R.id.iv_loading);
                // The cast needs iv_loading's drawable to be an AnimationDrawable; the animation
                // is started each time the row binds.
                AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
                drawable.start();
            });
            return holder;
        };
        SimpleAdapterDecorator.ViewHolderFactory errorFactory = (parent, viewType) -> new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.error_more_layout);
        SimpleAdapterDecorator.ViewHolderFactory emptyFactory = (parent, viewType) -> {
            ItemViewHolder holder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.empty_book_mark_layout);
            holder.setBindListener((holder1, position) -> ViewOptional
                    .find(holder1.itemView, R.id.fl_mark_conainer)
                    .ifPresent(v -> {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        // Sizes the empty view to half the screen less 74dp, e.g. a 1920px screen
                        // at density 3 gives 960 - 222 = 738px.
                        layoutParams.height = (ScreenUtils.getScreenHeight() / 2) - SizeUtils.dp2px(74.f);
                        v.setLayoutParams(layoutParams);
                    }));
            return holder;
        };
        decorator = new SimpleAdapterDecorator<>(adapter, loadingFactory, errorFactory, emptyFactory);
        decorator.setState(limit);
        rvBookMark.setAdapter(decorator);
    }

    /**
     * Before initViews the decorator is null, so this does nothing.
     */
    public void refreshAdapter() {
        if (decorator != null)
            decorator.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context implementing BookMarkCallback becomes the host; other contexts leave the
        // list empty.
        Matcher.of(context)
                .acceptIfInstance(BookMarkCallback.class, c -> {
                    listenerHolder = Maybe.ofNullable(c);
                    refreshAdapter();
                    // Re-applies the stored state in case the views already exist.
                    setLimit(limit);
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listenerHolder = Maybe.empty();
    }

    public void setLimit(int limit) {
        this.limit = limit;
        if (decorator != null) {
            decorator.setState(limit);
        }
    }

    /**
     * Supplies the marks and receives tap and long-press events for them.
     */
    public interface BookMarkCallback {
        void onMarkClicked(@NonNull BookMark mark);

        void onMarkLongPressed(@NonNull BookMark mark);

        List<BookMark> getMarks();
    }
}
