/*
 * Tests ADPresenter with the ad config the app fetches from the stub server at setup. facades
 * builds one ADFacade for each configured source, in the same way the screens do. load runs one
 * showAD with the strategy from the config's show type and records each listener call as "event
 * type", until an event is loaded or end. The tests check the facade classes and weights, which
 * source is tried first over several rounds, and the failure sequence for a position with no fill.
 */
package com.yr.common.ad;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.facade.GDTNormalADFacade;
import com.yr.common.ad.facade.QCImageADFacade;
import com.yr.common.ad.facade.QcLeftPicRightTextBannerFacade;
import com.yr.common.ad.facade.TTBookDetailBannerADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Which ad the presenter loads for a position, from the server's ad config as the app loads it,
 * and how a position without fill ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ADPresenterTest {

    /**
     * A bare AppCompatActivity holding the book-detail layout; its rlAd view is the root that
     * every facade draws into.
     */
    private AppCompatActivity activity;
    private ViewGroup adRoot;
    /**
     * The app's own config object; the random-strategy test changes and then restores its show
     * type.
     */
    private CommonADConfig config;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext.getInstance().fetchRemoteConfigs();
        // Polls up to 10 seconds for the remote configs before any facade is built.
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCommonADConfig() != null, 10000));
        config = AppContext.getInstance().getCommonADConfig();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_book_detail01);
        adRoot = activity.findViewById(R.id.rlAd);
    }

    @Test
    public void facadesFollowTheServersConfig() {
        List<ADFacade> detail = facades(config.getBookDetailADInfo(), ADPosition.BOOK_DETAIL);
        // The facade classes must follow the config's source order.
        assertEquals(Arrays.asList(QCImageADFacade.class, TTBookDetailBannerADFacade.class, GDTNormalADFacade.class),
                classesOf(detail));
        assertEquals("3002", detail.get(0).getPid());
        // Weights must equal the sources' rates, 2, 1 and 0.
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(detail.get(0).getWeight(), detail.get(1).getWeight(), detail.get(2).getWeight()));
        assertEquals(Collections.singletonList(QcLeftPicRightTextBannerFacade.class),
                classesOf(facades(config.getReaderBottomFloat(), ADPosition.READER_BOTTOM_FLOAT)));

        // young mode has no ads
        AppContext.Companion.putBooleanPref("sp_key_is_open_young", true);
        // With the young-mode pref on, the ad config reads as null.
        assertNull(AppContext.getInstance().getCommonADConfig());
    }

    /** book detail cycles its sources by rate (QC 2, TT 1, GDT 0); a TT turn falls back to QC */
    @Test
    public void randomCycleShowsEachSourceAsOftenAsItsRate() {
        List<Integer> firstTried = new ArrayList<>();
        for (int round = 0; round < 3; round++) {
            List<String> events = load(config.getBookDetailADInfo(), ADPosition.BOOK_DETAIL, "cdread_detail_ad");
            // Keeps the type of the first event; for example, "error 3" splits to "3" and gives 3.
            firstTried.add(Integer.valueOf(events.get(0).split(" ")[1]));
            // Every round must end with a loaded event from type 6.
            assertEquals("loaded 6", events.get(events.size() - 1));
        }
        Collections.sort(firstTried);
        // Sorted over three rounds, one type is tried first once and another twice, matching rates
        // 1 and 2.
        assertEquals(Arrays.asList(3, 6, 6), firstTried);
    }

    /** reader exit has only TT and GDT, taken in turn; with no fill every source fails, then the end, also in the random strategy */
    @Test
    public void sdkOnlyPositionEndsOnTheFailurePath() {
        CommonADConfig.ADInfo info = config.getReaderExitADInfo();
        String name = ADPosition.READER_EXIT.getAdName();
        // Each line is one load of the same info, and the two are expected to differ only in which
        // source is tried first.
        assertEquals(Arrays.asList("error 3", "error 3", "noad 1", "end 1"), load(info, ADPosition.READER_EXIT, name));
        assertEquals(Arrays.asList("noad 1", "error 3", "noad 1", "end 1"), load(info, ADPosition.READER_EXIT, name));
        // the random strategy reports the end too, once its last source has failed
        int showType = info.getShowType();
        // The show type is switched to random for one load and restored right after, so the shared
        // config keeps its server value.
        info.setShowType(ADStrategyFactory.SHOW_TYPE_RANDOM);
        List<String> random = load(info, ADPosition.READER_EXIT, name);
        info.setShowType(showType);
        // Only checks that the random run finishes with an end event.
        assertTrue(random.get(random.size() - 1).startsWith("end"));
    }

    /** builds the position's facades as the screens do, from the config's sources */
    private List<ADFacade> facades(CommonADConfig.ADInfo info, ADPosition position) {
        List<ADFacade> list = new ArrayList<>();
        for (CommonADConfig.ADSource source : info.getSourceList()) {
            // One facade per source, in list order, with weight set from the rate, order from the
            // supply sort and a fixed 328 by 184 size.
            list.add(new ADFacade.Builder()
                    .setPosition(position.getPosition())
                    .setRootView(adRoot)
                    .setAppName("阅读")
                    .setAid(source.getAppID())
                    .setPid(source.getPlaceID())
                    .setType(source.getType())
                    .setWidth(328)
                    .setHeight(184)
                    .setWeight(source.getRate())
                    .setOrder(source.getSupplySort())
                    .setQCADClickListener(source.getType() == ADType.QC.type ? new QcAdClickHandler(new WeakReference<>(activity)) : null)
                    .build());
        }
        return list;
    }

    /** one showAD with the config's strategy: the listener's calls as "what type", until loaded or end */
    private List<String> load(CommonADConfig.ADInfo info, ADPosition position, String strategyName) {
        List<String> events = new ArrayList<>();
        ADPresenter presenter = new ADPresenter(activity);
        // The strategy is picked from the config's show type and the name passed in.
        presenter.setStrategy(ADStrategyFactory.create(info.getShowType(), strategyName));
        presenter.addADConfigInfo(facades(info, position));
        // Each callback appends its event word and the facade's type, so a full run reads like
        // "noad 1, end 1".
        presenter.setADListener(new ADListener() {
            @Override
            public void onADLoaded(ADFacade adFacade) {
                events.add("loaded " + adFacade.getType());
            }

            @Override
            public void onADClick(ADFacade adFacade) {
                events.add("click " + adFacade.getType());
            }

            @Override
            public void onADClosed(ADFacade adFacade) {
                events.add("closed " + adFacade.getType());
            }

            @Override
            public void onADEnd(ADFacade adFacade) {
                events.add("end " + adFacade.getType());
            }

            @Override
            public void onADError(ADFacade adFacade, Throwable throwable) {
                events.add("error " + adFacade.getType());
            }

            @Override
            public void onNoAD(ADFacade adFacade, Throwable throwable) {
                events.add("noad " + adFacade.getType());
            }
        });
        presenter.showAD(activity);
        // Stops waiting at the first loaded or end event, or after 10 seconds.
        assertTrue(AppHarness.waitFor(() -> !events.isEmpty()
                && (events.get(events.size() - 1).startsWith("loaded") || events.get(events.size() - 1).startsWith("end")), 10000));
        // Closes the ad before the events are returned, so the next load starts with a new
        // presenter.
        presenter.closeAD();
        return events;
    }

    private static List<Class<?>> classesOf(List<ADFacade> facades) {
        List<Class<?>> classes = new ArrayList<>();
        for (ADFacade facade : facades) {
            classes.add(facade.getClass());
        }
        return classes;
    }
}
