/*
 * Exercises the Me tab's forms and links against the stub server: password change, adding a family
 * member with a height in either unit, profile edit, a member's own account, remote requests,
 * feedback, help-page addresses per language, and messages with the unread dot. Form tests go
 * through submit, which types fields, presses, asserts that no new screen opened and returns the
 * toast. Refused entries are also checked against the server's calls log. setUp fetches the
 * persistent store, which several tests seed before launching a screen and read back afterwards.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.Forms.press;
import static com.torravel.foreign.user.Forms.toast;
import static com.torravel.foreign.user.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.view.activity.FeedBackActivity;
import com.torravel.foreign.system.view.activity.FeedBackNoLoginActivity;
import com.torravel.foreign.user.cache.Message2;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.view.activity.AddRemoteFamilyActivity;
import com.torravel.foreign.user.view.activity.FromUserRegisterActivity;
import com.torravel.foreign.user.view.activity.ModifyUserPwdActivity;
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity;
import com.torravel.foreign.user.view.activity.SystemMessageActivity;
import com.torravel.foreign.user.view.activity.UserEditActivity;
import com.yolanda.foreign.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.BackendServer;
import stubserver.Messages;

/** The rules the Me tab's jobs rest on: the forms' checks, the server's refusals, the help pages' addresses, messages. */
public class MeRulesTest extends AppTest {
    /**
     * Application context, set anew in setUp before each test.
     */
    private Context app;
    /**
     * The persistent store that tests seed (remembered password, height unit, language) and then
     * read back.
     */
    private SharedPreferences persistent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
    }

    /** Fills the fields, presses the button; no screen may open. Returns the toast shown. */
    private static String submit(Activity a, int button, int[] ids, String... values) {
        // Pairs ids and values by index; values must cover every id.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
        Activity next = press(a, button);
        // Any screen opened by the press fails the test, with its class name as the message.
        assertNull(next == null ? null : next.getClass().getName(), next);
        return toast();
    }

    @Test
    public void passwordChecksThenTheServersAnswer() {
        BackendServer.Person ann = signedIn();
        // Seeds the remembered password so the test can check below that a refused change leaves
        // it as it was.
        persistent.edit().putBoolean("KEY_REMIND_PSD", true).putString("KEY_ACCOUNT_PSD", "secret1").commit();
        Activity a = Screens.start(ModifyUserPwdActivity.class);
        int[] f = {R.id.oldPwd, R.id.newPwd, R.id.confirmNewPwd};
        // An empty new password gets the format message here, not the empty-password message the
        // registration form shows.
        assertEquals(a.getString(R.string.register_password), submit(a, R.id.upDatePwdBtn, f, "secret1", "", ""));
        assertEquals(a.getString(R.string.register_password), submit(a, R.id.upDatePwdBtn, f, "secret1", "ab!", "ab!"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsSame), submit(a, R.id.upDatePwdBtn, f, "secret1", "newpass1", "newpass2"));
        // a new password equal to the old one is refused with the same message
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsSame), submit(a, R.id.upDatePwdBtn, f, "secret1", "secret1", "secret1"));
        assertFalse(server.calls.contains("PUT users/update_password.json"));
        // a wrong current password: the server's answer (40102), nothing changes
        assertEquals("Wrong password", submit(a, R.id.upDatePwdBtn, f, "wrong12", "newpass1", "newpass1"));
        // Neither the server's password nor the remembered one changed, and the screen stays open.
        assertEquals("secret1", ann.password);
        assertEquals("secret1", persistent.getString("KEY_ACCOUNT_PSD", null));
        assertFalse(a.isFinishing());
    }

    /** In the height picker the screen has just opened: picks feet and inches and presses OK. */
    private static void pickFeet(int feet, int inches) {
        // Switches the picker to the inch unit before setting the wheels, so the feet and inch
        // wheels are the ones read on OK.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.widgets_height_unit_group)).check(R.id.widgets_height_unit_inch);
        ((NumberPicker) d.findViewById(R.id.widgets_height_feet)).setValue(feet);
        ((NumberPicker) d.findViewById(R.id.widgets_height_inches)).setValue(inches);
        d.findViewById(R.id.widgets_picker_ok).performClick();
        Screens.settle();
    }

    @Test
    public void newMemberNeedsNameBirthdayAndHeightInEitherUnit() {
        BackendServer.Person ann = signedIn();
        // Starts in cm so the switch to inch after saving can be seen.
        persistent.edit().putString("unit_height", "cm").commit();
        Activity a = Screens.launch(UserEditActivity.createIntent(app, 1));
        assertEquals(a.getString(R.string.RegisterViewController_usernameIsEmpty), submit(a, R.id.confirmBtn, new int[0]));
        assertEquals(a.getString(R.string.RegisterViewController_birthdayIsEmpty), submit(a, R.id.confirmBtn, new int[]{R.id.nameEt}, "Bob"));
        a.findViewById(R.id.ageTv).performClick();
        // Month 0 is January, twelve years back from now.
        Forms.pickDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 0, 1);   // under 18: only a warning
        assertEquals(a.getString(R.string.RegisterViewController_lowAge18), toast());
        assertEquals(a.getString(R.string.RegisterViewController_heightIsEmpty), submit(a, R.id.confirmBtn, new int[0]));
        assertFalse(server.calls.contains("POST users/create_user.json"));

        a.findViewById(R.id.heightTv).performClick();
        // 5 ft 9 in is 69 in, or 175.26 cm, and the server receives 175, so the height is sent in
        // whole centimetres while the label shows feet and inches.
        pickFeet(5, 9);
        assertEquals("5'9\"", ((TextView) a.findViewById(R.id.heightTv)).getText().toString());
        assertEquals(MainActivity.class, press(a, R.id.confirmBtn).getClass());
        // The new member is read at index 1 of the family list the stub server keeps for the
        // signed-in account.
        BackendServer.Person bob = server.family(ann).get(1);
        assertEquals("175", bob.fields.get("height").getAsString());     // kept in cm
        // After an inch pick the server gets height_unit 1, and the saved unit preference follows
        // the choice.
        assertEquals("1", bob.fields.get("height_unit").getAsString());
        assertEquals("inch", persistent.getString("unit_height", null));
    }

    @Test
    public void profileSaveKeepsTheHeightUnitWhenTheHeightStays() {
        // Only the name is changed and the height is left alone, so the save must not overwrite
        // the cm preference.
        signedIn();
        persistent.edit().putString("unit_height", "cm").commit();
        Activity a = Screens.launch(UserEditActivity.createIntent(app, 0));
        type(a, R.id.nameEt, "Annie");
        press(a, R.id.confirmBtn);
        assertTrue(server.calls.contains("POST users/update_user.json"));
        assertEquals("cm", persistent.getString("unit_height", null));
    }

    @Test
    public void memberAccountChecksThenTheServersAnswer() {
        signedIn();
        server.createAccount("taken@example.com", "secret1", "Tom");
        // A login-less member with the fields the form's intent carries; id 42 serves the local
        // checks, which never reach the server.
        User kid = new User();
        kid.id = 42;
        kid.nameSource = 1;
        kid.nickName = "Kid";
        kid.height = 120;
        kid.birthday = new java.util.Date(0);
        Activity a = Screens.launch(FromUserRegisterActivity.createIntent(app, kid));
        int[] f = {R.id.emailAddressEt, R.id.registerPwdEt, R.id.confirmPassword};
        assertEquals(a.getString(R.string.RegisterViewController_emailIsEmpty), submit(a, R.id.registerBtn, f, "", "secret3", "secret3"));
        assertEquals(a.getString(R.string.register_email_error), submit(a, R.id.registerBtn, f, "kid@example", "secret3", "secret3"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsEmpty), submit(a, R.id.registerBtn, f, "kid@example.com", "", ""));
        assertEquals(a.getString(R.string.register_password), submit(a, R.id.registerBtn, f, "kid@example.com", "ab!", "ab!"));
        assertEquals(a.getString(R.string.RegisterViewController_passwordIsSame), submit(a, R.id.registerBtn, f, "kid@example.com", "secret3", "secret4"));
        assertFalse(server.calls.contains("POST users/second_user_sign_up.json"));
        // Creates a member with an empty e-mail and no password on the server, whose id is given
        // to kid so the server's answer concerns a real member.
        BackendServer.Person member = server.createAccount("", null, "Kid");
        kid.id = member.id;
        // The screen is reopened so its intent carries the new id.
        a = Screens.launch(FromUserRegisterActivity.createIntent(app, kid));
        assertEquals("This email is already registered", submit(a, R.id.registerBtn, f, "taken@example.com", "secret3", "secret3"));
    }

    @Test
    public void remoteRequestNeedsAKnownAccount() {
        signedIn();
        Activity a = Screens.start(AddRemoteFamilyActivity.class);
        int[] f = {R.id.add_user_remoteEt};
        // A single space counts as empty: the local message is shown and no lookup request goes
        // out.
        assertEquals(a.getString(R.string.AddNewUserViewController_text1), submit(a, R.id.confirmBtn, f, " "));
        assertFalse(server.calls.contains("GET users/request_user.json"));
        assertEquals("This account does not exist", submit(a, R.id.confirmBtn, f, "nobody@example.com"));
        // The server's not-found answer leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedbackNeedsContentAndAReplyAddress() {
        Activity a = Screens.launch(FeedBackNoLoginActivity.createIntent(app, 2));
        int[] f = {R.id.emailEt, R.id.contentEt};
        // A blank content (one space) and an empty reply address below both give the same message.
        assertEquals(a.getString(R.string.system_feedback_empty), submit(a, R.id.submitBtn, f, "guest@example.com", " "));
        assertEquals(a.getString(R.string.system_feedback_empty), submit(a, R.id.submitBtn, f, "", "It does not work"));
        assertFalse(server.calls.contains("POST feedbacks/user_feedback.json"));
        // signed in, the form has no address field: the account's is sent
        signedIn();
        assertEquals(View.GONE, Screens.launch(FeedBackActivity.createIntent(app, 2)).findViewById(R.id.emailEt).getVisibility());
    }

    /**
     * Sets the language preference, launches the page with the given intent and returns the
     * address its WebView loaded last.
     */
    private String helpPage(String language, android.content.Intent intent) {
        persistent.edit().putString("sp_key_language", language).commit();
        PrivacyPolicyActivity page = (PrivacyPolicyActivity) Screens.launch(intent);
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    /**
     * The help address carries the language as lang, with zh_CN shortened to zh, while the
     * privacy-policy address writes its locale with a hyphen (zh-TW, zh-CN). The refresh and id
     * parameters depend on the intent built.
     */
    @Test
    public void helpPageAddresses() {
        signedIn();
        assertEquals("https://support.example?app=Foreign&lang=zh&refresh=1",
                helpPage("zh_CN", PrivacyPolicyActivity.Launcher.newIntent(app, 2)));
        assertEquals("https://support.example?app=Foreign&lang=en&refresh=1&id=how_to_avoid_measure_deviation",
                helpPage("en", PrivacyPolicyActivity.Launcher.newIntent(app, 2, true)));
        assertEquals("https://support.example?app=Foreign&lang=zh_TW&id=wifi_problem_check",
                helpPage("zh_TW", PrivacyPolicyActivity.Launcher.newIntent(app, 8)));
        assertEquals("https://backend.example/user/home/privacy_policy?locale=zh-TW&type=Foreign",
                helpPage("zh_TW", PrivacyPolicyActivity.Launcher.newIntent(app, 3)));
        assertEquals("https://backend.example/user/home/privacy_policy?locale=zh-CN&type=Foreign",
                helpPage("zh_CN", PrivacyPolicyActivity.Launcher.newIntent(app, 3)));
    }

    @Test
    public void messageLinksAndTheNewMessageDot() {
        Message2 m = new Message2();
        m.msgId = 5;
        m.type = "users";
        m.path = "request_user";
        m.status = 1;
        // getUri joins type, path and msg_id into the link; type users, path request_user and id 5
        // give the link asserted.
        assertEquals("kitnew://users/request_user?msg_id=5", m.getUri());
        // With status 1 and the flag unset the message counts as pending; setting the flag below
        // ends that.
        assertTrue(m.isPending());
        m.flag = 1;                      // answered
        assertFalse(m.isPending());
        assertFalse(m.isFeedback());
        m.type = "feedbacks";
        assertTrue(m.isFeedback());

        // the dot shows for unread messages newer than the last one listed
        BackendServer.Person ann = signedIn();
        // One unread system message on the server makes the dot show when the Me tab loads.
        Messages.add(server, ann, "system", "notice", "Hello", 0, false);
        MainActivity main = MeScreens.meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.redDotBg).getVisibility());
        main.findViewById(R.id.messageRly).performClick();
        Screens.settle();
        // Tapping the message row opens the system message list.
        assertEquals(SystemMessageActivity.class, Screens.next(main).getClass());
        // A freshly loaded Me tab hides the dot after the message list has been opened.
        assertEquals(View.GONE, MeScreens.meTab().findViewById(R.id.redDotBg).getVisibility());
    }
}
