/*
 * Shows member privilege items for one membership level, fixed when the adapter is built. Level 1
 * gives two rows and level 2 gives four; any other level gives none. Each holder sizes its icon
 * from the screen width once. bindContent picks icon, title and subtitle from the pair of level
 * and adapter position, leaving visibility and text color as the layout defines them.
 */
package com.yr.cdread.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;

public class MineMemberPrivilegeAdapter02 extends RecyclerView.Adapter<MineMemberPrivilegeAdapter02.MineMemberPrivilegeViewHolder02> {
    private LayoutInflater inflater;
    /**
     * 会员等级
     */
    private int memberLevel;

    /**
     * memberLevel is only set here, so showing another level needs a new adapter.
     */
    public MineMemberPrivilegeAdapter02(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    @Override
    public int getItemCount() {
        // Count by level: 1 gives 2, 2 gives 4, and anything else keeps 0, so the list is empty.
        int count = 0;
        if (1 == memberLevel) {
            count = 2;
        }
        if (2 == memberLevel) {
            count = 4;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull MineMemberPrivilegeViewHolder02 holder, int position) {
        // The position argument is unused; the holder reads its own adapter position.
        holder.bindContent();
    }

    @NonNull
    @Override
    public MineMemberPrivilegeViewHolder02 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused.
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.listitem_member_privilege_02, parent, false);
        return new MineMemberPrivilegeViewHolder02(view);
    }

    class MineMemberPrivilegeViewHolder02 extends RecyclerView.ViewHolder {
        MineMemberPrivilegeViewHolder02(View itemView) {
            super(itemView);
            // Sizing runs once per holder, not on each bind, since it depends only on the screen
            // width.
            setupItemLayout();
        }

        private void setupItemLayout() {
            //动态修改item的大小
            int screenWidth = ScreenUtil.getScreenWidth(itemView.getContext());
            ImageView imageIcon = itemView.findViewById(R.id.imageView_privilegeIcon);
            if ( null != imageIcon ) {
                ViewGroup.LayoutParams vipIconParams = imageIcon.getLayoutParams();
                // The icon is square and scaled on a 375-wide reference: a 1080-pixel screen gives
                // 1080*42/375 = 120.96, truncated to 120, for both width and height.
                vipIconParams.width = vipIconParams.height = (int) (screenWidth * 42.f / 375.f);
                imageIcon.setLayoutParams(vipIconParams);
            }
        }

        /**
         * Unlike the first privilege adapter, nothing here changes visibility or text color, so
         * those stay as the layout sets them.
         */
        public void bindContent() {
            ImageView imageIcon = itemView.findViewById(R.id.imageView_privilegeIcon);
            // Level 1 covers positions 0 and 1 and level 2 covers 0 to 3, the same ranges
            // getItemCount allows, so every row that can appear matches one branch for each of the
            // three views; if getAdapterPosition returns NO_POSITION no branch matches and the row
            // keeps its earlier content.
            if ( 1 == memberLevel && 0 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_vip_day);
            }
            // Day and month rows exist for both levels, using vip resources at level 1 and svip
            // resources at level 2.
            if ( 2 == memberLevel && 0 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_svip_day);
            }
            if ( 1 == memberLevel && 1 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_vip_month);
            }
            if ( 2 == memberLevel && 1 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_svip_month);
            }
            // Quarter and year rows appear only at level 2.
            if ( 2 == memberLevel && 2 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_svip_quart);
            }
            if ( 2 == memberLevel && 3 == getAdapterPosition() && null != imageIcon ) {
                imageIcon.setImageResource(R.drawable.icon_member_svip_year);
            }

            // Titles follow the same level and position table as the icons.
            TextView tvPrivilegeTitle = itemView.findViewById(R.id.textView_privilegeTitle);
            if ( 1 == memberLevel && 0 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_vip_day));
            }
            if ( 2 == memberLevel && 0 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_day));
            }
            if ( 1 == memberLevel && 1 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_vip_month));
            }
            if ( 2 == memberLevel && 1 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_month));
            }
            if ( 2 == memberLevel && 2 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_quart));
            }
            if ( 2 == memberLevel && 3 == getAdapterPosition() && null != tvPrivilegeTitle ) {
                tvPrivilegeTitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_year));
            }

            // Subtitles follow that table too; no branch hides or clears them, so each row that
            // appears gets its own text.
            TextView tvPrivilegeSubtitle = itemView.findViewById(R.id.textView_privilegeSubtitle);
            if ( 1 == memberLevel && 0 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_vip_day_subtitle));
            }
            if ( 2 == memberLevel && 0 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_day_subtitle));
            }
            if ( 1 == memberLevel && 1 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_vip_month_subtitle));
            }
            if ( 2 == memberLevel && 1 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_month_subtitle));
            }
            if ( 2 == memberLevel && 2 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_quart_subtitle));
            }
            if ( 2 == memberLevel && 3 == getAdapterPosition() && null != tvPrivilegeSubtitle ) {
                tvPrivilegeSubtitle.setText(itemView.getContext().getResources().getString(R.string.member_privilege_svip_year_subtitle));
            }
        }
    }
}
