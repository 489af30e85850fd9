/*
 * Shows keyword suggestions under a search box and reports the one the user taps. The host sets a
 * keyword through the "key" argument or setKeyword, which fetches suggestions on an IO thread and
 * hands them to KeyAdapter on the main thread. A reply is shown only if the fragment's keyword
 * still equals the one it was requested for. Each row highlights the first case-insensitive
 * occurrence of the current keyword in its title, and a tap is forwarded to the attached context
 * when it implements KeySelectListener.
 */
package com.yr.cdread.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.data.SearchKeyListInfo;
import com.yr.cdread.api.EngineRegistry;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Maybe;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    KeyAdapter keyAdapter;
    /**
     * Current keyword, read by the reply check in loadSearchKeys and by every row when it is
     * bound, so changing it affects rows drawn later.
     */
    private String keyword;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_key;
    }

    @Override
    protected void initViews() {

    }

    public interface KeySelectListener{
        void onKeySelected(SearchKeyListInfo searchKeyListInfo);
    }
    /**
     * Empty unless the host context implements KeySelectListener, and reset on detach so taps
     * after detach go nowhere.
     */
    @NonNull
    private Maybe<KeySelectListener> keyListener = Maybe.empty();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KeySelectListener){
            keyListener = Maybe.ofNullable((KeySelectListener) context);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyword passed at creation; its suggestions are loaded once the views exist in
        // onViewCreated.
        if (getArguments() != null) {
            final String keyword = getArguments().getString("key");
            this.keyword = keyword;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        keyListener = Maybe.empty();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(
                view.getContext(),
                LinearLayoutManager.VERTICAL,
                false
        ));

        keyAdapter = new KeyAdapter();
        recyclerView.setAdapter(keyAdapter);

        if (!TextUtils.isEmpty(keyword)){
            loadSearchKeys(keyword);
        }
    }

    /**
     * The observer below captures the parameter keyword, not the field, which lets a late reply be
     * compared with the field's value when it arrives.
     */
    private void loadSearchKeys(String keyword){
        EngineRegistry.getInstance().getBookEngine().getSearchKeys(keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<SearchKeyListInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<SearchKeyListInfo>> o) {
                        // A null reply, one failing checkParams, or one without data clears the
                        // list.
                        if (o != null && o.checkParams() && o.getData() != null) {
                            // If the keyword was cleared meanwhile the list is emptied; if it
                            // changed to another value the reply is dropped without touching the
                            // list. Example: "ha" is requested, then setKeyword("har") runs; the
                            // "ha" reply finds "har" and is ignored.
                            if (!TextUtils.isEmpty(SearchKeyFragment.this.keyword)) {
                                // only show results that still belong to the current keyword
                                if (SearchKeyFragment.this.keyword.equals(keyword)){
                                    if (keyAdapter != null){
                                        keyAdapter.setKeys(o.getData());
                                    }
                                }

                            }else if (keyAdapter != null){
                                keyAdapter.setKeys(null);
                            }
                        }else {
                            if (keyAdapter != null){
                                keyAdapter.setKeys(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error clears the list rather than leaving earlier suggestions on
                        // screen.
                        if (keyAdapter != null){
                            keyAdapter.setKeys(null);
                        }
                    }
                });
    }

    /**
     * Stores the keyword first so replies to earlier requests fail the equality check; an empty
     * keyword clears the list at once without a request. Before onViewCreated keyAdapter is null
     * and the reply is dropped, but onViewCreated loads again for the stored keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)){
            loadSearchKeys(keyword);
        }else {
            if (keyAdapter != null){
                keyAdapter.setKeys(null);
            }
        }
    }


    class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder>{
        /**
         * Never null: setKeys empties and refills this same list instead of replacing it.
         */
        private List<SearchKeyListInfo> keys = new ArrayList<>();
        @Override
        public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_key_word, parent ,false);
            return new KeyHolder(view);
        }

        @Override
        public void onBindViewHolder(KeyHolder holder, int position) {
            final SearchKeyListInfo key = keys.get(position);
            holder.bindKeyword(key.getTitle());
            holder.itemView.setOnClickListener(v->{
                // Logs an analytics event on every tap, whether or not a listener is attached.
                MobclickAgent.onEvent(getContext(),"search_think_key_click");
                keyListener.ifPresent(keySelectListener -> {
                    keySelectListener.onKeySelected(key);
                });
            });
        }

        @Override
        public int getItemCount() {
           return keys != null ? keys.size() : 0;
        }

        /**
         * A null argument leaves the list empty; a full redraw follows because every row also
         * depends on the keyword used for highlighting.
         */
        public void setKeys(List<SearchKeyListInfo> info){
            keys.clear();
            if (info != null){
                keys.addAll(info);
            }
            notifyDataSetChanged();
        }

        class KeyHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.tv_search_key)
            TextView searchKeyTv;
            public KeyHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Empty titles show an empty text; without a keyword, or without a match, the title is
             * shown plain.
             */
            public void bindKeyword(String key){
                if (! TextUtils.isEmpty(key)){
                    if (!TextUtils.isEmpty(keyword)){
                        // highlight the first case-insensitive match of the keyword
                        final int start = key.toLowerCase().indexOf(keyword.toLowerCase());
                        // Example: title "Harry Potter", keyword "pot": the lowercase search gives
                        // start = 6, so p = 9 and characters 6 to 8 ("Pot") are coloured gold. p
                        // is used only when a match was found.
                        final int p = start + keyword.length();
                        if (start != -1){
                            SpannableStringBuilder builder = new SpannableStringBuilder(key);
                            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextGold)) ,
                                    start,
                                    p,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            searchKeyTv.setText(builder);
                        }else {
                            searchKeyTv.setText(key);
                        }
                    }else {
                        searchKeyTv.setText(key);
                    }
                }else {
                    searchKeyTv.setText("");
                }
            }
        }
    }


}
