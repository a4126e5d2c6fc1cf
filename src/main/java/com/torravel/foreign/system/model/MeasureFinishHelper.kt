package com.torravel.foreign.system.model

import android.content.Context

/**
 * What happens once a measurement is finished and shown: the measurement-finished sound plays
 * (when the "voice_switch" setting is on).
 */
object MeasureFinishHelper {
    fun onMeasureFinished(context: Context?) {
        if (context != null) {
            SoundSetting.playSound(context)
        }
    }
}
