/*
 * End-to-end Robolectric tests that drive the real account screens through the Screens and Forms
 * helpers, against the stub backend held in the inherited server field. Each test seeds accounts,
 * devices or messages on the server and preferences on the device, clicks through the activities,
 * and then checks three places: the server's recorded calls and person records, the two preference
 * files, and the local DAO tables. welcome() and login() give most tests their starting screens.
 * The tests that begin already signed in start at LauncherActivity instead and take either the
 * upgrade path or the main screen.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.Forms.press;
import static com.torravel.foreign.user.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.main.view.activity.SyncMeasureGuideActivity;
import com.torravel.foreign.measure.view.fragment.MeasureFragment;
import com.torravel.foreign.retrieve.activity.RetrieveStepFirstActivity;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.retrieve.activity.RetrieveStepFourActivity;
import com.torravel.foreign.retrieve.activity.RetrieveStepSecondActivity;
import com.torravel.foreign.retrieve.activity.RetrieveStepThirdActivity;
import com.torravel.foreign.user.view.activity.ChangePwdActivity;
import com.torravel.foreign.user.view.activity.ForgetPwdActivity;
import com.torravel.foreign.user.view.activity.LoginActivity;
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity;
import com.torravel.foreign.user.view.activity.RegisterActivity;
import com.torravel.foreign.user.view.activity.UserRegisterActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.torravel.foreign.user.view.fragment.MineFragment;
import com.yolanda.foreign.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The account jobs from the start: register, login (and the upgrade re-login), forgot password, the main screen. */
public class AccountJobsTest extends AppTest {
    /**
     * The persistent file keeps the version code, the login account and the current device; the
     * ordinary file keeps the session key.
     */
    private SharedPreferences persistent;
    private SharedPreferences ordinary;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ordinary = app.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
    }

    /** The launcher of an installed app with no session: the welcome screen. */
    private Activity welcome() {
        // Storing the current app version means the launcher sees no version change; the upgrade
        // test stores an older one to take the other path.
        persistent.edit().putString("key_version_code", ApiConfig.appVersion).commit();
        Activity welcome = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        return welcome;
    }

    private Activity login(Activity welcome) {
        // Finds the button on the welcome screen by its login label, not by its id.
        Activity login = Screens.click(welcome, welcome.getString(R.string.LoginAndRegister_login));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    @Test
    public void registerFromWelcome() {
        Activity welcome = welcome();
        Activity policy = Screens.click(welcome, welcome.getString(R.string.LoginAndRegister_register));
        assertEquals(PrivacyPolicyActivity.class, policy.getClass());
        // The page's host is a placeholder and Robolectric's WebView loads nothing: tell the page's client it loaded.
        WebView web = ((PrivacyPolicyActivity) policy).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/user/home/privacy_policy"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The register button stays disabled after the page loads until the agreement box is
        // ticked.
        assertFalse(policy.findViewById(R.id.loginBtn).isEnabled());
        policy.findViewById(R.id.checkBox).performClick();
        assertTrue(policy.findViewById(R.id.loginBtn).isEnabled());

        Activity form = press(policy, R.id.loginBtn);
        assertEquals(UserRegisterActivity.class, form.getClass());
        type(form, R.id.emailEt, "bob@example.com");
        type(form, R.id.passwordEt, "secret12");
        type(form, R.id.surePwdEt, "secret12");
        Activity profile = press(form, R.id.nextBtn);
        // The email is checked on the server before the profile step opens.
        assertTrue(server.calls.contains("POST users/validate_email.json"));
        assertEquals(RegisterActivity.class, profile.getClass());

        type(profile, R.id.usernameEt, "Bob");
        profile.findViewById(R.id.birthdayEt).performClick();
        // Months are zero-based as in Calendar, so (1990, 4, 12) is stored as 1990-05-12.
        Forms.pickDate(1990, 4, 12);
        profile.findViewById(R.id.heightEt).performClick();
        Forms.pickCm(180);
        // Choosing the woman option is sent as gender "0".
        press(profile, R.id.womanLy);
        Activity main = press(profile, R.id.registerBtn);

        // If no screen opened, the failure message shows the server calls and the last toast.
        assertNotNull(server.calls + " " + Forms.toast(), main);
        assertEquals(MainActivity.class, main.getClass());
        BackendServer.Person bob = server.findByEmail("bob@example.com");
        assertEquals("secret12", bob.password);
        assertEquals("Bob", bob.fields.get("account_name").getAsString());
        assertEquals("180", bob.fields.get("height").getAsString());
        assertEquals("0", bob.fields.get("gender").getAsString());
        assertEquals("1990-05-12", bob.fields.get("birthday").getAsString());
        assertEquals(bob.sessionKey, ordinary.getString("session_key", null));
        // The local user row carries the server's id, so later user-scoped calls line up with the
        // account.
        assertEquals(bob.id, (long) DbManager.daoSession.getUserDao().loadAll().get(0).getId());
        assertEquals("bob@example.com", persistent.getString("login_account", null));
    }

    @Test
    public void loginFromWelcome() {
        BackendServer.Person ann = server.createAccount("ann@example.com", "secret1", "Ann");
        // The seeded scale shows that login copies the account's devices into the DAO and marks
        // the first one current.
        JsonObject scale = new JsonObject();
        scale.addProperty("mac", "C4:7C:8D:00:00:01");
        scale.addProperty("internal_model", "0001");
        ann.devices.add(scale);
        Activity login = login(welcome());

        type(login, R.id.loginEmailAddressEt, "ann@example.com");
        type(login, R.id.loginPasswordEt, "wrong1");
        // A wrong password opens no screen and leaves a toast instead.
        assertNull(press(login, R.id.loginBtn));
        assertEquals("Wrong password", Forms.toast());

        type(login, R.id.loginPasswordEt, "secret1");
        Activity guide = press(login, R.id.loginBtn);
        assertEquals(SyncMeasureGuideActivity.class, guide.getClass());
        assertEquals(ann.sessionKey, ordinary.getString("session_key", null));
        assertEquals("C4:7C:8D:00:00:01", DbManager.daoSession.getTorraVelDeviceDao().loadAll().get(0).getMac());
        assertEquals("C4:7C:8D:00:00:01", persistent.getString("current_device", null));
        assertEquals("secret1", persistent.getString("KEY_ACCOUNT_PSD", null));

        Activity main = press(guide, R.id.guideBtn);
        assertEquals(MainActivity.class, main.getClass());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;   // the login screens do not stay under it
        assertEquals(newTask, main.getIntent().getFlags() & newTask);
        Intent sync;
        // Takes started services off the queue, skipping any other service, until it finds the
        // measurement sync.
        do sync = shadowOf(main.getApplication()).getNextStartedService();
        while (!sync.getComponent().getClassName().equals(SynMeasuredDataService.class.getName()));
        // The sync service is started for the signed-in user's server id.
        assertEquals(ann.id, sync.getLongExtra("key_user_id", 0));
    }

    @Test
    public void upgradeLogsInAgainWithTheStoredSession() {
        BackendServer.Person ann = signedIn();
        String oldKey = ann.sessionKey;
        // An older version code together with a stored new version makes the launcher send the
        // user to login, flagged to clear the upgrade data.
        persistent.edit().putString("key_version_code", "0.1").putBoolean("key_is_delete_sql", true)
                .putString("key_new_version", "2.0").commit();

        Activity login = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.getIntent().getBooleanExtra("key_need_clear_upgrade_data", false));
        // Lets the queued sign-in run; it re-authenticates with the stored session rather than
        // with the password.
        Screens.settle();
        assertTrue(server.calls.contains("POST users/session_sign_in.json"));
        assertEquals(SyncMeasureGuideActivity.class, Screens.next(login).getClass());
        // After the re-login the current version is written back, the pending new-version key is
        // dropped, and the server issues a fresh session key.
        assertEquals(ApiConfig.appVersion, persistent.getString("key_version_code", null));
        assertFalse(persistent.contains("key_new_version"));
        assertEquals(ann.sessionKey, ordinary.getString("session_key", null));
        assertFalse(oldKey.equals(ann.sessionKey));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        server.createAccount("ann@example.com", "secret1", "Ann");
        Activity login = login(welcome());
        type(login, R.id.loginEmailAddressEt, "ann@example.com");
        Activity forget = press(login, R.id.forgetPwdTv);
        assertEquals(ForgetPwdActivity.class, forget.getClass());

        TextView getCode = forget.findViewById(R.id.getCodeBtn);
        getCode.performClick();
        assertFalse(getCode.isEnabled());   // counting down
        Screens.settle();                   // Robolectric's clock runs the 119 s through
        assertEquals(forget.getString(R.string.send_again), getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        String code = server.codes.get("ann@example.com");   // the user reads the mail
        assertNotNull(code);
        // Confirm stays disabled until a code is typed and the background work that follows has
        // run.
        assertFalse(forget.findViewById(R.id.forgetPwdConfirmBtn).isEnabled());
        type(forget, R.id.authCodeEt, code);
        Screens.settle();
        assertTrue(server.calls + " " + Forms.toast(), forget.findViewById(R.id.forgetPwdConfirmBtn).isEnabled());

        Activity change = press(forget, R.id.forgetPwdConfirmBtn);
        assertEquals(ChangePwdActivity.class, change.getClass());
        type(change, R.id.newPwdEt, "newpass1");
        type(change, R.id.sureNewPwdEt, "newpass1");
        // The change-password screen reuses the confirm button id from the forgot-password screen.
        Activity again = press(change, R.id.forgetPwdConfirmBtn);
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals("newpass1", server.findByEmail("ann@example.com").password);

        type(again, R.id.loginEmailAddressEt, "ann@example.com");
        type(again, R.id.loginPasswordEt, "newpass1");
        assertEquals(SyncMeasureGuideActivity.class, press(again, R.id.loginBtn).getClass());
    }

    @Test
    public void retrieveAccountInFourSteps() {
        BackendServer.Person ann = server.createAccount("ann@example.com", "secret1", "Ann");
        // The height is seeded so the 170 cm picked in step two can be checked against the
        // account.
        ann.fields.addProperty("height", "170");
        Activity login = login(welcome());
        Activity forget = press(login, R.id.forgetPwdTv);
        Activity first = press(forget, R.id.no_code_click);
        assertEquals(RetrieveStepFirstActivity.class, first.getClass());
        type(first, R.id.loginEmailAddressEt, "ann@example.com");
        type(first, R.id.loginUserName, "Ann");
        Activity second = press(first, R.id.retrieve_step1_btn);
        assertEquals(RetrieveStepSecondActivity.class, second.getClass());

        second.findViewById(R.id.birthday_tv).performClick();
        // Month 0 is January here.
        Forms.pickDate(1990, 0, 1);
        second.findViewById(R.id.heightEt).performClick();
        Forms.pickCm(170);
        Activity third = press(second, R.id.retrieve_step2_btn);
        assertEquals(RetrieveStepThirdActivity.class, third.getClass());
        Activity fourth = press(third, R.id.retrieve_step3_btn);
        assertEquals(RetrieveStepFourActivity.class, fourth.getClass());

        type(fourth, R.id.passwordEt, "found123");
        type(fourth, R.id.confirmPasswordEt, "found123");
        Activity again = press(fourth, R.id.retrieve_step4_btn);
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals("found123", ann.password);
        // The stub counts every validate_account request, and the four steps make exactly four of
        // them.
        assertEquals(4, server.calls.stream().filter(c -> c.equals("POST users/validate_account.json")).count());
    }

    @Test
    public void mainScreenShowsTheUserAndSwitchesTabs() {
        BackendServer.Person ann = signedIn();
        JsonObject unread = new JsonObject();
        unread.addProperty("id", 7);
        // A message with view_flag 0 counts as unread.
        unread.addProperty("view_flag", 0);
        ann.messages.add(unread);

        MainActivity main = (MainActivity) Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(MeasureFragment.class, shown(main).getClass());
        // With no measurements yet, the measure tab shows the goal-setting text.
        assertNotNull(Screens.withText(shown(main).getView(), main.getString(R.string.goal_set)));   // no measurement yet
        main.findViewById(R.id.serviceRly).performClick();
        Screens.settle();
        // The charts tab is checked through its label text, not through a fragment.
        assertEquals(main.getString(R.string.TabBar_charts), ((TextView) main.findViewById(R.id.serviceTv)).getText().toString());
        main.findViewById(R.id.userRly).performClick();
        Screens.settle();
        Fragment me = shown(main);
        assertEquals(MineFragment.class, me.getClass());
        assertEquals("Ann", ((TextView) me.getView().findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("ann@example.com", ((TextView) me.getView().findViewById(R.id.userEmailTv)).getText().toString());
        // the unread message lights the red dot on the Me tab
        assertEquals(View.VISIBLE, main.findViewById(R.id.mineRedDot).getVisibility());
        // The same broadcast with the flag false hides the dot again.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_red_dog").putExtra("key_red_dog_flag", false));
        Screens.settle();
        assertEquals(View.GONE, main.findViewById(R.id.mineRedDot).getVisibility());
    }

    @Test
    public void logoutBroadcastWipesTheUserAndOpensWelcome() {
        signedIn();
        MainActivity main = (MainActivity) Screens.next(Screens.start(LauncherActivity.class));
        // Sending only the logout broadcast is enough to clear the user row and the session key
        // and to reopen the welcome screen.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("kit_new_action_user_logout"));
        Screens.settle();
        assertEquals(WelcomeActivity.class, Screens.next(main).getClass());
        assertNull(Screens.next(main));   // opened once
        assertEquals(0, DbManager.daoSession.getUserDao().count());
        assertNull(ordinary.getString("session_key", null));
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment on the main screen, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }
}
