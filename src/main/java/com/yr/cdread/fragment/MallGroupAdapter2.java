/*
 * Fills a RecyclerView from one MallGroup. The MallGroupStyle decides the item count and the view
 * type and holder for each position. Binding branches on the holder class (book, book bill or
 * category), and each kind reads from its own list in the group. Every bound item gets a click
 * stream, throttled to the first tap in each two seconds, that opens the matching screen. Book
 * clicks also send a report with the 1-based position.
 */
package com.yr.cdread.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import com.yr.cdread.AppContext;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.holder.TypeItemHolder;
import com.yr.cdread.holder.book.BookBillItemHolder;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.network.MallGroupStyle;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;

import java.util.concurrent.TimeUnit;

/**
 * 书城列表adapter
 */
class MallGroupAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final VipFragment fragment;
    final MallGroupStyle factory;
    final MallGroup mallGroup;

    MallGroupAdapter2(VipFragment fragment, MallGroupStyle factory, MallGroup mallGroup) {
        this.fragment = fragment;
        this.factory = factory;
        this.mallGroup = mallGroup;
    }

    @Override
    public int getItemCount() {
        // The count comes from the style rather than from any data list. The bind branches index
        // their lists with the position directly, except style 12, which wraps it.
        return factory.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookItemHolder) {
            // When the book list is empty, the holder is neither bound nor given a click handler.
            if (!Lists.isEmpty(mallGroup.getData())) {
                BookInfo info;
                // Style 12 wraps the position over the list; e.g. with 5 books, position 7 shows
                // book 2.
                if (mallGroup.isStyleOf(12)) {
                    //无限轮播列表
                    info = mallGroup.getData().get(position % mallGroup.getData().size());
                } else {
                    info = mallGroup.getData().get(position);
                }
                ((BookItemHolder) holder).bind(info);

                final BookInfo finalInfo = info;
                RxView.clicks(holder.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(v -> {
                            // The position captured at bind time is wrapped the same way and then
                            // made 1-based, so in the example above the report says 位置3.
                            int index = position;
                            if (mallGroup.isStyleOf(12)) {
                                //无限轮播列表
                                index %= mallGroup.getData().size();
                            }
                            index++;
                            EngineRegistry.getInstance().getReportEngine().reportPairAlt(mallGroup.getTitle(), "位置" + index);
                            Navigator.openBookDetail(fragment.getActivity(), finalInfo);
                        });
            }
        } else if (holder instanceof BookBillItemHolder) {
            // A null bill list skips binding; otherwise the position indexes the list directly.
            Maybe.ofNullable(mallGroup.getBookBillList())
                    .ifPresent(list -> {
                        final BookBill bookBill = list.get(position);
                        ((BookBillItemHolder) holder).bind(bookBill);

                        RxView.clicks(holder.itemView)
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe(v -> Navigator.openBookBill(fragment.getActivity(), bookBill));
                    });
        } else if (holder instanceof TypeItemHolder) {
            if (!Lists.isEmpty(mallGroup.getTypeList())) {
                final MallClassify mallClassify = mallGroup.getTypeList().get(position);
                ((TypeItemHolder) holder).bindCategory(mallClassify);

                RxView.clicks(holder.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(v -> {
                            Bundle bundle = new Bundle();
                            // The category is passed as a Serializable under "classify" to the
                            // action.classify fragment route.
                            bundle.putSerializable("classify", mallClassify);
                            Navigator.openFragmentAction(fragment.activity, "action.classify", bundle);
                        });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = factory.createViewHolder(parent, viewType);
        // Book holders get the application context when they are created, before any bind.
        if (holder instanceof BookItemHolder) {
            ((BookItemHolder) holder).attachContext(AppContext.getInstance());
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The style's span value for the position also serves as the view type, and
        // createViewHolder receives that same value back to pick a holder.
        return factory.getItemSpan(position);
    }
}
