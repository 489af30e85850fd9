/*
 * Handles the response to a red-packet request made for NewUserRedbagPopupWindow and reads and
 * writes that window's anchorView and dismissListener fields directly.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;

import java.util.List;

class RedPacketObserver extends BaseObserver<BaseResult<List<RedPacketInfo>>> {

    final NewUserRedbagPopupWindow window;
    final Context context;

    RedPacketObserver(NewUserRedbagPopupWindow window, Context context) {
        this.window = window;
        this.context = context;
    }

    @Override
    public void onNext(BaseResult<List<RedPacketInfo>> result) {
        super.onNext(result);
        // On a valid result a list dialog replaces the window. The dismiss listener moves to the
        // new dialog and is cleared on the window, so it stays with the dialog still on screen.
        // Without an anchor the list dialog is never shown, but the window is still dismissed.
        if (result != null && result.checkParams()) {
            RedPacketListDialog dialog = new RedPacketListDialog(context);
            dialog.setRedPackets(result.data);
            if (null != window.anchorView) {
                AppContext.Companion.putBooleanPref("sp_send_new_user_redbag", false);
                dialog.setDismissCallback(window.dismissListener);
                window.dismissListener = null;
                dialog.showAtLocation(window.anchorView, Gravity.CENTER, 0, 0);
            }
            window.dismiss();
        } else {

            // The server's message takes precedence over the generic failure text, and both paths
            // dismiss the window.
            if (result != null && !TextUtils.isEmpty(result.msg)) {
                ToastUtils.show(window.getContext(), result.msg);
                window.dismiss();
            } else {
                ToastUtils.show(window.getContext(), window.getContext().getResources().getString(R.string.str_personal_toast_receive_red_bag_failed));
                window.dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // The error path shows the generic failure text and does not dismiss the window here.
        ToastUtils.show(window.getContext(), window.getContext().getResources().getString(R.string.str_personal_toast_receive_red_bag_failed));
    }


}
