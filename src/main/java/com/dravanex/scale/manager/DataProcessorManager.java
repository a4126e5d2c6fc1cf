/*
 * Holds one process-wide DataProcessor in a holder-class singleton. The processor stays null until
 * setProcessor is called, and each call replaces the previous one.
 */
package com.dravanex.scale.manager;

public class DataProcessorManager {

    private DataProcessor processor;

    private DataProcessorManager() {
    }

    private static class InstanceHolder {
        private static DataProcessorManager instance = new DataProcessorManager();
    }

    public static DataProcessorManager getInstance() {
        return DataProcessorManager.InstanceHolder.instance;
    }

    public void setProcessor(DataProcessor processor) {
        this.processor = processor;
    }

    public DataProcessor getProcessor() {
        return processor;
    }

}
