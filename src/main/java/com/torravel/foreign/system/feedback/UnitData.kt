/*
 * Pairs a unit's display label with whether it is selected.
 */
package com.torravel.foreign.system.feedback

data class UnitData(val name:String, var choose:Boolean)
