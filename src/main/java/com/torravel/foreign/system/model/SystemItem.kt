package com.torravel.foreign.system.model

/**
 * One row of the settings list: its icon, its title string (also the row's click key), and
 * whether it opens or closes a group of rows.
 */
data class SystemItem(val iconRes: Int, val titleRes: Int, val isGroupStart: Boolean, val isGroupEnd: Boolean)
