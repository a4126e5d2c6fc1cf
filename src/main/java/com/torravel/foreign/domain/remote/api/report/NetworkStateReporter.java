package com.torravel.foreign.domain.remote.api.report;

import android.net.NetworkInfo;

import com.torravel.foreign.domain.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Writes the current network (type, state) and whether the server's host name resolves on it to
 * the app log, so connection problems can be traced.
 */
public class NetworkStateReporter {

    private final NetworkInfo info;

    public NetworkStateReporter(NetworkInfo info) {
        this.info = info;
    }

    public void report(final String domain) {
        final String network = info == null ? "none"
                : info.getTypeName() + "/" + info.getSubtypeName() + " " + info.getState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resolved;
                try {
                    resolved = domain == null || domain.isEmpty() ? "-" : InetAddress.getByName(domain).getHostAddress();
                } catch (UnknownHostException e) {
                    resolved = "unresolved";
                }
                Logger.logBle("network", network, domain, resolved);
            }
        }, "network-report").start();
    }
}
