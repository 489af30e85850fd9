/*
 * Shows a row of membership purchase tiles, each with a title, the current price, a struck-through
 * earlier price and a discount tag when the earlier price is higher. Items come from a list that
 * is created empty on first access, so a null list simply yields no rows. A click logs an
 * analytics event keyed by charge type and position, notifies the listener, then stores the new
 * selection and rebinds every row, so only that tile shows the selected background. Tile sizes and
 * backgrounds are built once per holder from the screen width, and bindData only switches the
 * selection state and the text.
 */
package com.yr.cdread.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coder.mario.android.utils.NumberUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MemberCategoryAdapter extends RecyclerView.Adapter<MemberCategoryAdapter.MemberCategoryItemViewHolder> {
    private LayoutInflater inflater;
    private List<CommonConfig.VipItemInfo> items;
    private int chargeType;
    /**
     * Starts at 0 by field default, so the first tile is selected until a click or
     * setSelectedPosition changes it.
     */
    private int selectedPosition;
    private OnItemClickListener listener;
    private int normalColor;
    private int normalStrokeColor;
    private int selectedColor;
    private int selectedStrokeColor;

    @NonNull
    @Override
    public MemberCategoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.qy_layout_member_category_item, parent, false);
        return new MemberCategoryItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberCategoryItemViewHolder holder, int position) {
        holder.bindData(getItems().get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event suffix is the one-based position padded to two digits: position 0
                // gives "01", position 11 gives "12".
                String type = new DecimalFormat("00").format(position + 1);
                // Only charge types 1 and 2 log an event; any other value skips analytics but
                // still notifies the listener and moves the selection.
                if (1 == chargeType) {
                    MobclickAgent.onEvent(v.getContext(), String.format("ordinary_charge_category_item_%s_clicked", type));
                }
                if (2 == chargeType) {
                    MobclickAgent.onEvent(v.getContext(), String.format("vip_charge_category_item_%s_clicked", type));
                }

                if (null != listener) {
                    listener.onItemClick(position);
                }
                // Runs after the listener call, so during onItemClick selectedPosition still holds
                // the previous choice.
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private List<CommonConfig.VipItemInfo> getItems() {
        if (null == items) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds every visible row, which is what clears the selected state from
        // the previously chosen tile.
        notifyDataSetChanged();
    }

    class MemberCategoryItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_price_current)
        TextView mTextViewPriceCurrent;
        @BindView(R.id.tv_category_name)
        TextView mTextViewCategoryName;
        @BindView(R.id.tv_price_before)
        TextView mTextViewPriceBefore;
        @BindView(R.id.tv_discount_tag)
        TextView mTextViewDiscountTag;
        @BindView(R.id.fl_root_layout)
        FrameLayout mFrameLayoutRootLayout;
        @BindView(R.id.cover_layout)
        LinearLayout mLinearLayoutCoverLayout;

        MemberCategoryItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            initLayout();
        }

        /**
         * Sizes scale with screen width: at 1080 px the tile is 1080*120/375 = 345 by 1080*128/375
         * = 368 pixels after truncation.
         */
        private void initLayout() {
            Context context = itemView.getContext();
            int screenWidth = ScreenUtil.getScreenWidth(context);
            if (null != mFrameLayoutRootLayout) {
                ViewGroup.LayoutParams layoutParams = mFrameLayoutRootLayout.getLayoutParams();
                layoutParams.width = (int) (screenWidth * 120f / 375);
                layoutParams.height = (int) (screenWidth * 128f / 375);
                mFrameLayoutRootLayout.setLayoutParams(layoutParams);
            }

            if (null != mTextViewDiscountTag) {
                // The transparent inset layer draws nothing, but its left inset of 9/375 of the
                // screen width becomes left padding of the layered background and so shifts the
                // tag text.
                InsetDrawable paddingDrawable = new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), (int) (screenWidth * 9f / 375), 0, 0, 0);
                Drawable bgDrawable = ResourceUtils.getDrawable(context, R.drawable.qy_bg_category_discount_tag);
                LayerDrawable drawable = new LayerDrawable(new Drawable[]{bgDrawable, paddingDrawable});
                mTextViewDiscountTag.setBackground(drawable);
                mTextViewDiscountTag.getLayoutParams().height = (int) (screenWidth * 15f / 375);
                mTextViewDiscountTag.getLayoutParams().width = (int) (screenWidth * 75f / 375);
            }

            GradientDrawable selectedBgDrawable = new GradientDrawable();
            // Half of the same 15/375 figure used for the tag height, e.g. 21.6 px on a 1080 px
            // screen.
            float radius = screenWidth * 15f / 375 / 2;
            selectedBgDrawable.setCornerRadius(radius);
            selectedBgDrawable.setColor(selectedColor);
            selectedBgDrawable.setStroke(ScreenUtil.dp2px(context, 3f), selectedStrokeColor);

            GradientDrawable normalBgDrawable = new GradientDrawable();
            normalBgDrawable.setCornerRadius(radius);
            normalBgDrawable.setColor(normalColor);
            normalBgDrawable.setStroke(ScreenUtil.dp2px(context, 3f), normalStrokeColor);

            // Both shapes share the radius and the 3 dp stroke and differ only in fill and stroke
            // colors; the background swaps between them whenever the selected state changes, with
            // no new drawables.
            StateListDrawable bgStateListDrawable = new StateListDrawable();
            bgStateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedBgDrawable);
            bgStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalBgDrawable);
            mLinearLayoutCoverLayout.setBackground(bgStateListDrawable);
        }

        void bindData(CommonConfig.VipItemInfo itemInfo) {
            // setSelected on a view group also passes the state to its child views, which is how a
            // state-list background inside the root reacts.
            mFrameLayoutRootLayout.setSelected(selectedPosition == getAdapterPosition());

            String fakePrice = itemInfo.getFakePrice();
            // Missing or unparsable prices count as 0, so a missing earlier price never shows the
            // tag.
            float originalPrice = NumberUtils.parseFloat(fakePrice, 0f);
            String price = itemInfo.getPrice();
            float currentPrice = NumberUtils.parseFloat(price, 0f);
            if (originalPrice > currentPrice) {
                mTextViewDiscountTag.setVisibility(View.VISIBLE);
                // The tag shows the whole-unit saving: an earlier price of "30" and a price of
                // "18.8" give floor(11.2) = 11, shown as "11.0" by the "0.0" pattern.
                double floor = Math.floor(originalPrice - currentPrice);
                mTextViewDiscountTag.setText(mTextViewDiscountTag.getContext().getString(R.string.format_discount_tag, new DecimalFormat("0.0").format(floor)));
            } else {
                mTextViewDiscountTag.setVisibility(View.GONE);
            }

            SpannableString currentPriceSpanString = new SpannableString(String.format("￥%s", price));
            // The span starts at index 1, so the currency sign keeps its normal size and only the
            // amount is enlarged 1.4 times.
            currentPriceSpanString.setSpan(new RelativeSizeSpan(1.4f), 1, currentPriceSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextViewPriceCurrent.setText(currentPriceSpanString);

            SpannableString fakePriceSpanString = new SpannableString(String.format("￥%s", fakePrice));
            // Covers the whole string, currency sign included, and is set even when the tag is
            // hidden.
            fakePriceSpanString.setSpan(new StrikethroughSpan(), 0, fakePriceSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextViewPriceBefore.setText(fakePriceSpanString);

            mTextViewCategoryName.setText(itemInfo.getTitle());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
