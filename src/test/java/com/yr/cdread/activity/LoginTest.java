/*
 * Robolectric tests of signing in against the stub server: by phone and SMS code on
 * VerificationActivity, by user name and password on UserPasswdLoginActivity, and through the QQ
 * button. Each test starts as a visitor and compares the current user's uid with the visitor's to
 * tell whether the account changed. The helpers find views by their shown text, open the screen
 * that LoginActivity starts for a picked way, and type the phone and code one character at a time.
 * After a sign-in, a test hands the result back to the login screen to check that it closes too.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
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

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in from the login screen: a phone with the server's SMS code, an account's password, a third-party service the user cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    /**
     * An 11-digit number, so typePhone's 3-4-4 split covers every digit: 13800138000 is shown as
     * "138 0013 8000".
     */
    private static final String PHONE = "13800138000";
    private StubServer server;
    /**
     * The user that startAsVisitor returns; its uid is the baseline for telling whether a login
     * switched accounts.
     */
    private UserInfo visitor;

    @Before
    public void startApp() throws Exception {
        // The stub server is kept so tests can read the SMS code it issued for a phone.
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        visitor = AppHarness.startAsVisitor();
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    /** taps the shown text in the dialog */
    static void clickText(Dialog dialog, String text) {
        // The search starts at the dialog window's decor view, so any view inside the dialog can
        // be found.
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** taps the shown text under the view, or the nearest clickable view around it */
    static void clickText(View root, String text) {
        // Settling before the lookup lets views that were just shown be found; settling after lets
        // the tap's work run before the caller checks.
        AppHarness.settle(100);
        View v = findText(root, text);
        // Climbs from the matched text to the first clickable ancestor, for example from a label
        // to its clickable row. It stops at the window root, whose parent is not a View.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Fails with "no " plus the text if nothing matched or if performClick finds no listener
        // and returns false.
        assertTrue("no " + text, v != null && v.performClick());
        AppHarness.settle(100);
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given string; contentEquals compares against any CharSequence, spanned text included.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the screen the login screen starts for the sign-in way picked in its sheet, with the intent it was started with */
    private static <T extends Activity> T pick(LoginActivity login, String way, Class<T> type, Intent[] started) {
        // Taps the mobile login entry to show the sheet, then picks a way by its text in the
        // newest dialog. The started intent goes into started[0], so the caller can later pass it
        // to receiveResult.
        login.findViewById(R.id.tv_login_mobile).performClick();
        clickText(ShadowDialog.getLatestDialog(), way);
        started[0] = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return BookDetailTest.open(type, started[0]);
    }

    /** types the phone digit by digit, as the keyboard does; the field shows it 3-4-4 and only then enables the button */
    static void typePhone(VerificationActivity screen, String phone) {
        EditText field = screen.findViewById(R.id.etPhoneNum);
        // Appending one digit at a time runs the field's formatting after each keystroke, which
        // the 3-4-4 check below depends on.
        for (char digit : phone.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), field.getText().toString());
        // The button is enabled only once the number is complete; tapping it asks the server for a
        // code.
        assertTrue(screen.findViewById(R.id.tvBtnLogin).isEnabled());
        screen.findViewById(R.id.tvBtnLogin).performClick();
    }

    /** types the phone, asks for a code and waits until the code boxes are shown */
    private static void askCode(VerificationActivity screen, String phone) {
        typePhone(screen, phone);
        // The phone field turns GONE when the screen switches to the code boxes, which marks that
        // the request went through.
        assertTrue(AppHarness.waitFor(() -> screen.findViewById(R.id.etPhoneNum).getVisibility() == View.GONE, 10000));
    }

    /** types the code digit by digit; the last box sends it */
    private static void typeCode(VerificationActivity screen, String code) {
        // Four boxes get one character each, so the code must have at least four characters or
        // substring throws.
        int[] boxes = {R.id.cet_code1, R.id.cet_code2, R.id.cet_code3, R.id.cet_code4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private static boolean toasted(String text) {
        // Only the most recent toast is compared; if no toast has been shown, equals gets null and
        // returns false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneSignsInWithTheServersCode() {
        LoginActivity login = BookDetailTest.open(LoginActivity.class, new Intent());
        Intent[] started = new Intent[1];
        // The sheet entry is chosen by the text of that string resource, so the test follows the
        // shown label.
        VerificationActivity screen = pick(login, login.getString(R.string.num_string_7f0f0281), VerificationActivity.class, started);
        askCode(screen, PHONE);
        typeCode(screen, server.lastSmsCode(PHONE));

        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserInfo account = AppContext.getInstance().getCurrentUser();
        assertEquals(PHONE, account.getMobile());
        // A different uid from the visitor's shows the phone login switched to another account,
        // not just the visitor with a phone added.
        assertNotEquals(visitor.getUid(), account.getUid());
        // the login screen closes with the result, for the screen that asked for the login
        shadowOf(login).receiveResult(started[0], Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheFifthAnswerEndsTheTries() {
        VerificationActivity screen = BookDetailTest.open(VerificationActivity.class, new Intent());
        askCode(screen, PHONE);
        // The wrong code is the server's code plus 1, wrapped at 10000 and padded to four digits:
        // "0420" gives "0421", and "9999" gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(server.lastSmsCode(PHONE)) + 1) % 10000);
        for (int i = 1; i <= 5; i++) {
            // Clearing the toasts stops the previous round's failure toast from satisfying this
            // round's wait.
            ShadowToast.reset();
            typeCode(screen, wrong);
            assertTrue(AppHarness.waitFor(() -> toasted(screen.getString(R.string.login_fail)), 10000));
            assertFalse(screen.isFinishing());
            // the loading popup is gone and the boxes are empty for the next try
            assertFalse(screen.isLoadingPopShowing());
            assertEquals("", ((EditText) screen.findViewById(R.id.cet_code1)).getText().toString());
        }
        // Five refused codes leave the visitor signed in.
        assertEquals(visitor.getUid(), AppContext.getInstance().getCurrentUser().getUid());
        // the right code comes too late: no sixth try is sent
        typeCode(screen, server.lastSmsCode(PHONE));
        // Checked without waiting, so the too-many-times toast is shown at once when the code is
        // entered, with no server reply involved.
        assertTrue(toasted(screen.getString(R.string.login_fail_many_times)));
        assertTrue(AppHarness.waitFor(screen::isFinishing, 2000));
        assertEquals(visitor.getUid(), AppContext.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void passwordSignsInAndAWrongPasswordIsRefused() {
        // the visitor gave its account a name and a password, then logged out
        String name = "reader" + visitor.getUid();
        // Gives the visitor's account a user name and the password "secret1" through the user
        // engine; checkParams must report success before the logout.
        assertTrue(EngineRegistry.getInstance().getUserEngine().bindPhone(visitor.getUid(), name, "secret1").blockingFirst().checkParams());
        AppContext.getInstance().logoutUser();

        LoginActivity login = BookDetailTest.open(LoginActivity.class, new Intent());
        Intent[] started = new Intent[1];
        UserPasswdLoginActivity screen = pick(login, login.getString(R.string.num_string_7f0f0286), UserPasswdLoginActivity.class, started);
        ((EditText) screen.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret2");
        screen.findViewById(R.id.tv_btn_login).performClick();
        // The refusal text is checked as a literal, as the stub server or screen shows it.
        assertTrue(AppHarness.waitFor(() -> toasted("账号或密码错误"), 10000));
        assertFalse(screen.isFinishing());
        assertTrue(UserInfo.isNotLogin(AppContext.getInstance().getCurrentUser()));

        ((EditText) screen.findViewById(R.id.et_password)).setText("secret1");
        AppHarness.settle(600);
        screen.findViewById(R.id.tv_btn_login).performClick();
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        // The password login returns the visitor's own account, now carrying the bound name, so
        // the uid matches the visitor's.
        assertEquals(visitor.getUid(), AppContext.getInstance().getCurrentUser().getUid());
        assertEquals(name, AppContext.getInstance().getCurrentUser().getUserName());
        shadowOf(login).receiveResult(started[0], Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aThirdPartySignInTheUserCancelsKeepsTheVisitor() {
        LoginActivity login = BookDetailTest.open(LoginActivity.class, new Intent());
        // After the QQ button, the test waits for the toast with that string resource, then checks
        // that the loading popup is hidden, the screen stays open and the visitor is kept.
        login.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(AppHarness.waitFor(() -> toasted(login.getString(R.string.num_string_7f0f005f)), 10000));
        assertFalse(login.isLoadingPopShowing());
        assertFalse(login.isFinishing());
        assertEquals(visitor.getUid(), AppContext.getInstance().getCurrentUser().getUid());
    }
}
