/*
 * Lists the stored notices that are not marked deleted, newest first, and lets the user open them,
 * which marks them read, or delete them. onReceiveMessageEvent is the only reload path: it reads
 * every MessageInfo row on the fixed executor, filters and sorts them there, then posts the swap
 * of notices and the adapter state to the main thread. Item clicks and delete confirmations write
 * the changed row on the cached executor and post a MessageEvent. The activity receives that event
 * while registered between onCreate and onDestroy, so each change made here is followed by a
 * reload. The first load comes from the first layout pass.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.data.NoticeInfo;
import com.yr.cdread.bean.event.MessageEvent;
import com.yr.cdread.dao.bean.MessageInfo;
import com.yr.cdread.holder.MessageItemHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.ConfirmPopup;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    /**
     * Wraps the inner adapter and adds state views chosen through setState (loading, empty and
     * normal are used here).
     */
    SimpleAdapterDecorator<RecyclerView.ViewHolder, RecyclerView.Adapter<RecyclerView.ViewHolder>> adapterDecorator;
    /**
     * Built on a background executor, then swapped in through rvMessage.post together with the
     * adapter refresh.
     */
    private final List<NoticeInfo> notices = new ArrayList<>();
    /**
     * The latest confirmation popup. Its button handlers dismiss through this field, which is
     * assigned before the popup is shown.
     */
    private ConfirmPopup popup;

    @Override
    protected int getLayoutId() {
        return 2131427374;
    }

    @Override
    protected void initViews() {
        setHanSerifTypeface(R.id.id_title_text_view);
        applyStatusBarPadding(findViewById(R.id.msg_bar));
        adapterDecorator = new SimpleAdapterDecorator<>(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // Count and items both come from notices. They match the adapter only because
                // every change to the list runs in a posted runnable, before setState or
                // notifyDataSetChanged.
                return notices.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final NoticeInfo messageInfo = notices.get(position);
                // This adapter's onCreateViewHolder always returns a MessageItemHolder, and only
                // such rows get data and handlers here.
                if (holder instanceof MessageItemHolder) {
                    ((MessageItemHolder) holder).bindNotice(messageInfo);
                    holder.itemView.setOnClickListener(v -> {
                        // The detail screen opens at once. The read flag is written in the
                        // background, and the MessageEvent that follows reloads the list.
                        Navigator.openMessageDetail(activity, messageInfo.getId());

                        // 设置为已读
                        AppContext.getInstance().getCachedExecutor().submit(() -> {
                            // messageInfo is the same object stored in notices, so the flag also
                            // changes the bound item until the reload replaces it.
                            messageInfo.setRead(true);
                            AppContext.getInstance()
                                    .getDaoSession()
                                    .getMessageInfoDao()
                                    .insertOrReplace(messageInfo.toMessageInfo());
                            EventBus.getDefault().post(new MessageEvent());
                        });
                    });

                    holder.itemView.setOnLongClickListener(v -> {
                        // A long press builds a confirm popup: the negative button deletes and the
                        // positive button only closes. Returning true consumes the press, so no
                        // click follows it.
                        ConfirmPopup confirmPopup = new ConfirmPopup(activity);
                        confirmPopup.setNegativeButton(
                                getString(2131689661), btn -> {
                                    popup.dismiss();
                                    AppContext.getInstance().getCachedExecutor().submit(() -> {
                                        MobclickAgent.onEvent(getApplicationContext(), "my_message_delete");
                                        // Deletion is soft: the row is rewritten with the deleted
                                        // flag, and the reload filters it out.
                                        messageInfo.setDeleted(true);
                                        AppContext.getInstance()
                                                .getDaoSession()
                                                .getMessageInfoDao()
                                                .insertOrReplace(messageInfo.toMessageInfo());
                                        EventBus.getDefault().post(new MessageEvent());
                                    });
                                }
                        );
                        confirmPopup.setPositiveButton(getString(2131689621), btn -> popup.dismiss());
                        popup = confirmPopup;
                        popup.showAtCenter(activity);
                        return true;
                    });
                }
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MessageItemHolder(parent);
            }
        }, (parent, viewType) -> {
            // This state view holds iv_loading_anim. Each bind casts its drawable to
            // AnimationDrawable and starts the frame animation.
            ItemViewHolder itemHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, 2131427494);
            itemHolder.setBindListener((holder, position) -> {
                AnimationDrawable drawable = (AnimationDrawable) ((ImageView) holder.itemView.findViewById(R.id.iv_loading_anim)).getDrawable();
                drawable.start();
            });
            return itemHolder;
        }, (parent, viewType) -> new SimpleAdapterDecorator.DefaultItemHolder(parent, 2131427488), (parent, viewType) -> new SimpleAdapterDecorator.DefaultItemHolder(parent, 2131427484));
        rvMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(adapterDecorator);

        // 初始化界面时，触发加载消息
        final ViewTreeObserver observer = rvMessage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the first load runs once. The state is set before
                // loading; the load then sets STATE_NORMAL when there are notices, or STATE_EMPTY when the
                // visible list is empty.
                rvMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapterDecorator.setState(SimpleAdapterDecorator.STATE_LOADING);
                onReceiveMessageEvent(new MessageEvent());
            }
        });
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers events posted from the executors on the main thread, and the first
     * layout pass also calls this directly. In both cases the query moves to the fixed executor,
     * and the rvMessage.post calls bring the result back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(MessageEvent event) {
        AppContext.getInstance().getFixedExecutor().submit(() -> {
            List<NoticeInfo> loaded = new ArrayList<>();
            List<MessageInfo> messageInfos = AppContext.getInstance()
                    .getDaoSession()
                    .getMessageInfoDao()
                    .loadAll();

            List<MessageInfo> visibleMsg = new ArrayList<>();
            for (MessageInfo info : messageInfos) {
                if (!info.getIsDeleted()) {
                    visibleMsg.add(info);
                }
            }

            // An empty visible list clears notices and switches to the empty state without calling
            // notifyDataSetChanged.
            if (Lists.isEmpty(visibleMsg)) {
                rvMessage.post(() -> {
                    notices.clear();
                    adapterDecorator.setState(SimpleAdapterDecorator.STATE_EMPTY);
                });
            } else {
                for (MessageInfo e : visibleMsg) {
                    loaded.add(e.toNoticeInfo());
                }
                // Sorts newest first by numeric id: ids 3, 10, 7 become 10, 7, 3.
                Collections.sort(loaded, (o1, o2) -> -Long.compare(o1.getIdInLong(), o2.getIdInLong()));
                // Clear, fill and refresh happen in one posted runnable, so the adapter never sees
                // a half-filled list.
                rvMessage.post(() -> {
                    notices.clear();
                    notices.addAll(loaded);
                    adapterDecorator.setState(SimpleAdapterDecorator.STATE_NORMAL);
                    adapterDecorator.notifyDataSetChanged();
                });
            }
        });
    }
}
