/*
 * Holds a no-op receiver lambda that can be passed as an init block.
 */
package org.norvovan

private val defaultInit: Any.() -> Unit = {}
