/*
 * Shows a full-screen, focusable popup inflated from pop_prestrain. Tapping its root closes it,
 * and taps on its confirm and cancel buttons are passed to listeners that are set after
 * construction.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yr.cdread.R;

public class ActionPopupWindow extends PopupWindow {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ActionPopupWindow(Context context) {
        super(View.inflate(context, R.layout.pop_prestrain, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.PopUpToCenterAnim);

        // The root fills the popup, so a tap that no child view handles dismisses the popup.
        getContentView().findViewById(R.id.ll_root).setOnClickListener(v -> {
            dismiss();
        });

        getContentView().findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The field is read into a local once before the null check. With no listener set, the
            // tap does nothing and the popup stays open, since this handler never dismisses.
            View.OnClickListener listener = confirmListener;
            if (listener != null) {
                listener.onClick(v);
            }
        });

        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            View.OnClickListener listener = cancelListener;
            if (listener != null) {
                listener.onClick(v);
            }

        });


    }


    public void setConfirmListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
