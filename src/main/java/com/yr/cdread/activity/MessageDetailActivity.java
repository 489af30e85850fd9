/*
 * Shows one stored message, looked up by id. initViews reads the id from the intent, waits for the
 * first layout pass, then shows the animated loading layout and calls loadMessage. loadMessage
 * queries the local message table and sends the matching row, converted to NoticeInfo, to
 * NoticeObserver on the main thread. NoticeObserver swaps in the content, empty or error layout.
 * Tapping the empty or error layout repeats the same loading sequence, and messageId is the state
 * both paths share.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.data.NoticeInfo;
import com.yr.cdread.dao.bean.MessageInfo;
import com.yr.corelib.util.StringValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.NoSuchElementException;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.msg_title)
    TextView msgTitle;

    @BindView(R.id.msg_desc)
    TextView msgDesc;

    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;

    @BindView(R.id.error_layout)
    ViewGroup errorLayout;

    @BindView(R.id.loading_layout)
    ViewGroup loadingLayout;

    @BindView(R.id.iv_loading_img)
    ImageView ivLoadingImage;

    @BindView(R.id.msg_content_layout)
    ScrollView msgContentLayout;

    /**
     * Stays null when the intent has no "sp_key_message_id" extra, and loading still runs with
     * that value.
     */
    private String messageId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    private void loadMessage(String messageId){
        // switchIfEmpty turns a no-match result into NoSuchElementException, so only that
        // exception picks the empty layout. Any other error, such as a failing read, reaches the
        // toast and error layout instead.
        AppContext.getInstance().getFixedExecutor().submit(() -> {
            // loadAll() is evaluated as an argument inside the executor lambda, so the whole
            // message table is read on the fixed executor's thread. Every row is then compared
            // with the parsed messageId. If no row's id matches, NoticeObserver.onError shows
            // the empty layout.
            Observable.fromIterable(AppContext.getInstance().getDaoSession().getMessageInfoDao().loadAll())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .filter(messageInfo -> messageInfo.getId() == StringValue.from(messageId).toLongOr(0L))
                    .map(MessageInfo::toNoticeInfo)
                    .switchIfEmpty(Observable.<NoticeInfo>error(new NoSuchElementException()))
                    .subscribe(new NoticeObserver());
        });
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.top_bar_layout));
        if (getIntent().hasExtra("sp_key_message_id")){
            messageId = getIntent().getStringExtra("sp_key_message_id");
        }
        msgTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the load runs only for the first layout pass and not on each
                // later relayout.
                msgTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Content is hidden and the loading animation started before the query.
                // NoticeObserver hides the loading layout again on success or on no match.
                msgContentLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                loadMessage(messageId);
            }
        });
    }

    /**
     * Bound to both the error and empty layouts, so tapping either reruns the same hide-content,
     * start-animation, load sequence as the first layout pass.
     */
    @OnClick({R.id.error_layout, R.id.empty_layout})
    void onTryArainClicked(){
        msgContentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
        loadMessage(messageId);
    }

    @OnClick(R.id.back_image)
    void onBackClick(){
        finish();
    }

    private class NoticeObserver extends BaseObserver<NoticeInfo>{

        @Override
        public void onError(Throwable e) {
            if (e instanceof NoSuchElementException) {
                hideViews(loadingLayout);
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            BaseObserver.showToast(activity,getString(R.string.msg_load_data_failed));
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext(NoticeInfo info) {
            // A null item shows the error layout. A non-null one shows its name and its content
            // parsed as HTML, with null fields shown as empty text, and hides all three status
            // layouts.
            if (info != null){
                msgContentLayout.setVisibility(View.VISIBLE);
                String title = info.getName();
                String content = info.getContent();
                msgTitle.setText(title == null ? "" : title);
                msgDesc.setText(content != null ? Html.fromHtml(content) : "");
                hideViews(errorLayout,emptyLayout,loadingLayout);
                return;
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
