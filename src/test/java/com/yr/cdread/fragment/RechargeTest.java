/*
 * Tests recharging from the my tab's pop-up against the stub server. setUp starts as a visitor and
 * waits up to 10 seconds for the pay config. Each test then opens MainActivity, taps the wallet
 * charge button and drives the latest dialog. It checks the order the server recorded through
 * ChargeTest.lastOrder and the user's money or VIP state through the user config engine.
 */
package com.yr.cdread.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.ChargeTest;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Recharging book money from the my tab's pop-up: the server's items are offered, the
 * order is made on the server, and Alipay's SDK answers unpaid, so no money is added; the pop-up's
 * VIP page makes a VIP order that WeChat leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeTest {
    /**
     * Held so that the orders the server recorded can be read back after a payment attempt.
     */
    private StubServer server;
    private UserInfo user;
    /**
     * Assigned by each test; closeScreen destroys it after the test.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        user = AppHarness.startAsVisitor();
        // The pay config is fetched and awaited first, because the pop-up's items and pay buttons
        // appear only after it arrives.
        AppContext.getInstance().fetchPayConfig();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getPayConfig() != null, 10000));
    }

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void bookMoneyOrderStaysUnpaidWhenAlipayAnswersUnpaid() {
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.main_tab_my).performClick();
        // Runs the main thread's pending work, so the my tab's views exist before the charge
        // button is looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.wallet_item_charge_btn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        // the user taps once the server's items are listed; the button shows before they come
        assertTrue(AppHarness.waitFor(() -> shown(pop, R.id.popup_pay_now) && shown(pop, R.id.pay_type_alipay_layout)
                && ((RecyclerView) pop.findViewById(R.id.popup_pay_list)).getAdapter().getItemCount() > 0, 10000));

        // Page 1 of the pop-up's pager is the book-money page; the VIP test uses page 0.
        assertEquals("书币充值", ((ViewPager) pop.findViewById(R.id.viewPager)).getAdapter().getPageTitle(1));

        pop.findViewById(R.id.pay_type_alipay_layout).performClick();
        pop.findViewById(R.id.popup_pay_now).performClick();
        // The pay_stop toast is the visible sign that the unpaid answer was handled; the order is
        // checked only after it appears.
        assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.pay_stop)), 10000));
        // The newest order for this user must be a book-money order that is still unpaid.
        Map<String, Object> order = ChargeTest.lastOrder(server, user.getUid());
        assertEquals("book_money", order.get("kind"));
        assertEquals("3", order.get("payment_id"));
        assertEquals("unpaid", order.get("status"));
        // blockingFirst waits for the engine's first answer; the user's money must still be 0.
        assertEquals(0, EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(user.getUid()).blockingFirst().getData().getMoney());
    }

    @Test
    public void vipPageOfThePopReportsItsUnpaidOrder() {
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.wallet_item_charge_btn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((ViewPager) pop.findViewById(R.id.viewPager)).setCurrentItem(0);
        // pay_btn is tapped only once it is shown on the VIP page.
        assertTrue(AppHarness.waitFor(() -> shown(pop, R.id.pay_btn), 10000));

        // WeChat, the default, is not on the device: the order is reported failed
        pop.findViewById(R.id.pay_btn).performClick();
        // Polls the newest order until its status is "failed", for up to 10 seconds.
        assertTrue(AppHarness.waitFor(() -> "failed".equals(ChargeTest.lastOrder(server, user.getUid()).get("status")), 10000));
        assertEquals("vip", ChargeTest.lastOrder(server, user.getUid()).get("kind"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.error_pay_fail_empty_response)));
        // The failed order must leave the user without VIP status.
        assertFalse(UserInfo.isVip(EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(user.getUid()).blockingFirst().getData()));
    }

    /**
     * True only when the view exists in the dialog and isShown reports it visible along with its
     * ancestors.
     */
    private static boolean shown(Dialog pop, int id) {
        View view = pop.findViewById(id);
        return view != null && view.isShown();
    }

}
