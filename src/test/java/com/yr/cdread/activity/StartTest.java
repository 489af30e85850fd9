/*
 * Runs the splash and main screens under Robolectric against the StubServer that
 * AppHarness.backend() starts. Each test begins on a prepared device with the saved device user
 * removed, so the splash registers a new visitor. users() and serverToken() reach into the
 * server's private fields by reflection, so the tests can compare account counts and tokens with
 * what the app holds. startSplash builds the splash from a given intent and steps the main looper
 * clock until something is started, then returns that intent. The tests of the main screen build
 * MainActivity directly and destroy it through its controller at the end.
 */
package com.yr.cdread.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.fragment.BookShelfFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动：闪屏登记游客、登录并进入主页面（拒绝权限、挂起模式时不进）；外部链接跳书；主页面按事件切换标签、放置书架编辑栏。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * Kept from setUp so that users() can read this server's accounts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        // 新装的设备：没有存下的设备用户
        new File(UrlConfig.cacheDir, ".device_user").delete();
    }

    @Test
    public void splashRegistersTheVisitorAndOpensMain() throws Exception {
        // Counted first so the check below shows that the launch added exactly one account.
        int before = users().size();
        Intent main = startSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(before + 1, users().size());
        UserInfo user = AppContext.getInstance().getCurrentUser();
        // The app's token must be the very one the server stored for this uid, which is read by
        // reflection.
        assertEquals(serverToken(user.getUid()), user.getAccessToken());
        assertFalse(user.getAccessToken().isEmpty());
        // 存下的用户在下次启动时读回
        UserInfo kept = AppContext.getInstance().getGson().fromJson(AppContext.Companion.getStringPref("config_info", ""), UserInfo.class);
        // The "config_info" preference holds the user as JSON in the app's Gson form, so decoding
        // it proves that uid and token were saved.
        assertEquals(user.getUid(), kept.getUid());
        assertEquals(user.getAccessToken(), kept.getAccessToken());
        // 启动时也取下了初始化数据（兴趣引导的分类、渠道书）
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getInitDataResult() != null, 10000));
    }

    @Test
    public void secondStartLogsInByToken() throws Exception {
        // The first launch registers a visitor and saves it, which gives the second launch
        // something to log in with.
        startSplash(new Intent(Intent.ACTION_MAIN));
        UserInfo user = AppContext.getInstance().getCurrentUser();
        // 游客绑了手机：按设备（uid）登录不再给令牌，只有按令牌登录能留住它
        Object account = users().get(user.getUid());
        // The mobile is set only on the server's copy, so the app can show it after the second
        // launch only if that launch fetched the user again.
        field(account, "mobile").set(account, "13800000000");
        AppContext.getInstance().loadCachedConfigs();
        int before = users().size();

        startSplash(new Intent(Intent.ACTION_MAIN));

        assertTrue(AppHarness.waitFor(() -> "13800000000".equals(AppContext.getInstance().getCurrentUser().getMobile()), 10000));
        // An unchanged count shows that the second launch reused the account and did not register
        // another one.
        assertEquals(before, users().size());
        assertEquals(user.getUid(), AppContext.getInstance().getCurrentUser().getUid());
        assertEquals(user.getAccessToken(), AppContext.getInstance().getCurrentUser().getAccessToken());
    }

    @Test
    public void deniedPermissionClosesTheSplashWithoutStarting() throws Exception {
        // Once the permission is denied, the splash has to ask for it, so the first started
        // activity is the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        int before = users().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // 用户在权限框里拒绝，再在说明框里点取消
        splash.onRequestPermissionsResult(0x400, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Clicking the negative button on the explanation dialog declines for good; settle(300)
        // then gives the splash time to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.settle(300);

        // The splash closes without starting anything and without registering an account.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(before, users().size());
    }

    @Test
    public void hangModeSplashReturnsWithoutOpeningMain() {
        // The extra "type" = 1 selects the mode in which the splash finishes by itself after timed
        // steps, so the wait below moves the looper clock forward 200 ms per poll.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", 1)).setup().get();

        assertTrue(AppHarness.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        }, 10000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensTheBookDetailFromMain() throws Exception {
        // The link carries book id 1002 as d, and the splash stores it in a preference before it
        // opens main.
        Intent main = startSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("fiction://reader.example/open?d=1002")));
        assertEquals("1002", AppContext.Companion.getStringPref("sp_key_url_jump_novel_id", ""));

        // Main is built from the exact intent the splash started, so whatever the splash put in it
        // is kept.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();

        // While main sets up, it reads the stored id and starts the book detail screen with a
        // BookInfo carrying that id. It then clears the preference so the jump happens only once.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", ((BookInfo) detail.getSerializableExtra("bookInfo")).getId());
        // 只跳一次
        assertEquals("", AppContext.Companion.getStringPref("sp_key_url_jump_novel_id", ""));
        // The detail screen loads the book from the server, so its name arrives later and the test
        // waits for it.
        BookInfoDetailActivity screen = Robolectric.buildActivity(BookInfoDetailActivity.class, detail).setup().get();
        TextView name = screen.findViewById(R.id.book_name);
        assertTrue(AppHarness.waitFor(() -> "灯火长街".contentEquals(name.getText()), 10000));
        controller.pause().stop().destroy();
    }

    @Test
    public void pagerControlEventSwitchesTheTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);

        // A single event object is posted twice, with its action changed between the two posts.
        PagerControlEvent event = new PagerControlEvent();
        event.setAction(PagerControlEvent.ACTION_SKIP_TO_MY);
        EventBus.getDefault().post(event);
        // Idling the main looper runs the main-thread work the post queued before the pager is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_MY, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.main_tab_my).isSelected());

        event.setAction(PagerControlEvent.ACTION_SKIP_TO_MALL);
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
        // Moving to the mall tab also clears the selected state of the "my" tab.
        assertEquals(MainActivity.TAB_MALL, pager.getCurrentItem());
        assertFalse(activity.findViewById(R.id.main_tab_my).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void shelfEditBarTakesTheTabsPlaceUntilBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The looper is idled first so the pager's fragments are attached before the search below.
        // get() throws if no shelf fragment exists.
        ShadowLooper.idleMainLooper();
        BookShelfFragment shelf = (BookShelfFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookShelfFragment).findFirst().get();

        // Edit mode hides the tab bar and shows the delete bar in its place.
        shelf.enterEditMode();
        assertEquals(View.GONE, activity.findViewById(R.id.main_bottom_bar).getVisibility());
        assertTrue(activity.findViewById(R.id.tv_bottom_delete).isShown());

        // Back leaves edit mode and does not finish the activity, so the tab bar returns.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.main_bottom_bar).isShown());
        assertFalse(activity.findViewById(R.id.tv_bottom_delete).isShown());
        controller.pause().stop().destroy();
    }

    /** 打开闪屏，让它走完（时钟快进），返回它启动的主页面 Intent */
    private Intent startSplash(Intent intent) {
        // Setting the class name aims the intent at the splash and keeps the caller's action, data
        // and categories.
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // The array holds the result so the lambda can set it, because captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it returns from the queue, so the caller
            // gets it once and later checks start from an empty queue.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        }, 10000));
        assertNotNull(started[0].getComponent());
        return started[0];
    }

    private String serverToken(long uid) throws Exception {
        // A uid with no server account returns null here, and field() then fails on it.
        Object account = users().get(uid);
        return (String) field(account, "token").get(account);
    }

    @SuppressWarnings("unchecked")
    private Map<Long, Object> users() throws Exception {
        // This takes two private hops: from the server to its accounts, then from the accounts to
        // the uid-to-account map.
        Object accounts = field(server, "accounts").get(server);
        return (Map<Long, Object>) field(accounts, "users").get(accounts);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields of the concrete class, not inherited ones, and
        // throws NoSuchFieldException when the name is missing.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
