/*
 * Checks the wallet and its record screens against rows created on the StubServer through the
 * app's own PayEngine. Before each test the backend starts, the device is prepared and the app
 * logs in as a visitor, whose uid and token the engine calls use. BookDetailTest.closeAll closes
 * the screens after each test. The main test makes a paid recharge, a chapter purchase and a
 * voucher reward, then clicks from the "my" tab into the wallet and each record screen. next()
 * picks up the intent each click started, and texts() collects the visible text that the waits
 * poll.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.corelib.bean.BaseResult;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.engine.inter.PayEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and its records list what the server has: a paid book money order, the
 * chapter bought with it and a voucher reward, which is given once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {
    private StubServer server;
    /**
     * This is the visitor from startAsVisitor; every engine call in the tests uses its uid and
     * token.
     */
    private UserInfo user;

    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        user = AppHarness.startAsVisitor();
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    @Test
    public void walletAndRecordsListTheServersRows() throws Exception {
        PayEngine pay = EngineRegistry.getInstance().getPayEngine();
        // 600 book money, paid at the provider (tests alone may say so), then one chapter bought with it
        String orderId = pay.verifyRecharge(user.getUid(), "41", "6.00", "钱包", 0).blockingGet().getData().getWxOrderInfo().getOrderId();
        // markPaid settles the order on the server so the book money is credited, and payWithMoney
        // then buys chapter 100303 of book 1003 with it.
        ChargeTest.markPaid(server, orderId);
        assertTrue(pay.payWithMoney(user.getUid(), "1003", "100303", user.getAccessToken()).blockingGet().checkParams());
        // the reward video's vouchers
        assertTrue(pay.getConsumeLog(user.getUid()).blockingFirst().checkParams());

        MainActivity main = BookDetailTest.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_wallet_layout).performClick();
        MyWalletActivity wallet = BookDetailTest.open(MyWalletActivity.class, next(main, MyWalletActivity.class));
        TextView money = wallet.findViewById(R.id.tv_wealth_text);
        // The balance text starts at "0", so the wait lasts until the server's figure arrives.
        assertTrue(AppHarness.waitFor(() -> !"0".equals(money.getText().toString()), 10000));
        // The price is the 600 charged minus the balance left; a shown balance of 540, for
        // example, would give 60. It must be positive, which proves the chapter was paid for.
        int price = 600 - Integer.parseInt(money.getText().toString());
        assertTrue(price > 0);
        assertEquals("10", ((TextView) wallet.findViewById(R.id.tv_ticket_text)).getText().toString());

        wallet.findViewById(R.id.ll_my_recharge_record).performClick();
        Activity charges = BookDetailTest.open(RechargeRecordActivity.class, next(wallet, RechargeRecordActivity.class));
        // Each records screen fills its list after opening, so the test polls its visible text
        // until the expected row appears.
        assertTrue(AppHarness.waitFor(() -> texts(charges).contains("600书币"), 10000));

        wallet.findViewById(R.id.ll_my_consume_record).performClick();
        Activity consumes = BookDetailTest.open(ConsumeRecordActivity.class, next(wallet, ConsumeRecordActivity.class));
        assertTrue(AppHarness.waitFor(() -> texts(consumes).stream().anyMatch(t -> t.contains("《星河拾遗》")), 10000));

        wallet.findViewById(R.id.ll_ticket_record).performClick();
        Activity tickets = BookDetailTest.open(TicketRecordActivity.class, next(wallet, TicketRecordActivity.class));
        // post queues the page change on the view, which moves the pager to its second page. Only
        // shown text is collected, so the reward row can match only once that page is visible.
        tickets.findViewById(R.id.vp_exchange).post(() -> ((androidx.viewpager.widget.ViewPager) tickets.findViewById(R.id.vp_exchange)).setCurrentItem(1));
        assertTrue(AppHarness.waitFor(() -> texts(tickets).stream().anyMatch(t -> t.contains("视频奖励")), 10000));
    }

    @Test
    public void voucherRewardIsGivenOnceADay() {
        PayEngine pay = EngineRegistry.getInstance().getPayEngine();
        // The first reward call of the day succeeds. The second is refused with a message, and its
        // checkParams() is false.
        assertTrue(pay.getRechargeLog(user.getUid()).blockingFirst().checkParams());
        BaseResult<String> again = pay.getRechargeLog(user.getUid()).blockingFirst();
        assertFalse(again.checkParams());
        assertEquals("今日奖励已领完", again.getMsg());
    }

    /**
     * Takes the intent the click queued off the queue, checks that it targets the expected screen
     * and returns it so it can be opened.
     */
    static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** every text shown on the screen */
    static List<String> texts(Activity activity) {
        // Walks the view tree depth-first from the decor view, in layout order.
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any of its parents is hidden, so text on hidden views
        // is left out.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
