/*
 * Lets the current user change their password on a screen with three masked fields: the original
 * password, the new password and a confirmation. Every field drives three listeners. One shows or
 * hides the field's clear button, one rechecks all three fields to decide whether the commit
 * button is enabled, and one shows warning toasts when focus leaves an invalid field. At start-up
 * the original password may be fetched from the user engine and prefilled. Commit sends the user
 * id, the original password and the confirmation text to setPassword. Success shows a toast and
 * finishes the activity; failure shows the server message or a generic error.
 */
package com.yr.cdread.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.bean.result.InitPasswordResult;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.PasswordMaskTransformation;
import com.yr.corelib.util.StatusBar;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Spacer at the top of the layout; initViews sets its height to the status bar height when a
     * translucent status bar could be applied.
     */
    @BindView(R.id.view_status)
    View mViewStatus;

    /**
     * Original password field; loadInitPassword may fill it and set its hint.
     */
    @BindView(R.id.edit_text_password_original)
    EditText mEditTextPasswordOriginal;
    @BindView(R.id.edit_text_password_once)
    EditText mEditTextPasswordOnce;
    /**
     * Confirmation field; its text, not the new-password field's, is what gets submitted.
     */
    @BindView(R.id.edit_text_password_again)
    EditText mEditTextPasswordAgain;

    /**
     * Clear buttons, one per field; their visibility is set both by ClearButtonWatcher on text
     * changes and by PasswordFocusListener on focus changes.
     */
    @BindView(R.id.btn_clean_password_original)
    View mBtnCleanPasswordOriginal;
    @BindView(R.id.btn_clean_password_once)
    View mBtnCleanPasswordOnce;
    @BindView(R.id.btn_clean_password_again)
    View mBtnCleanPasswordAgain;

    /**
     * Starts disabled in initViews; only CommitButtonWatcher enables it.
     */
    @BindView(R.id.btn_change_password_commit)
    View mBtnChangePasswordCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        // The layout params object is changed in place only when setTranslucent reports success;
        // otherwise the spacer keeps its layout height.
        if (StatusBar.setTranslucent(this, true)) {
            ViewGroup.LayoutParams params = mViewStatus.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(appContext);
        }
        setHanSerifTypeface(R.id.txt_title_center);

        // The button stays disabled until a text change shows all three rules pass.
        mBtnChangePasswordCommit.setEnabled(false);
        mEditTextPasswordOriginal.setTransformationMethod(new PasswordMaskTransformation('*'));
        mEditTextPasswordOnce.setTransformationMethod(new PasswordMaskTransformation('*'));
        mEditTextPasswordAgain.setTransformationMethod(new PasswordMaskTransformation('*'));

        // Each field gets its own clear-button watcher plus a separate commit watcher, so an edit
        // to any field re-evaluates the commit button against all three fields.
        mEditTextPasswordOriginal.addTextChangedListener(new ClearButtonWatcher(mEditTextPasswordOriginal, mBtnCleanPasswordOriginal));
        mEditTextPasswordOnce.addTextChangedListener(new ClearButtonWatcher(mEditTextPasswordOnce, mBtnCleanPasswordOnce));
        mEditTextPasswordAgain.addTextChangedListener(new ClearButtonWatcher(mEditTextPasswordAgain, mBtnCleanPasswordAgain));

        mEditTextPasswordOriginal.addTextChangedListener(new CommitButtonWatcher());
        mEditTextPasswordOnce.addTextChangedListener(new CommitButtonWatcher());
        mEditTextPasswordAgain.addTextChangedListener(new CommitButtonWatcher());

        // One focus listener per field; each instance checks which view it received, so the same
        // class serves all three.
        mEditTextPasswordOriginal.setOnFocusChangeListener(new PasswordFocusListener());
        mEditTextPasswordOnce.setOnFocusChangeListener(new PasswordFocusListener());
        mEditTextPasswordAgain.setOnFocusChangeListener(new PasswordFocusListener());

        // requireNonNull throws if the app instance is absent. The initial password is fetched
        // only for a logged-in user whose password-modify flag is not 1; for example, a flag of 0
        // triggers loadInitPassword.
        UserInfo userInfo = Objects.requireNonNull(AppContext.getInstance()).getCurrentUser();
        if (UserInfo.isLogin(userInfo) && 1 != userInfo.getPasswordModify()) {
            loadInitPassword(userInfo.getUid());
        }
    }

    @OnClick(R.id.img_title_back)
    public void onTitleBackBtnClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btn_change_password_commit)
    public void onChangePasswordCommitBtnClicked(View view) {
        // The commit button is enabled only when the confirmation equals the new password, so at
        // this point sending the confirmation text sends the same value as the new-password field.
        String originalPassword = mEditTextPasswordOriginal.getText().toString();
        String currentPassword = mEditTextPasswordAgain.getText().toString();

        submitPasswordChange(AppContext.getInstance()
                .getCurrentUser().getUid(), originalPassword, currentPassword);
    }

    /**
     * Shows the clear button while its field has text. Its constructor also wires the button, so a
     * click hides the button and empties the field.
     */
    private class ClearButtonWatcher implements TextWatcher {
        private View clearButton;

        ClearButtonWatcher(EditText editText, View clearButton) {
            clearButton.setOnClickListener(v -> {
                v.setVisibility(View.INVISIBLE);
                // Emptying the field also runs afterTextChanged, which sets the button invisible
                // again for length 0.
                editText.setText("");
            });

            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Ignores which field changed and reads all three fields each time, so one class works as the
     * watcher for every field.
     */
    private class CommitButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The rule is 6 to 16 ASCII letters or digits: "abc12" has 5 characters and fails,
            // "abc123" passes, and "abc_123" fails on the underscore.
            boolean matchesOriginalPassword = Pattern.matches("^[0-9A-Za-z]{6,16}$", mEditTextPasswordOriginal.getText().toString());
            boolean matchesOncePassword = Pattern.matches("^[0-9A-Za-z]{6,16}$", mEditTextPasswordOnce.getText().toString());
            // The confirmation is not matched against the pattern here; requiring it to equal the
            // pattern-checked new password gives the same effect.
            boolean equalsPassword = mEditTextPasswordAgain.getText().toString().equals(mEditTextPasswordOnce.getText().toString());
            mBtnChangePasswordCommit.setEnabled(matchesOriginalPassword && matchesOncePassword && equalsPassword);
        }
    }

    /**
     * On focus gain or loss, shows the clear button only if the field is focused and non-empty. On
     * focus loss, it posts a warning toast if that field's rule fails.
     */
    private class PasswordFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == mEditTextPasswordOriginal) {
                mBtnCleanPasswordOriginal.setVisibility(hasFocus && mEditTextPasswordOriginal.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (v == mEditTextPasswordOnce) {
                mBtnCleanPasswordOnce.setVisibility(hasFocus && mEditTextPasswordOnce.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (v == mEditTextPasswordAgain) {
                mBtnCleanPasswordAgain.setVisibility(hasFocus && mEditTextPasswordAgain.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // 判断 原始密码 是否有效
            if (v == mEditTextPasswordOriginal && !hasFocus && !Pattern.matches("^[0-9A-Za-z]{6,16}$", mEditTextPasswordOriginal.getText().toString())) {
                // The toast is posted to the main looper, so it runs as a later message rather
                // than inside the focus-change callback.
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(appContext, R.string.hint_warn_password));
            }

            // 判断 密码 是否有效
            if (v == mEditTextPasswordOnce && !hasFocus && !Pattern.matches("^[0-9A-Za-z]{6,16}$", mEditTextPasswordOnce.getText().toString())) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(appContext, R.string.hint_warn_password_format));
            }

            // 判断 确认密码 是否有效
            if (v == mEditTextPasswordAgain && !hasFocus && !mEditTextPasswordOnce.getText().toString().equals(mEditTextPasswordAgain.getText().toString())) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(appContext, R.string.hint_warn_password_different));
            } else if (v == mEditTextPasswordAgain && !hasFocus && !Pattern.matches("^[0-9A-Za-z]{6,16}$", mEditTextPasswordAgain.getText().toString())) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(appContext, R.string.hint_warn_password_format));
            }
        }
    }

    /**
     * The request runs on the io scheduler and is handled on the main thread. It is disposed when
     * the activity reaches DESTROY. flatMap turns a null response, a failed checkParams or null
     * data into errors. Only a non-blank server message becomes CustomObserverException, which
     * onError shows as text; every other error shows the generic failure string.
     */
    private void submitPasswordChange(long uid, String originalPassword, String currentPassword) {
        EngineRegistry.getInstance().getUserEngine()
                .setPassword(uid, originalPassword, currentPassword)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function) ((Function<BaseResult, ObservableSource>) response -> {
                    if (response == null) {
                        return Observable.error(new NullPointerException());
                    }
                    if (!response.checkParams()) {
                        String errorMessage = response.getMsg();
                        if (errorMessage == null || errorMessage.trim().length() <= 0) {
                            return Observable.error(new NullPointerException());
                        } else {
                            // The message is trimmed, so "  wrong password " is shown as "wrong
                            // password".
                            return Observable.error(new CustomObserverException(errorMessage.trim()));
                        }
                    }
                    // The returned UserInfo is not used beyond signalling success to onNext.
                    UserInfo userInfo = (UserInfo) response.getData();
                    if (userInfo == null) {
                        return Observable.error(new NullPointerException());
                    } else {
                        return Observable.just(userInfo);
                    }
                }))
                .subscribe(new DisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Success shows a toast and closes the screen.
                        ToastUtils.show(appContext, R.string.success_change_password);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof CustomObserverException) {
                            ToastUtils.show(appContext, e.getMessage());
                        } else {
                            ToastUtils.show(appContext, R.string.error_change_password);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's initial password. Every failure path, including a null response, null
     * data or a blank password, becomes CustomObserverException. onError ignores it, so the
     * original field simply stays as the user left it.
     */
    private void loadInitPassword(long uid) {
        EngineRegistry.getInstance().getUserEngine()
                .getInitPassword(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function) ((Function<BaseResult, ObservableSource>) response -> {
                    if (response != null && response.checkParams()) {
                        InitPasswordResult result = (InitPasswordResult) response.getData();
                        if (result == null) {
                            return Observable.error(new CustomObserverException());
                        } else {
                            String initPassword = result.getInitPassword();
                            if (initPassword == null || initPassword.trim().length() <= 0) {
                                return Observable.error(new CustomObserverException());
                            } else {
                                // Surrounding whitespace is dropped, so " abc123 " is used as
                                // "abc123".
                                return Observable.just(initPassword.trim());
                            }
                        }
                    } else {
                        return Observable.error(new CustomObserverException());
                    }
                }))
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // setText fires the text watchers, so the clear button and commit state
                        // update as if the user had typed it. setSelection then places the cursor
                        // at the end.
                        mEditTextPasswordOriginal.setText(s);
                        mEditTextPasswordOriginal.setSelection(s.length());
                        // The hint resource is used as a format string with the fetched password
                        // inserted.
                        mEditTextPasswordOriginal.setHint(String.format(getString(R.string.hint_original_password), s));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
