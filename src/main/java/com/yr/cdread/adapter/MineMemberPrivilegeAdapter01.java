/*
 * Shows a fixed set of four member privilege items, sized to the screen and filled by position.
 * Each holder scales its container and icon from the screen width at creation, against a reference
 * width of 375. bindContent then sets icon, title and subtitle for positions 0 to 3. Position 3 is
 * a gray more item with its subtitle hidden.
 */
package com.yr.cdread.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;

public class MineMemberPrivilegeAdapter01 extends RecyclerView.Adapter<MineMemberPrivilegeAdapter01.MineMemberPrivilegeViewHolder01> {
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull MineMemberPrivilegeViewHolder01 holder, int position) {
        holder.bindContent();
    }

    @NonNull
    @Override
    public MineMemberPrivilegeViewHolder01 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.listitem_member_privilege_01, parent, false);
        return new MineMemberPrivilegeViewHolder01(view);
    }

    @Override
    public int getItemCount() {
        // Always four rows, matching the four positions bindContent knows.
        return 4;
    }

    class MineMemberPrivilegeViewHolder01 extends RecyclerView.ViewHolder {

        MineMemberPrivilegeViewHolder01(View itemView) {
            super(itemView);
            setupItemLayout();
        }

        private void setupItemLayout() {
            //动态修改item的大小
            int screenWidth = ScreenUtil.getScreenWidth(itemView.getContext());
            View labelContainer = itemView.findViewById(R.id.channelContainer);
            if (null != labelContainer) {
                ViewGroup.LayoutParams llContainerParams = labelContainer.getLayoutParams();
                // Sizes scale with screen width on a 375-wide reference: on a 1080-pixel screen
                // the container becomes 1080*78/375 = 224.64, truncated to 224, wide and
                // 1080*105/375 = 302.4, so 302, tall.
                llContainerParams.width = (int) (screenWidth * 78.f / 375.f);
                llContainerParams.height = (int) (screenWidth * 105.f / 375.f);
                labelContainer.setLayoutParams(llContainerParams);
            }
            ImageView imageIcon = itemView.findViewById(R.id.imageView_privilegeIcon);
            if (null != imageIcon) {
                ViewGroup.LayoutParams vipIconParams = imageIcon.getLayoutParams();
                // The icon is square; the same 1080-pixel screen gives 1080*50/375 = 144 for both
                // sides.
                vipIconParams.width = vipIconParams.height = (int) (screenWidth * 50.f / 375.f);
                imageIcon.setLayoutParams(vipIconParams);
            }
        }

        public void bindContent() {
            ImageView imageIcon = itemView.findViewById(R.id.imageView_privilegeIcon);
            // Uses getAdapterPosition rather than the bound position; when it is not one of 0 to
            // 3, for example RecyclerView.NO_POSITION, no branch runs and the row keeps whatever
            // it showed before.
            if (0 == getAdapterPosition() && null != imageIcon) {
                imageIcon.setImageResource(R.drawable.icon_member_exclusive);
            }
            if (1 == getAdapterPosition() && null != imageIcon) {
                imageIcon.setImageResource(R.drawable.icon_member_noad);
            }
            if (2 == getAdapterPosition() && null != imageIcon) {
                imageIcon.setImageResource(R.drawable.icon_member_auto_purchase);
            }
            if (3 == getAdapterPosition() && null != imageIcon) {
                imageIcon.setImageResource(R.drawable.icon_member_more);
            }

            TextView tvPrivilegeTitle = itemView.findViewById(R.id.textView_privilegeTitle);
            if (0 == getAdapterPosition() && null != tvPrivilegeTitle) {
                // Color is set on every branch, not just position 3, so a row recycled from the
                // gray more item turns black again.
                tvPrivilegeTitle.setTextColor(Color.BLACK);
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_day));
            }
            if (1 == getAdapterPosition() && null != tvPrivilegeTitle) {
                tvPrivilegeTitle.setTextColor(Color.BLACK);
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_month));
            }
            if (2 == getAdapterPosition() && null != tvPrivilegeTitle) {
                tvPrivilegeTitle.setTextColor(Color.BLACK);
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_quart));
            }
            if (3 == getAdapterPosition() && null != tvPrivilegeTitle) {
                tvPrivilegeTitle.setTextColor(0xFFA1AAB3);
                tvPrivilegeTitle.setText(R.string.more);
            }

            TextView tvPrivilegeSubtitle = itemView.findViewById(R.id.textView_privilegeSubtitle);
            if (0 == getAdapterPosition() && null != tvPrivilegeSubtitle) {
                // Visibility is likewise restored on positions 0 to 2 because position 3 hides the
                // subtitle and its view may be reused.
                tvPrivilegeSubtitle.setVisibility(View.VISIBLE);
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_day_subtitle));
            }
            if (1 == getAdapterPosition() && null != tvPrivilegeSubtitle) {
                tvPrivilegeSubtitle.setVisibility(View.VISIBLE);
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_month_subtitle));
            }
            if (2 == getAdapterPosition() && null != tvPrivilegeSubtitle) {
                tvPrivilegeSubtitle.setVisibility(View.VISIBLE);
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_quart_subtitle));
            }
            if (3 == getAdapterPosition() && null != tvPrivilegeSubtitle) {
                tvPrivilegeSubtitle.setVisibility(View.GONE);
                tvPrivilegeSubtitle.setText("");
            }
        }
    }
}
