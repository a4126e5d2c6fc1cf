/*
 * Turns Bluetooth on through the held adapter when the dialog's onClick2 fires, ignoring which.
 */
package com.torravel.foreign.measure.view.fragment

import android.bluetooth.BluetoothAdapter
import com.torravel.foreign.other.widget.dialog.BaseDialog

class BluetoothEnableListener(
  private val adapter: BluetoothAdapter
) : BaseDialog.OnButtonClickListener {

  override fun onClick2(which: Int) {
    adapter.enable()
  }
}
