/*
 * Robolectric tests of notices from the remote config. The first fetches the config twice and
 * checks that the notice is stored once, listed in MessageActivity, opened in
 * MessageDetailActivity and marked read. The second opens the detail screen with an id that no
 * stored message has. The test object subscribes to the default EventBus and counts MessageEvents,
 * so it can wait for each fetch to finish before it checks the database.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the server's notice in /v1/config lands once in the message list, however often
 * the config is fetched, and opens in the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageTest {
    private final AtomicInteger fetched = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Sets the same state that SearchTest sets to stand for the splash having run.
        AppContext.getInstance().screenHangState = 1;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives this test object, so unregistering keeps later posts from
        // reaching a finished test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        fetched.incrementAndGet();
    }

    @Test
    public void configNoticeShowsOnceAndOpens() {
        AppContext app = AppContext.getInstance();
        app.fetchRemoteConfigs();
        // Waiting for the first event before the second fetch keeps the two fetches from
        // overlapping.
        assertTrue(AppHarness.waitFor(() -> fetched.get() >= 1, 10000));
        app.fetchRemoteConfigs();
        assertTrue(AppHarness.waitFor(() -> fetched.get() >= 2, 10000));
        // Two fetches leave one stored row, so a repeated notice is not stored again.
        assertEquals(1, app.getDaoSession().getMessageInfoDao().count());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // Waits until the first row is laid out and carries a title view before reading the list.
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.title_view) != null, 10000));
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        assertEquals("限时免费", ((TextView) item.findViewById(R.id.title_view)).getText().toString());

        item.performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        TextView body = detail.findViewById(R.id.msg_desc);
        assertTrue(AppHarness.waitFor(() -> body.getText().toString().contains("雾港旧事"), 10000));
        assertEquals("限时免费", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
        // opening marks the notice read
        assertTrue(AppHarness.waitFor(() -> app.getDaoSession().getMessageInfoDao().loadAll().get(0).toNoticeInfo().isRead(), 10000));
    }

    @Test
    public void messageNoLongerStoredShowsTheEmptyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        // No stored message has the id "404", so the detail screen ends with the loading layout
        // hidden and the empty layout shown.
        intent.putExtra("sp_key_message_id", "404");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> detail.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, detail.findViewById(R.id.loading_layout).getVisibility());
    }
}
