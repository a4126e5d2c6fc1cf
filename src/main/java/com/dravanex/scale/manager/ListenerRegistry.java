/*
 * Holds the current DataListener manager and ScaleListener in a holder-class singleton. Each
 * setter replaces the earlier value, and null clears it, as ScaleBleService does in onDestroy.
 */
package com.dravanex.scale.manager;

/**
 * 监听注册器
 *
 */
public class ListenerRegistry {

    private DataListener manager;
    private ScaleListener listener;

    private ListenerRegistry() {
    }

    private static class InstanceHolder {
        private static ListenerRegistry instance = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return ListenerRegistry.InstanceHolder.instance;
    }


    public void setManager(DataListener manager) {
        this.manager = manager;
    }

    public void setListener(ScaleListener listener) {
        this.listener = listener;
    }


}
