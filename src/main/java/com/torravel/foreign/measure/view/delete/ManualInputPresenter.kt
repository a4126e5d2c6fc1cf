/*
 * Turns manually entered weight and body fat into a measurement record and fills it from the
 * cached current user. It then sends the record and the user together on a local broadcast and
 * closes the view, so listeners get the data only through that intent.
 */
package com.torravel.foreign.measure.view.delete

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.user.cache.UserCache

class ManualInputPresenter(view : ManualInputView) : BasePresenter<ManualInputView>(view) {

    fun sendMeasuredData(weight : Float , bodyFat : Float) {
        val record = MeasureRecord().apply {
            source = "MANUALINPUT"
            deviceId = -1
            mac = "0000"
        }
        // The `!!` throws if no user is cached, before anything is broadcast.
        val user = UserCache.currentUser!!
        record.fillFromUser(user , weight, bodyFat , 1 )

        val intent = Intent("action_ble_manual_input_measured_data")
        intent.putExtra("data" , record)
        intent.putExtra("user" , user)
        LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
        view.finishView()
    }

}
