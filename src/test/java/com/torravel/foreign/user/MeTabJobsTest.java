/*
 * Robolectric tests that drive the Me tab screen by screen and then check the outcome in three
 * places: the stub server's call log and records held in server, the local user table behind
 * DbManager.daoSession, and the app's UserCache or SharedPreferences. Each test first signs a
 * person in through the inherited signedIn() and opens the tab with MeScreens.meTab. It then moves
 * between activities with Screens.click and Screens.next, which return the activity that comes up
 * next. Family members without a login are planted on the server by the member helper before the
 * tab opens, so the screens load them as the app would.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.MeScreens.clickInDialog;
import static com.torravel.foreign.user.MeScreens.meTab;
import static com.torravel.foreign.user.MeScreens.swipeDelete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.activity.AddRemoteFamilyActivity;
import com.torravel.foreign.user.view.activity.FromUserRegisterActivity;
import com.torravel.foreign.user.view.activity.ModifyUserPwdActivity;
import com.torravel.foreign.user.view.activity.UserEditActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.BackendServer;

/** The Me tab: the account's family members, the profile and the password. */
public class MeTabJobsTest extends AppTest {

    @Test
    public void addLocalMember() {
        // The signed-in person is the family's first member, so adding Bob should bring the family
        // to two.
        BackendServer.Person ann = signedIn();
        MainActivity main = meTab();
        Screens.click(main, main.getString(R.string.user_add_member));
        // The add-member dialog offers two choices: the local one opens the member editor, and the
        // remote one, used in the next test, asks for an account's email.
        clickInDialog(main.getString(R.string.MyViewController_addLocalFamily));
        Activity edit = Screens.next(main);
        assertEquals(UserEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Bob");
        // Age and height are each confirmed with whatever value their picker starts on, so only
        // the name is typed.
        edit.findViewById(R.id.ageTv).performClick();
        clickInDialog(edit.getString(R.string.widgets_ok));
        edit.findViewById(R.id.heightTv).performClick();
        clickInDialog(edit.getString(R.string.widgets_ok));
        edit.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        // calls holds each request as "METHOD path"; a local member is created with a POST to
        // create_user.
        assertTrue(server.calls.contains("POST users/create_user.json"));
        assertEquals(2, server.family(ann).size());
        // There are two rows locally as well: Ann and Bob.
        assertEquals(2, DbManager.daoSession.getUserDao().count());
        // Saving closes the editor and returns to the main screen.
        assertEquals(MainActivity.class, Screens.next(edit).getClass());
    }

    /** A family member without an account (a local member), as the server keeps one. */
    private BackendServer.Person member(BackendServer.Person master, String name) {
        // The person is created with an empty email and no password; clearing accountName and
        // copying master's accountId then tie it to master, which is how the tests below expect it
        // to be counted in master's family.
        BackendServer.Person p = server.createAccount("", null, name);
        p.accountName = "";
        p.accountId = master.accountId;
        return p;
    }

    @Test
    public void addRemoteMemberSendsTheRequest() {
        signedIn();
        // Bea has a login of her own, so she can't be added directly: confirming only sends her a
        // request, which arrives as one message in her list.
        BackendServer.Person bea = server.createAccount("bea@example.com", "secret2", "Bea");
        MainActivity main = meTab();
        Screens.click(main, main.getString(R.string.user_add_member));
        clickInDialog(main.getString(R.string.MyViewController_addRemoteFamily));
        Activity remote = Screens.next(main);
        assertEquals(AddRemoteFamilyActivity.class, remote.getClass());
        ((EditText) remote.findViewById(R.id.add_user_remoteEt)).setText("bea@example.com");
        remote.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("GET users/request_user.json"));
        assertEquals(1, bea.messages.size());
        // The screen closes itself once the request has gone out.
        assertTrue(remote.isFinishing());
    }

    @Test
    public void editProfileSavesIt() {
        BackendServer.Person ann = signedIn();
        MainActivity main = meTab();
        // Tapping the avatar opens the editor for the current user, Ann.
        main.findViewById(R.id.userHeadIv).performClick();
        Screens.settle();
        Activity edit = Screens.next(main);
        assertEquals(UserEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Annie");
        // Choosing the woman option reaches the server as gender "0".
        edit.findViewById(R.id.womanLy).performClick();
        Screens.settle();
        edit.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("POST users/update_user.json"));
        assertEquals("0", ann.fields.get("gender").getAsString());
        // The new name reaches both the cache and the Me tab's own views without the tab being
        // reopened.
        assertEquals("Annie", UserCache.instance.getCurrentUser().getDisplayName());
        assertTrue(edit.isFinishing());
        assertNotNull(Screens.withText(main.getWindow().getDecorView(), "Annie"));
    }

    @Test
    public void swipeDeletesAMember() {
        BackendServer.Person ann = signedIn();
        // Kid exists only on the server before the tab opens, yet the local table holds two users
        // until the delete, so the app has loaded it.
        member(ann, "Kid");
        MainActivity main = meTab();
        swipeDelete(main, "Kid");
        // Deleting asks for confirmation; the PUT to delete_second_user goes out only after "sure"
        // is clicked.
        clickInDialog(main.getString(R.string.sure));
        assertTrue(server.calls.contains("PUT users/delete_second_user.json"));
        assertEquals(1, server.family(ann).size());
        assertEquals(1, DbManager.daoSession.getUserDao().count());
        // withText gives null when no view in the tree shows the text, so a null here means Kid's
        // row is gone.
        assertEquals(null, Screens.withText(main.getWindow().getDecorView(), "Kid"));
    }

    @Test
    public void selectingAMemberSwitchesAndSyncs() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person kid = member(ann, "Kid");
        MainActivity main = meTab();
        // Picking a member in the list makes it the current user and jumps back to the first tab.
        Screens.click(main, "Kid");
        assertEquals(kid.id, UserCache.instance.getCurrentUser().id);
        assertEquals(0, main.mainTabHost.getCurTabIndex());
        // Drains every service the app started and keeps the user id of the last sync start;
        // synced stays 0 if none of them was a sync, which fails the check.
        long synced = 0;
        for (Intent i; (i = Shadows.shadowOf(main.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(SynMeasuredDataService.class.getName()))
                synced = i.getLongExtra("key_user_id", 0);
        assertEquals(kid.id, synced);
    }

    @Test
    public void localMemberBecomesAnAccount() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person kid = member(ann, "Kid");
        MainActivity main = meTab();
        Screens.click(main, "Kid");
        // Selecting Kid left the first tab showing, so the test goes back to the profile tab
        // before tapping the avatar.
        Screens.click(main, main.getString(R.string.TabBar_profile));
        main.findViewById(R.id.userHeadIv).performClick();
        Activity edit = Screens.next(main);
        // The editor of a member without a login offers to register one; Screens.click returns the
        // screen that opens.
        Activity reg = Screens.click(edit, edit.getString(R.string.user_register_member));
        assertEquals(FromUserRegisterActivity.class, reg.getClass());
        ((EditText) reg.findViewById(R.id.emailAddressEt)).setText("kid@example.com");
        ((EditText) reg.findViewById(R.id.registerPwdEt)).setText("secret3");
        ((EditText) reg.findViewById(R.id.confirmPassword)).setText("secret3");
        reg.findViewById(R.id.registerBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("POST users/second_user_sign_up.json"));
        // The server record and the cached current user both take the new email, so Kid is still
        // the current user after registering.
        assertEquals("kid@example.com", kid.email);
        assertEquals("kid@example.com", UserCache.instance.getCurrentUser().email);
        assertEquals(MainActivity.class, Screens.next(reg).getClass());
    }

    @Test
    public void passwordChangeFollowsTheRememberedOne() {
        BackendServer.Person ann = signedIn();
        // The persistent preferences file holds the remembered login; seeding it records that Ann
        // chose to remember secret1.
        SharedPreferences persistent = RuntimeEnvironment.getApplication()
                .getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        persistent.edit().putBoolean("KEY_REMIND_PSD", true).putString("KEY_ACCOUNT_PSD", "secret1").commit();
        MainActivity main = meTab();
        main.findViewById(R.id.userHeadIv).performClick();
        Activity edit = Screens.next(main);
        Activity pwd = Screens.click(edit, edit.getString(R.string.PAPasscodeViewController_modifyPasscode));
        assertEquals(ModifyUserPwdActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.oldPwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.newPwd)).setText("newpass9");
        ((EditText) pwd.findViewById(R.id.confirmNewPwd)).setText("newpass9");
        pwd.findViewById(R.id.upDatePwdBtn).performClick();
        Screens.settle();
        assertEquals("newpass9", ann.password);
        // Because remembering is on, the stored password follows the change to newpass9.
        assertEquals("newpass9", persistent.getString("KEY_ACCOUNT_PSD", null));
        assertTrue(pwd.isFinishing());
    }
}
