package com.torravel.foreign;

import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.user.parser.UserParser;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.user.cache.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import stubserver.BackendServer;

/**
 * Base of the app's tests: each runs against a fresh stubs/server state. Robolectric gives each test a new
 * Application but keeps the classes loaded, so the app's process-wide singletons (made once per process on a
 * phone) are dropped after each test for the next test's Application to make anew.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    /**
     * An account on stubs/server whose session the app has stored, as after a login: the launcher then routes
     * straight to MainActivity.
     */
    protected BackendServer.Person signedIn() {
        BackendServer.Person person = server.login(server.createAccount("ann@example.com", "secret1", "Ann"));
        User user = new UserParser().parseUser(server.userJson(person));
        user.setStatus(0);
        DbManager.daoSession.getUserDao().insert(user);
        AppConfig config = AppConfig.getExistingInstance();
        config.editPersistent().putString("key_version_code", ApiConfig.appVersion).commit();
        config.edit().putString("session_key", person.sessionKey).commit();
        ApiConfig.setSessionKey(person.sessionKey);
        return person;
    }

    @After
    public void dropSingletons() throws Exception {
        clear(AppConfig.class, null, "instance");
        clear(CacheHelper.class, null, "instance");
        clear(UserCache.class, UserCache.instance, "repository");
        clear(UserCache.class, UserCache.instance, "cachedUser");
        clear(android.support.v4.content.LocalBroadcastManager.class, null, "mInstance"); // receivers of this test's screens
        clear(com.torravel.foreign.other.widget.alarmreceiver.AlarmReminder.class, null, "instance");
    }

    private static void clear(Class<?> c, Object owner, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }
}
