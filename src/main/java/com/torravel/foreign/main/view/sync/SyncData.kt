/*
 * Holds one sync-list row: a display name and a changeable on/off flag.
 */
package com.torravel.foreign.main.view.sync

data class SyncData(
    val name:String,
    var open:Boolean
)
