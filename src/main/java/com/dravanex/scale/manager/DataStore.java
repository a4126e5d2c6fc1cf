/*
 * Holds one process-wide ScaleParams in a holder-class singleton. getData never returns null: when
 * nothing was set, or after setData(null), it creates a default ScaleParams and keeps it.
 */
package com.dravanex.scale.manager;

import com.dravanex.scale.model.ScaleParams;

public class DataStore {

    private ScaleParams data;

    private DataStore() {
    }

    private static class InstanceHolder {
        private static DataStore instance = new DataStore();
    }

    public static DataStore getInstance() {
        return DataStore.InstanceHolder.instance;
    }

    public void setData(ScaleParams data) {
        this.data = data;
    }

    public ScaleParams getData() {
        if (this.data == null) {
            this.data = new ScaleParams();
        }
        return this.data;
    }
}
