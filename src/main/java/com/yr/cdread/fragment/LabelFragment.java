/*
 * Shows an interest-label picker: up to eight guide types in a two-column grid, with a next button
 * enabled only while at least one type is selected. Types load once after the first layout pass.
 * They are chosen by the saved sex preference, fall back to the full list, and when none exist
 * StartupSetEvent(289) is posted. Item clicks toggle selections in selectedTypes, keyed by type
 * id. Skip posts the same event. Next joins the selected ids with commas and either sends them to
 * the user engine for a logged-in user, storing the returned interest list on UserInfo, or saves
 * them to preferences before posting.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.bean.event.StartupSetEvent;
import com.yr.cdread.bean.result.InitDataResult;
import com.yr.cdread.holder.LabelItemHolder;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LabelFragment extends BaseFragment {

    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    @BindView(R.id.label_next_btn)
    ImageView labelNextBtn;

    /**
     * Keeps the order the types were loaded in; the adapter shows only the first eight.
     */
    private final List<TypeInfo> typeList = new ArrayList<>();
    /**
     * Keyed by type id, so an id is selected at most once. HashMap order is not kept, so the
     * joined ids follow map iteration order, not tap order.
     */
    private final Map<String, TypeInfo> selectedTypes = new HashMap<>();
    private SimpleAdapterDecorator<RecyclerView.ViewHolder, RecyclerView.Adapter<RecyclerView.ViewHolder>> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_label;
    }

    private boolean hasSelection() {
        return !selectedTypes.isEmpty();
    }

    private void loadTypes() {
        typeList.clear();

        // The stored value defaults to 0. Only 1 picks the male list; every other value, 0
        // included, picks the female list.
        int sexType = AppContext.Companion.getIntPref("sp_key_sex_type", 0);

        // The lookup is wrapped in Result.from and then tested with exists(Lists::nonEmpty), so
        // only a non-empty list reaches the adapter.
        Result<List<TypeInfo>> typeListResult = Result.from(() -> {
            InitDataResult.GuideTypeInfo guideTypeInfo = AppContext.getInstance().getInitDataResult().getGuideTypeInfo();

            List<TypeInfo> guideList;
            if (sexType == 1) {
                // 男性
                guideList = guideTypeInfo.getMaleTypeList();
            } else {
                // 女性
                guideList = guideTypeInfo.getFemaleTypeList();
            }

            // An empty gender-specific list falls back to the full type list.
            if (!Lists.nonEmpty(guideList)) {
                guideList = guideTypeInfo.getAllTypeList();
            }

            return guideList;
        });

        if (typeListResult.exists(Lists::nonEmpty)) {
            List<TypeInfo> guideTypes = typeListResult.getOrElse(Collections.emptyList());
            typeList.addAll(guideTypes);

            adapter.notifyDataSetChanged();
        } else {
            // With no types to show, the same event as skip is posted.
            EventBus.getDefault().post(new StartupSetEvent(289));
        }
    }

    @OnClick({R.id.label_skip_btn, R.id.label_next_btn})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.label_skip_btn:
                MobclickAgent.onEvent(appContext, "interest_skip_click");

                EventBus.getDefault().post(new StartupSetEvent(289));
                break;
            case R.id.label_next_btn:
                MobclickAgent.onEvent(appContext, "interest_next_click");

                List<TypeInfo> selectedList = new ArrayList<>(selectedTypes.values());
                // The next button is enabled only while selectedTypes is non-empty, so get(0) has
                // an element. Its id seeds the builder, and ids a, b, c become "a,b,c".
                final StringBuilder selectedIds = new StringBuilder(selectedList.get(0).getId());

                // 其余标签以逗号拼接在第一个标签之后
                String labelIds = Observable.fromIterable(selectedList)
                        .skip(1L)
                        .reduce(selectedIds, (builder, typeInfo) -> {
                            builder.append(',');
                            builder.append(typeInfo.getId());
                            return builder;
                        })
                        .blockingGet().toString();

                // Without a current user, nothing happens after the analytics event.
                AppContext.getInstance().getCurrentUserOptional().ifPresent(userInfo -> {
                    if (UserInfo.isLogin(userInfo)) {
                        showLoading();

                        // The request runs on the io scheduler and its result is handled on the
                        // main thread. doFinally hides the loading view on success or error.
                        EngineRegistry.getInstance().getUserEngine().acquireUserMap(String.valueOf(userInfo.getUid()), labelIds)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally((Action) this::dismissLoading)
                                .subscribe(baseResult -> {
                                    // A null or failed-check result shows a busy toast and keeps
                                    // the user on the picker.
                                    if (null == baseResult || !baseResult.checkParams()) {
                                        ToastUtils.show(getActivity(), R.string.toast_system_busy);
                                    } else {
                                        // The interest list is read from the "interest" key of the
                                        // data map. A null data map gives an empty list.
                                        List userTypeList = Maybe.ofNullable(baseResult.getData())
                                                .map((Function<Map, List>) input -> (List) input.get("interest"))
                                                .orElse(Collections.emptyList());

                                        userInfo.setInterestTypeList(userTypeList);

                                        EventBus.getDefault().post(new StartupSetEvent(289));
                                    }
                                }, throwable -> {
                                    ToastUtils.show(getActivity(), R.string.toast_system_busy);
                                });
                    } else {
                        // A guest's comma-joined ids are saved under sp_key_label_selected_info
                        // before the event is posted.
                        AppContext.Companion.putStringPref("sp_key_label_selected_info", labelIds);
                        EventBus.getDefault().post(new StartupSetEvent(289));
                    }
                });

                break;
        }
    }

    @Override
    protected void initViews() {
        // The button starts disabled to match the empty selection.
        labelNextBtn.setImageResource(R.drawable.ic_guide_nomal);
        labelNextBtn.setEnabled(false);

        adapter = new SimpleAdapterDecorator<>(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The grid shows at most 8 types, however many were loaded.
                return Math.min(typeList.size(), 8);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TypeInfo typeInfo = typeList.get(position);

                if (holder instanceof LabelItemHolder) {
                    LabelItemHolder itemHolder = (LabelItemHolder) holder;
                    itemHolder.loadIcon(typeInfo, getContext());
                    // Holders are recycled, so each bind restores the highlight from selectedTypes
                    // rather than from the holder.
                    itemHolder.setSelectedState(selectedTypes.containsKey(typeInfo.getId()));

                    holder.itemView.setOnClickListener(view -> {
                        int sexType = AppContext.Companion.getIntPref("sp_key_sex_type", 0);
                        // The analytics name ends with the bound position, for example
                        // guide_male_label_click_3. A sex value of 0 sends no label event.
                        if (sexType == 1) {
                            // 男性
                            MobclickAgent.onEvent(appContext, "guide_male_label_click_" + position);
                        } else if (sexType == 2) {
                            // 女性
                            MobclickAgent.onEvent(appContext, "guide_female_label_click_" + position);
                        }

                        // A click toggles the type in and out of the map and updates only this
                        // holder's highlight.
                        if (selectedTypes.containsKey(typeInfo.getId())) {
                            selectedTypes.remove(typeInfo.getId());
                            ((LabelItemHolder) holder).setSelectedState(false);
                        } else {
                            selectedTypes.put(typeInfo.getId(), typeInfo);
                            ((LabelItemHolder) holder).setSelectedState(true);
                        }

                        // The next button is enabled exactly while something is selected, which
                        // onViewClicked relies on.
                        if (hasSelection()) {
                            labelNextBtn.setImageResource(R.drawable.ic_guide_next);
                            labelNextBtn.setEnabled(true);
                        } else {
                            labelNextBtn.setImageResource(R.drawable.ic_guide_nomal);
                            labelNextBtn.setEnabled(false);
                        }
                    });
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LabelItemHolder(parent);
            }

        }, (parent, viewType) -> {
            // Supplies the loading holder; each bind starts the frame animation on its loading_img
            // view.
            SimpleAdapterDecorator.DefaultItemHolder loadingViewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.layout_loading);
            // 配置加载动画
            loadingViewHolder.setBindListener((holder, position) -> {
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.itemView.findViewById(R.id.loading_img)).getDrawable();
                animationDrawable.start();
            });

            return loadingViewHolder;
        }, (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.layout_label_error), (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.layout_label_nodata));

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When getState() returns 0, each item takes one of the two columns. In any other
                // state, a cell spans the full width.
                return adapter.getState() == 0 ? 1 : layoutManager.getSpanCount();
            }
        });

        rvLabel.setLayoutManager(layoutManager);
        rvLabel.setItemAnimator(new DefaultItemAnimator());
        rvLabel.setAdapter(adapter);
        rvLabel.setFocusable(false);
        rvLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so loadTypes runs once, after the grid's
                // first layout.
                rvLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                loadTypes();
            }
        });
    }
}
