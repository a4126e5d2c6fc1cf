package com.dravanex.qnble.scanner;

/**
 * Settings for scanning and connecting: how long a connection attempt may take before it is
 * given up (ms; 0 or less means no limit).
 */
public class ScanConfig {

    public static final long DEFAULT_CONNECT_OUT_TIME = 10000;

    private long connectOutTime = DEFAULT_CONNECT_OUT_TIME;

    public long getConnectOutTime() {
        return connectOutTime;
    }

    public void setConnectOutTime(long connectOutTime) {
        this.connectOutTime = connectOutTime;
    }
}
