/*
 * Shows the reader's table of contents in a RecyclerView. All data comes from the host Activity
 * through ChapterListCallback, which is captured in onAttach and dropped in onDetach. The chapter
 * adapter reads the catalog afresh on every count and bind, and is wrapped in a
 * SimpleAdapterDecorator that shows loading, error or empty rows according to the state passed to
 * setMaxCount. refresh re-binds the rows and scrolls to the current chapter; clicks on a chapter
 * or on the bookmarks entry are forwarded to the callback.
 */
package com.yr.cdread.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.R;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;

import java.util.Collections;
import java.util.List;

/**
 * 阅读页目录：列出宿主的章节，点击跳到该章；顶部可切到书签列表。
 */
public class ChapterListFragment extends BaseFragment {
    /**
     * Empty while detached, so every callback use is guarded and the list then reports zero
     * chapters.
     */
    private Maybe<ChapterListCallback> listenerHolder = Maybe.empty();
    /**
     * Null until initViews runs; setMaxCount and refresh check for null so they can be called
     * earlier.
     */
    private SimpleAdapterDecorator<ItemViewHolder, RecyclerView.Adapter<ItemViewHolder>> decorator;
    private RecyclerView rvChapters;
    /**
     * 列表状态，在 initViews 之前设置的值也会在建好列表时用上
     */
    private int maxCount = SimpleAdapterDecorator.STATE_LOADING;

    public static ChapterListFragment newInstance() {
        return new ChapterListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chapter_list_fragment_layout;
    }

    /**
     * Not cached: each call asks the host again, so the row count and the bound rows follow the
     * host's current catalog.
     */
    private List<ChapterInfo> getChapters() {
        return listenerHolder
                .map(ChapterListCallback::getCatalog)
                .orElseGet(Collections::emptyList);
    }

    @Override
    protected void initViews() {
        rvChapters = (RecyclerView) findView(R.id.rv_chapter_list);
        rvChapters.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        // The count is computed on demand, so a catalog change shows up after notifyDataSetChanged
        // with no copy to update.
        adapter.setCountProvider(() -> getChapters().size());
        adapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_reader_chapter);
            holder.setBindListener((itemHolder, position) -> {
                // The adapter position is used directly as the index into the host's catalog.
                ChapterInfo chapter = getChapters().get(position);
                TextView tvName = itemHolder.itemView.findViewById(R.id.tv_chapter_title);
                tvName.setText(chapter.getChapterName());
                // 当前章节高亮
                tvName.setSelected(listenerHolder.map(ChapterListCallback::getCatalogIndex).orElse(-1) == position);
                // The position captured at bind time is the chapter index passed to the host; a
                // click while detached does nothing.
                itemHolder.itemView.setOnClickListener(v -> listenerHolder.ifPresent(l -> l.onCatalogItemClicked(position)));
            });
            return holder;
        });
        // The loading row starts its frame animation on every bind, which requires the iv_loading
        // drawable to be an AnimationDrawable.
        SimpleAdapterDecorator.ViewHolderFactory<ItemViewHolder> loadingFactory = (parent, viewType) -> {
            ItemViewHolder holder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.loading_more_layout);
            holder.setBindListener((itemHolder, position) -> {
                ImageView ivLoading = itemHolder.itemView.findViewById(R.id.iv_loading);
                ((AnimationDrawable) ivLoading.getDrawable()).start();
            });
            return holder;
        };
        // The error and empty states both inflate error_more_layout.
        SimpleAdapterDecorator.ViewHolderFactory<ItemViewHolder> errorFactory = (parent, viewType) -> new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.error_more_layout);
        SimpleAdapterDecorator.ViewHolderFactory<ItemViewHolder> emptyFactory = (parent, viewType) -> new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.error_more_layout);
        decorator = new SimpleAdapterDecorator<>(adapter, loadingFactory, errorFactory, emptyFactory);
        // Applies any state stored by a setMaxCount call made before the views existed.
        decorator.setState(maxCount);
        rvChapters.setAdapter(decorator);
        findView(R.id.tv_catalog_book_marks).setOnClickListener(v -> listenerHolder.ifPresent(ChapterListCallback::onBookMarksClicked));
    }

    /**
     * 设置列表状态（加载中、出错、空或正常）；可以在 initViews 之前调用。
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (decorator != null) {
            // Updated only when the list exists; otherwise the stored value is applied in
            // initViews.
            decorator.setState(maxCount);
        }
    }

    /**
     * 章节或当前章节变了之后刷新，并滚到当前章节
     */
    public void refresh() {
        // Before initViews there is nothing to refresh; initViews later builds the list from the
        // current host data.
        if (decorator != null) {
            decorator.notifyDataSetChanged();
            int index = listenerHolder.map(ChapterListCallback::getCatalogIndex).orElse(-1);
            // A negative index, for example -1 when detached, or an index past the last chapter
            // skips scrolling. With 10 chapters and index 3 the list scrolls to row 3.
            if (index >= 0 && index < getChapters().size()) {
                rvChapters.scrollToPosition(index);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context implementing ChapterListCallback is captured; otherwise the holder stays
        // empty and the list shows nothing.
        Matcher.of(context)
                .acceptIfInstance(ChapterListCallback.class, c -> {
                    listenerHolder = Maybe.ofNullable(c);
                    // When the fragment attaches before its views exist this refresh does nothing,
                    // because decorator is still null.
                    refresh();
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host so that later clicks and binds do not reach a detached Activity.
        listenerHolder = Maybe.empty();
    }

    /**
     * 宿主须实现此接口，否则目录为空
     */
    public interface ChapterListCallback {
        List<ChapterInfo> getCatalog();

        int getCatalogIndex();

        void onCatalogItemClicked(int index);

        void onBookMarksClicked();
    }
}
