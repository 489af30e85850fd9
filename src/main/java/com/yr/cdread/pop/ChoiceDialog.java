/*
 * Bottom-anchored, full-width dialog with a title, a message and confirm and cancel buttons whose
 * taps run optional Runnables supplied by the caller.
 */
package com.yr.cdread.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yr.cdread.R;

public class ChoiceDialog extends Dialog {
    private Runnable cancelAction;
    private Runnable confirmAction;

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setConfirmAction(Runnable confirmAction) {
        this.confirmAction = confirmAction;
    }

    public void setTitle(String title) {
        // Finding the view through the window works because the constructor sets the content view
        // before any caller can reach this method; the same holds for setMessage.
        TextView textView = getWindow().findViewById(R.id.dialogTitleView);
        textView.setText(title);
    }

    public void setMessage(String message) {
        TextView textView = getWindow().findViewById(R.id.messageView);
        textView.setText(message);
    }

    public ChoiceDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        // Clearing the decor view's padding lets the content reach the window edges.
        decorView.setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.AnimBottomInOutStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.layout_choice_dialog);

        // Neither button dismisses the dialog and a null action makes the tap do nothing, so the
        // supplied Runnables must call dismiss if the dialog should close.
        getWindow().findViewById(R.id.confirmView).setOnClickListener(v -> {
            if (confirmAction != null) confirmAction.run();
        });
        getWindow().findViewById(R.id.cancelView).setOnClickListener(v -> {
            if (cancelAction != null) cancelAction.run();
        });

    }
}
