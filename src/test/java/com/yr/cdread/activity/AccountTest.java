/*
 * Drives the account screens in Robolectric against the stub backend and checks each change in the
 * screen, in the app's current user and in the server's own record. Each test starts from a fresh
 * backend and device with a visitor logged in by AppHarness. Screens are opened through
 * BookDetailTest.open, which records their controllers so closeScreens can destroy them
 * afterwards. Server state is read by reflection through onServer, keyed by the visitor's uid, so
 * reassigning the visitor field changes whose record is read.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: the profile screen (nickname, account name, avatar, phone binding), the password, the account set up from the binding dialog, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * The stub backend for this test; bind reads the SMS codes it issued from here.
     */
    private StubServer server;
    /**
     * Decides whose record onServer reads; aPhoneIsBoundOnceToOneAccount reassigns it partway
     * through.
     */
    private UserInfo visitor;

    /**
     * Order matters: the backend comes up before the device is prepared and the visitor is logged
     * in against it.
     */
    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        visitor = AppHarness.startAsVisitor();
    }

    @After
    public void closeScreens() {
        // Destroys every screen opened through BookDetailTest.open, including any a test left
        // open, and clears the shared list.
        BookDetailTest.closeAll();
    }

    /** a field of the visitor as the server keeps it */
    private Object onServer(String name) {
        try {
            // Walks server.accounts.users by declared field names, so renaming either field breaks
            // every server check here.
            Object users = field(field(server, "accounts"), "users");
            // The users map is keyed by uid; if the visitor is missing, get returns null and field
            // throws NullPointerException, which is not caught here.
            return field(((Map<?, ?>) users).get(visitor.getUid()), name);
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException and IllegalAccessException become an AssertionError, so a wrong
            // field name fails the test.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the exact runtime class, not its superclasses, so an
        // inherited field is not found.
        Field f = owner.getClass().getDeclaredField(name);
        // Opens private fields to reading.
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean toasted(String text) {
        // With no toast the latest text is null and equals returns false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** types into the bottom dialog the profile opened and confirms */
    private static void confirmIn(int field, String text) {
        // The latest dialog is the one the profile row click just opened, so call this straight
        // after that click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        // Confirming sends the typed text to the profile, which makes the server request.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void theNicknameChangesOnTheServer() {
        // The empty Intent is enough: the profile reads the user from the app, not from extras.
        UserInfoActivity profile = BookDetailTest.open(UserInfoActivity.class, new Intent());
        profile.findViewById(R.id.layout_nickname).performClick();
        confirmIn(R.id.et_nickname, "夜读人");
        // Polls until the label shows the new name or the 10000 limit runs out; the other checks
        // only hold after this.
        assertTrue(AppHarness.waitFor(() -> "夜读人".equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()), 10000));
        assertEquals("夜读人", onServer("nickname"));
        assertEquals("夜读人", AppContext.getInstance().getCurrentUser().getNickname());
        // The loading popup must be gone once the answer has arrived.
        assertFalse(profile.isLoadingPopShowing());
    }

    @Test
    public void theAccountNameChangesOnceAndARefusedNameSaysWhy() {
        UserInfoActivity profile = BookDetailTest.open(UserInfoActivity.class, new Intent());
        // the client takes it, the server does not
        profile.findViewById(R.id.layout_username).performClick();
        // The hyphen is the character the server's rule in the next toast leaves out.
        confirmIn(R.id.et_username, "abc-def1");
        assertTrue(AppHarness.waitFor(() -> toasted("账号为4到20位字母、数字或下划线"), 10000));
        // A refused name leaves the server's username empty.
        assertEquals("", onServer("username"));

        // Lets the main looper run so the row's next click is taken.
        AppHarness.settle(100);
        // Built from the uid so each visitor gets a unique name that the server's rule accepts.
        String name = "name" + visitor.getUid();
        profile.findViewById(R.id.layout_username).performClick();
        confirmIn(R.id.et_username, name);
        assertTrue(AppHarness.waitFor(() -> toasted(profile.getString(R.string.toast_modify_success)), 10000));
        assertEquals(name, onServer("username"));
        assertTrue(AppHarness.waitFor(() -> name.equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()), 10000));
        // After one successful change the row is disabled, so the name can be set only once.
        assertFalse(profile.findViewById(R.id.layout_username).isEnabled());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        UserInfoActivity profile = BookDetailTest.open(UserInfoActivity.class, new Intent());
        // The avatar row opens a chooser dialog; the gallery entry is picked by its label text.
        profile.findViewById(R.id.layout_user_icon).performClick();
        LoginTest.clickText(ShadowDialog.getLatestDialog(), profile.getString(R.string.label_user_detail_gallery));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a media content Uri, which makes the profile start the cropper
        // next.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the cropper writes its picture where the profile asked
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The cropper is asked for with the camera crop action, and its output extra says where
        // the picture must go.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        // mkdirs creates any missing parents and just returns false when the directory already
        // exists.
        new File(UrlConfig.cacheDir).mkdirs();
        // A 64 by 64 black JPEG is enough for the upload to go through.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // The result carries no data; the profile takes the cropped picture from the output path
        // it chose.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // The server names the stored avatar after the uploader, so its path holds /avatar/
        // followed by the uid and a dash.
        assertTrue(AppHarness.waitFor(() -> ((String) onServer("avatar")).contains("/avatar/" + visitor.getUid() + "-"), 10000));
        // The local user's avatar is updated to the server's URL only after the upload answer.
        assertTrue(AppHarness.waitFor(() -> onServer("avatar").equals(AppContext.getInstance().getCurrentUser().getAvatar()), 10000));
    }

    @Test
    public void aPhoneIsBoundOnceToOneAccount() {
        UserInfoActivity profile = BookDetailTest.open(UserInfoActivity.class, new Intent());
        profile.findViewById(R.id.id_user_info_mobile_bind_layout).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        VerificationActivity screen = BookDetailTest.open(VerificationActivity.class, started);
        // Four digits from the uid, always 1000 to 9999: uid 12345 gives 12345 % 9000 = 3345, plus
        // 1000 is 4345, so the phone is 13900004345.
        String phone = "1390000" + (1000 + visitor.getUid() % 9000);
        bind(screen, phone);
        // The verification screen finishes once the server has accepted the code.
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        assertEquals(phone, onServer("mobile"));
        // The profile's hint then shows the bound number.
        assertTrue(AppHarness.waitFor(() -> phone.equals(((TextView) profile.findViewById(R.id.id_user_info_mobile_bind_hint)).getText().toString()), 10000));

        // another visitor may not take the same phone
        visitor = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(visitor);
        // Reuses the intent the profile started, so the second screen gets the same extras.
        VerificationActivity other = BookDetailTest.open(VerificationActivity.class, started);
        // Clears earlier toasts so the failure check below sees only this attempt.
        ShadowToast.reset();
        bind(other, phone);
        // the server's answer took the loading popup away and showed its warning, not the plain failure
        assertTrue(AppHarness.waitFor(() -> !other.isLoadingPopShowing(), 10000));
        // Gives a late finish or toast time to show before the negative checks.
        AppHarness.settle(200);
        assertFalse(other.isFinishing());
        assertFalse(toasted(other.getString(R.string.sign_up_submit_fail)));
        // The second account's mobile on the server stays empty.
        assertEquals("", onServer("mobile"));
    }

    /**
     * Types the phone, waits for the server to issue a code and the code boxes to appear, then
     * fills one box per character.
     */
    private void bind(VerificationActivity screen, String phone) {
        LoginTest.typePhone(screen, phone);
        // Both must hold: the SMS code exists on the server and the first code box is visible.
        assertTrue(AppHarness.waitFor(() -> server.lastSmsCode(phone) != null && screen.findViewById(R.id.cet_code1).getVisibility() == android.view.View.VISIBLE, 10000));
        String code = server.lastSmsCode(phone);
        int[] boxes = {R.id.cet_code1, R.id.cet_code2, R.id.cet_code3, R.id.cet_code4};
        // Each box takes one character, so the code needs at least four: code 5821 puts 5, 8, 2
        // and 1 in boxes one to four.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void theInitialPasswordIsShownAndChanged() {
        ChangePasswordActivity screen = BookDetailTest.open(ChangePasswordActivity.class, new Intent());
        EditText original = screen.findViewById(R.id.edit_text_password_original);
        // The screen loads the account's 8-character initial password into the original field; the
        // change is only submitted after that.
        assertTrue(AppHarness.waitFor(() -> original.getText().length() == 8, 10000));
        ((EditText) screen.findViewById(R.id.edit_text_password_once)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.edit_text_password_again)).setText("newpass1");
        screen.findViewById(R.id.btn_change_password_commit).performClick();
        // The screen finishes when the server accepts the change.
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        // Compared as boxed Integers, so this only passes while the server field is an int; it
        // becomes 1 after the change.
        assertEquals(1, onServer("passwordModify"));
        assertEquals(1, AppContext.getInstance().getCurrentUser().getPasswordModify());
    }

    @Test
    public void theBindingDialogSetsUpANamedAccount() {
        AccountSettingActivity screen = BookDetailTest.open(AccountSettingActivity.class, new Intent());
        // A uid-based name keeps it unique on the server.
        String name = "acct" + visitor.getUid();
        ((EditText) screen.findViewById(R.id.account_setting_username)).setText(name);
        ((EditText) screen.findViewById(R.id.account_setting_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.account_setting_password_again)).setText("secret2");
        screen.findViewById(R.id.account_setting_commit).performClick();
        // Checked without waiting, so the mismatch is reported by the click itself, before any
        // request.
        assertTrue(toasted("两次输入的密码不一致"));

        ((EditText) screen.findViewById(R.id.account_setting_password_again)).setText("secret1");
        screen.findViewById(R.id.account_setting_commit).performClick();
        // With matching passwords the screen finishes once the server has answered.
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        assertEquals(name, onServer("username"));
        assertEquals(name, AppContext.getInstance().getCurrentUser().getUserName());
    }

    @Test
    public void loggingOutReturnsToTheGuest() {
        SettingActivity settings = BookDetailTest.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.text_view_layout_logout).performClick();
        // Logout finishes the settings screen right away, and the current user is then a
        // not-logged-in one.
        assertTrue(settings.isFinishing());
        assertTrue(UserInfo.isNotLogin(AppContext.getInstance().getCurrentUser()));
        // the guest has no logout entry
        SettingActivity again = BookDetailTest.open(SettingActivity.class, new Intent());
        // Opened as the guest, the settings screen keeps its logout row out of sight.
        assertFalse(again.findViewById(R.id.text_view_layout_logout).isShown());
    }
}
