/*
 * Shows the user's measuring devices as swipeable rows under a title bar whose right icon opens
 * AddDeviceActivity. loadData starts DeviceSelectPresenter. The presenter answers through
 * showDevices, which fills modelList and the adapter, and through showCurrentDevice, which sets
 * selectedDevice so that bindData can mark the matching row. Tapping a row passes its item to
 * presenter.setCurrentDevice. Deleting runs from the SlideHelper to onDeleteItem, then a confirm
 * dialog, then presenter.saveDevice, and onDeviceSaved then removes modelList at deleteIndex, so
 * deleteIndex links those steps and showDevices must have run before either.
 */
package com.torravel.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.foreign.measure.model.MeasuredData
import com.torravel.foreign.measure.ble.DeviceSelectPresenter
import com.torravel.foreign.measure.ble.DeviceSelectView
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.other.widget.recycleview.decoration.SpaceItemDecoration
import com.torravel.foreign.other.widget.swipe.SlideHelper
import com.torravel.foreign.other.widget.swipe.SwipeLayout
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.util.generateViewId
import com.torravel.health.base.TitleBarViews
import com.torravel.health.style.lightGrayColor
import com.torravel.health.style.setTextSizeAndColor
import com.yolanda.foreign.R

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class MyDeviceActivity : TitleBarViews(), DeviceSelectView, SlideHelper.SlideListener{

    /**
     * Set only by showDevices, and read by onDeleteItem and onDeviceSaved, so those two throw if
     * they run before the first device list arrives.
     */
    lateinit var  modelList:ArrayList<MeasuredData>
    /**
     * The device the presenter reports as current; while it is null no row shows the chooseImage
     * mark.
     */
    private var selectedDevice:MeasuredData? = null

    companion object {
        fun createIntent(context: Context):Intent{
            return Intent(context, MyDeviceActivity::class.java)
        }
    }

    /**
     * Position of the row being deleted, taken from the swiped row's tag in onDeleteItem and used
     * again by onDeviceSaved to remove the same entry.
     */
    private var deleteIndex:Int = 0
    fun setDeleteIndex(i:Int){
        deleteIndex = i
    }
    fun getDeleteIndex():Int{
        return deleteIndex
    }

    private val presenter:DeviceSelectPresenter = DeviceSelectPresenter(this)
    fun getPresenter(): DeviceSelectPresenter {
        return presenter
    }

    /**
     * One SlideHelper serves both as the RecyclerView touch listener and as each row's slide
     * listener, and it reports delete requests back to this activity through onDeleteItem.
     */
    private val itemTouchListener: SlideHelper = SlideHelper().apply {
        setListener(this@MyDeviceActivity)
    }
    fun getItemTouchListener():SlideHelper{
        return itemTouchListener
    }

    override fun createView() {
        verticalLayout {
            val titleBar:TitleBar = TitleBar(context)
            titleBar.title = titleBar.context.resources.getString(R.string.SystemViewController_mydevice)
            titleBar.setRightIcon(R.drawable.measure_add_device)
            titleBar.setRightClickListener {
                titleBar.context.startActivity(AddDeviceActivity.createIntent(titleBar.context))
            }
            addView(titleBar)
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(lightGrayColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // The back button gets a finish() handler here only when backBtnFlag is false.
            if(!titleBar.backBtnFlag){
                titleBar.backBtn.setOnClickListener{
                    finish()
                }
            }
            this@MyDeviceActivity.titleBar = titleBar

            recyclerView {
                backgroundColor = 0xfff2f2f2.toInt()
                layoutManager = LinearLayoutManager(context)
                // Rows are 8dp apart, and the list is inset 10dp from both sides and from the
                // title bar.
                addItemDecoration(SpaceItemDecoration(dip(8)))
                // This is the first access of the lazy adapter, so the adapter is built at this
                // point.
                adapter = recycleViewAdapter
                addOnItemTouchListener(itemTouchListener)
            }.lparams(matchParent) {
                horizontalMargin = dip(10)
                topMargin = dip(10)
            }
        }

    }

    override fun loadData() {
        presenter.onCreate()
    }



    /**显示当前绑定的设备 */
    override fun showCurrentDevice(device: MeasuredData?){
        selectedDevice = device
        recycleViewAdapter.notifyDataSetChanged()
    }

    /**显示设备列表 */
    override fun showDevices(list: List<MeasuredData>) {
        // The cast keeps the presenter's list object itself rather than a copy, so later removals
        // in onDeviceSaved act on that same list before it is handed to the adapter again.
        this.modelList = list as ArrayList<MeasuredData>
        recycleViewAdapter.setData(modelList)
    }

    /**移除已删除的设备并刷新列表 */
    override fun onDeviceSaved() {
        // Removes by position, so deleteIndex must still match the order of modelList. For
        // example, confirming deletion of the third row sets deleteIndex to 2 and removes
        // modelList[2], and the opened swipe row is closed afterwards.
        val index = deleteIndex
        modelList.removeAt(index)
        recycleViewAdapter.setData(modelList)
        itemTouchListener.closeOpened()
    }

    override fun onDeleteItem(item: SwipeLayout?, position: Int) {
        MessageDialog.Builder().setMessage(resources.getString(R.string.HistoryViewController_doDelete))
                .setCancelable2(false)
                .setContext(this).setListener(
                        object :BaseDialog.OnButtonClickListener{
                            override fun onClick2(button: Int) {
                                // Button 1 confirms the delete. Any other button closes the opened
                                // row and leaves the list untouched.
                                if (button == 1) {
                                    // The row's tag holds its adapter position, set in bindData,
                                    // so parsing its text gives the index into modelList.
                                    deleteIndex = Integer.parseInt(item?.tag.toString())
                                    // The only guard here is against an empty list; the index
                                    // itself is not range-checked.
                                    if(modelList.size>0){
                                        presenter.saveDevice(deleteIndex,modelList.get(deleteIndex))
                                    }
                                } else {
                                    itemTouchListener.closeOpened()
                                }
                            }
                        }
                ).build().show()
    }

    /**
     * Built lazily on first use in createView. Each ViewHolder wraps a rounded white row, 90dp
     * tall, in a SwipeLayout, and reads selectedDevice, presenter and itemTouchListener from the
     * activity.
     */
    val recycleViewAdapter by lazy {
        RowsAdapter<MeasuredData> {
            object : ViewHolder<MeasuredData>() {
                override fun createView(context: Context): View {
                    val viewHolderView = context.relativeLayout() {
                        val drawable = GradientDrawable()
                        drawable.setCornerRadius(dip(5).toFloat())
                        drawable.setColor(Color.WHITE)
                        background = drawable
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(90))

                        logoImageView = imageView {
                            id=generateViewId()
                            imageResource = R.drawable.device_icon
                        }.lparams(dip(40), dip(40)) {
                            marginStart = dip(15)
                            centerVertically()
                        }

                        nameTv = textView() {
                            id=generateViewId()
                            setTextSizeAndColor(18f, Color.BLACK)
                        }.lparams {
                            centerVertically()
                            // A start margin of 80dp keeps the name clear of the 40dp logo placed
                            // 15dp from the start, which ends at 55dp.
                            marginStart = dip(80)
                        }

                        chooseImage = imageView {
                            id=generateViewId()
                            imageResource = R.drawable.choose_device_image
                            setBackgroundColor(lightGrayColor)
                        }.lparams {
                            alignParentBottom()
                            alignParentEnd()
                        }
                    }
                    swipeItemView = SwipeLayout(context)
                    swipeItemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    swipeItemView.setContentView(viewHolderView)
                    // Rows report slides to the shared itemTouchListener, the same helper that
                    // closeOpened is later called on.
                    swipeItemView.setOnSlideListener(itemTouchListener)
                    swipeItemView.setItemCanSlide(true)
                    return swipeItemView
                }

                override fun bindData(item: MeasuredData, pos: Int) {
                    // Logo and name are rebound only when this holder last showed a device with a
                    // different mac. A holder rebound to the same device keeps what it already
                    // shows.
                    if (device == null || device!!.mac != item.mac) {
                        device = item
                        // The logo is loaded only when the device has a scale with a logo, and
                        // device_icon is passed as the fallback image.
                        if (device!!.scale != null) {
                            if (device!!.scale.logo != null) {
                                val logoUrl:String = device!!.scale.logo
                                BitmapUtils.load(logoUrl,logoImageView,R.drawable.device_icon)
                            }
                        }
                        val showName :String
                        // A non-blank demo is shown in place of modelName.
                        if(StringUtil.isBlank(device!!.demo)){
                            showName = device!!.modelName
                        }else{
                            showName = device!!.demo
                        }
                        nameTv.text = showName
                    }

                    // Set on every bind, outside the mac check, because selectedDevice can change
                    // while the bound device stays the same; showCurrentDevice redraws all rows
                    // for this reason.
                    chooseImage.visibility = if (item.mac == selectedDevice?.mac) View.VISIBLE else View.GONE


                    // onDeleteItem reads this tag back to find the row's index.
                    swipeItemView.tag = pos
                }

                override fun notifyListener(item: MeasuredData, eType: Int) {
                    // Hands the tapped item to the presenter as the new current device.
                    presenter.setCurrentDevice(item)
                }

                lateinit var swipeItemView:SwipeLayout
                lateinit var logoImageView: ImageView
                lateinit var nameTv: TextView
                lateinit var chooseImage: ImageView
                /**
                 * The last device bound to this holder, compared by mac in bindData.
                 */
                private var device: MeasuredData? = null
            }
        }
    }
}
