/*
 * Shows a row of entrance buttons as a grid inside a list item. The constructor builds a nested
 * RecyclerView whose adapter reads both its count and each button from buttonList. setButtons
 * replaces that list, fits the column count to it and refreshes the grid. Taps on a button go to
 * the listener set through setBindListener.
 */
package com.yr.cdread.holder;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.MallButtonInfo;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Functions;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EntrancePositionHolder extends ItemViewHolder {

    /**
     * Shared by the adapter's count provider and its bind listener; it is refilled in place and
     * never reassigned.
     */
    private final List<MallButtonInfo> buttonList = new ArrayList<>();
    private final RecyclerView recyclerView;
    private EntrancePositionHolder.ItemClickListener itemClickListener;

    /**
     * Receives the MallButtonInfo of the tapped button.
     */
    public interface ItemClickListener extends Functions.Consumer<MallButtonInfo> {

    }

    public EntrancePositionHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_entrance_position_layout);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        // Keeps the inner grid from taking focus or scrolling by itself, so the outer list does
        // the scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // Starts with four columns until setButtons resets the span count.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        ItemViewAdapter adapter = new ItemViewAdapter();
        // The method reference reads the size at each call, so changes to buttonList show up after
        // notifyDataSetChanged.
        adapter.setCountProvider(buttonList::size);
        adapter.setHolderFactory((rootView, type) -> {
            ItemViewHolder holder = new ItemViewHolder(rootView, R.layout.adapter_mall_item);
            ImageView icon = holder.itemView.findViewById(R.id.adapter_mall_item_image);
            TextView title = holder.itemView.findViewById(R.id.adapter_mall_item_title);
            // Runs on every bind and looks up the button by its adapter position in buttonList.
            holder.setBindListener((boundHolder, position) -> {
                MallButtonInfo buttonInfo = buttonList.get(position);
                // The Glide request is tied to the outer item's context, and the icon cross-fades
                // in.
                RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext())
                        .load(buttonInfo.getJumpCover());
                requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
                requestBuilder.into(icon);

                title.setText(buttonInfo.getTitle());

                // clicks are throttled to one per 2 seconds
                com.jakewharton.rxbinding2.view.RxView.clicks(boundHolder.itemView)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(v -> {
                            // The listener is read at tap time, so it can be set after the
                            // buttons; a tap with no listener does nothing.
                            if (itemClickListener != null) {
                                itemClickListener.accept(buttonInfo);
                            }
                        });
            });
            return holder;
        });
        recyclerView.setAdapter(adapter);
    }

    public void setButtons(List<MallButtonInfo> result) {
        // Empty input is ignored and leaves the current buttons in place.
        if (Lists.isEmpty(result)) return;
        // Columns match the button count, up to five: 3 buttons give 3 columns in one row, and 7
        // give 5 columns over two rows.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.min(result.size(), 5));
        }
        buttonList.clear();
        buttonList.addAll(result);
        // A full refresh, because the whole list was replaced.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setBindListener(EntrancePositionHolder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
