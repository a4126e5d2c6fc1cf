/*
 * Marker interface with no methods; ListenerRegistry stores one of these as its manager.
 */
package com.dravanex.scale.manager;

public interface DataListener {

}
