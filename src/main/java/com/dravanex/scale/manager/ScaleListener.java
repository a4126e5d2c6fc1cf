/*
 * Interface with no methods; ListenerRegistry stores one of these as its current listener.
 */
package com.dravanex.scale.manager;

public interface ScaleListener {



}
