/*
 * Makes Robolectric act like a phone that can measure. The constructor grants the location and
 * Bluetooth permissions, enables the adapter and allows GPS and network location. settle turns the
 * service starts and stops that Robolectric only records into real service lifecycles. running
 * maps a service class name to its controller, so a second start of the same class reaches the
 * same instance. Tests call settle after each action and shutDown at the end, which destroys every
 * service still held.
 */
package com.torravel.foreign.measure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.torravel.foreign.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone around the app for the measuring jobs: Bluetooth on, location allowed and on, and the services the
 * app starts actually run (Robolectric only records startService/stopService), one instance per class.
 */
final class Phone {
    /**
     * Insertion-ordered, so self-stop checks and shutDown walk services in start order; keys are
     * the class names from the intents' components.
     */
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /**
     * Counts up across all services, so each startCommand gets a new start id.
     */
    private int startId;

    Phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        // With both providers listed, location reads as switched on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
    }

    /** Lets the app's work finish, running the services it starts and stopping those it stops, until quiet. */
    void settle() {
        // Alternates looper work with service starts and stops, since a service's work can start
        // or stop more services; ends after a round with nothing to run, or after six rounds.
        for (int round = 0; round < 6; round++) {
            Screens.settle();
            if (!runServices()) return;
        }
    }

    /** Runs the pending service starts and stops; true if there were any. */
    boolean runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Services that stopped themselves during the last looper pass are destroyed before
        // stopService calls and new starts are handled.
        boolean any = selfStopped();
        // The any = true update runs only after a loop body, so it marks that at least one stop
        // was handled.
        for (Intent stop; (stop = app.getNextStoppedService()) != null; any = true) destroy(stop.getComponent().getClassName());
        for (Intent start; (start = app.getNextStartedService()) != null; any = true) {
            String name = start.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            // On the first start of a class it is built with the starting intent and created;
            // later starts deliver the command to the same instance.
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, c);
            }
            // The intent is set again so onStartCommand sees this start's extras, with flags 0 and
            // the next start id.
            c.withIntent(start).startCommand(0, ++startId);
        }
        // Checked again because onStartCommand may call stopSelf; true asks settle for another
        // round.
        return selfStopped() || any;
    }

    private boolean selfStopped() {
        boolean any = false;
        // The keys are copied because destroy removes entries while the loop runs.
        for (String name : new ArrayList<>(running.keySet()))
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) { destroy(name); any = true; }
        return any;
    }

    <T extends Service> T service(Class<T> c) {
        ServiceController<? extends Service> s = running.get(c.getName());
        // null when the class is not running, before its first start or after it was stopped.
        return s == null ? null : c.cast(s.get());
    }

    void shutDown() {
        for (String name : new ArrayList<>(running.keySet())) destroy(name);
    }

    private void destroy(String name) {
        // Removing first means a name hit twice in one round, self-stopped and then stopService,
        // is destroyed only once.
        ServiceController<? extends Service> c = running.remove(name);
        if (c != null) c.destroy();
    }
}
