/*
 * Shows a three-column grid of interest types and saves the ones the user picks. The type list is
 * fetched only after the grid's first layout pass. Earlier picks are restored from the current
 * user or, if that list is empty, from a comma-separated preference, and ids no longer in the
 * fetched list are dropped. The adapter reports each toggle to onItemSelected, which keeps the
 * selection list and button states in step. Commit stores the picks locally when nobody is logged
 * in; otherwise it sends them to the user engine and stores the list the server returns, and a
 * successful save closes the screen.
 */
package com.yr.cdread.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.HobbyPickAdapter;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.utils.NetworkUtils2;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StatusBar;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HobbyPickActivity extends BaseActivity implements HobbyPickAdapter.OnItemSelectedListener {

    @BindView(R.id.rv_mine_hobby_container) RecyclerView mHobbyRecyclerView;
    @BindView(R.id.iv_mine_hobby_commit_btn) ImageView mImageViewCommitBtn;
    @BindView(R.id.tv_hobby_clean) TextView mTextViewHobbyClean;
    @BindView(R.id.status_bar_view) View mViewStatusBar;
    @BindView(R.id.empty_layout) ViewGroup emptyLayout;
    @BindView(R.id.error_layout) ViewGroup errorLayout;
    @BindView(R.id.loading_layout) ViewGroup loadingLayout;
    @BindView(R.id.iv_loading) ImageView ivLoadingImage;

    private HobbyPickAdapter hobbyAdapter;
    /**
     * Set in onCreate before super.onCreate runs; initViews reads it to decide whether the
     * status-bar placeholder view is sized to the real status bar.
     */
    private boolean immersiveStatusBar = false;
    /**
     * The pending server save; each new save disposes the previous one so only the latest result
     * is acted on.
     */
    private InterestSaveObserver saveObserver;
    /**
     * Ids of the picked types, created lazily. After a load it is replaced wholesale, and the same
     * list instance is then handed to the adapter.
     */
    private List<String> selectedHobbies;

    /**
     * One shared adapter, created on first use, with this activity registered for its selection
     * callbacks; initViews and the load path both go through here.
     */
    private HobbyPickAdapter getHobbyAdapter() {
        if (this.hobbyAdapter == null) {
            hobbyAdapter = new HobbyPickAdapter(getLayoutInflater());
            hobbyAdapter.setOnItemSelectedListener(this);
        }
        return hobbyAdapter;
    }

    private List<String> getSelectedHobbies() {
        if (selectedHobbies == null) {
            selectedHobbies = new ArrayList<String>();
        }
        return selectedHobbies;
    }

    /**
     * Shows the loading view and disables both buttons until selections are restored. It then
     * fetches the type list off the main thread, bound to the activity lifecycle, and handles the
     * result on the main thread.
     */
    private void loadHobbyTypes() {
        hideViews(mHobbyRecyclerView, emptyLayout, errorLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        // The cast requires iv_loading's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        AnimationDrawable drawable = (AnimationDrawable) ivLoadingImage.getDrawable();
        drawable.start();

        mImageViewCommitBtn.setEnabled(false);
        mTextViewHobbyClean.setEnabled(false);

        EngineRegistry.getInstance().getBookEngine().getTypeList(0)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<BaseResult<List<TypeInfo>>>() {
                @Override
                public void onNext(BaseResult<List<TypeInfo>> objectBaseResult) {
                    super.onNext(objectBaseResult);
                    hideViews(loadingLayout, errorLayout);

                    // A null result, one failing checkParams, or null or empty data all end in the
                    // empty layout.
                    if (objectBaseResult != null && objectBaseResult.checkParams() && objectBaseResult.getData() != null && !objectBaseResult.getData().isEmpty()) {
                        List<TypeInfo> data = objectBaseResult.getData();
                        if (data == null || data.size() <= 0) {
                            showViews(emptyLayout);
                            return;
                        }

                        showViews(mHobbyRecyclerView);
                        // ids of all available types, used to drop stale selections
                        HashSet<String> allLabelSet = Observable.fromIterable(data)
                            .filter((Predicate<TypeInfo>) info -> ObjectUtils.nonNull(info))
                            .map(TypeInfo::getId)
                            .toList()
                            .map((Function<List<String>, HashSet<String>>) HashSet::new)
                            .blockingGet();
                        // Types go to the adapter before the selected ids are set further down.
                        getHobbyAdapter().setTypeInfos(data);

                        UserInfo currentUser = AppContext.getInstance().getCurrentUser();
                        // Picks come from the logged-in user first, and a null list is treated as
                        // empty.
                        List<String> userSelectedLabels = (currentUser != null) ? currentUser.getInterestTypeList() : new ArrayList<>();
                        userSelectedLabels = (userSelectedLabels == null) ? new ArrayList<>() : userSelectedLabels;
                        // When the user has no picks, the stored preference is split on commas,
                        // e.g. "3,7" becomes ["3","7"]. An empty preference splits to [""], which
                        // the cleanup loop below removes.
                        if (!Lists.nonEmpty(userSelectedLabels)) {
                            userSelectedLabels = Result.from(() -> AppContext.Companion.getStringPref("sp_key_label_selected_info", "").split(","))
                                    .filter(v -> v != null && v.length > 0)
                                    .map(Arrays::asList)
                                    .getOrElse(Collections.emptyList());
                        }
                        // A mutable copy is needed because Arrays.asList and emptyList cannot
                        // shrink, and the loop removes entries.
                        List<String> selectedLabelList = (userSelectedLabels == null) ? new ArrayList<>() : new ArrayList<>(userSelectedLabels);
                        // Walks backwards so that removing by index does not skip the following
                        // entry. Null, empty, or unknown ids are dropped, e.g. ["3","9"] against
                        // types {3,7} leaves ["3"].
                        for (int i = (selectedLabelList.size() - 1); i >= 0; i--) {
                            String item = selectedLabelList.get(i);
                            if (item == null || item.length() <= 0 || !allLabelSet.contains(item)) {
                                selectedLabelList.remove(i);
                            }
                        }

                        // Buttons are enabled only if at least one restored pick survives;
                        // otherwise they stay disabled from the start of the load.
                        if (selectedLabelList.size() > 0) {
                            mImageViewCommitBtn.setEnabled(true);
                            mTextViewHobbyClean.setEnabled(true);
                        }
                        selectedHobbies = new ArrayList<String>(selectedLabelList);
                        getHobbyAdapter().setSelectedIds(getSelectedHobbies());
                    } else {
                        showViews(emptyLayout);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideViews(emptyLayout, loadingLayout, mHobbyRecyclerView);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Both buttons are enabled exactly when at least one type is selected.
     */
    private void refreshButtonStates() {
        mTextViewHobbyClean.setEnabled(getSelectedHobbies().size() == 0 ? false: true);
        if (getSelectedHobbies().size() == 0) {
            mImageViewCommitBtn.setEnabled(false);
            return;
        }
        mImageViewCommitBtn.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hobby_layout;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.toolbar));

        if (this.immersiveStatusBar) {
            mViewStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }

        // Three columns; GridSpacingDecoration assumes the same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mHobbyRecyclerView.setLayoutManager(layoutManager);
        mHobbyRecyclerView.setAdapter(getHobbyAdapter());

        // sizes are scaled from a 375-wide design
        int width = ScreenUtil.getScreenWidth(this);
        // For example, on a 1080-wide screen this gives 1080*20/375 = 57.6, truncated to 57 px at
        // the sides, and 72 px at the top.
        int hPadding = (int)(width * 20.0f / 375.0f);
        int vPadding = (int)(width * 25.0f / 375.0f);
        mHobbyRecyclerView.setPadding(hPadding, vPadding, hPadding, 0);

        // Receives the screen width, from which the decoration derives its gaps.
        mHobbyRecyclerView.addItemDecoration(new GridSpacingDecoration(width));
        // The load waits for the first layout pass. The listener removes itself first, so each
        // registration triggers exactly one load.
        mHobbyRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHobbyRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadHobbyTypes();
            }
        });
    }

    @OnClick(R.id.tv_hobby_pick_title_back_btn)
    public void onBackClicked(View backClicked) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.immersiveStatusBar = StatusBar.setTranslucent(this, true);
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.tv_hobby_clean)
    public void onHobbyCleanBtnClicked(View cleanButton) {
        MobclickAgent.onEvent(this, "mine_hobby_clean_clicked");
        getSelectedHobbies().clear();
        getHobbyAdapter().setSelectedIds(getSelectedHobbies());
        refreshButtonStates();
    }

    @OnClick(R.id.iv_mine_hobby_commit_btn)
    public void onHobbyCommitBtnClicked(View commitBtn) {
        MobclickAgent.onEvent(this, "mine_hobby_commit_clicked");
        List<String> selectedIds = getSelectedHobbies();
        UserInfo currentUser = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(currentUser)) {
            saveInterestsLocally(selectedIds);
        } else {
            saveInterests(String.valueOf(Objects.requireNonNull(currentUser).getUid()), selectedIds);
        }
    }

    /**
     * A three-step chain: join the ids, call the user engine, then extract the "interest" list.
     * Any CustomObserverException along the way reaches saveObserver.onError, which shows the
     * failure toast.
     */
    private void saveInterests(String uid, List<String> interests) {
        if (this.saveObserver != null && !this.saveObserver.isDisposed()) {
            this.saveObserver.dispose();
        }
        this.saveObserver = new InterestSaveObserver(this);

        if (interests == null) {
            interests = new ArrayList<String>();
        }

        // An empty selection is sent as a null array; the first step then stores "" as the joined
        // text.
        String[] array = (interests.size() > 0) ? interests.toArray(new String[interests.size()]) : null;
        Bundle uidInterestInfoBundle = new Bundle();
        uidInterestInfoBundle.putString("uid", uid);
        uidInterestInfoBundle.putStringArray("array", array);

        Observable.just(uidInterestInfoBundle)
            .flatMap((Function<Bundle, ObservableSource<Bundle>>) data -> {
                if (data == null || data.isEmpty()) {
                    return Observable.error(new CustomObserverException(""));
                }
                String[] interestArray = data.getStringArray("array");
                if (interestArray != null && interestArray.length > 0) {
                    StringBuilder interestBuilder = new StringBuilder();
                    for (String temp: interestArray) {
                        if (temp != null && temp.trim().length() > 0) {
                            interestBuilder.append(String.format("%s,", temp));
                        }
                    }
                    if (interestBuilder.length() > 0) {
                        interestBuilder.deleteCharAt(interestBuilder.length() - 1);
                    }
                    data.putString("data", interestBuilder.toString());
                    return Observable.just(data);
                }
                data.putString("data", "");
                return Observable.just(data);
            })
            .flatMap((Function<Bundle, ObservableSource<BaseResult<Map<String, List<String>>>>>) data -> {
                if (data == null) {
                    return Observable.error(new CustomObserverException(""));
                }
                String requestUid = data.getString("uid", null);
                if (requestUid == null || requestUid.trim().length() <= 0) {
                    return Observable.error(new CustomObserverException(""));
                }

                String interestText = data.getString("data", null);
                interestText = (interestText == null) ? "" : interestText;
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    return Observable.error(new CustomObserverException(""));
                }
                return EngineRegistry.getInstance().getUserEngine().acquireUserMap(requestUid, interestText);
            })
            .flatMap((Function<BaseResult<Map<String, List<String>>>, ObservableSource<List<String>>>) data -> {
                if (data == null || !data.checkParams() || data.getData() == null) {
                    return Observable.error(new CustomObserverException(""));
                }
                Map<String, List<String>> resultData = data.getData();
                if (resultData == null || resultData.isEmpty() || !resultData.containsKey("interest")) {
                    return Observable.error(new CustomObserverException(""));
                }
                List<String> result = resultData.get("interest");
                result = (result == null) ? new ArrayList<String>() : result;
                return Observable.just(result);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(saveObserver);
    }

    @Override
    public void onItemSelected(String typeId, boolean selected) {
        if (selected && !getSelectedHobbies().contains(typeId)) {
            getSelectedHobbies().add(typeId);
        }

        if (!selected) {
            getSelectedHobbies().remove(typeId);
        }
        refreshButtonStates();
    }

    /**
     * Splits gaps between grid cells so adjacent cells together leave one full gap, and outer
     * edges get none.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Holds the screen width, not a gap size.
         */
        final int spacing;

        GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            int itemCount = (adapter == null) ? 0: adapter.getItemCount();

            // The gap is scaled from the 375-wide design, e.g. 1080*25/375 = 72 px, so each
            // neighbour contributes 36 px.
            int horizontalSpace = (int)(spacing * 25.0f / 375.0f);
            int verticalSpace = (int)(spacing * 25.0f / 375.0f);

            // NO_POSITION is -1, and -1 % 3 is -1 in Java, so none of the column branches below
            // set side offsets for such a view.
            int childPosition = parent.getChildAdapterPosition(view);

            // The left column gets no left offset, the right column no right offset, and the
            // middle column half a gap on both sides.
            int column = childPosition % 3;
            if (0 == column) {
                outRect.left = 0;
                outRect.right = horizontalSpace / 2;
            }
            if (1 == column) {
                outRect.right = outRect.left = horizontalSpace / 2;
            }
            if (2 == column) {
                outRect.left = horizontalSpace / 2;
                outRect.right = 0;
            }

            // The first row gets no top offset and inner rows get half a gap above and below.
            if (3 > childPosition) {
                outRect.top = 0;
                outRect.bottom = verticalSpace / 2;
            }
            if ((3 <= childPosition) && (itemCount - (itemCount % 3)) > childPosition) {
                outRect.bottom = outRect.top = verticalSpace / 2;
            }

            // Positions at or past itemCount minus itemCount%3 count as the last row, with no
            // bottom offset. E.g. with 8 items the threshold is 6, so positions 6 and 7; with 6
            // items no position qualifies. Being checked last, this wins over the first-row rule
            // when there are fewer than 3 items.
            if ((itemCount - (itemCount % 3)) <= childPosition) {
                outRect.top = verticalSpace / 2;
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Consumes the interest list returned by the server save. Success stores it locally, which
     * also closes the screen; any error only shows a toast and leaves the screen open.
     */
    private class InterestSaveObserver extends DisposableObserver<List<String>> {

        private Context context;

        InterestSaveObserver(Context context) {
            this.context = context;
        }
        @Override
        public void onNext(List<String> interests) {
            saveInterestsLocally(interests);
        }
        @Override
        public void onError(Throwable e) {
            ToastUtils.show(context, R.string.hobby_save_error_toast);
        }
        @Override
        public void onComplete() {
        }

    }

    /**
     * Shared by the offline commit and a successful server save. A logged-in user's in-memory list
     * is updated, and the comma-joined ids, skipping blanks, go to the same preference key that
     * loadHobbyTypes falls back to. The method then shows the success toast and finishes the
     * activity.
     */
    private void saveInterestsLocally(List<String> interests) {
        UserInfo currentUser = AppContext.getInstance().getCurrentUser();
        if (UserInfo.isLogin(currentUser)) {
            currentUser.setInterestTypeList(interests);
        }

        StringBuilder interestBuilder = new StringBuilder();
        if (interests != null && interests.size() > 0) {
            for (String temp: interests) {
                if (temp != null && temp.trim().length() > 0) {
                    interestBuilder.append(String.format("%s,", temp));
                }
            }
            if (interestBuilder.length() > 0) {
                interestBuilder.deleteCharAt(interestBuilder.length() - 1);
            }
        }
        String interestInfo = interestBuilder.toString();
        AppContext.Companion.putStringPref("sp_key_label_selected_info", interestInfo);
        ToastUtils.show(HobbyPickActivity.this, R.string.hobby_save_ok_toast);
        this.finish();
    }
}
