/*
 * Receives text from Logger; onDebugChanged fires when its logging is switched off.
 */
package com.torravel.foreign.domain.log;

public interface LogWriter {

    void onDebugChanged();

    void write(String text);

    void flushToFile();
}
