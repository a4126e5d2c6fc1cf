/*
 * Name and value pair sent as one field of a retrieve step.
 */
package com.torravel.foreign.retrieve.presenter

data class RetrieveData(val name:String, var value:String)
