/*
 * A full-window popup with a title, a message and a confirm button. The confirm button dismisses
 * with a Bundle holding CancelTag = 2, while a tap outside the card dismisses with no arguments,
 * so callers can tell the two apart. WarningDialogBuilder creates the dialog and overrides the
 * title or message only where one was set; show builds it and centers it in an Activity's decor
 * view.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.cdread.R;

/**
 * 提醒弹窗: 标题、正文和一个确认按钮。默认文字是求书申请的未登录提醒; 确认按钮以 CancelTag = 2 关闭,
 * 点外部或返回键以空参数关闭。
 */
public class ApplicationWarningDialog extends BasePopupDialog {

    /**
     * 关闭参数里的键, 值为 CANCEL_TAG_CONFIRM 时表示用户点了确认
     */
    public static final String KEY_CANCEL_TAG = "CancelTag";
    /**
     * The value put under KEY_CANCEL_TAG when the confirm button closes the dialog.
     */
    public static final int CANCEL_TAG_CONFIRM = 2;

    private final TextView titleView;
    private final TextView messageView;

    public ApplicationWarningDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_application_warning, null);
        setContentView(view);
        // The popup fills the window, so its root view acts as the outside area around the card.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Disabling clipping lets the popup extend over areas such as the status bar.
        setClippingEnabled(false);
        titleView = view.findViewById(R.id.warning_dialog_title);
        messageView = view.findViewById(R.id.warning_dialog_message);
        // A tap on the root outside the card dismisses without arguments.
        view.setOnClickListener(v -> dismiss());
        // 卡片自身吃掉点击, 不当作点外部
        view.findViewById(R.id.warning_dialog_card).setOnClickListener(v -> {
        });
        view.findViewById(R.id.warning_dialog_confirm).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putInt(KEY_CANCEL_TAG, CANCEL_TAG_CONFIRM);
            // Dismissing with this Bundle marks the close as a confirmation.
            dismiss(args);
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * 按给定标题和正文建好并在 Activity 中间显示。
     *
     * @param context 须是 Activity
     */
    public static ApplicationWarningDialog show(Context context, String title, String message) {
        WarningDialogBuilder builder = new WarningDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        ApplicationWarningDialog dialog = builder.build();
        // The cast fails with ClassCastException when the context is not an Activity.
        dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return dialog;
    }

    public static class WarningDialogBuilder {
        private final Context context;
        private String title;
        private String message;

        public WarningDialogBuilder(Context context) {
            this.context = context;
        }

        public WarningDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public WarningDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 没设置的标题或正文保留默认文字。
         */
        public ApplicationWarningDialog build() {
            // A new dialog is created on each build call, starting from the layout's default text.
            ApplicationWarningDialog dialog = new ApplicationWarningDialog(context);
            // A null title or message keeps the layout's default text instead of clearing it.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            return dialog;
        }
    }
}
