/*
 * Shows a notice about the youth area, inflated from dialog_young_tip. The app's name is filled
 * into the body text, OK closes the dialog, and a link opens the youth screen.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yr.cdread.R;
import com.yr.cdread.navigation.Navigator;

public class YoungTipDialog extends BaseDialog {

    @BindView(R.id.dialog_body)
    TextView tv_body;
    @BindView(R.id.tv_ok)
    AppCompatButton tv_ok;
    @BindView(R.id.tv_young_into)
    TextView tv_young_into;


    public YoungTipDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_young_tip, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);

        // The app name is read twice from R.string.app_name, so the message always carries the
        // name defined in the app's resources.
        tv_body.setText("为呵护未成年人健康成长，" + getContext().getString(R.string.app_name) + "特别推出青少年专区，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。" + getContext().getString(R.string.app_name) + "感谢您的支持！");

        tv_ok.setOnClickListener(v -> dismiss());

        // The context must be an Activity for this cast to succeed. The dialog is not dismissed
        // after navigating.
        tv_young_into.setOnClickListener(v -> Navigator.openYoung((Activity) getContext()));


    }
}
