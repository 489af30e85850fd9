/*
 * Binds one MallGroup's items into a RecyclerView. MallGroupStyle decides the item count, the view
 * types and how holders are created; the group supplies the data. onBindViewHolder picks the data
 * list by holder class (books, book bills or categories) and takes the entry at the adapter
 * position. It then attaches a click stream throttled to one click per 2 seconds. Book clicks log
 * analytics events, report the position and open the book detail. Bill clicks open the bill, and
 * category clicks open the classify screen.
 */
package com.yr.cdread.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.network.MallGroupStyle;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.TypeItemHolder;
import com.yr.cdread.holder.book.BookBillItemHolder;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;

import java.util.concurrent.TimeUnit;

class MallGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Data source for binding; only the list that matches the holder's class is read.
	 */
	final MallGroup group;
	final MallGroupStyle holderFactory;
	final BookMallPagerFragment fragment;

	MallGroupAdapter(BookMallPagerFragment fragment, MallGroupStyle holderFactory, MallGroup group) {
		this.fragment = fragment;
		this.holderFactory = holderFactory;
		this.group = group;
	}

	@Override
	public int getItemCount() {
		// The count comes from the style, not from the group's lists, so the matching list must
		// hold at least this many entries or get(position) throws.
		return holderFactory.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The span value is used as the view type, and createViewHolder receives it back as
		// viewType.
		return holderFactory.getItemSpan(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BookItemHolder) {
			// With a null or empty book list the holder is left unbound and gets no click handler.
			if (!Lists.isEmpty(group.getData())) {
				final BookInfo info = group.getData().get(position);
				((BookItemHolder) holder).bind(info);
				// throttleFirst passes the first click and drops the rest inside the 2-second
				// window, so a double tap opens one detail page.
				RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(click -> {
					fragment.trackPositionClick(position);
					// These checks are independent, so one click can log several events when the
					// group matches more than one condition.
					if (group.isStyleOf(9)) {
						MobclickAgent.onEvent(fragment.appContext, "mall_rank_book_click");
					}

					if (group.getPositionId() == MallGroup.YOU_MAYBE_LIKE_ID) {
						MobclickAgent.onEvent(fragment.appContext, "mall_you_may_like_book_click");
					}

					if (group.getShowMoreStyle() == 3) {
						// The position is added to the event name, e.g. position 2 logs
						// "mall_vip_book_click_2".
						MobclickAgent.onEvent(fragment.appContext, "mall_vip_book_click_" + position);
					}

					if (group.isShowTypeOf(MallGroup.LIMIT_TYPE)) {
						MobclickAgent.onEvent(fragment.appContext, "mall_limit_book_click");
					}

					if (group.isShowTypeOf(MallGroup.RECENT_UPDATE_TYPE)) {
						EventTracker.INSTANCE.trackEvent("mall_recent_update_click", String.valueOf(position), null);
					}

					// The reported position is 1-based, so adapter position 0 is reported as
					// "位置1".
					EngineRegistry.getInstance().getReportEngine().reportPairAlt(group.getTitle(), "位置" + (position + 1));
					Navigator.openBookDetail(fragment.getActivity(), info);
				});
			}
		} else if (holder instanceof BookBillItemHolder) {
			// If the bill list is null, nothing is bound.
			Maybe.ofNullable(group.getBookBillList()).ifPresent(list -> {
				final BookBill bill = list.get(position);
				((BookBillItemHolder) holder).bind(bill);
				RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(click -> {
					Navigator.openBookBill(fragment.getActivity(), bill);
				});
			});
		} else if (holder instanceof TypeItemHolder) {
			if (!Lists.isEmpty(group.getTypeList())) {
				final MallClassify classify = group.getTypeList().get(position);
				((TypeItemHolder) holder).bindCategory(classify);
				RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(click -> {
					fragment.trackPositionClick(position);
					// The classify screen gets the selected MallClassify under the key "classify".
					Bundle arguments = new Bundle();
					arguments.putSerializable("classify", classify);
					Navigator.openFragmentAction(fragment.activity, "action.classify", arguments);
				});
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = holderFactory.createViewHolder(parent, viewType);
		// Only book holders receive the application context, right after the style creates them.
		if (viewHolder instanceof BookItemHolder) {
			((BookItemHolder) viewHolder).attachContext(AppContext.getInstance());
		}
		return viewHolder;
	}
}
