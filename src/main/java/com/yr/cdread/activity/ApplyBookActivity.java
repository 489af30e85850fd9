/*
 * Lets a user request a book by name and author, and shows whether the request was taken.
 * initViews sets up the screen and keeps the commit button disabled until the name field holds
 * non-blank text. A click copies both fields; a user who is not logged in and has not yet been
 * warned sees a warning dialog instead of a submit. submitApply sends the pair through the user
 * engine on an IO thread and turns the BaseResult into its data or an error. A CommitObserver on
 * the main thread then shows or hides the completion pager, while EventBus UserInfo events refresh
 * the logout hint and may dismiss the dialog, whose listener then submits.
 */
package com.yr.cdread.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.ApplicationWarningDialog;
import com.yr.cdread.pop.BasePopupDialog;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.StatusBar;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyBookActivity extends BaseActivity {

    @BindView(R.id.apply_book_author_editor)
    EditText mEditTextBookAuthor;
    @BindView(R.id.apply_book_name_editor)
    EditText mEditTextBookName;
    @BindView(R.id.apply_book_pager_complete)
    LinearLayout mLinearLayoutCompletePager;
    @BindView(R.id.apply_book_logout_hint)
    TextView mTextViewLogoutHint;
    @BindView(R.id.apply_book_titlebar_status_bar)
    View mViewStatusBar;
    @BindView(R.id.apply_book_commit_btn)
    TextView mTextViewCommitBtn;
    @BindView(R.id.apply_book_result_state)
    ImageView mImageViewState;
    /**
     * Subscriber for the request in flight; it is replaced on each submit and disposed in
     * onDestroy, so a late response cannot reach the views of a destroyed activity.
     */
    private CommitObserver commitObserver;
    /**
     * Snapshot of the editors taken at click time; every submit, including the one started from
     * the dialog listener, sends these values rather than the live editor text.
     */
    private String bookName;
    private String bookAuthor;
    /**
     * Created lazily by getWarningDialog; while it is non-null, its getAnimDuration() value
     * decides whether back presses are swallowed and whether UserInfo events dismiss it.
     */
    private ApplicationWarningDialog warningDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onReceiveCollectionEvent never
        // receives UserInfo events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (commitObserver != null && !commitObserver.isDisposed()) {
            commitObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        boolean translucentSuccess = StatusBar.setTranslucent(this, true);
        if (translucentSuccess) {
            // The placeholder only grows to the status bar height when translucency actually took
            // effect; otherwise it keeps its layout height.
            mViewStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }
        applyStatusBarPadding(findViewById(R.id.apply_book_root_layout));
        mEditTextBookName.addTextChangedListener(new BookNameWatcher());
        // Size the state image relative to the screen width
        int resultPagerSize = ScreenUtil.getScreenWidth(this);
        // For example, a 1080-pixel-wide screen gives 1080 * 166 / 375 = 478.08, which the cast
        // truncates to 478, and the height copies it so the image is square.
        mImageViewState.getLayoutParams().width = (int) ((resultPagerSize * 166f) / 375f);
        mImageViewState.getLayoutParams().height = mImageViewState.getLayoutParams().width;
        if (UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
            mTextViewLogoutHint.setVisibility(View.INVISIBLE);
        } else {
            mTextViewLogoutHint.setVisibility(View.VISIBLE);
        }
        // Starts disabled; BookNameWatcher enables it once the name is non-blank, and the author
        // field is never checked.
        mTextViewCommitBtn.setEnabled(false);
    }

    @OnClick(R.id.apply_book_titlebar_back)
    public void onTitleLayoutBackClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.apply_book_commit_btn)
    public void onCommitBtnClicked(View view) {
        bookName = mEditTextBookName.getText().toString();
        bookAuthor = mEditTextBookAuthor.getText().toString();
        // The flag is stored before the dialog shows, so later clicks skip the warning; this click
        // returns without submitting, and the submit comes from a later click or from
        // WarningDialogListener.
        if (!AppContext.Companion.getBooleanPref("sp_key_apply_book_has_warming", false) &&
                !UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
            AppContext.Companion.putBooleanPref("sp_key_apply_book_has_warming", true);
            getWarningDialog().showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            return;
        }
        MobclickAgent.onEvent(appContext, "apply_book_commit_btn_clicked");
        submitApply();
    }

    private void submitApply() {
        // Stays disabled until CommitObserver's onNext or onError re-enables it, which blocks
        // repeated submits while a request is pending.
        mTextViewCommitBtn.setEnabled(false);
        // Disposing the previous observer keeps an older, slower response from overwriting the
        // outcome of this one.
        if (commitObserver != null && !commitObserver.isDisposed()) {
            commitObserver.dispose();
        }
        commitObserver = new CommitObserver(this);
        EngineRegistry.getInstance().getUserEngine()
                .checkAccount(bookName, bookAuthor)
                .flatMap(new Function<BaseResult<Integer>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(BaseResult<Integer> result) throws Exception {
                        // A null result and a result failing checkParams both become a
                        // CustomObserverException. The failing result's own message is used when
                        // it is non-blank, and the generic hint string otherwise, so onError can
                        // show it as is.
                        if (result == null) {
                            return Observable.error(new CustomObserverException(getString(R.string.str_hint_error)));
                        }
                        if (result.checkParams()) {
                            return Observable.just(result.getData());
                        } else {
                            String msg = getString(R.string.str_hint_error);
                            String resultMsg = result.getMsg();
                            if (resultMsg != null && resultMsg.trim().length() > 0) {
                                msg = resultMsg;
                            }
                            return Observable.error(new CustomObserverException(msg));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(commitObserver);
    }

    @OnClick(R.id.apply_book_result_jump)
    public void onJumpMallBtnClicked(View view) {
        MobclickAgent.onEvent(appContext, "apply_book_result_go_book_mall_clicked");
        PagerControlEvent event = new PagerControlEvent();
        // Action 281 is handed unchanged to PagerControlEvent subscribers, and the post happens
        // before the main screen is opened.
        event.setAction(281);
        EventBus.getDefault().post(event);
        Navigator.openMain(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        if (UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
            mTextViewLogoutHint.setVisibility(View.INVISIBLE);
        } else {
            mTextViewLogoutHint.setVisibility(View.VISIBLE);
        }
        // Whenever the dialog exists and its getAnimDuration() is not 311, it is dismissed with
        // CancelTag 2, which WarningDialogListener.onDismissEnd turns into a submit.
        if (warningDialog != null && 311L != warningDialog.getAnimDuration()) {
            Bundle bundle = new Bundle();
            bundle.putInt("CancelTag", 2);
            warningDialog.dismiss(bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same condition as onReceiveCollectionEvent, so in that state the back key does
        // nothing.
        if (warningDialog != null && 311L != warningDialog.getAnimDuration()) {
            return;
        }
        super.onBackPressed();
    }

    private ApplicationWarningDialog getWarningDialog() {
        // The dialog and its listener are created once and then reused on every later call.
        if (warningDialog == null) {
            warningDialog = new ApplicationWarningDialog(this);
            warningDialog.setStateListener(new WarningDialogListener(this));
        }
        return warningDialog;
    }

    /**
     * Only onDismissEnd acts; the other state callbacks are empty.
     */
    private class WarningDialogListener implements BasePopupDialog.StateListener {
        private Context context;

        WarningDialogListener(Context context) {
            this.context = context;
        }

        @Override
        public void onShowStart(Bundle bundle) {
        }

        @Override
        public void onShowEnd(Bundle bundle) {
        }

        @Override
        public void onDismissStart(Bundle bundle) {
        }

        @Override
        public void onDismissEnd(Bundle bundle) {
            // A dismissal without a bundle, or with an empty one, does nothing.
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            // Cancel tag 2: the user chose to continue with the application
            if (2 == bundle.getInt("CancelTag", 0)) {
                MobclickAgent.onEvent(context, "apply_book_warming_continue_clicked");
                submitApply();
            }
        }
    }

    /**
     * Receives results on the main thread because of observeOn, and both outcomes re-enable the
     * commit button.
     */
    private class CommitObserver extends DisposableObserver<Integer> {

        CommitObserver(Context context) {
        }

        @Override
        public void onNext(Integer result) {
            mTextViewCommitBtn.setEnabled(true);
            // A data value of 1 shows the completion pager; any other value hides it.
            if (1 == result) {
                mLinearLayoutCompletePager.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutCompletePager.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {
            mTextViewCommitBtn.setEnabled(true);
            // An error keeps the form and shows why the request was not taken.
            ToastUtils.show(ApplyBookActivity.this, e instanceof CustomObserverException ? e.getMessage() : getString(R.string.str_hint_error));
            mLinearLayoutCompletePager.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Only afterTextChanged acts, so the button state follows each completed edit of the name.
     */
    private class BookNameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A whitespace-only name keeps the button disabled; for example, "  " trims to length
            // 0.
            String name = mEditTextBookName.getText().toString();
            mTextViewCommitBtn.setEnabled(name.trim().length() > 0);
        }
    }
}
