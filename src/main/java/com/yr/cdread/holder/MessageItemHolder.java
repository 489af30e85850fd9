/*
 * Shows one notice row with a title, a description, a time and an unread dot. bindNotice fills all
 * four from a NoticeInfo, and formatTime shortens the time text.
 */
package com.yr.cdread.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yr.cdread.R;
import com.yr.cdread.bean.data.NoticeInfo;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.Calendar;

public class MessageItemHolder extends ItemViewHolder {
    private final TextView timeView, titleView, contentView, unreadDot;

    public MessageItemHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_notice_layout);
        timeView = itemView.findViewById(R.id.time_view);
        titleView = itemView.findViewById(R.id.title_view);
        contentView = itemView.findViewById(R.id.content_view);
        unreadDot = itemView.findViewById(R.id.unread_dot);
    }

    public void bindNotice(@NonNull NoticeInfo noticeInfo) {
        titleView.setText(noticeInfo.getName());
        contentView.setText(noticeInfo.getDesc());
        // The dot is hidden for read notices and shown for all others.
        unreadDot.setVisibility(noticeInfo.isRead() ? View.GONE : View.VISIBLE);
        timeView.setText(formatTime(noticeInfo.getAddtime()));
    }

    // drops the year prefix when it is the current year
    private String formatTime(String addtime) {
        // A null or empty time shows nothing.
        if (TextUtils.isEmpty(addtime)) return "";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The text before the first "-" is taken as the year: "YYYY-MM-DD" from the current year
        // becomes "MM-DD", while text from any other year is kept whole.
        String[] parts = addtime.split("-");
        if (null != parts && parts.length > 0) {
            // A non-numeric first part throws, and so does text that is only the current year with
            // no dash, because substring runs past the end; both are caught and the original text
            // is returned.
            try {
                int partYear = Integer.parseInt(parts[0]);
                if (year == partYear) {
                    String yearText = parts[0];
                    return addtime.substring(yearText.length() + 1);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return addtime;
    }
}
