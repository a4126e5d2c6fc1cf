/*
 * Shows one measurement report, either alone or compared with a second one, and lets the user save
 * or share it as an image. createView builds the screen with Anko and assigns the lateinit fields,
 * so it must run before initData. initData reads both ids from the intent, picks an adapter and
 * asks a fresh presenter to load. showReport, the MeasureReportView callback, fills whichever
 * adapter vsCompareDataId selects, then rescales the list so its full content fits inside the
 * frame.
 */
package com.torravel.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torravel.foreign.base.ScreenshotHelper
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.measure.model.MeasureItem
import com.torravel.foreign.measure.model.MeasureItemData
import com.torravel.foreign.measure.view.summary.CompareAdapter
import com.torravel.foreign.measure.view.summary.MeasureAdapter
import com.torravel.foreign.measure.view.delete.MeasureReportPresenter
import com.torravel.foreign.measure.view.delete.MeasureReportView
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.util.generateViewId
import com.torravel.health.base.TitleBarViews
import com.torravel.health.style.setButtonStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * 测量结果界面
 */
class CompareDataActivity : TitleBarViews(), MeasureReportView {

    //标题栏
    //中间数据部分(包括recyclerView)
    lateinit var frameLayout: FrameLayout
    //第三部分,底部分享,保存布局
    lateinit var bottomLayout: LinearLayout

    //recycleView,要保存或者是截图的区域
    lateinit var mRecycleView: RecyclerView
    //保存按钮
    lateinit var saveButton: Button
    //分享按钮
    lateinit var shareButton: Button

    //测量数据的id
    private var compareDataId = 0L
    //与之比较的数据的id, -1 表示只显示当前数据
    private var vsCompareDataId = 0L

    /**
     * Each adapter is created once and kept, so switching tabs only swaps which one the list
     * shows; showReport fills the one that matches vsCompareDataId.
     */
    val compareShareAdapter: CompareAdapter by lazy { CompareAdapter(this) }
    val curDataShareAdapter: MeasureAdapter by lazy { MeasureAdapter(this) }

    val viewBgWhite : GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.WHITE)
        }
    }

    companion object {
        const val COMPARE_DATA_ID = "compare_data_id"
        const val VS_COMPARE_DATA_ID = "vs_compare_data_id"

        /**
         * Lives in the companion object, so a single value is shared by every instance;
         * updateCurrentTab simply overwrites it.
         */
        private var currentTab  = 0

        fun updateCurrentTab(pos:Int){
            currentTab  = pos
        }

        /**
         * Pass -1 as vsCompareDataId to show only the current data, with a plain title and no tab
         * switch.
         */
        fun createIntent(context: Context, compareDataId: Long, vsCompareDataId: Long): Intent {
            return Intent(context, CompareDataActivity::class.java).putExtra(COMPARE_DATA_ID, compareDataId)
                    .putExtra(VS_COMPARE_DATA_ID, vsCompareDataId)
        }
    }

    /**
     * createPresenter and newPresenter both build a new MeasureReportPresenter on each call, and
     * every load below goes through newPresenter, so each load gets its own presenter.
     */
    fun createPresenter(): MeasureReportPresenter = newPresenter()

    fun newPresenter(): MeasureReportPresenter {
        return MeasureReportPresenter(this)
    }

    /**
     * The root is a relative layout: a 45dp title bar at the top, a 45dp button bar pinned to the
     * bottom, and the frame holding the list in between.
     */
    override fun createView() {
        //第一层,最底层布局,处理标题栏
        relativeLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            //标题栏
            this@CompareDataActivity.titleBar = titleBar {
                id = R.id.titleBar
                backgroundColor = Color.parseColor("#F4F4F4")
            }.lparams(matchParent, dip(45))

            frameLayout = frameLayout {
                //第二层,中间部分
                id = generateViewId()
                // Both buttons capture this view and showReport rescales it, so it must stay the
                // frame's only child for the fitting math to hold.
                mRecycleView = recyclerView {
                    background = viewBgWhite
                    id = generateViewId()
                    layoutManager = ExtendLinearLayoutManager(context)
                    addItemDecoration(DividerDecoration.Builder()
                            .setMarginStart(dip(20))
                            .setMarginEnd(dip(20))
                            .setShowLastDivider(true)
                            .setColor(context.resources.getColor(R.color.list_divider_color)).build())
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                // The 55dp bottom margin is the 45dp button bar plus a 10dp gap, matching the 10dp
                // top margin under the title bar.
                addRule(RelativeLayout.BELOW, titleBar!!.id)
                addRule(RelativeLayout.CENTER_IN_PARENT)
                topMargin = dip(10)
                bottomMargin = dip(55)
            }
            //第三层,最上面的布局,保存与分享 按钮布局
            bottomLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                padding = dip(20)
                verticalPadding = dip(5)
                setBackgroundColor(0xFFE3E3E3.toInt())
                //保存按钮
                saveButton = button {
                    text = context.resources.getString(R.string.save)
                    setButtonStyle(textColor = getThemeColor(),
                            cornerRadius = dip(20))
                    // The list is read when the button is clicked, so the capture uses whatever
                    // scale showReport last applied.
                    onClick { ScreenshotHelper.saveScreenshot(context, mRecycleView) }
                    topPadding = dip(5)
                }.lparams(width = 0) {
                    weight = 1.0f
                    topPadding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(10)
                }


                //分享按钮
                shareButton = button {
                    text = context.resources.getString(R.string.share)
                    setButtonStyle(backgroundColor = getThemeColor(),
                            textColor = Color.WHITE,
                            cornerRadius = dip(20))
                    onClick { ScreenshotHelper.shareScreenshot(context, mRecycleView) }
                    topPadding = dip(5)
                }.lparams(width = 0) {
                    weight = 1.0f
                    topPadding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(10)
                }
            }.lparams(matchParent, dip(45)) {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
    }

    override fun initData() {
        // A missing extra reads as 0; only -1 switches to single-data mode.
        compareDataId = intent.getLongExtra(COMPARE_DATA_ID, 0)
        vsCompareDataId = intent.getLongExtra(VS_COMPARE_DATA_ID, 0)

        // Single mode sets a plain title and loads once, with no tab listener.
        if (vsCompareDataId == -1L) {
            titleBar!!.title = resources.getString(R.string.share_current_data)
            titleBar!!.titleTv.textColor = resources.getColor(R.color.color_gray_4d4d4d)
            mRecycleView.adapter = curDataShareAdapter
            newPresenter().loadComparison(compareDataId, vsCompareDataId)
        } else {

            with(titleBar!!.titleTv){
                width = wrapContent
            }
            titleBar!!.setRadios(resources.getString(R.string.MyDeviceViewController_compare),
                    resources.getString(R.string.share_current_data))
            // Compare mode opens on tab 0, and every later tab change reloads through
            // showAdapterForTab.
            showAdapterForTab(0)
            titleBar!!.setTabChangeListener { index ->
                showAdapterForTab(index)
            }
        }
    }

    /**
     * Tab 0 restores the vs id from the intent and shows the comparison adapter; tab 1 sets
     * vsCompareDataId to -1 and shows the current-data adapter. Any other index does nothing, and
     * each switch starts a new load.
     */
    private fun showAdapterForTab(index:Int){
        if (index == 0 ){
            vsCompareDataId = intent.getLongExtra(VS_COMPARE_DATA_ID, 0)
            mRecycleView.adapter = compareShareAdapter
            newPresenter().loadComparison(compareDataId, vsCompareDataId)
        }else if (index == 1) {
            vsCompareDataId = -1L
            mRecycleView.adapter = curDataShareAdapter
            newPresenter().loadComparison(compareDataId, vsCompareDataId)
        }
    }


    /**
     * Puts the header model first and the rows after it in one list; a model with 3 items gives 4
     * entries, and currentTab is set to 3.
     */
    override fun showReport(model: MeasureItem, itemModels: ArrayList<MeasureItemData>) {
        val list = ArrayList<Any>()
        list.add(model)
        itemModels.forEach {
            list.add(it)
        }
        updateCurrentTab(itemModels.size)
        // The adapter is chosen by vsCompareDataId when the report arrives, not when it was
        // requested.
        if (vsCompareDataId == -1L) {
            curDataShareAdapter.setData(list)
        } else {
            compareShareAdapter.setData(list)
        }

        //等列表绘制完成后,内容高度超出可见区域时等比缩小,否则垂直居中显示
        Handler().postDelayed({
            // realHeight is the full content height measured by ScreenshotHelper, which can be
            // taller than the visible frame.
            val realHeight = ScreenshotHelper.measureTotalHeight(mRecycleView)
            val layoutParams = FrameLayout.LayoutParams(mRecycleView.width, realHeight)
            Logger.debug("CompareDataActivity", "realHeight:$realHeight;mRecycleView.width:${mRecycleView.width}")

            // Clears the offset from a previous report before deciding again.
            mRecycleView.translationY = 0f

            if (realHeight > frameLayout.height) {
                // Scaling happens around the view's centre pivot, which is the Android default.
                // Example: a 1000px frame and 1600px of content give a scale of 0.625. The
                // shrunken view then spans 300 to 1300, and a translationY of (1000-1600)/2 = -300
                // moves it to 0 to 1000. The halving is integer division before the float
                // conversion.
                val layoutScale = frameLayout.height.toFloat() / realHeight
                mRecycleView.scaleY = layoutScale
                mRecycleView.scaleX = layoutScale
                val translationYValue = ((frameLayout.height - realHeight) / 2).toFloat()
                mRecycleView.translationY = translationYValue

                Logger.debug("CompareDataActivity",
                "mRecycleView.scaleY+scaleX:$layoutScale" +
                        "; mRecycleView.translationY :$translationYValue")
            } else {
                // When the content fits, any earlier shrink is undone and the list is centred
                // vertically in the frame.
                mRecycleView.scaleY = 1f
                mRecycleView.scaleX = 1f
                layoutParams.gravity = Gravity.CENTER_VERTICAL
            }

            // In both branches the list gets its measured width and its full content height, so
            // every row is laid out rather than cut at the frame's height.
            mRecycleView.layoutParams = layoutParams

        }, 1000)
    }
}
