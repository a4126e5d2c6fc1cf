/*
 * Drives the account screens under Robolectric against the inherited stub server. It checks that
 * each form's own input checks refuse bad entries with the right toast before any request goes
 * out, and that the server's error texts are shown as sent. It also checks that a session taken
 * over elsewhere sends the user through login to the welcome screen with local data cleared. The
 * submit helper types fields, presses a button and reads the toast, and asserts that no new screen
 * opened, so every refusal must leave the user on the same form. The server's calls log shows that
 * refused inputs never reached it.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.Forms.press;
import static com.torravel.foreign.user.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.retrieve.activity.RetrieveStepFirstActivity;
import com.torravel.foreign.user.view.activity.ChangePwdActivity;
import com.torravel.foreign.user.view.activity.ForgetPwdActivity;
import com.torravel.foreign.user.view.activity.LoginActivity;
import com.torravel.foreign.user.view.activity.RegisterActivity;
import com.torravel.foreign.user.view.activity.UserRegisterActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The rules the account jobs rest on: the forms' input checks, the server's error codes, session expiry. */
public class AccountRulesTest extends AppTest {

    /** Fills the ids with the values, presses the button, and returns the toast shown (the screen must stay). */
    private static String submit(Activity a, int button, int[] ids, String... values) {
        // Pairs ids[i] with values[i] by index, so values must be at least as long as ids. With an
        // empty ids array nothing is typed and the button is pressed on the form as it stands.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
        Activity next = press(a, button);
        // Fails if the press opened another screen, using that screen's class name as the message.
        // With no new screen both message and value are null, so the check passes.
        assertNull(next == null ? null : next.getClass().getName(), next);
        // This is the latest toast overall; a press that shows none would return whatever an
        // earlier step left.
        return Forms.toast();
    }

    /**
     * Every submit reuses the same screen, so fields keep what the previous call typed; each call
     * therefore sets all three. The pairs abc/abc and abc/abcdef expect different messages, so the
     * result depends on the confirmation as well as the password.
     */
    @Test
    public void registerFormChecksItsFieldsThenAsksTheServer() {
        // Created up front so the final, locally valid submit reaches an address the server
        // already holds.
        server.createAccount("taken@example.com", "secret1", "Tom");
        Activity a = Screens.start(UserRegisterActivity.class);
        int[] f = {R.id.emailEt, R.id.passwordEt, R.id.surePwdEt};
        assertEquals(a.getString(R.string.RegisterViewController_emailIsEmpty), submit(a, R.id.nextBtn, f, "", "secret12", "secret12"));
        assertEquals(a.getString(R.string.register_email_error), submit(a, R.id.nextBtn, f, "bob@example", "secret12", "secret12"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsEmpty), submit(a, R.id.nextBtn, f, "bob@example.com", "", ""));
        assertEquals(a.getString(R.string.RegisterViewController_confirmPasswordIsEmpty), submit(a, R.id.nextBtn, f, "bob@example.com", "secret12", ""));
        assertEquals(a.getString(R.string.register_password), submit(a, R.id.nextBtn, f, "bob@example.com", "abc", "abc"));
        assertEquals(a.getString(R.string.password_format_error), submit(a, R.id.nextBtn, f, "bob@example.com", "abc", "abcdef"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsSame), submit(a, R.id.nextBtn, f, "bob@example.com", "secret12", "secret13"));
        // None of the refused entries reached the server's e-mail check; only the last, valid
        // entry goes out.
        assertFalse(server.calls.contains("POST users/validate_email.json"));
        // the server's answer for an e-mail in use (40103) is shown as it comes
        assertEquals("This email is already registered", submit(a, R.id.nextBtn, f, "taken@example.com", "secret12", "secret12"));
    }

    /**
     * Birthday and height come from pickers, so only the name is typed; the other submits pass no
     * ids and press with the fields as they stand.
     */
    @Test
    public void profileNeedsNameBirthdayAndHeight() {
        // The profile step is opened with the e-mail and password of the previous step carried in
        // its intent.
        Activity a = Screens.launch(RegisterActivity.newIntent(RuntimeEnvironment.getApplication(), "bob@example.com", "secret12"));
        assertEquals(a.getString(R.string.RegisterViewController_usernameIsEmpty), submit(a, R.id.registerBtn, new int[0]));
        assertEquals(a.getString(R.string.RegisterViewController_birthdayIsEmpty), submit(a, R.id.registerBtn, new int[]{R.id.usernameEt}, "Bob"));
        a.findViewById(R.id.birthdayEt).performClick();
        // The month argument is zero-based, so 0 picks January 1 of the year five back from now.
        Forms.pickDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 5, 0, 1);   // under 10: only a warning
        assertEquals(a.getString(R.string.RegisterViewController_lowAge10), Forms.toast());
        // The young age only warns and keeps the birthday, so the next refusal is the missing
        // height.
        assertEquals(a.getString(R.string.RegisterViewController_heightIsEmpty), submit(a, R.id.registerBtn, new int[0]));
        // No sign-up request went out for any of the refused submits.
        assertFalse(server.calls.contains("POST users/sign_up.json"));
    }

    /**
     * The first attempt runs before any account exists; the second reuses the screen after the
     * account is created, with a mismatched password. Each message is the server's text as
     * returned.
     */
    @Test
    public void loginShowsTheServersErrors() {
        Activity a = Screens.start(LoginActivity.class);
        int[] f = {R.id.loginEmailAddressEt, R.id.loginPasswordEt};
        assertEquals("This account does not exist", submit(a, R.id.loginBtn, f, "nobody@example.com", "secret1"));
        server.createAccount("ann@example.com", "secret1", "Ann");
        assertEquals("Wrong password", submit(a, R.id.loginBtn, f, "ann@example.com", "secret2"));
    }

    @Test
    public void wrongCodeKeepsConfirmOff() {
        server.createAccount("ann@example.com", "secret1", "Ann");
        // The screen is opened with a malformed address already filled in through its intent.
        Activity a = Screens.launch(ForgetPwdActivity.getStartIntent(RuntimeEnvironment.getApplication(), "ann@example"));
        press(a, R.id.getCodeBtn);
        assertEquals(a.getString(R.string.register_email_error), Forms.toast());
        // The server's code map has no entry for the malformed address, so the local check stopped
        // the code request.
        assertFalse(server.codes.containsKey("ann@example"));

        type(a, R.id.emailAddressEt, "ann@example.com");
        press(a, R.id.getCodeBtn);
        assertEquals(a.getString(R.string.auth_code_send_success), Forms.toast());
        // Picks a code sure to differ from the issued one: 1111 when the server issued 0000,
        // otherwise 0000.
        String wrong = server.codes.get("ann@example.com").equals("0000") ? "1111" : "0000";
        type(a, R.id.authCodeEt, wrong);
        // No button is pressed: the test expects the code check to run on typing, and settle lets
        // its request finish before the toast is read.
        Screens.settle();
        assertEquals(a.getString(R.string.RegisterViewController_codeIsError), Forms.toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.verificationCodeStatusIv).getVisibility());
        // After a wrong code the status icon shows and confirm stays disabled, so the reset cannot
        // go on.
        assertFalse(a.findViewById(R.id.forgetPwdConfirmBtn).isEnabled());
    }

    /**
     * Applies the same order of checks to the new password pair: empty, then the rejected format
     * ab!, then a mismatch. No reset request is sent for any of them.
     */
    @Test
    public void newPasswordChecks() {
        Activity a = Screens.start(ChangePwdActivity.class);
        int[] f = {R.id.newPwdEt, R.id.sureNewPwdEt};
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsEmpty), submit(a, R.id.forgetPwdConfirmBtn, f, "", ""));
        assertEquals(a.getString(R.string.register_password), submit(a, R.id.forgetPwdConfirmBtn, f, "ab!", "ab!"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsSame), submit(a, R.id.forgetPwdConfirmBtn, f, "newpass1", "newpass2"));
        assertFalse(server.calls.contains("PUT users/reset_password.json"));
    }

    @Test
    public void retrievalStopsOnAnAccountTheServerDoesNotKnow() {
        server.createAccount("ann@example.com", "secret1", "Ann");
        Activity a = Screens.launch(RetrieveStepFirstActivity.createIntent(RuntimeEnvironment.getApplication(), "ann@example.com"));
        int[] f = {R.id.loginEmailAddressEt, R.id.loginUserName};
        // The step needs a user name with the e-mail, and an empty name is refused before asking
        // the server.
        assertEquals(a.getString(R.string.RegisterViewController_usernameIsEmpty), submit(a, R.id.retrieve_step1_btn, f, "ann@example.com", ""));
        // A name that does not match the account's (Ann) brings the server's not-found answer, and
        // the screen stays.
        assertEquals("This account does not exist", submit(a, R.id.retrieve_step1_btn, f, "ann@example.com", "Bob"));
    }

    @Test
    public void expiredSessionLogsOut() {
        // signedIn gives the account whose session key the app has stored; the line below changes
        // it only on the server side.
        BackendServer.Person ann = signedIn();
        ann.sessionKey = "taken-over";   // another device logged in: the stored session is no longer valid (40302)
        SharedPreferences persistent = RuntimeEnvironment.getApplication()
                .getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        // Seeds the persistent store the launcher reads at start, with an older version code and
        // the delete flag set, before the launch below.
        persistent.edit().putString("key_version_code", "0.1").putBoolean("key_is_delete_sql", true).commit();

        // From the launcher the app lands on login, where it tries a session sign-in with the
        // stored key.
        Activity login = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(server.calls.contains("POST users/session_sign_in.json"));
        // The refused session moves the user on from login to the welcome screen.
        assertEquals(WelcomeActivity.class, Screens.next(login).getClass());
        // The local user table is emptied and the config store loses its session key, so no stale
        // login survives.
        assertEquals(0, DbManager.daoSession.getUserDao().count());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE)
                .getString("session_key", null));
    }
}
