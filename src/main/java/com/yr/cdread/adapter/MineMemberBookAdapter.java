/*
 * Lists up to six books, each as a fixed-size rounded cover with title, author and a VIP badge.
 * Books come from a list that is created empty on first access, so with none set there are no
 * rows. onBindViewHolder fills a holder and attaches a click that logs an analytics event and
 * opens the book's detail screen. Holder sizes are computed once from the screen width in
 * initLayout, while bindData only loads the cover and the text.
 */
package com.yr.cdread.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.NumberUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.navigation.Navigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MineMemberBookAdapter extends RecyclerView.Adapter<MineMemberBookAdapter.MineMemberBookViewHolder> {
    private LayoutInflater inflater;
    private List<BookInfo> books;

    @NonNull
    @Override
    public MineMemberBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.qy_layout_mine_member_book_item, parent, false);
        return new MineMemberBookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineMemberBookViewHolder holder, int position) {
        final BookInfo book = getBooks().get(position);
        holder.bindData(book);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index here is zero-based, unlike the member category tiles: position 0 logs
                // "00" and position 5 logs "05".
                String index = new DecimalFormat("00").format(position);
                MobclickAgent.onEvent(v.getContext(), String.format("mine_vip_gallery_item_%s_clicked", index));

                // Requires the item view's context to be an Activity; any other context type makes
                // this cast throw.
                Navigator.openBookDetail((Activity) holder.itemView.getContext(), book);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Books beyond the sixth are never shown, and with three books the row count is 3.
        return Math.min(6, getBooks().size());
    }

    private List<BookInfo> getBooks() {
        if (null == books) {
            books = new ArrayList<>();
        }
        return books;
    }

    class MineMemberBookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView mCoverView;
        @BindView(R.id.cover_layout)
        FrameLayout mCoverLayout;
        @BindView(R.id.tv_title)
        TextView mTextViewTitle;
        @BindView(R.id.tv_author)
        TextView mTextViewAuthor;
        @BindView(R.id.ll_info_layout)
        LinearLayout mLinearLayoutInfoLayout;
        @BindView(R.id.iv_vip_tag)
        ImageView mImageViewVipTag;
        @BindView(R.id.item_space_01)
        Space mItemSpace01;
        @BindView(R.id.item_space_02)
        Space mItemSpace02;

        MineMemberBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            initLayout();
        }

        /**
         * Cover and info block share one width of 94/375 of the screen, so the text block is
         * exactly as wide as the cover: on a 1080 px screen both are 270 px wide and the cover is
         * 362 px tall.
         */
        private void initLayout() {
            int screenWidth = ScreenUtil.getScreenWidth(itemView.getContext());
            if (null != mCoverLayout) {
                ViewGroup.LayoutParams layoutParams = mCoverLayout.getLayoutParams();
                layoutParams.width = (int) (screenWidth * 94f / 375);
                layoutParams.height = (int) (screenWidth * 126f / 375);
                mCoverLayout.setLayoutParams(layoutParams);
            }

            if (null != mLinearLayoutInfoLayout) {
                ViewGroup.LayoutParams layoutParams = mLinearLayoutInfoLayout.getLayoutParams();
                layoutParams.width = (int) (screenWidth * 94f / 375);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLinearLayoutInfoLayout.setLayoutParams(layoutParams);
            }

            // The spacers scale the same way, to 14/375 and 6/375 of the screen width, which is 40
            // and 17 px at 1080.
            if (null != mItemSpace01) {
                mItemSpace01.getLayoutParams().height = (int) (screenWidth * 14f / 375);
            }

            if (null != mItemSpace02) {
                mItemSpace02.getLayoutParams().height = (int) (screenWidth * 6f / 375);
            }
        }

        void bindData(BookInfo book) {
            // A null book returns early and leaves the holder showing whatever an earlier bind put
            // there.
            if (null == book) {
                return;
            }

            if (null != mCoverView) {
                // The same drawable serves while loading and on failure, and the 6 px rounding is
                // applied as a Glide transform to the loaded image.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.qy_drawable_book_cover_loading)
                        .placeholder(R.drawable.qy_drawable_book_cover_loading)
                        .transform(new RoundedCorners(6));

                Glide.with(itemView)
                        .load(book.getCover())
                        .apply(options)
                        .into(mCoverView);
            }

            if (null != mTextViewTitle) {
                mTextViewTitle.setText(book.getName());
            }

            if (null != mTextViewAuthor) {
                mTextViewAuthor.setText(book.getAuthor());
            }

            // Only a vip value that parses to 1 shows the badge; missing or unparsable values fall
            // back to 0 and hide it.
            boolean shouldDisplayVip = 1 == NumberUtils.parseInt(book.getVip(), 0);
            mImageViewVipTag.setVisibility(shouldDisplayVip ? View.VISIBLE : View.GONE);
        }
    }
}
