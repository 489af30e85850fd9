package com.yr.cdread.activity.book;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.activity.book.black.BlackInsertAdNode;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.yr.common.ad.activity.QCRewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's ad pages show their ad, picture first, and a reward video: watched to its end it grants the day's
 * book vouchers, which the server gives once a day; a second video that day grants none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardVideoTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
        AppContext.getInstance().fetchRemoteConfigs();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCommonADConfig() != null, 10000));
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void aVideoWatchedToItsEndGrantsTheDaysVouchersOnce() throws Exception {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        // the ad page comes after the chapter's first page
        ReaderRobot.next(reader);
        ReaderRobot.next(reader);
        assertTrue(ReaderRobot.shown(reader).getChildren().get(0) instanceof BlackInsertAdNode);
        // the page shows its own ad above the link
        assertTrue(AppHarness.waitFor(() -> {
            View ad = shownView(reader.getWindow().getDecorView(), R.id.cl_vip_draft);
            return ad != null && ((ViewGroup) ad).getChildCount() > 0;
        }, 10000));
        // its picture (720 x 280) is loaded and takes its share of the card above the title
        ImageView picture = (ImageView) shownView(shownView(reader.getWindow().getDecorView(), R.id.cl_vip_draft), R.id.iv_ad_image);
        assertTrue(AppHarness.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(picture.getHeight() > picture.getWidth() / 4);

        watch(reader);
        assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast("恭喜您获得10书券，书券可抵扣书币使用哦~"), 10000));
        assertEquals(10, vouchers());

        // the next video that day plays too, but the server gives nothing more
        watch(reader);
        assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast("今日奖励已领完"), 10000));
        assertEquals(10, vouchers());
    }

    /** taps the ad page's link and watches the reward video to its end, then closes it */
    private static void watch(TxtReaderActivity reader) {
        TextView link = (TextView) shownView(reader.getWindow().getDecorView(), R.id.iv_incentive);
        assertNotNull(link);
        assertEquals("看视频送书券 >", link.getText().toString());
        ReaderRobot.click(link);
        assertTrue(AppHarness.waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(QCRewardActivity.class.getName(), intent.getComponent().getClassName());
        QCRewardActivity video = Robolectric.buildActivity(QCRewardActivity.class, intent).setup().get();
        BaseVideoView player = video.findViewById(R.id.videoView);
        assertTrue(AppHarness.waitFor(() -> player.getState() == BaseVideoView.STATE_STARTED, 10000));
        // the material is 15 seconds long
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETE, player.getState());
        shownView(video.getWindow().getDecorView(), R.id.ad_btn_close).performClick();
        assertTrue(video.isFinishing());
    }

    private static int vouchers() throws Exception {
        return (Integer) ReaderRobot.get(ReaderRobot.serverUserObject(), "voucher");
    }

    /** the shown view of the id under v, or null */
    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownView(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
