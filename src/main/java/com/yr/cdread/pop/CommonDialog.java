/*
 * Builds a dialog with a title, body, ok button and exit button, bound with ButterKnife from an
 * inflated layout during construction. Each setter fills one view and returns this for chaining,
 * which only works after initView has bound the fields.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yr.common.ad.R;

public class CommonDialog extends BaseDialog {

    @BindView(R.id.exit_btn)
    TextView exitBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.body_view)
    TextView bodyView;
    @BindView(R.id.title_view)
    TextView titleView;

    public CommonDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // dialog_common 属于 SingCommonDialog (title、dialog_body、ok), 这里用同为四个视图的 book_dialog_common
        View view = LayoutInflater.from(getContext()).inflate(R.layout.book_dialog_common, null);
        // Must run before okBtn is used below, since the fields are null until bound.
        ButterKnife.bind(this, view);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Until setOkButton replaces it, tapping ok closes the dialog; after replacement, closing
        // depends on the new listener.
        okBtn.setOnClickListener(v -> dismiss());
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setBody(String body) {
        bodyView.setText(body);
        return this;
    }

    public CommonDialog setOkButton(String text, View.OnClickListener onClickListener) {
        okBtn.setText(text);
        okBtn.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * The exit button does nothing until a listener is set here.
     */
    public CommonDialog setExitButton(String text, View.OnClickListener onClickListener) {
        exitBtn.setText(text);
        exitBtn.setOnClickListener(onClickListener);
        return this;
    }
}
