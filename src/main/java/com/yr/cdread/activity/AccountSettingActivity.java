/*
 * Checks the three fields in order and stops at the first problem with a toast. It then asks the
 * user engine to bind the entered username and password to the current user's uid. The call runs
 * on an io thread, its result is handled on the main thread, and it is bound to the activity's
 * lifecycle.
 */
package com.yr.cdread.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置账号：游客设置用户名和密码，之后可以用账号密码登录（绑定账号弹窗进入）。
 */
public class AccountSettingActivity extends BaseActivity {
    private EditText etUsername;
    private EditText etPassword;
    private EditText etPasswordAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.account_setting_status_bar));
        etUsername = findViewById(R.id.account_setting_username);
        etPassword = findViewById(R.id.account_setting_password);
        etPasswordAgain = findViewById(R.id.account_setting_password_again);
        findViewById(R.id.account_setting_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.account_setting_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        // Only the username is trimmed. The password is checked and sent exactly as typed, and the
        // repeat must match it character for character.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (!UserInfo.isUsernameValid(username)) {
            ToastUtils.show(this, R.string.register_tip_username_invalid);
            return;
        }
        if (!UserInfo.isPasswordValid(password)) {
            ToastUtils.show(this, R.string.register_tip_password_invalid);
            return;
        }
        if (!TextUtils.equals(password, etPasswordAgain.getText().toString())) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }
        UserInfo user = AppContext.getInstance().getCurrentUser();
        // Without a current user there is no uid to bind to, so the tap does nothing and no
        // loading popup appears.
        if (user == null) {
            return;
        }
        showLoadingPop();
        // 绑定成功后引擎会保存新的用户信息
        EngineRegistry.getInstance().getUserEngine().bindPhone(user.getUid(), username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    dismissLoadingPop();
                    // Success needs a non-null result that passes checkParams, and the screen then
                    // closes. Otherwise the server's message is shown when present, else a generic
                    // failure text.
                    if (result != null && result.checkParams()) {
                        ToastUtils.show(this, "账号设置成功");
                        finish();
                    } else {
                        ToastUtils.show(this, result == null || TextUtils.isEmpty(result.getMsg()) ? "账号设置失败" : result.getMsg());
                    }
                }, throwable -> {
                    // Any error from the call dismisses the loading popup and shows the network
                    // hint; the screen stays open for another try.
                    dismissLoadingPop();
                    ToastUtils.show(this, "账号设置失败，请检查网络");
                });
    }
}
