/*
 * Complaint screen with three actions: going back, opening a QQ chat with the service account, and
 * opening the feedback web page in the in-app browser. The QQ number comes from the app's pay
 * configuration, with a fixed fallback.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import butterknife.OnClick;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;

/**
 * 投诉
 *
 */
public class ComplainActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initViews() {
        setHanSerifTypeface(R.id.txt_title_center);
        applyStatusBarPadding(findViewById(R.id.view_status));
    }


    /**
     * Builds a QQ chat URI from the service QQ number in the pay config, using a fixed fallback
     * uin when the config is missing or the number is empty. Any exception, such as no app being
     * able to handle the URI, prints the stack trace and shows a toast asking the user to check
     * that QQ is installed.
     */
    public void openQqChat() {
        try {
            String qq = null;
            if (AppContext.getInstance().getPayConfig() != null
                    && AppContext.getInstance().getPayConfig().getServiceChargeInfo() != null) {
                qq = AppContext.getInstance().getPayConfig().getServiceChargeInfo().getServiceQq();
            }
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + (TextUtils.isEmpty(qq) ? "123456789" : qq);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("请检查是否安装QQ");
        }
    }


    @OnClick(R.id.img_title_back)
    public void onImgBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.layout_qq)
    public void onLayoutQqClicked() {
        openQqChat();
    }

    @OnClick(R.id.layout_issue)
    public void onLayoutIssueClicked() {
        Navigator.openBrowser(this, "http://app.example/h5/feedBack_2.html", true);
    }
}
