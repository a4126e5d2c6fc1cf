package com.torravel.foreign;

import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.user.parser.UserParser;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.user.cache.UserCache;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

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
        for (String name : LAZY_OBJECTS) rememberLazies(Class.forName(name));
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
        // the screens a test left open keep their local receivers; the next test's app starts without them
        clear(android.support.v4.content.LocalBroadcastManager.class, null, "mInstance");
        clear(UserCache.class, UserCache.instance, "repository");
        clear(UserCache.class, UserCache.instance, "cachedUser");
        clear(LocalBroadcastManager.class, null, "mInstance");   // receivers of screens left open
        clear(com.torravel.foreign.other.widget.alarmreceiver.AlarmReminder.class, null, "instance");
        for (Map.Entry<Object, Object> e : lazyInitializers.entrySet()) {
            set(e.getKey(), "initializer", e.getValue());
            set(e.getKey(), "_value", Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
        }
    }

    /** Kotlin objects whose `by lazy` properties keep what they got from the first test's Application. */
    private static final String[] LAZY_OBJECTS = {"com.torravel.foreign.measure.sync.MeasuredDataRepository",
            "com.torravel.foreign.wifidevice.model.DeviceModelRepository"};
    private static final Map<Object, Object> lazyInitializers = new HashMap<>();

    /** Keeps each not yet computed lazy property's initializer, to make it lazy again after each test. */
    private static void rememberLazies(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (!kotlin.Lazy.class.isAssignableFrom(f.getType()) || !Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object lazy = f.get(null);
            Field init = lazy.getClass().getDeclaredField("initializer");
            init.setAccessible(true);
            if (init.get(lazy) != null) lazyInitializers.putIfAbsent(lazy, init.get(lazy));
        }
    }

    private static void set(Object owner, String field, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    private static void clear(Class<?> c, Object owner, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }
}
