/*
 * Row for an empty search result that sizes its layout from the screen width. Its button logs an
 * analytics event and opens the apply-for-book screen. The view fields and the click are wired up
 * by NullSearchResultHolder_ViewBinding.
 */
package com.yr.cdread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.R;
import com.yr.cdread.navigation.Navigator;

public class NullSearchResultHolder extends BaseRecyclerViewViewHolder {
    @BindView(R.id.linear_layout_root)
    LinearLayout mLinearLayoutRoot;
    @BindView(R.id.image_view_empty_image)
    ImageView mImageViewEmptyImage;

    public NullSearchResultHolder(ViewGroup parent) {
        super(parent, R.layout.item_null_search_result);
    }


    @Override
    protected void adjustImageSize() {
        // Sizes are scaled from a 375-unit design width: on a 750 px screen the root is 622 px
        // tall and the image is 288 px square.
        int parentWidth = ScreenUtil.getScreenWidth(getContext());
        //外层容器
        ViewGroup.LayoutParams lp = mLinearLayoutRoot.getLayoutParams();
        lp.height = (int)(parentWidth * 311f / 375f);
        //图片
        ViewGroup.LayoutParams lpImageView = mImageViewEmptyImage.getLayoutParams();
        lpImageView.width = (int)(parentWidth * 144f / 375f);
        // The height copies the computed width so the image stays square.
        mImageViewEmptyImage.getLayoutParams().height = lpImageView.width;
    }

    @OnClick(R.id.button)
    public void onApplyBookEntranceClicked(View view) {
        // The event is logged before navigating.
        MobclickAgent.onEvent(view.getContext(), "search_result_apply_book_entrance_clicked");
        Navigator.openApplyBook(view.getContext());
    }
}
