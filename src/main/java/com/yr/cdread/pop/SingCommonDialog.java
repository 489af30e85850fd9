/*
 * Shows a simple dialog with a title, a body and an OK button, inflated from dialog_common. The
 * setters return the dialog so calls can be chained, and by default OK dismisses it.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yr.cdread.R;

public class SingCommonDialog extends BaseDialog {

    @BindView(R.id.ok)
    TextView okBtn;
    @BindView(R.id.dialog_body)
    TextView bodyView;
    @BindView(R.id.title)
    TextView titleView;

    public SingCommonDialog(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setOverlapStatusBar(false);

        // This is only the default action. After setOkButton replaces it, OK runs just the given
        // listener and closes the dialog only if that listener does.
        okBtn.setOnClickListener(v -> dismiss());
    }

    public SingCommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SingCommonDialog setBody(String body) {
        bodyView.setText(body);
        return this;
    }

    public SingCommonDialog setOkButton(String text, View.OnClickListener listener) {
        okBtn.setText(text);
        okBtn.setOnClickListener(listener);
        return this;
    }
}
