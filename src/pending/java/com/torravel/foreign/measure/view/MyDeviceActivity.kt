/*
 * Shows the user's devices in a list under a themed title bar and lets a swiped row be deleted
 * after confirmation. The presenter loads the devices and hands them back through showDeviceList,
 * which stores them and feeds the adapter. A swipe on a row leads to showDeleteDialog, and a
 * confirmed delete ends in deleteSelectedModel, which drops the row at selectedPosition and closes
 * the swiped row.
 */
package com.torravel.foreign.measure.view

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.torravel.foreign.adapter.ListAdapter
import com.torravel.foreign.measure.model.TorraVelDeviceModel
import com.torravel.foreign.measure.presenter.MyDevicePresenter
import com.torravel.foreign.measure.presenter.MyDeviceView
import com.torravel.foreign.other.widget.swipe.ItemTouchListener
import com.torravel.foreign.other.widget.swipe.SwipeItem
import com.torravel.foreign.other.widget.recycler.decoration.SpaceItemDecoration
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.torravel.health.base.BaseActivity
import com.torravel.health.base.titleBar
import com.yolanda.foreign.R

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class MyDeviceActivity() : MyDeviceView, BaseActivity(), ItemTouchListener.Listener {


    companion object {
        fun createIntent(context: Context) = Intent(context, MyDeviceActivity::class.java);
    }

    /**
     * Set only in showDeviceList, so calling deleteSelectedModel before a list arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modelList: ArrayList<TorraVelDeviceModel>
    private var selectedModel: TorraVelDeviceModel? = null
    var selectedPosition = 0

    override val presenter = MyDevicePresenter(this)
    /**
     * Built on first access, which happens when createLayout attaches it to the recycler view.
     */
    val recycleViewAdapter: ListAdapter<TorraVelDeviceModel> by lazy { ListAdapterFactory(this) }
    /**
     * Registers this activity as the listener while the field is being initialized, so swipe
     * callbacks reach the activity from the moment it exists.
     */
    val itemTouchListener = ItemTouchListener().apply { setListener(this@MyDeviceActivity) }


    override fun createLayout() {
        verticalLayout {
            val bar = titleBar {
                setCaptionText(context.resources.getString(R.string.SystemViewController_mydevice))
            }
            bar.id = R.id.titleBar
            bar.initThemeColor(themeColor())
            bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
            // The back button gets a finish handler only when backBtnFlag is false.
            if (!bar.backBtnFlag) {
                bar.backBtn.onClick { finish() }
            }
            initTitleBar(bar)
            recyclerView {
                backgroundColor = 0xfff2f2f2.toInt()
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(SpaceItemDecoration(dip(8)))//item之间的间隔
                adapter = recycleViewAdapter
                addOnItemTouchListener(itemTouchListener)
            }.lparams(width = matchParent) {
                topMargin = dip(10)
            }
        }
    }

    override fun loadDevices() = presenter.loadDevices()
    override fun showDeleteDialog(item: SwipeItem, position: Int) {
        ConfirmDialog.Builder()
                .setMessage(resources.getString(R.string.HistoryViewController_doDelete))
                .setContext(this)
                .setListener(DeleteConfirmListener(this, item))
                .build()
                .show()
    }

    override fun onModelSelected(model: TorraVelDeviceModel) {
        selectedModel = model
        recycleViewAdapter.notifyDataSetChanged()
    }

    override fun showDeviceList(list: List<TorraVelDeviceModel>) {
        // The presenter must pass an ArrayList, because any other List type makes this cast throw
        // ClassCastException.
        modelList = list as ArrayList<TorraVelDeviceModel>
        recycleViewAdapter.list = modelList
    }

    override fun deleteSelectedModel() {
        // Throws IndexOutOfBoundsException if selectedPosition is outside the list, for example 3
        // in a list of three devices.
        modelList.removeAt(selectedPosition)
        recycleViewAdapter.list = modelList
        // Closes the row that was swiped open, so no other row is left showing its delete action
        // after the list is refreshed.
        itemTouchListener.closeOpenedItem()
    }


}
