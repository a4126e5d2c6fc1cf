// Part of the Google Fit stand-in (play-services-fitness is not served here): the Api.Client that
// GoogleApiClient builds for Fitness.HISTORY_API. It stands in for the device's Fit service
// in-process: connect() reports a successful binding on the client's looper, getRemoteService()
// records the granted scopes and reports onConnected on the client's looper, as a real GmsClient
// does once its service answers. Like the real one it requires Google Play services on the device
// (GoogleApiClient checks for them first and fails with SERVICE_MISSING without them).
package com.google.android.gms.fitness.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds, through BUILDER, the client that GoogleApiClient keeps under KEY for the history API,
 * and runs its whole connection in-process on a Handler bound to the given looper. connect marks
 * the client CONNECTING and posts a successful binding report. getRemoteService then adds the
 * requested scopes to those taken from ClientSettings and posts a task that moves CONNECTING to
 * CONNECTED and calls onConnected. If disconnect runs before that task, the state is already
 * DISCONNECTED and the task does nothing. Scopes are guarded by the instance lock and cleared on
 * sign-out, and the client offers no service binder and no features.
 */
public final class FitnessDeviceClient implements Api.Client {

    public static final Api.ClientKey<FitnessDeviceClient> KEY = new Api.ClientKey<>();

    public static final Api.AbstractClientBuilder<FitnessDeviceClient, Api.ApiOptions.NoOptions> BUILDER =
            new Api.AbstractClientBuilder<FitnessDeviceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public FitnessDeviceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                       Api.ApiOptions.NoOptions options,
                                                       GoogleApiClient.ConnectionCallbacks callbacks,
                                                       GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new FitnessDeviceClient(context, looper, settings, callbacks);
                }
            };

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private final Set<Scope> grantedScopes = new HashSet<>();
    private volatile int state = DISCONNECTED;

    FitnessDeviceClient(Context context, Looper looper, ClientSettings settings,
                        GoogleApiClient.ConnectionCallbacks callbacks) {
        this.context = context;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
        if (settings != null && settings.getRequiredScopes() != null) {
            grantedScopes.addAll(settings.getRequiredScopes());
        }
    }

    public Context getContext() {
        return context;
    }

    public synchronized Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(new HashSet<>(grantedScopes));
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        state = CONNECTING;
        // GoogleApiClient connects from a worker thread but takes the binding report on its own
        // looper, as a real GmsClient reports it from its handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progress.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
            }
        });
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        synchronized (this) {
            if (scopes != null) {
                grantedScopes.addAll(scopes);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
                if (callbacks != null) {
                    callbacks.onConnected((Bundle) null);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        state = DISCONNECTED;
    }

    @Override
    public boolean isConnected() {
        return state == CONNECTED;
    }

    @Override
    public boolean isConnecting() {
        return state == CONNECTING;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        synchronized (this) {
            grantedScopes.clear();
        }
        if (signOutCallbacks != null) {
            signOutCallbacks.onSignOutComplete();
        }
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        throw new UnsupportedOperationException("Fitness does not provide sign-in");
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append("FitnessDeviceClient state=").append(String.valueOf(state))
                .append(" scopes=").append(String.valueOf(getGrantedScopes())).append('\n');
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return context.getPackageName();
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
