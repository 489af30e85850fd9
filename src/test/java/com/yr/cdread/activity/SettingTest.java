package com.yr.cdread.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the cache size shows and clearing empties the cache; the update badge on
 * settings and about shows only for a newer update that is not forced; checking for an update
 * says the app is up to date or offers the server's newer version, whose package downloads and goes
 * to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext.getInstance().screenHangState = 1;
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // the device's cache as a fresh install has it (earlier tests of this run leave theirs)
        FileUtils.deleteFile(new File(UrlConfig.cacheRootDir));
        FileUtils.deleteFile(RuntimeEnvironment.getApplication().getCacheDir());
        File text = new File(UrlConfig.textCacheDir, "1001/1.txt");
        text.getParentFile().mkdirs();
        Files.write(text.toPath(), new byte[2048]);
        File own = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide/a.bin");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), new byte[1024]);

        SettingActivity settings = open(SettingActivity.class);
        TextView hint = settings.findViewById(R.id.text_view_clean_cache_hint);
        assertTrue(AppHarness.waitFor(() -> "3KB".contentEquals(hint.getText()), 10000));

        settings.findViewById(R.id.layout_clean_cache).performClick();
        assertTrue(AppHarness.waitFor(() -> "0M".contentEquals(hint.getText()), 10000));
        assertFalse(text.exists());
        assertFalse(own.exists());
    }

    @Test
    public void updateBadgeOnlyForANewerUpdateThatIsNotForced() {
        assertEquals(View.GONE, badges(null));
        assertEquals(View.VISIBLE, badges("{\"upgrade_code\": 2, \"is_forced_upgrade\": 0}"));
        assertEquals(View.GONE, badges("{\"upgrade_code\": 2, \"is_forced_upgrade\": 1}"));
        assertEquals(View.GONE, badges("{\"upgrade_code\": 1, \"is_forced_upgrade\": 0}"));
    }

    @Test
    public void checkForUpdateSaysUpToDateOrOffersTheNewerVersionAndDownloadsIt() {
        AppContext.getInstance().setCommonConfig(new Gson().fromJson("{}", CommonConfig.class));
        AboutUsActivity about = open(AboutUsActivity.class);
        // about shows the version that settings shows
        assertEquals(((TextView) open(SettingActivity.class).findViewById(R.id.text_view_about_us_hint)).getText().toString(),
                ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
        about.findViewById(R.id.about_us_check_update).performClick();
        assertTrue(ShadowToast.showedToast("已是最新版本"));

        // the server's config offers the next version; its package downloads and goes to the installer
        AppContext.getInstance().fetchRemoteConfigs();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCommonConfig().getUpgradeInfo() != null, 10000));
        about.findViewById(R.id.about_us_check_update).performClick();
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        assertEquals("v1.0.6", ((TextView) offer.getContentView().findViewById(R.id.mTvAppVersion)).getText().toString());
        offer.getContentView().findViewById(R.id.mBtnCommit).performClick();
        // not on Wi-Fi: the user agrees to download over mobile data
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(UrlConfig.cacheRootDir, "man-install.apk").isFile());
        assertFalse(offer.isShowing());
    }

    /** the badge on settings, which must agree with the one on the about screen */
    private int badges(String upgrade) {
        AppContext.getInstance().setCommonConfig(new Gson().fromJson(
                upgrade == null ? "{}" : "{\"upgrade_info\": " + upgrade + "}", CommonConfig.class));
        int onSettings = open(SettingActivity.class).findViewById(R.id.image_view_about_us_notify).getVisibility();
        int onAbout = open(AboutUsActivity.class).findViewById(R.id.about_us_upgrade_notify).getVisibility();
        assertEquals(onSettings, onAbout);
        return onSettings;
    }

    private static <T extends BaseActivity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
