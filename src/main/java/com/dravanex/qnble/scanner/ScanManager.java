package com.dravanex.qnble.scanner;

/**
 * Holds the SDK's scan configuration. None is set by default; the connection service then uses
 * its own 10 s connect timeout.
 */
public class ScanManager {

    private ScanConfig scanConfig;

    private ScanManager() {
    }

    private static class InstanceHolder {
        private static final ScanManager instance = new ScanManager();
    }

    public static ScanManager getInstance() {
        return InstanceHolder.instance;
    }

    public ScanConfig getScanConfig() {
        return scanConfig;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }
}
