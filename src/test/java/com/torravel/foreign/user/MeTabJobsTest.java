package com.torravel.foreign.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.user.view.activity.UserEditActivity;
import com.yolanda.foreign.R;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.activity.AddRemoteFamilyActivity;
import com.torravel.foreign.user.view.activity.FromUserRegisterActivity;
import com.torravel.foreign.other.widget.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

public class MeTabJobsTest extends AppTest {

    private MainActivity meTab() {
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(MainActivity.class, main.getClass());
        Screens.click(main, main.getString(R.string.TabBar_profile));
        return (MainActivity) main;
    }

    /** Clicks the view showing text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = Screens.withText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in the dialog");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
    }

    @Test
    public void meTabListsMembers() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person kid = server.createAccount("", null, "Kid");
        kid.accountId = ann.accountId;
        MainActivity main = meTab();
        assertNotNull(Screens.withText(main.getWindow().getDecorView(), "Kid"));
    }

    @Test
    public void addLocalMember() {
        BackendServer.Person ann = signedIn();
        MainActivity main = meTab();
        Screens.click(main, main.getString(R.string.user_add_member));
        clickInDialog(main.getString(R.string.MyViewController_addLocalFamily));
        Activity edit = Screens.next(main);
        assertEquals(UserEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Bob");
        edit.findViewById(R.id.ageTv).performClick();
        clickInDialog(edit.getString(R.string.widgets_ok));
        edit.findViewById(R.id.heightTv).performClick();
        clickInDialog(edit.getString(R.string.widgets_ok));
        edit.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("POST users/create_user.json"));
        assertEquals(2, server.family(ann).size());
        assertEquals(2, DbManager.daoSession.getUserDao().count());
        assertEquals(MainActivity.class, Screens.next(edit).getClass());
    }

    /** A family member without an account (a local member), as the server keeps one. */
    private BackendServer.Person member(BackendServer.Person master, String name) {
        BackendServer.Person p = server.createAccount("", null, name);
        p.accountName = "";
        p.accountId = master.accountId;
        return p;
    }

    /** Drags the row showing text left past half its delete button, as a finger does. */
    static void swipeLeft(Activity a, String text) {
        View row = Screens.withText(a.getWindow().getDecorView(), text);
        while (!(row instanceof SwipeLayout)) row = (View) row.getParent();
        RecyclerView rv = (RecyclerView) row.getParent();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 400, y, 0));
        Screens.settle();
        ((SwipeLayout) row).findViewById(R.id.widgets_swipe_delete).performClick();
        Screens.settle();
    }

    @Test
    public void addRemoteMemberSendsTheRequest() {
        signedIn();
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
        assertTrue(remote.isFinishing());
    }

    @Test
    public void editProfileSavesIt() {
        BackendServer.Person ann = signedIn();
        MainActivity main = meTab();
        main.findViewById(R.id.userHeadIv).performClick();
        Screens.settle();
        Activity edit = Screens.next(main);
        assertEquals(UserEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Annie");
        edit.findViewById(R.id.womanLy).performClick();
        Screens.settle();
        edit.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("POST users/update_user.json"));
        assertEquals("0", ann.fields.get("gender").getAsString());
        assertEquals("Annie", UserCache.instance.getCurrentUser().getDisplayName());
        assertTrue(edit.isFinishing());
        assertNotNull(Screens.withText(main.getWindow().getDecorView(), "Annie"));
    }

    @Test
    public void swipeDeletesAMember() {
        BackendServer.Person ann = signedIn();
        member(ann, "Kid");
        MainActivity main = meTab();
        swipeLeft(main, "Kid");
        clickInDialog(main.getString(R.string.sure));
        assertTrue(server.calls.contains("PUT users/delete_second_user.json"));
        assertEquals(1, server.family(ann).size());
        assertEquals(1, DbManager.daoSession.getUserDao().count());
        assertEquals(null, Screens.withText(main.getWindow().getDecorView(), "Kid"));
    }

    @Test
    public void selectingAMemberSwitchesAndSyncs() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person kid = member(ann, "Kid");
        MainActivity main = meTab();
        Screens.click(main, "Kid");
        assertEquals(kid.id, UserCache.instance.getCurrentUser().id);
        assertEquals(0, main.mainTabHost.getCurTabIndex());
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
        Screens.click(main, main.getString(R.string.TabBar_profile));
        main.findViewById(R.id.userHeadIv).performClick();
        Activity edit = Screens.next(main);
        Activity reg = Screens.click(edit, edit.getString(R.string.user_register_member));
        assertEquals(FromUserRegisterActivity.class, reg.getClass());
        ((EditText) reg.findViewById(R.id.emailAddressEt)).setText("kid@example.com");
        ((EditText) reg.findViewById(R.id.registerPwdEt)).setText("secret3");
        ((EditText) reg.findViewById(R.id.confirmPassword)).setText("secret3");
        reg.findViewById(R.id.registerBtn).performClick();
        Screens.settle();
        assertTrue(server.calls.contains("POST users/second_user_sign_up.json"));
        assertEquals("kid@example.com", kid.email);
        assertEquals("kid@example.com", UserCache.instance.getCurrentUser().email);
        assertEquals(MainActivity.class, Screens.next(reg).getClass());
    }
}
