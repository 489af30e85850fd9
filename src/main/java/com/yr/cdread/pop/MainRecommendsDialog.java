/*
 * Shows a recommendation image in a dialog and sends a tap on it to a destination picked by the
 * recommendation's jump type. bindRecommend sizes and loads the cover through showImage, then
 * installs the click handler, which dismisses the dialog after whatever navigation it performs.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.result.MainRecommendsInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.common.ad.R;

public class MainRecommendsDialog extends BaseDialog {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.close)
    ImageView close;

    public MainRecommendsDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(2131427625, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    /**
     * Sizes the image view from dp strings, then loads the image with Glide using center crop. A
     * dimension larger than the screen's dp size becomes 0, and 0 means MATCH_PARENT. For example,
     * "400" by "300" on a 360 by 640 dp screen gives full width and a height of 300 dp converted
     * to pixels.
     */
    public void showImage(String url, String imageWidth, String imageHeight) {
        int width = 0;
        int height = 300;
        try {
            width = Integer.parseInt(imageWidth);
            height = Integer.parseInt(imageHeight);
        } catch (Exception e) {
            e.printStackTrace();
            // The catch also resets width, so "360" with an unparsable height still ends as width
            // 0 and height 300.
            width = 0;
            height = 300;
        }
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (DeviceUtils.getScreenWidthDp(getContext()) < width) {
            width = 0;
        }
        if (DeviceUtils.getScreenHeightDp(getContext()) < height) {
            height = 0;
        }
        if (width == 0) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = DeviceUtils.dpToPx(getContext(), width);
        }
        if (height == 0) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = DeviceUtils.dpToPx(getContext(), height);
        }
        Glide.with(getContext())
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .into(image);
    }

    public void bindRecommend(Activity activity, MainRecommendsInfo recommend) {
        showImage(recommend.getCover(), recommend.getImageWidth(), recommend.getImageHeight());
        image.setOnClickListener(v -> {
            // Code "1" opens the book detail for the relation id, "4" the browser at the
            // recommendation URL, "8" the charge page and "9" the book list for the relation id.
            // Any other code, including null, since equals is called on the literal, only
            // dismisses.
            if ("1".equals(recommend.getJumpType())) {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setId(recommend.getRelationId());
                Navigator.openBookDetail(activity, bookInfo);
            } else if ("4".equals(recommend.getJumpType())) {
                Navigator.openBrowser(activity, recommend.getUrl(), false);
            } else if ("8".equals(recommend.getJumpType())) {
                Navigator.openCharge(getContext(), "推荐弹窗");
            } else if ("9".equals(recommend.getJumpType())) {
                Navigator.openBookBillById(activity, recommend.getRelationId());
            }
            dismiss();
        });
    }
}
