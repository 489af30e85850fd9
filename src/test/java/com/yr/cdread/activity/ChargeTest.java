package com.yr.cdread.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.api.EngineRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying VIP from the my tab: the order is made on the server, the payment answers
 * unpaid and is reported; only an order the provider paid (here set by the test) makes the
 * user VIP, as the server says. Teen mode blocks charging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChargeTest {
    private StubServer server;
    private UserInfo user;

    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        // what the start screen does: it is done, the device has its visitor account and the pay config
        user = AppHarness.startAsVisitor();
        AppContext.getInstance().fetchPayConfig();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getPayConfig() != null, 10000));
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    @Test
    public void vipOrderStaysUnpaidAndTheFailureIsReported() {
        SuperChargeActivity charge = openChargeFromMyTab();
        charge.findViewById(R.id.tv_pay).performClick();

        // WeChat is not on the device: the order is reported failed and the user is told
        assertTrue(AppHarness.waitFor(() -> "failed".equals(lastOrder(server, user.getUid()).get("status")), 10000));
        Map<String, Object> order = lastOrder(server, user.getUid());
        assertEquals("vip", order.get("kind"));
        assertEquals("-1", order.get("error_code"));
        assertTrue(ShadowToast.showedToast(charge.getString(R.string.wx_not_installed)));
        assertFalse(UserInfo.isSuperVip(fetchUser()));
    }

    @Test
    public void anOrderThePaymentPaidMakesTheUserVipFromTheServer() throws Exception {
        SuperChargeActivity charge = openChargeFromMyTab();
        charge.findViewById(R.id.tv_pay).performClick();
        assertTrue(AppHarness.waitFor(() -> "failed".equals(lastOrder(server, user.getUid()).get("status")), 10000));
        assertFalse(UserInfo.isSuperVip(fetchUser()));

        // the provider's word that it was paid reaches the server (tests alone may say so)
        markPaid((String) lastOrder(server, user.getUid()).get("order_id"));
        assertTrue(UserInfo.isSuperVip(fetchUser()));
        assertTrue(UserInfo.isSuperVip(AppContext.getInstance().getCurrentUser()));
        SuperChargeActivity again = BookDetailTest.open(SuperChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuperChargeActivity.class));
        AppHarness.settle(300);
        assertNotEquals("暂未开通", ((TextView) again.findViewById(R.id.tv_vip_status)).getText().toString());
    }

    @Test
    public void theSuperVipTabListsAndSellsEveryItem() {
        SuperChargeActivity charge = openChargeFromMyTab();
        TextView superTab = charge.findViewById(R.id.tab_02);
        TextView juniorTab = charge.findViewById(R.id.tab_01);
        assertEquals("超级会员", superTab.getText().toString());
        assertEquals(0xFFE2B66B, superTab.getCurrentTextColor());
        assertEquals(Color.WHITE, juniorTab.getCurrentTextColor());
        // the row's colour carries the code's white hint
        View redPackets = charge.findViewById(R.id.cl_red_packet);
        assertNotEquals(Color.WHITE, ((ColorDrawable) redPackets.getBackground()).getColor());

        RecyclerView items = charge.findViewById(R.id.recycler_view_02);
        assertEquals(3, items.getChildCount());
        // the third item shows below the first row, where the user taps it
        assertTrue(items.getChildAt(2).getGlobalVisibleRect(new Rect()));
        items.getChildAt(2).performClick();
        charge.findViewById(R.id.tv_pay).performClick();
        assertTrue(AppHarness.waitFor(() -> Integer.valueOf(13).equals(lastOrder(server, user.getUid()).get("item_id")), 10000));

        AppHarness.settle(100);
        juniorTab.performClick();
        AppHarness.settle(100);
        assertEquals("会员", juniorTab.getText().toString());
        assertEquals(1, ((ViewPager) charge.findViewById(R.id.vp_vip_pager)).getCurrentItem());
        assertEquals(0xFFE2B66B, juniorTab.getCurrentTextColor());
        assertEquals(Color.WHITE, superTab.getCurrentTextColor());
    }

    @Test
    public void teenModeBlocksCharging() {
        AppContext.Companion.putBooleanPref("sp_key_is_open_young", true);
        MainActivity main = BookDetailTest.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_money_commit_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("青少年模式"));
    }

    private SuperChargeActivity openChargeFromMyTab() {
        MainActivity main = BookDetailTest.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_money_commit_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SuperChargeActivity.class.getName(), next.getComponent().getClassName());
        SuperChargeActivity charge = BookDetailTest.open(SuperChargeActivity.class, next);
        AppHarness.settle(300);
        return charge;
    }

    /** the newest order the server holds for the user, or none */
    public static Map<String, Object> lastOrder(StubServer server, long uid) {
        List<Map<String, Object>> orders = server.orders();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).get("uid").equals(uid)) {
                return orders.get(i);
            }
        }
        return Map.of();
    }

    /** the user as the server has it, through the call the app checks a payment with */
    private UserInfo fetchUser() {
        return EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(user.getUid()).blockingFirst().getData();
    }

    /** marks the server's order paid, in its own state, as a payment provider's notice would */
    @SuppressWarnings("unchecked")
    static void markPaid(StubServer server, String orderId) throws Exception {
        Field field = StubServer.class.getDeclaredField("accounts");
        field.setAccessible(true);
        Object accounts = field.get(server);
        Field orders = accounts.getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        synchronized (server) {
            ((Map<String, Map<String, Object>>) orders.get(accounts)).get(orderId).put("status", "paid");
        }
    }

    private void markPaid(String orderId) throws Exception {
        markPaid(server, orderId);
    }
}
