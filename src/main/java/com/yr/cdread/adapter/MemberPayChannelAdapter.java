/*
 * Lists payment channels, given as integers, in a RecyclerView and tracks which one is selected.
 * Each holder builds its selector image once at creation from channelType, and bindChannel sets
 * the icon level, name and selected state from the channel value. A row click first tells the
 * listener the clicked position, then stores that channel as selected and rebinds every row so
 * only the matching row shows the checked state.
 */
package com.yr.cdread.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yr.cdread.R;
import com.yr.cdread.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberPayChannelAdapter extends RecyclerView.Adapter<MemberPayChannelAdapter.MemberPayChannelViewHolder> {
    private LayoutInflater inflater;
    private List<Integer> channels;
    //选中的支付渠道
    private int selectedChannel;
    private int channelType;
    private OnChannelClickListener channelListener;

    @NonNull
    @Override
    public MemberPayChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View root = inflater.inflate(R.layout.listitem_member_pay_channel, parent, false);
        return new MemberPayChannelViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberPayChannelViewHolder viewHolder, int position) {
        int channel = getChannels().get(position);
        viewHolder.bindChannel(channel);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != channelListener) {
                    // The position is the one captured when this row was bound, not one looked up
                    // at click time.
                    channelListener.onChannelClick(position);
                }
                selectedChannel = channel;
                // A full refresh is needed because the previously selected row must also be
                // rebound to drop its checked state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return getChannels().size();
    }

    class MemberPayChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView_channelSeceltor)
        ImageView mImageViewChannelSeceltor;
        @BindView(R.id.imageView_channelIcon)
        ImageView mImageViewChannelIcon;
        @BindView(R.id.textView_channelName)
        TextView mTextViewChannelName;

        MemberPayChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            updateSelectorDrawable();
        }

        private void updateSelectorDrawable() {
            Context context = itemView.getContext();
            LinearLayout mLlChannelContainer = itemView.findViewById(R.id.channelContainer);
            if (null != mLlChannelContainer) {
                mLlChannelContainer.setPadding(0, 0, 0, 0);
            }
            Drawable uncheckChannel = ResourceUtils.getDrawable(context, R.drawable.uncheck_channel_super);
            Drawable checkChannel = 1 == channelType ? ResourceUtils.getDrawable(context, R.drawable.vip_check_channel_common) : null;
            // channelType 1 yields the common check drawable, 2 the super one, and any other value
            // leaves null for the selected state; the unselected state uses the same unchecked
            // drawable in every case.
            checkChannel = 2 == channelType ? ResourceUtils.getDrawable(context, R.drawable.vip_check_channel_super) : checkChannel;
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, checkChannel);
            bg.addState(new int[]{-android.R.attr.state_selected}, uncheckChannel);
            mImageViewChannelSeceltor.setImageDrawable(bg);
        }

        void bindChannel(int channel) {
            if (null != mImageViewChannelIcon) {
                mImageViewChannelIcon.setImageLevel(channel);
            }
            if (null != mTextViewChannelName) {
                // Cleared first so a recycled row never keeps a previous name; 1 shows the
                // wechat_pay string, 2 the ali_pay string, and any other channel stays blank.
                mTextViewChannelName.setText("");
                if (1 == channel) {
                    mTextViewChannelName.setText(mTextViewChannelName.getContext().getString(R.string.wechat_pay));
                }
                if (2 == channel) {
                    mTextViewChannelName.setText(mTextViewChannelName.getContext().getString(R.string.ali_pay));
                }
            }
            boolean selected = (selectedChannel == channel);
            // ViewGroup.setSelected passes the flag down to child views, which lets the selector
            // image's state list drawable switch between its checked and unchecked images.
            itemView.findViewById(R.id.channelContainer).setSelected(selected);
        }
    }

    private List<Integer> getChannels() {
        // Created lazily so the item count and binding see an empty list rather than null when no
        // channels were set.
        if (null == channels) {
            channels = new ArrayList<>();
        }
        return channels;
    }

    public interface OnChannelClickListener {
        /**
         * 通道被点击
         * @param position 被点击的位置
         */
        void onChannelClick(int position);
    }
}
