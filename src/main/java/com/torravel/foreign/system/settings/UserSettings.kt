/*
 * Holds mutable values for one settings entry, including a device profile and a bounds rectangle
 * whose left and top are read live.
 */
package com.torravel.foreign.system.settings

import android.graphics.RectF
import com.torravel.foreign.measure.model.DeviceInfo

class UserSettings {

    var unitIndex: Int = 0

    var title:String = ""
    var label:String = ""
    var nickname: String? = null

    var password:String = "0000"

    var profile: DeviceInfo? = null

    var connected = false
    var goalValue = 0

    val displayName:String
        get(){
            // Falls back from a non-blank nickname to the profile's name, then to a fixed literal.
            return nickname?.takeIf { !it.isBlank() } ?:
                    profile?.displayName ?: "Acme"
        }

    val bounds = RectF()
    val left:Float
        get() = bounds.left
    val top:Float
        get() = bounds.top
}
