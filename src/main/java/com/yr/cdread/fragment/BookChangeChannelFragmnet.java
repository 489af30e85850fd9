/*
 * Shows a bottom dialog listing a book's translation channels, which are passed in the arguments
 * together with the current channel id. Each row marks the current channel and shows its latest
 * chapter or a fallback text. Clicking a valid channel other than the current one hands it to the
 * host activity through ChannelSelectListener and closes the dialog. The arguments are read in
 * onCreateView, so the list and the current id are in place before the adapter first binds.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookChangeChannelFragmnet extends RxDialogFragment {
    private RecyclerView recyclerView;
    /**
     * Compared with each row's channel id to place the check mark and to refuse selecting the
     * channel already in use.
     */
    private int currentChannelId;
    private ImageView closeButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog spans the screen width, sits at the bottom with no decor padding, and is only
        // as tall as its content.
        Dialog dialog = new Dialog(getContext(), R.style.bottomsheetDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animate_allow_right_left);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Null when the arguments carry no channel list; getItemCount then reports 0 and no row binds.
     */
    private List<BookInfo.TranslateChannel> channels;

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            if (getArguments().containsKey("require_book_id")) {
                int bookId = getArguments().getInt("require_book_id");
            }
            if (getArguments().containsKey("require_current_channel_id")) {
                currentChannelId = getArguments().getInt("require_current_channel_id");
            }
            if (getArguments().containsKey("require_channel_data")) {
                channels = getArguments().getParcelableArrayList("require_channel_data");
            }
        }
        View view = inflater.inflate(R.layout.dialog_change_channel, container, false);
        recyclerView = view.findViewById(R.id.rv_bookChannels);
        closeButton = view.findViewById(R.id.iv_close);
        ViewGroup rootContainer = view.findViewById(R.id.view_root);
        // Only the first click in each second passes the throttle, so rapid taps dismiss once;
        // dismissAllowingStateLoss does not throw after the host has saved its state.
        RxView.clicks(closeButton).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> dismissAllowingStateLoss());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return channels != null ? channels.size() : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                BookInfo.TranslateChannel channel = channels.get(position);
                holder.itemView.findViewById(R.id.iv_current_selected).setVisibility(channel.getChannelId() == currentChannelId ? View.VISIBLE : View.GONE);
                // An empty latest chapter marks the channel as no longer available, both here and
                // in the click handler.
                if (TextUtils.isEmpty(channel.getLatestChapter())) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_channel_url)).setText("来源失效");
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.tv_channel_url)).setText(channel.getLatestChapter());
                }
                ((TextView) holder.itemView.findViewById(R.id.tv_site_name)).setText("来源：" + channel.getChannelName());
                // The description row is shown only when both the latest state and the latest time
                // are non-empty; its text is not set here.
                if (!TextUtils.isEmpty(channel.getLatestState()) && !TextUtils.isEmpty(channel.getLatestTime())) {
                    holder.itemView.findViewById(R.id.tv_chapter_describe).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.tv_chapter_describe).setVisibility(View.GONE);
                }
                // The handler captures this row's channel and is replaced on each bind, so
                // recycled rows act on their current channel.
                holder.itemView.findViewById(R.id.fl_channel_root).setOnClickListener(v -> {
                    if (TextUtils.isEmpty(channel.getLatestChapter())) {
                        ToastUtils.show("当前来源已失效");
                        return;
                    }
                    if (channel.getChannelId() == currentChannelId) {
                        ToastUtils.show("已切换到当前源");
                        return;
                    }
                    // A host that does not implement ChannelSelectListener gets no callback, and
                    // the dialog stays open.
                    if (getActivity() instanceof ChannelSelectListener) {
                        ((ChannelSelectListener) getActivity()).onChannelSelected(channel);
                        dismissAllowingStateLoss();
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(parent, R.layout.item_change_channel);
            }
        });
        return view;
    }

    public static BookChangeChannelFragmnet newInstance(int currentChannelId, int bookId, List<BookInfo.TranslateChannel> channels) {
        BookChangeChannelFragmnet fragmnet = new BookChangeChannelFragmnet();
        Bundle bundle = new Bundle();
        bundle.putInt("require_book_id", bookId);
        bundle.putInt("require_current_channel_id", currentChannelId);
        // The channels are copied into a new ArrayList, which the Bundle stores as a parcelable
        // list; a null list throws here.
        bundle.putParcelableArrayList("require_channel_data", new ArrayList<>(channels));
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    /**
     * Implemented by the host activity to receive the channel the user picks.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(BookInfo.TranslateChannel channel);
    }
}
