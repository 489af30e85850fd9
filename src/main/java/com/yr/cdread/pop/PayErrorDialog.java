/*
 * Payment error dialog. OK dismisses it, and the exit button runs whatever listener the caller
 * sets.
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

public class PayErrorDialog extends BaseDialog {
    @BindView(R.id.exit_btn)
    TextView exitBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.body)
    TextView body;

    public PayErrorDialog(@NonNull Context context) {
        super(context);

        // Binding happens here, so every bound field is non-null once the constructor returns.
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_payerror_layout,null);
        ButterKnife.bind(this,view);
        this.setContentView(view);

        // OK only dismisses; it does not call the exit listener.
        okBtn.setOnClickListener(view1 -> {
            PayErrorDialog.this.dismiss();
        });
    }

    /**
     * Replaces any earlier listener. Nothing on this button dismisses the dialog, so the listener
     * must do that itself if needed.
     */
    public void setExitListener(View.OnClickListener exitListener) {
        exitBtn.setOnClickListener(exitListener);
    }
}
