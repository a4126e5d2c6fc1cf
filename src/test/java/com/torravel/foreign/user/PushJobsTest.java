/*
 * Robolectric tests of push notices. JPushInterface.deliverNotice sends the local broadcast that
 * MainActivity listens for, and MainActivity answers with a request dialog, RequestActivity. The
 * dialog's confirm button acts according to the push_type, and the push_code when present, in the
 * notice's JSON extras. main() starts the app from LauncherActivity with a person signed in, and
 * notice() delivers one notice and returns what opened. Each case then checks the activity,
 * service, broadcast or preference that the notice or its confirm produced.
 */
package com.torravel.foreign.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.view.activity.MessageDetailActivity;
import com.torravel.foreign.user.view.activity.RequestActivity;
import com.torravel.foreign.user.view.activity.SystemMessageActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.BackendServer;
import stubserver.Messages;

/** Push notices: the push channel's notice opens the request dialog, whose confirm routes by type. */
public class PushJobsTest extends AppTest {

    private MainActivity main() {
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Delivers a notice and returns the request dialog MainActivity opened for it (null if none). */
    private static Activity notice(MainActivity main, String extras, String text) {
        // deliverNotice returns false when push is stopped or when no local receiver matched, so
        // this also checks that MainActivity is listening.
        assertTrue(JPushInterface.deliverNotice(main, extras, text));
        Screens.settle();
        // Screens.next gives null when nothing opened, and the BLE debug case relies on that.
        return Screens.next(main);
    }

    @Test
    public void messageNoticeOpensTheMessageCentre() {
        signedIn();
        MainActivity main = main();
        Activity request = notice(main, "{\"push_type\":\"message\"}", "You have a new message");
        assertEquals(RequestActivity.class, request.getClass());
        assertNotNull(Screens.withText(request.getWindow().getDecorView(), "You have a new message"));
        // The message notice's "look" button opens the message list and closes the dialog.
        Activity messages = Screens.click(request, request.getString(R.string.messageCenter_look));
        assertEquals(SystemMessageActivity.class, messages.getClass());
        assertTrue(request.isFinishing());
    }

    @Test
    public void noticesRouteByType() {
        BackendServer.Person ann = signedIn();
        MainActivity main = main();
        // BLE debug switches the debug log on and opens nothing
        assertNull(notice(main, "{\"push_type\":\"ble_debug\"}", ""));
        // The switch is stored in the config preferences file under key_ble_debug_enable.
        assertTrue(main.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE).getBoolean("key_ble_debug_enable", false));

        List<String> broadcasts = new ArrayList<>();
        // The receiver is registered before the Wi-Fi notices so that both broadcasts are
        // recorded, in the order they arrive.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { broadcasts.add(i.getAction()); }
        }, actions("action_send_known_measure", "action_send_unknown_measure"));

        // a measurement: sync the current user, back to the Measure tab
        Activity request = notice(main, "{\"push_type\":\"measurement\"}", "New measurement");
        request.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        // Confirming a measurement notice starts MainActivity with key_tab_index 0.
        Intent tab = Shadows.shadowOf(request).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(0, tab.getIntExtra("key_tab_index", -1));
        // Other services may have been started earlier; they are skipped until the sync one, and
        // running out of started services ends the test with an exception.
        Intent sync = Shadows.shadowOf(main.getApplication()).getNextStartedService();
        while (!sync.getComponent().getClassName().equals(SynMeasuredDataService.class.getName()))
            sync = Shadows.shadowOf(main.getApplication()).getNextStartedService();
        // The sync is for the current user, Ann.
        assertEquals(ann.id, sync.getLongExtra("key_user_id", 0));

        // a Wi-Fi scale's data, known or not
        notice(main, "{\"push_type\":\"wifi_api\",\"push_code\":\"measurement\"}", "Data").findViewById(R.id.confirmBtn).performClick();
        notice(main, "{\"push_type\":\"wifi_api\",\"push_code\":\"unknown_measurement\"}", "Data").findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        // push_code picks the broadcast: measurement gives the known action and
        // unknown_measurement gives the unknown one.
        assertEquals(List.of("action_send_known_measure", "action_send_unknown_measure"), broadcasts);

        // anything else: the message's own link
        BackendServer.Person bea = server.createAccount("bea@example.com", "secret2", "Bea");
        // The seeded message's id is put into the notice so that the dialog can open that message.
        long id = Messages.add(server, ann, "users", "request_user", "Bea wants to add you", bea.id, true).get("id").getAsLong();
        // host_name and path_name name the same link as the message itself, users and
        // request_user, and confirming follows it just as tapping the message in the list does.
        request = notice(main, "{\"push_type\":\"users\",\"message_id\":" + id + ",\"host_name\":\"users\",\"path_name\":\"request_user\"}", "Bea wants to add you");
        request.findViewById(R.id.confirmBtn).performClick();
        Screens.settle();
        assertEquals(MessageDetailActivity.class, MeScreens.nextByLink(request).getClass());

    }

    /**
     * Builds one filter that matches every given action.
     */
    private static IntentFilter actions(String... names) {
        IntentFilter f = new IntentFilter();
        for (String n : names) f.addAction(n);
        return f;
    }
}
