/*
 * Holds a feedback category's display text and its numeric type code.
 */
package com.torravel.foreign.system.feedback

data class FeedBackData(val name:String,var type:Int)
