/*
 * Robolectric tests of the app's QC ad path, run against the backend that AppHarness.backend()
 * returns. The first test opens the book detail screen and waits for the QC ad image. It then
 * checks the show post (way 2), the click post (way 1) and the in-app browser launch that the
 * click starts. The second test wires an ADPresenter with one QC reward-video config and follows
 * it through QCRewardActivity's error path. setUp marks how many statistic posts the backend
 * already holds, and stats() looks only past that mark. Async work is checked by polling
 * AppHarness.waitFor for up to 10000 ms.
 */
package com.yr.common.ad;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.BookInfoDetailActivity;
import com.yr.cdread.activity.InnerBrowserActivity;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.common.ad.activity.QCRewardActivity;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;
import com.yr.common.ad.view.ImageAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own (QC) ads: served by the backend, shown in the app's ad views, their shows and
 * clicks reported back; and a QC reward video whose material has no video, which cannot play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QcAdTest {

    private StubServer server;
    /** statistic posts made before this test */
    private int before;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.backend();
        // Taken before the device and config steps, so any statistic posts those steps cause fall
        // after the mark and are counted by stats().
        before = server.adStats().size();
        AppHarness.prepareDevice();
        AppContext.getInstance().fetchRemoteConfigs();
        // Polls getCommonADConfig for up to 10000 ms; setup fails if it is still null, so no test
        // starts without the common ad config.
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCommonADConfig() != null, 10000));
    }

    @Test
    public void bookDetailAdShowsAndItsClickReachesTheServer() {
        BookInfo book = new BookInfo();
        book.setId("1001");
        // The book travels in the "bookInfo" extra; setup() drives the activity through create,
        // start and resume.
        BookInfoDetailActivity detail = Robolectric.buildActivity(BookInfoDetailActivity.class,
                new Intent().putExtra("bookInfo", book)).setup().get();
        ViewGroup qcLayout = detail.findViewById(R.id.layout_qc);
        // A child in layout_qc alone is not enough: the wait also needs its iv_image to hold a
        // drawable, so the image has finished loading.
        assertTrue(AppHarness.waitFor(() -> qcLayout.getChildCount() > 0 && ((ImageView) qcLayout.findViewById(R.id.iv_image)).getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ad_banner_layout).getVisibility());
        ImageAdView adView = (ImageAdView) qcLayout.getChildAt(0);
        // Exactly one show post must appear; a second show of the same ad would keep the size at 2
        // and fail the wait.
        assertTrue(AppHarness.waitFor(() -> stats("2").size() == 1, 10000));
        String material = stats("2").get(0).get("material_id");
        // Only the prefix is asserted, and the landing URL checked below is built from the same
        // number.
        assertTrue(material.startsWith("3002"));

        adView.performClick();
        assertTrue(AppHarness.waitFor(() -> stats("1").size() == 1, 10000));
        // The click post must name the same material as the show post taken above.
        assertEquals(material, stats("1").get(0).get("material_id"));
        // getNextStartedActivity consumes the recorded intent, so a later call would see the next
        // one.
        Intent landing = shadowOf(detail).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/ad/3002.html", landing.getStringExtra("url"));
    }

    /** a material without a video cannot play: the reward screen reports the error, grants nothing and closes */
    @Test
    public void rewardVideoThatCannotPlayEndsOnTheErrorPath() {
        // A bare AppCompatActivity hosts the presenter; its content view is the root given to the
        // ad config.
        AppCompatActivity reader = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        ADPresenter presenter = new ADPresenter(reader);
        presenter.setStrategy(ADStrategyFactory.create(ADStrategyFactory.SHOW_TYPE_SEQUENTIAL, ADPosition.READER_REWARD_VIDEO.getAdName()));
        // A single QC entry with weight 1, so the sequential strategy has only this pid (3001) to
        // pick.
        presenter.addADConfigInfo(new ADFacade.Builder()
                .setPosition(ADPosition.READER_REWARD_VIDEO.getPosition())
                .setRootView(reader.findViewById(android.R.id.content))
                .setType(ADType.QC.type)
                .setPid("3001")
                .setWeight(1)
                .build());
        // Each callback appends its name, so the list keeps the order in which the presenter
        // reported events.
        presenter.setADListener(new ADListener.ADAdapterListener() {
            @Override
            public void onADLoaded(ADFacade adFacade) {
                events.add("loaded");
            }

            @Override
            public void onADError(ADFacade adFacade, Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onADEnd(ADFacade adFacade) {
                events.add("end");
            }

            @Override
            public void onADClick(ADFacade adFacade) {
                events.add("click");
            }
        });
        // showAD runs before playAd; the wait below needs the reward screen to have been requested
        // from the reader activity after both calls.
        presenter.showAD(reader);
        presenter.playAd(reader);
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        assertTrue(AppHarness.waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(QCRewardActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started intents, so the reward activity is built here by hand
        // from the captured intent.
        QCRewardActivity reward = Robolectric.buildActivity(QCRewardActivity.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(reward::isFinishing, 10000));
        // No "loaded" entry: the listener hears the error and then the end, in that order.
        assertEquals("[error, end]", events.toString());

        // the ad card under the video still goes through the module's click handler
        reward.findViewById(R.id.ad_layout).performClick();
        assertTrue(AppHarness.waitFor(() -> stats("1").size() == 1, 10000));
        // The click post carries this material id for the pid 3001 config.
        assertEquals("30011", stats("1").get(0).get("material_id"));
        assertEquals("[error, end, click]", events.toString());
    }

    /** this test's /open/statistics posts of one way (1 click, 2 show) */
    private List<Map<String, String>> stats(String way) {
        List<Map<String, String>> list = new ArrayList<>();
        List<Map<String, String>> all = server.adStats();
        // subList starts at the setUp mark, so posts from earlier tests are ignored.
        for (Map<String, String> stat : all.subList(before, all.size())) {
            if (stat.get("path").equals("/open/statistics") && stat.get("way").equals(way)) {
                list.add(stat);
            }
        }
        return list;
    }
}
