package com.yr.cdread.activity.book;

import android.content.Intent;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.SuperChargeActivity;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.activity.book.black.VipBuyPageController;
import com.yr.readerlibrary.reader.DocumentRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid chapters (星河拾遗: two free chapters, then 15 book money each): a free user meets the paywall;
 * with book money on the server the chapter is bought and opens; without it the buy button opens the
 * recharge panel, the VIP offer opens the VIP purchase, and the chapter stays locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidChapterTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    private static boolean paywall(TxtReaderActivity reader) {
        DocumentRoot.Page page = ReaderRobot.shown(reader);
        return page != null && page.getChildren().stream().anyMatch(b -> b instanceof VipBuyPageController);
    }

    /** the reader on the book's second chapter, once its paywall shows */
    private static TxtReaderActivity lockedChapter() {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1003"));
        ReaderRobot.catalogue(reader, 2);
        assertTrue(AppHarness.waitFor(() -> paywall(reader), 10000));
        ReaderRobot.frames(reader, 200);
        return reader;
    }

    @Test
    public void aLockedChapterShowsThePaywallAndOpensOnceBoughtWithBookMoney() throws Exception {
        ReaderRobot.serverUser("money", 25);
        TxtReaderActivity reader = lockedChapter();
        assertEquals(2, reader.getCurrentChapterIndex());
        TextView buy = reader.getWindow().getDecorView().findViewById(R.id.page_item_buy_chapter);
        assertNotNull(buy);
        assertEquals(reader.getString(R.string.reader_one_more_buy), buy.getText().toString());

        ReaderRobot.click(buy);
        assertTrue(AppHarness.waitFor(() -> !paywall(reader) && ReaderRobot.text(reader).contains("晶石告诉阿洛"), 10000));
        // the server took the price from the wallet and knows the chapter is bought
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCurrentUser().getMoney() == 10, 10000));
        assertTrue(((Set<?>) ReaderRobot.serverShelf("bought")).contains(100303));
    }

    @Test
    public void withoutBookMoneyTheBuyButtonOpensTheRechargePanelTheVipOfferTheVipPurchaseAndTheChapterStaysLocked() throws Exception {
        TxtReaderActivity reader = lockedChapter();
        TextView buy = reader.getWindow().getDecorView().findViewById(R.id.page_item_buy_chapter);
        assertEquals(reader.getString(R.string.reader_buy_chapter), buy.getText().toString());

        ReaderRobot.click(buy);
        assertTrue(AppHarness.waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("money_recharge") != null, 10000));
        assertTrue(paywall(reader));

        // the paywall's VIP offer opens the VIP purchase
        ReaderRobot.click(reader.getWindow().getDecorView().findViewById(R.id.vip_pre_buy_open_vip));
        Intent charge = shadowOf(reader).getNextStartedActivity();
        assertNotNull(charge);
        assertEquals(SuperChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertTrue(paywall(reader));
        Set<?> bought = (Set<?>) ReaderRobot.serverShelf("bought");
        assertFalse(bought != null && bought.contains(100303));
    }
}
