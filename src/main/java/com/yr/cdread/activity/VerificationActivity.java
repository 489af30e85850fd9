/*
 * Drives a two-step phone verification screen. The user types a phone number, which the text
 * watcher formats into 3-4-4 digit groups, and a valid number requests a verification code. When
 * that request succeeds, the screen switches to four single-digit code boxes and starts a
 * 60-second countdown. Filling the last box submits the code, through loginWithType when the
 * "type" extra is true and through registerUser otherwise, and a successful response finishes the
 * activity with RESULT_OK. switchInputMode toggles between the two modes, focusIndex decides which
 * code box is editable, and attemptCount caps the number of submissions.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.pop.ApplicationWarningDialog;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.adapter.SimpleTextWatcher;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Set;
import java.util.TreeSet;

public class VerificationActivity extends BaseActivity {

    @BindView(R.id.tvObtainAgain)
    TextView tvObtainAgain;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;
    @BindView(R.id.tvBtnLogin)
    TextView tvBtnLogin;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.ivClearText)
    ImageView ivClearText;
    @BindView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tvSubhead)
    TextView tvSubhead;
    @BindView(R.id.tvMainTitle)
    TextView tvMainTitle;

    /**
     * Counts server responses to code submissions. It is only incremented in the success
     * callbacks, so network errors do not use up attempts.
     */
    private int attemptCount = 0;
    /**
     * Read from the "type" intent extra: true selects the loginWithType path and the sign-up
     * texts, false selects registerUser and the login texts.
     */
    private boolean isSignUpFlow;
    /**
     * The four single-digit code boxes, filled in initViews before any listener reads them.
     */
    private EditText[] codeInputs;
    private String phoneNumber;
    /**
     * Index of the only code box that is focusable in touch mode; the text and key listeners move
     * it forward and back.
     */
    private volatile int focusIndex = 0;
    private ObtainCodeTimer obtainCodeTimer;

    /**
     * Accepted values for the first three digits of a phone number are 130–139, 150–159 and
     * 170–189; clickLogin refuses a number whose prefix is not in this set.
     */
    private static Set<Integer> validPrefixes = new TreeSet<>();

    static {
        for (int i = 130; i <= 139; i++) {
            validPrefixes.add(i);
        }
        for (int i = 150; i <= 159; i++) {
            validPrefixes.add(i);
        }
        for (int i = 170; i <= 189; i++) {
            validPrefixes.add(i);
        }
    }

    /**
     * Clears every code box, returns focus to the first one and disables the button until four
     * digits are entered again. Clearing fires each box's text watcher with empty text, which the
     * watcher ignores, so this neither moves focus nor resubmits.
     */
    private void resetCodeInputs() {
        focusIndex = 0;
        for (int i = 0; i < codeInputs.length; i++) {
            // Only the box at focusIndex can take focus by touch, so tapping another box cannot
            // skip ahead or back.
            codeInputs[i].setFocusableInTouchMode(i == focusIndex);
            codeInputs[i].setText("");
        }
        codeInputs[0].requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvBtnLogin.setEnabled(false);
    }

    /**
     * Wires each box so that a digit advances focus to the next box, a digit in the last box
     * submits, and backspace on an empty box steps back.
     */
    private void setupCodeInputs() {
        for (int i = 0; i < codeInputs.length; i++) {
            final int b = i;
            codeInputs[i].setOnKeyListener(new View.OnKeyListener() {
                // Set on key-down, before the delete acts, to whether this box was already empty.
                private boolean wasEmpty = false;

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Steps back only when the box was empty before the key press, is still empty,
                    // and is not the first box. For example, with "5" in box 2, the first
                    // backspace just deletes the "5" (wasEmpty is false); a second backspace
                    // clears box 1 and moves focus there.
                    if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_UP && wasEmpty && TextUtils.isEmpty(codeInputs[b].getText()) && b != 0) {
                        codeInputs[b - 1].setText("");
                        focusIndex = b - 1;
                        focusCodeInput();
                        tvBtnLogin.setEnabled(false);
                    } else if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        wasEmpty = TextUtils.isEmpty(codeInputs[b].getText());
                    }
                    return false;
                }
            });
            codeInputs[i].addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text, as produced when resetCodeInputs or switchInputMode clears the
                    // boxes, is ignored here.
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Boxes 0 to 2 pass focus to the next box; a digit in box 3 completes the
                        // code and submits it at once.
                        if (b < codeInputs.length - 1) {
                            focusIndex = b + 1;
                            focusCodeInput();
                            tvBtnLogin.setEnabled(false);
                        } else {
                            tvBtnLogin.setEnabled(true);
                            submitLogin();
                            KeyboardUtils.hideSoftInput(activity);
                        }
                    }
                }
            });
        }
        focusCodeInput();
    }

    /**
     * Joins the four boxes into the code and sends it while fewer than five responses have been
     * counted; otherwise it shows a toast and closes the screen.
     */
    @SuppressLint("CheckResult")
    private void submitLogin() {
        //making login request
        showLoadingPop(getString(isSignUpFlow ? R.string.sign_up_progress_save : R.string.loading));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < codeInputs.length; i++) {
            code.append(codeInputs[i].getText().toString());
        }
        // attemptCount is checked before the request and raised after the response, so five
        // responses are handled and the next submission hits the limit.
        if (attemptCount < 5) {
            tvBtnLogin.setEnabled(false);
            if (isSignUpFlow) {
                // Sends the current user's uid, or 0 when no user is present, together with the
                // phone number and the code.
                EngineRegistry.getInstance().getUserEngine().loginWithType(AppContext.getInstance().getCurrentUserOptional().map(UserInfo::getUid).orElse(0L), LoginType.MOBILE, phoneNumber, code.toString())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(this::dismissLoadingPop)
                        .compose(bindToLifecycle())
                        .subscribe(result -> {
                            // The boxes are cleared on every response, failed or not, so the user
                            // must retype the whole code to try again.
                            resetCodeInputs();
                            attemptCount++;
                            // Success needs both checkParams and non-null data. Response code
                            // 20001 instead shows a warning dialog, whose dismissal returns to
                            // phone input and empties the number.
                            if (result.checkParams() && result.getData() != null) {
                                ToastUtils.show(activity, R.string.sign_up_submit_success);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else if (result.getCode() == 20001) {
                                //尝试使用其他手机登录
                                ApplicationWarningDialog.show(activity, getString(R.string.sign_up_login_fail), result.getMsg()).setOnDismissListener(() -> {
                                    switchInputMode(false);
                                    onClearClicked();
                                });
                            } else {
                                ToastUtils.show(activity, R.string.sign_up_submit_fail);
                            }
                        }, (throwable) -> {
                            // After a network error the boxes keep their digits and the button is
                            // re-enabled, so tapping it resends the same code without counting an
                            // attempt.
                            tvBtnLogin.setEnabled(true);
                            ToastUtils.show(activity, getString(R.string.network_error));
                        });
            } else {
                // Empty strings go in the second and third arguments; only the phone number, login
                // type and code carry data here.
                EngineRegistry.getInstance().getUserEngine().registerUser(phoneNumber, "", "", LoginType.MOBILE, code.toString())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(this::dismissLoadingPop)
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResult<UserInfo>>() {
                            @Override
                            public void onNext(BaseResult<UserInfo> userResult) {
                                resetCodeInputs();
                                attemptCount++;
                                // Unlike the sign-up path, success here needs response code 200 as
                                // well as checkParams.
                                if (userResult != null && userResult.checkParams() && userResult.getCode() == 200) {
                                    ToastUtils.show(activity, R.string.login_success);
                                    //友盟
                                    MobclickAgent.onEvent(activity, "user_login_success");
                                    setResult(Activity.RESULT_OK);
                                    EngineRegistry.getInstance().getReportEngine().saveReports();
                                    finish();
                                } else {
                                    ToastUtils.show(activity, R.string.login_fail);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                tvBtnLogin.setEnabled(true);
                                ToastUtils.show(activity, getString(R.string.network_error));
                            }
                        });
            }
        } else {
            //登录尝试已达5次，不再允许登录，并退出页面
            ToastUtils.show(activity, R.string.login_fail_many_times);
            tvBtnLogin.postDelayed(this::finish, 500);
        }
    }

    /**
     * Called after focusIndex changes, so that only the new current box is touch-focusable and
     * receives focus with the keyboard shown.
     */
    private void focusCodeInput() {
        for (int i = 0; i < codeInputs.length; i++) {
            codeInputs[i].setFocusableInTouchMode(i == focusIndex);
        }
        codeInputs[focusIndex].requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.scrollView));
        setHanSerifTypeface(R.id.tvMainTitle);
        // The screen starts with the countdown shown and the resend link hidden; the layout
        // listener below then switches to phone input.
        tvObtainAgain.setVisibility(View.GONE);
        tvTimeCount.setVisibility(View.VISIBLE);
        // codeInputs must exist before setupCodeInputs runs, because its listeners index into this
        // array.
        codeInputs = new EditText[]{findViewById(R.id.cet_code1), findViewById(R.id.cet_code2), findViewById(R.id.cet_code3), findViewById(R.id.cet_code4)};
        tvBtnLogin.setEnabled(false);
        setupCodeInputs();
        isSignUpFlow = getIntent().getBooleanExtra("type", false);
        tvMainTitle.setText(isSignUpFlow ? R.string.sign_up : R.string.login_bind);
        tvSubhead.setText(isSignUpFlow ? R.string.sign_up_subheading : R.string.login_tip);
        // Enables the button only at 13 characters, which is 11 digits plus the two spaces the
        // formatter inserts, e.g. "138 1234 5678".
        Runnable checkPhoneLength = () -> {
            String phoneNumStr = etPhoneNum.getText().toString();
            if (phoneNumStr.length() == 13) {
                tvBtnLogin.setEnabled(true);
            } else {
                tvBtnLogin.setEnabled(false);
            }
        };
        etPhoneNum.setTextIsSelectable(false);
        etPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkPhoneLength.run();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //光标所在位置
                int selectedPosition = etPhoneNum.getSelectionStart();
                String editString = s.toString();
                StringBuffer stringBuffer = new StringBuffer(editString);
                // Works on the digits with all whitespace removed, then re-inserts the separators
                // below.
                stringBuffer = new StringBuffer(stringBuffer.toString().replaceAll("\\s*", ""));
                // Deleting the space at index 3 or 8 (before 1, count 0) also removes the digit
                // before it. For example, deleting the space in "138 1234" leaves stripped
                // "1381234"; deleteCharAt(2) gives "131234", which is reformatted to "131 234".
                if (count == 0 && before == 1 && (start == 8 || start == 3)) {
                    //删除的是空格时，连同前一位数字一起删除
                    stringBuffer.deleteCharAt(start == 3 ? start - 1 : start - 2);
                    selectedPosition--;
                }
                /*
                 * 按 3-4-4 的格式插入空格
                 * */
                if (count <= 1 && editString.length() >= 3) {
                    // Spaces go at indexes 3 and 8 to form 3-4-4 groups; for example, typing the
                    // fourth digit of "1381" yields "138 1". The count <= 1 check skips pastes,
                    // and also skips the nested call from setPhoneText, which reports the whole
                    // new text as inserted, so the reformatting does not loop.
                    if (stringBuffer.length() > 3) {
                        stringBuffer.insert(3, ' ');
                    }
                    if (stringBuffer.length() > 8) {
                        stringBuffer.insert(8, ' ');
                    }
                    setPhoneText(stringBuffer);
                    // A cursor at or past the end of the old text moves to the end of the new
                    // text; otherwise it keeps its position, already decremented after a space
                    // deletion.
                    if (selectedPosition > 0) {
                        //指定光标位置
                        if (selectedPosition >= editString.length()) {
                            etPhoneNum.setSelection(stringBuffer.length());
                        } else {
                            etPhoneNum.setSelection(selectedPosition);
                        }
                    }
                }
                //有内容时加粗显示
                etPhoneNum.getPaint().setFakeBoldText(etPhoneNum.getText().length() > 0);
                ivClearText.setVisibility(etPhoneNum.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            private void setPhoneText(StringBuffer stringBuffer) {
                etPhoneNum.setText(stringBuffer.toString());
            }
        });
        // Sets the button state for any text present before the first edit.
        checkPhoneLength.run();
        //首次布局完成后切换到手机号输入模式
        etPhoneNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only after the first layout pass, so
                // later layouts do not reset the mode.
                etPhoneNum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                switchInputMode(false);
                etPhoneNum.clearFocus();
                for (EditText codeText : codeInputs) {
                    codeText.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.tvBtnLogin)
    void clickLogin() {
        // A hidden phone field means code mode is active, so the button resubmits the entered
        // code. Otherwise it validates the number and requests a code.
        if (etPhoneNum.getVisibility() == View.GONE) {
            submitLogin();
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "phone_login_click");
            // Strips the display spaces, so "138 1234 5678" becomes "13812345678".
            String phoneNum = etPhoneNum.getText().toString().replaceAll("\\s*", "");
            phoneNumber = phoneNum;
            // Empty or non-numeric input throws here and is reported as an invalid number.
            try {
                Long.parseLong(phoneNumber);
            } catch (Exception e) {
                ToastUtils.show(this, R.string.is_invalid_number);
                return;
            }
            // Checks the first three digits; for example, 138 is accepted and 140 is refused.
            if (validPrefixes.contains(Integer.parseInt(phoneNumber.substring(0, 3)))) {
                clickObtainAgain();
            } else {
                ToastUtils.show(this, R.string.is_invalid_number);
            }
        }
    }

    @OnClick(R.id.tvObtainAgain)
    public void clickObtainAgain() {
        showLoadingPop();
        EngineRegistry.getInstance().getUserEngine().getVerifyCode(phoneNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingPop)
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> result) {
                        // On failure, the server's message is shown if there is one, otherwise a
                        // generic send-failed toast.
                        if (result != null && result.checkParams() && result.getCode() == 200) {
                            ToastUtils.show(activity, R.string.verification_code_sent);
                            // Cancels any running countdown, so only one timer ticks after a
                            // resend.
                            if (obtainCodeTimer != null) {
                                obtainCodeTimer.cancel();
                            }
                            // Runs for 60 seconds with one tick per second.
                            obtainCodeTimer = new ObtainCodeTimer(60 * 1000, 1000);
                            obtainCodeTimer.start();
                            switchInputMode(true);
                        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.show(activity, result.getMsg());
                        } else {
                            ToastUtils.show(activity, R.string.verification_code_send_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.show(activity, getString(R.string.network_error));
                    }
                });
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        // Bound to both the system back key and the back icon. In phone mode it leaves with
        // RESULT_CANCELED; in code mode it only returns to phone input.
        if (etPhoneNum.getVisibility() == View.VISIBLE) {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        } else {
            switchInputMode(false);
        }
    }

    @OnClick(R.id.ivClearText)
    void onClearClicked() {
        etPhoneNum.setText("");
    }

    /**
     * 切换输入模式。
     *
     * @param isInputCode 是否为输入验证码模式，false为输入手机号码模式
     */
    private void switchInputMode(boolean isInputCode) {
        // Code mode shows the boxes and countdown and hides the phone field. Phone mode stops the
        // countdown, hides the resend link and the countdown, and clears the boxes so a partial
        // code is not kept.
        if (isInputCode) {
            tvTimeCount.setVisibility(View.VISIBLE);
            hideViews(ivClearText, etPhoneNum, tvObtainAgain);
            for (EditText codeText : codeInputs) {
                codeText.setVisibility(View.VISIBLE);
            }
            focusCodeInput();
            tvBtnLogin.setEnabled(false);
            tvBtnLogin.setText(isSignUpFlow ? R.string.done : R.string.login_login);
            tvSubhead.setText(getString(R.string.verification_notify, phoneNumber));
            tvMainTitle.setText(R.string.login_verify_tip);
        } else {
            if (obtainCodeTimer != null) {
                obtainCodeTimer.cancel();
            }
            hideViews(tvObtainAgain, tvTimeCount, ivClearText);
            showViews(etPhoneNum);
            for (EditText codeText : codeInputs) {
                codeText.setVisibility(View.GONE);
                codeText.setText("");
            }
            tvBtnLogin.setText(R.string.next);
            tvMainTitle.setText(isSignUpFlow ? R.string.sign_up : R.string.login_bind);
            tvSubhead.setText(isSignUpFlow ? R.string.sign_up_subheading : R.string.login_tip);
            // Resets focusIndex so the next switch into code mode starts at the first box.
            focusIndex = 0;
            codeInputs[0].requestFocus();
        }
    }

    /**
     * Starts the screen for a result with request code 4129, passing isSignUpFlow as the "type"
     * extra.
     */
    public static void start2(Activity activity, boolean isSignUpFlow) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("type", isSignUpFlow);
        activity.startActivityForResult(intent, 4129);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not update views after the activity is
        // destroyed.
        if (obtainCodeTimer != null) {
            obtainCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    /*
     * 倒计时
     */
    class ObtainCodeTimer extends CountDownTimer {

        /**
         * The caller gives the total duration and the tick interval, both in milliseconds.
         */
        ObtainCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the remaining time is replaced by the resend link.
            tvObtainAgain.setVisibility(View.VISIBLE);
            tvTimeCount.setVisibility(View.GONE);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; for example, 59400 ms shows "59s".
            tvTimeCount.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
