/*
 * Bottom share sheet with five share targets and a cancel row. Each target tap logs its own
 * analytics event through MobclickAgent, passes the matching SHARE_MEDIA value to the
 * ShareListener if one is set, and then dismisses. Cancel runs the optional closeAction and then
 * dismisses.
 */
package com.yr.cdread.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.cdread.R;

public class SharePopupDialog extends Dialog {

    private ShareListener shareListener;
    private Runnable closeAction;

    public SharePopupDialog(@NonNull Context context) {
        this(context, R.style.Dialog_FullScreen);
    }

    private void initViews(@NonNull Context context) {
        View view = View.inflate(context, R.layout.layout_share_popup_dialog, null);

        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottomInOutStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each target logs a distinct event ID so analytics can tell targets apart, and the event
        // is logged even when no ShareListener is set.
        view.findViewById(R.id.weixinCircleView).setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "share_weixin_circle_click");
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        });
        view.findViewById(R.id.weixinView).setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "share_weixin_click");
            shareTo(SHARE_MEDIA.WEIXIN);
        });
        view.findViewById(R.id.qqView).setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "share_qq_click");
            shareTo(SHARE_MEDIA.QQ);
        });
        view.findViewById(R.id.qzoneView).setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "share_qq_zone_click");
            shareTo(SHARE_MEDIA.QZONE);
        });
        view.findViewById(R.id.weiBoView).setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "share_weibo_click");
            shareTo(SHARE_MEDIA.SINA);
        });
        // closeAction is run only from this cancel row; a share tap dismisses without running it.
        view.findViewById(R.id.cancelView).setOnClickListener(v -> {
            if (closeAction != null) closeAction.run();
            dismiss();
        });
    }

    public SharePopupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * The listener is notified before dismiss, so it runs while the dialog is still showing; with
     * no listener the tap just closes the dialog.
     */
    private void shareTo(SHARE_MEDIA share_media) {
        if (shareListener != null) {
            shareListener.onShare(share_media);
        }
        dismiss();
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setCloseAction(Runnable closeAction) {
        this.closeAction = closeAction;
    }

    public interface ShareListener {
        void onShare(SHARE_MEDIA share_media);
    }
}
