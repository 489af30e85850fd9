/*
 * Collects a username and password and, once both pass local checks, sends them with the current
 * user's uid to the user engine's updateUserInfo call. The activity finishes with RESULT_OK when
 * the response passes checkParams. initViews wires everything: text watchers keep the clear icons
 * and the submit button's selected state in step with the fields, focus listeners warn when a
 * field is left invalid, and a throttled click stream runs the validation and the network call.
 * The request runs on the io scheduler, its result is handled on the main thread, and doFinally
 * dismisses the loading popup either way.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.adapter.SimpleTextWatcher;
import com.yr.corelib.decorator.PasswordMaskTransformation;
import com.yr.corelib.util.Result;

import java.util.concurrent.TimeUnit;

public class UserPasswdLoginActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_username_clear)
    ImageView ivUsernameClear;
    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;
    @BindView(R.id.tv_btn_login)
    TextView tvBtnLogin;

    /**
     * The selected state only changes how the button looks: it is true when the password passes
     * UserInfo.isPasswordValid and the username is non-empty. It does not block clicks, so the
     * click handler validates again.
     */
    private void updateLoginButton() {
        if (!UserInfo.isPasswordValid(etPassword.getText().toString())
                || TextUtils.isEmpty(etUsername.getText().toString())) {
            tvBtnLogin.setSelected(false);
        } else {
            tvBtnLogin.setSelected(true);
        }
    }

    /**
     * CheckResult is suppressed because the Disposable from the click subscription is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.head_panel));
        setHanSerifTypeface(R.id.tv_title);

        // Starts unselected; the state changes only when a text watcher calls updateLoginButton.
        tvBtnLogin.setSelected(false);

        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // quick double tap starts only one request.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvBtnLogin)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    String username = etUsername.getText().toString();
                    String password = etPassword.getText().toString();
                    // The username is checked first, so when both fields are invalid only the
                    // username toast appears.
                    if (TextUtils.isEmpty(username)) {
                        ToastUtils.show(activity, R.string.register_tip_username_invalid);
                    } else if (!UserInfo.isPasswordValid(password)) {
                        ToastUtils.show(activity, R.string.register_tip_password_invalid);
                    } else {
                        // With no current user present, the click does nothing: no toast and no
                        // request.
                        AppContext.getInstance()
                                .getCurrentUserOptional()
                                .ifPresent(info -> {
                                    showLoadingPop();

                                    EngineRegistry.getInstance()
                                            .getUserEngine()
                                            .updateUserInfo(info.getUid(), username, password)
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .doFinally(this::dismissLoadingPop)
                                            .subscribe(result -> {
                                                // A null result or one failing checkParams shows the
                                                // server message. That message is read through
                                                // Result.from, since result may be null here, and
                                                // getOrElse falls back to the generic retry text.
                                                if (result == null || !result.checkParams()) {
                                                    Result<String> errorMsgOpt = Result.from(() ->
                                                            result.getMsg());
                                                    ToastUtils.show(activity, errorMsgOpt.getOrElse(getString(R.string.not_more_connect_net_retry)));
                                                } else {
                                                    ToastUtils.show(activity, R.string.login_succeeded);
                                                    // RESULT_OK tells the caller of startForResult that
                                                    // the update succeeded; saveReports runs before
                                                    // finish closes the screen.
                                                    setResult(Activity.RESULT_OK);
                                                    EngineRegistry.getInstance().getReportEngine().saveReports();
                                                    finish();
                                                }
                                            }, throwable -> {
                                                // Any error from the request shows the retry toast,
                                                // and the loading popup is still dismissed by
                                                // doFinally.
                                                ToastUtils.show(activity, R.string.not_more_connect_net_retry);
                                            });
                                });
                    }
                });

        // setText also fires the text watcher, which hides the icon again and calls
        // updateLoginButton, deselecting the button.
        ivUsernameClear.setOnClickListener(v -> {
            etUsername.setText("");
            ivUsernameClear.setVisibility(View.GONE);
        });

        ivPasswordClear.setOnClickListener(view -> {
            etPassword.setText("");
            ivPasswordClear.setVisibility(View.GONE);
        });

        // The clear icon shows only while the field has focus and holds text; leaving the field
        // empty shows the username toast.
        etUsername.setOnFocusChangeListener((view, hasFocus) -> {
            ivUsernameClear.setVisibility(
                    hasFocus
                            && !TextUtils.isEmpty(etUsername.getText()) ? View.VISIBLE : View.GONE);

            String account = etUsername.getText().toString();
            if (!hasFocus && TextUtils.isEmpty(account)) {
                ToastUtils.show(activity, R.string.register_tip_username_invalid);
            }
        });

        // Unlike the focus listener, this watcher shows the clear icon whenever there is text,
        // whether or not the field has focus.
        etUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ivUsernameClear.setVisibility(
                        TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);

                updateLoginButton();
            }
        });

        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            ivPasswordClear.setVisibility(
                    hasFocus
                            && !TextUtils.isEmpty(etPassword.getText()) ? View.VISIBLE : View.GONE);

            String password = etPassword.getText().toString();
            // On leaving the field, a warning appears only if the password is non-empty and
            // invalid; an empty password is reported only on submit.
            if (!hasFocus && !TextUtils.isEmpty(password) && !UserInfo.isPasswordValid(password)) {
                ToastUtils.show(activity, R.string.register_tip_password_invalid);
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ivPasswordClear.setVisibility(
                        TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);

                updateLoginButton();
            }
        });

        // Displays each password character as '*'.
        etPassword.setTransformationMethod(new PasswordMaskTransformation('*'));
    }

    /**
     * Bound to the back icon as well as the system back key, so both paths set RESULT_CANCELED
     * before the activity closes.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.tv_contact_us)
    public void onContactUsClicked() {
        // Opens the contact page through Navigator, passing both boolean flags as true.
        Navigator.openBrowserSnipping(
                activity,
                "http://wap.reader.example/h5/contactus.html",
                true,
                true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_passwd_login;
    }

    /**
     * The result returns to the caller's onActivityResult under request code 4130, with RESULT_OK
     * after a successful update or RESULT_CANCELED on back.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, UserPasswdLoginActivity.class);
        activity.startActivityForResult(intent, 4130);
    }
}
