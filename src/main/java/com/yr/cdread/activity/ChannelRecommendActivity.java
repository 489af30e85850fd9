/*
 * Shows a first-run guide list of recommended books, taken from the guide data in the app's
 * first-open result. The books sit in a vertical RecyclerView whose adapter is wrapped with
 * header, footer and divider holders. Tapping a book logs an analytics event and opens its detail
 * page. The skip button logs, shows a toast and finishes. Back presses are swallowed and the swipe
 * gesture is disabled, so skip is the only path here that calls finish.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.result.FirstOpenResult;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChannelRecommendActivity extends BaseActivity {

    @BindView(R.id.channel_skip_image)
    ImageView channelSkipImage;
    @BindView(R.id.channel_title_layout)
    RelativeLayout channelTitleLayout;
    @BindView(R.id.channel_recommend_list)
    RecyclerView channelRecommendList;

    /**
     * Wraps the inner book adapter together with three holder factories that inflate the header,
     * footer and divider layouts.
     */
    private SimpleAdapterDecorator<RecyclerView.ViewHolder, RecyclerView.Adapter<RecyclerView.ViewHolder>> recommendAdapter;
    /**
     * Filled once in initViews; it stays empty when the first-open result or its guide data is
     * missing.
     */
    private List<BookInfo> bookList = new ArrayList<>();

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.view_status));
        MobclickAgent.onEvent(getApplicationContext(), "guide_channel_recommend_show");
        // Together with the empty onBackPressed, this keeps the user on the guide until they skip
        // or tap a book.
        setSwipeGestureEnabled(false);
        // Each level of the chain is null-checked before the books are copied.
        FirstOpenResult firstOpenResult = Objects.requireNonNull(AppContext.getInstance()).getFirstOpenResult();
        if (firstOpenResult != null && firstOpenResult.getGuideResult() != null
                && firstOpenResult.getGuideResult().getData() != null) {
            bookList.addAll(firstOpenResult.getGuideResult().getData());
        }
        recommendAdapter = new SimpleAdapterDecorator<>(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return bookList.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
                // Binds only BookVerticalHolder instances, the type this inner adapter creates.
                if (holder instanceof BookVerticalHolder) {
                    BookInfo bookInfo = bookList.get(i);
                    ((BookVerticalHolder) holder).bind(bookInfo);
                    ((BookVerticalHolder) holder).getItemView().setOnClickListener(v -> {
                        MobclickAgent.onEvent(getApplicationContext(), "guide_channel_recommend_click");
                        Navigator.openBookDetail(ChannelRecommendActivity.this, bookInfo);
                    });

                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                return new BookVerticalHolder(parent);
            }
        }, (parent, viewType) -> {
            // Header holder; its bind listener starts the header's frame animation every time the
            // header is bound.
            ItemViewHolder itemHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.view_maybe_like_header);
            itemHolder.setBindListener((rvHolder, position) -> {
                ImageView likeReadAnimationView = rvHolder.itemView.findViewById(R.id.view_like_read_animation);
                // The cast assumes the image's drawable is an AnimationDrawable; any other type
                // throws ClassCastException.
                AnimationDrawable animatable = (AnimationDrawable) likeReadAnimationView.getDrawable();
                animatable.start();
            });
            return itemHolder;
        }, (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.view_maybe_like_footer),
                (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.view_maybe_like_divide));
        channelRecommendList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.VERTICAL, false));
        channelRecommendList.setItemAnimator(new DefaultItemAnimator());
        channelRecommendList.setAdapter(recommendAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_recommend;
    }

    @OnClick(R.id.channel_skip_image)
    public void onViewClicked() {
        MobclickAgent.onEvent(getApplicationContext(), "guide_channel_recommend_skip");
        // The toast tells the user, in Chinese, that the recommended books can be found on the
        // bookshelf.
        ToastUtils.show("推荐书籍您可以去书架查看哦~");
        finish();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
