/*
 * Robolectric tests of red packets against the stub server. The first claims the new user packets
 * from NewUserRedbagPopupWindow, is refused a second claim, and finds the packets listed in
 * RedPacketActivity. The second chooses packets on SuperChargeActivity and checks the price of the
 * order the server records. The third sends orders through the pay engine with packets that do not
 * fit. Each test starts as a visitor and waits for the pay config to load first.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.pop.NewUserRedbagPopupWindow;
import com.yr.cdread.pop.RedPacketListDialog;
import com.yr.corelib.bean.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets: a new user's are claimed once and listed in the wallet; on the VIP page a
 * chosen one lowers the order the server makes, and the server takes none that does not fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedPacketTest {
    /**
     * Kept so that ChargeTest.lastOrder can read the order the server recorded for the user.
     */
    private StubServer server;
    private UserInfo user;

    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        user = AppHarness.startAsVisitor();
        AppContext.getInstance().fetchPayConfig();
        // fetchPayConfig loads in the background; waiting until getPayConfig is non-null makes the
        // config available before any test runs.
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getPayConfig() != null, 10000));
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    @Test
    public void newUsersRedPacketsAreClaimedOnce() {
        MainActivity main = BookDetailTest.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        new NewUserRedbagPopupWindow(main).showAtLocation(main.getWindow().getDecorView());
        // The popup is read from the application shadow's latest popup window, since the test
        // holds no other reference to the shown window.
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        offer.getContentView().findViewById(R.id.animation_view).performClick();
        // A claim that succeeds replaces the offer with a RedPacketListDialog and dismisses the
        // offer.
        assertTrue(AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof RedPacketListDialog, 10000));
        assertFalse(offer.isShowing());

        // a second claim is refused with the server's word
        new NewUserRedbagPopupWindow(main).showAtLocation(main.getWindow().getDecorView());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.animation_view).performClick();
        assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast("新人红包已领取"), 10000));

        Activity packets = BookDetailTest.open(RedPacketActivity.class, new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class));
        // containsAll ignores order and extra texts, so only the three packet names have to be
        // shown somewhere on the screen.
        assertTrue(AppHarness.waitFor(() -> WalletTest.texts(packets).containsAll(List.of("新人会员红包", "新人超级会员红包", "新人书币红包")), 10000));
    }

    @Test
    public void aChosenRedPacketLowersTheVipOrder() {
        // The same history call the third test uses to read coupon ids; the test stops here unless
        // it succeeds.
        assertTrue(EngineRegistry.getInstance().getUserEngine().getRedPacketHistory().blockingFirst().checkParams());
        SuperChargeActivity charge = BookDetailTest.open(SuperChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuperChargeActivity.class));
        TextView discount = charge.findViewById(R.id.tv_discount);
        // the recommended 68 yuan item: the packet for all (over 20) and the super VIP one (over 60)
        assertTrue(AppHarness.waitFor(() -> "您有2张红包可用".equals(discount.getText().toString()), 10000));

        charge.findViewById(R.id.cl_red_packet).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        RecyclerView rows = select.findViewById(R.id.rv_red_packet);
        AppHarness.settle(200);
        row(rows, "新人书币红包").performClick();   // does not fit a VIP item: not taken
        select.findViewById(R.id.tv_confirm).performClick();
        // The text is unchanged after confirming, which shows the book money packet was not
        // applied.
        assertEquals("您有2张红包可用", discount.getText().toString());

        charge.findViewById(R.id.cl_red_packet).performClick();
        select = ShadowDialog.getLatestDialog();
        RecyclerView again = select.findViewById(R.id.rv_red_packet);
        AppHarness.settle(200);
        row(again, "新人超级会员红包").performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        // The super VIP packet takes 10 off, so the 68 yuan item becomes 58, which is the price
        // checked below.
        assertEquals("-10元", discount.getText().toString());

        charge.findViewById(R.id.tv_pay).performClick();
        assertTrue(AppHarness.waitFor(() -> ChargeTest.lastOrder(server, user.getUid()).containsKey("order_id"), 10000));
        // The server records the price as a string with two decimals: 68 minus 10 gives "58.00".
        assertEquals("58.00", ChargeTest.lastOrder(server, user.getUid()).get("price"));
    }

    @Test
    public void theServerTakesNoRedPacketThatDoesNotFit() {
        BaseResult<List<com.yr.cdread.bean.data.RedPacketInfo>> given = EngineRegistry.getInstance().getUserEngine().getRedPacketHistory().blockingFirst();
        // The packets are taken by position in the history list (index 1 super VIP, index 2 book
        // money), so this test depends on the order the server returns them in.
        int bookMoneyPacket = given.getData().get(2).getCouponId();
        int superPacket = given.getData().get(1).getCouponId();
        // a book money packet on a VIP item, and a super VIP packet under its 60 yuan floor
        assertFalse(EngineRegistry.getInstance().getPayEngine().createOrder(user.getUid(), 12, "会员中心", bookMoneyPacket).blockingFirst().checkParams());
        // The item ids 11 and 12 are passed as they stand; the server refuses both orders, and the
        // second refusal's message is checked.
        BaseResult<?> under = EngineRegistry.getInstance().getPayEngine().createOrder(user.getUid(), 11, "会员中心", superPacket).blockingFirst();
        assertFalse(under.checkParams());
        assertEquals("优惠券不可用", under.getMsg());
    }

    /**
     * Searches only the laid-out rows and throws an AssertionError naming the title if none
     * matches.
     */
    private static android.view.View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_red_packet_title);
            if (name.equals(title.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

}
