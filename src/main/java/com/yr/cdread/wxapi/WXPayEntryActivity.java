/*
 * Receives WeChat SDK callbacks and republishes each response on the default EventBus as a
 * WXPayResultEvent, then closes. The app id comes from a stored preference, and without one the
 * activity finishes at once. Both onCreate and onNewIntent hand the incoming intent to the SDK,
 * which then calls onReq or onResp on this activity.
 */
package com.yr.cdread.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.event.WXPayResultEvent;
import com.yr.cdread.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 *
 * @Description: (处理微信支付回调)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = AppContext.Companion.getStringPref("sp_key_wx_app_id", "");

        // An empty or missing id means no API object is created, so wxApi stays null.
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(this, appId);

        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the latest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        ToastUtils.show(getApplicationContext(), "onReq");

    }

    @Override
    public void onResp(BaseResp resp) {
        int result = resp.errCode;

        if (resp instanceof PayResp) {
            EventBus.getDefault().post(new WXPayResultEvent(((PayResp) resp).prepayId, resp.errCode));
        } else {
            // Responses that are not PayResp still post an event, with an empty prepay id, so
            // subscribers receive every error code.
            EventBus.getDefault().post(new WXPayResultEvent("", resp.errCode));
        }
        // The activity closes after each response.
        finish();
    }
}
