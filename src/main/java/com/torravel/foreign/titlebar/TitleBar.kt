/*
 * A RelativeLayout title bar whose child views are created on first access with Anko builders and
 * added straight into the bar. Each lazy initializer sets a matching flag, so code that must not
 * create views checks the flag first. updateThemeColor and setRightClickAction only affect views
 * that already exist, so build the views before calling them. Tabs go from setRadios through
 * buildTabs into TextViews; a tab click updates curRadioIndex, restyles the tabs through
 * refreshRadios and then notifies onTabChangeListener. onMeasure fixes the bar at TITLE_BAR_HEIGHT
 * unless the parent gives an exact height, and most setters return the bar so calls can be
 * chained.
 */
package com.torravel.foreign.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.widget.imageview.CircleImageView
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.applyDivider
import com.torravel.health.style.circleImageFactory
import com.torravel.health.style.nearBlackColor
import com.torravel.health.style.loadBitmap
import com.torravel.health.widget.drawable.DividerDrawable
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * 标题栏，各子视图在首次访问时才创建并加入布局。
 */
public class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The title_bar_height dimension in pixels, truncated to Int. It is the minimum height, the
     * height onMeasure forces, the back button height and the square size of both right icons.
     */
    public val TITLE_BAR_HEIGHT by lazy { context.resources.getDimension(R.dimen.title_bar_height).toInt() }
    /**
     * Property initializers and init blocks run in the order they are written, so this block must
     * stay below the TITLE_BAR_HEIGHT delegate or reading it would fail.
     */
    init {
        minimumHeight = TITLE_BAR_HEIGHT
        id = R.id.titleBar
    }

    /**
     * The flag is set before the view is built, so later flag checks see it. Reading title,
     * captionTv or calling setTitle also creates this view. The generated id lets progressBar
     * anchor RIGHT_OF it.
     */
    public val titleTv by lazy {
        titleTvFlag = true

        textView {
            id = generateViewId()
            textSize = 16f
        }.lparams {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }
    // 各标记表示对应视图是否已创建
    public var titleTvFlag = false

    /**
     * A 30dp square avatar, vertically centred, 20dp from the start edge.
     */
    public val avatarIv: CircleImageView by lazy {
        avatarIvFlag = true
        ankoView(circleImageFactory) {
            id = generateViewId()
        }.lparams(dip(30), dip(30)) {
            addRule(CENTER_VERTICAL)
            marginStart = dip(20)
        }
    }

    public var avatarIvFlag = false
    /**
     * The back button has no id and no alignment rule, so it sits at the top-start corner. Its box
     * is 60dp wide and as tall as the bar, and the 10dp right padding pulls the icon towards the
     * start.
     */
    public val backBtn by lazy {
        backBtnFlag = true
        imageView {
            imageResource = R.mipmap.title_bar_logo_back_gray
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            rightPadding = dip(10)
        }.lparams(dip(60), TITLE_BAR_HEIGHT)
    }

    public var backBtnFlag = false
    /**
     * The fixed id R.id.leftTv lets outside code find this view by id.
     */
    public val leftTv by lazy {
        leftTvFlag = true

        textView {
            id = R.id.leftTv
            textSize = 16f
        }.lparams {
            addRule(CENTER_VERTICAL)
            marginStart = dip(10)
            addRule(ALIGN_PARENT_START)
        }
    }
    public var leftTvFlag = false

    /**
     * A bar-height square at the end edge with a 10dp margin; secondRightIv uses the same box with
     * a 40dp end margin.
     */
    public val rightIv by lazy {
        rightIvFlag = true
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
            marginEnd = dip(10)
            addRule(ALIGN_PARENT_END)
        }
    }
    public var rightIvFlag = false

    public val rightTv by lazy {
        rightTvFlag = true

        textView {
            id = R.id.rightTv
            textSize = 16f
        }.lparams {
            addRule(CENTER_VERTICAL)
            marginEnd = dip(10)
            addRule(ALIGN_PARENT_END)
        }
    }

    public var rightTvFlag = false

    public val secondRightIv by lazy {
        secondRightIvFlag = true
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
            marginEnd = dip(40)
            addRule(ALIGN_PARENT_END)
        }
    }
    public var secondRightIvFlag = false

    /**
     * The tab strip is centred along the bottom edge, with dividers between tabs and 1dp of bottom
     * padding.
     */
    public val tabBarLy: LinearLayout by lazy {
        tabBarLyFlag = true
        linearLayout {
            id = generateViewId()
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = DividerDrawable(dip(5))

            bottomPadding = dip(1)
        }.lparams {
            addRule(CENTER_HORIZONTAL)
            addRule(ALIGN_PARENT_BOTTOM)
        }
    }

    /**
     * This view has no flag. Its first access is usually from updateThemeColor, which always
     * touches it.
     */
    public val bottomLineView by lazy {
        view {
            backgroundColor = 0xffb3b3b3.toInt()
        }.lparams(matchParent, dip(0.5f)) {
            addRule(ALIGN_PARENT_BOTTOM)
        }
    }

    public var tabBarLyFlag = false

    /**
     * The anchor is chosen once, when the bar is first accessed. For example, if showProgress runs
     * before any title is set and no tabs exist, the bar is centred and stays centred after a
     * title is added.
     */
    public val progressBar by lazy {
        progressBar().lparams(dip(30), dip(30)) {
            when {
                titleTvFlag -> {
                    addRule(RIGHT_OF, titleTv.id)
                    addRule(CENTER_VERTICAL)
                }
                tabBarLyFlag -> {
                    addRule(RIGHT_OF, tabBarLy.id)
                    addRule(CENTER_VERTICAL)
                }
                else -> addRule(CENTER_IN_PARENT)
            }
        }
    }

    public var title: CharSequence
        get() = titleTv.text
        set(value) {
            this.titleTv.text = value
        }

    /**
     * The avatar is loaded even when enableAvatar is false and the view is GONE.
     */
    public fun bindUser(enableAvatar: Boolean, user: User): TitleBar {
        avatarIv.visibility = if (enableAvatar) View.VISIBLE else View.GONE
        user.loadAvatar(avatarIv)
        return this
    }

    public var onTabChangeListener: ((Int) -> Unit)? = null

    /**
     * Index of the selected tab. Only tab clicks inside the module change it.
     */
    public var curRadioIndex = 0
        internal set
    public var radioTvs: Array<TextView>? = null
    private var radios: Array<out String>? = null
    /**
     * Needs at least two labels. For example, setRadios("A") hides the strip, while
     * setRadios("A","B") builds two TextViews tagged 0 and 1.
     */
    private fun buildTabs() {

        val radios = radios

        if(radios == null || radios.size < 2) {
            tabBarLy.visibility = View.GONE
        } else {
            // Clears the old tab views so calling setRadios again replaces the tabs instead of
            // appending to them.
            tabBarLy.removeAllViews()
            val radioTvs = arrayListOf<TextView>()
            tabBarLy.applyDivider(tabBarLy.dip(12))

            // One listener is shared by all tabs and reads the index from the view tag. Clicking
            // the tab that is already selected does nothing, so onTabChangeListener only fires on
            // a real change.
            val radioClickListener = View.OnClickListener { v ->
                val index = v.tag as Int
                if (index != curRadioIndex) {
                    curRadioIndex = index
                    refreshRadios()
                    this.onTabChangeListener?.invoke(index)
                }

            }
            radios.forEachIndexed { index, text ->
                tabBarLy.textView {
                    layoutParams = LinearLayout.LayoutParams(wrapContent, matchParent)
                    gravity = Gravity.CENTER_HORIZONTAL
                    tag = index
                    textSize = 17f
                    compoundDrawablePadding = dip(2)
                    setOnClickListener(radioClickListener)
                    radioTvs.add(this)
                    this.text = text
                }
            }
            // refreshRadios works on this array, so it must be set before the first refresh.
            this.radioTvs = radioTvs.toTypedArray()
            refreshRadios()
        }
    }

    /**
     * Builds one drawable per call, from themeColor and the current-tab bitmap, and gives it only
     * to the selected tab. Every other tab has its drawable cleared and uses nearBlackColor.
     * Before buildTabs has run, this does nothing.
     */
    public fun refreshRadios() {
        radioTvs?.let { radioTvs ->
            val drawable = BitmapDrawable(context.resources, context.loadBitmap(themeColor, R.mipmap.title_bar_cur_tab))

            radioTvs.forEachIndexed { index, textView ->
                if (index != curRadioIndex) {
                    textView.setCompoundDrawablesRelative(null, null, null, null)
                    textView.textColor = context.nearBlackColor
                } else {
                    // The WithIntrinsicBounds variant is needed because the new drawable has no
                    // bounds yet.
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
                    textView.textColor = themeColor
                }
            }
        }
    }

    /**
     * curRadioIndex is not reset here. If it was 2 and only two labels are passed, no tab is
     * highlighted.
     */
    public fun setRadios(vararg radios: String): TitleBar {
        this.radios = radios
        buildTabs()
        return this
    }

    public val captionTv: TextView
        get() = titleTv

    /**
     * Stores the colour in originThemeColor and sets a white background before recolouring.
     */
    public fun applyThemeColor(themeColor: Int): TitleBar {
        originThemeColor = themeColor
        backgroundColor = Color.WHITE

        updateThemeColor(themeColor)
        return this
    }

    public var themeColor = Color.WHITE

    /**
     * Only views whose flag is already set are recoloured. Views created later keep their defaults
     * until this method runs again.
     */
    public fun updateThemeColor(themeColor: Int) {
        this.themeColor = themeColor
        // White hides the bottom line; any other colour shows it.
        if (themeColor == Color.WHITE) {
            bottomLineView.visibility = View.GONE
        } else {
            bottomLineView.visibility = View.VISIBLE
        }


        if (titleTvFlag) {
            if (themeColor == Color.WHITE) {
                titleTv.textColor = Color.WHITE
            } else {
                titleTv.textColor = context.nearBlackColor
            }
        }

        if (backBtnFlag) {
            if (themeColor == Color.WHITE) {
                backBtn.imageResource = R.mipmap.title_bar_logo_back
            } else {
                backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            }
        }
        if (leftTvFlag) {
            leftTv.textColor = themeColor
        }
        if (rightTvFlag) {
            rightTv.textColor = themeColor
        }
        if (rightIvFlag) {
            // The cast requires the icon to be a BitmapDrawable, so setRightIcon must run first.
            // Each call tints the bitmap currently shown, not the original resource.
            val bitmapDrawable = rightIv.drawable as BitmapDrawable
            val bmp = BitmapUtils.tint(themeColor, bitmapDrawable.bitmap)
            rightIv.setImageBitmap(bmp)
        }
        if (secondRightIvFlag) {
            val bitmapDrawable = secondRightIv.drawable as BitmapDrawable
            val bmp = BitmapUtils.tint(themeColor, bitmapDrawable.bitmap)
            secondRightIv.setImageBitmap(bmp)
        }
        if (tabBarLyFlag) {
            refreshRadios()
        }
    }

    /**
     * A bar laid out with wrap_content keeps its own height: the bottom line (ALIGN_PARENT_BOTTOM)
     * would otherwise stretch a wrap_content RelativeLayout over the whole screen.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, a parent giving AT_MOST 1920 px is replaced with EXACTLY TITLE_BAR_HEIGHT,
        // while a parent's EXACTLY spec passes through unchanged.
        val heightSpec = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) heightMeasureSpec
        else View.MeasureSpec.makeMeasureSpec(TITLE_BAR_HEIGHT, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /** Sets the title and returns the bar, for chained calls. */
    public fun setTitle(title: String): TitleBar {
        this.title = title
        return this
    }

    public fun setCaptionText(captionText: String): TitleBar {
        this.titleTv.text = captionText
        return this
    }

    /**
     * 显示一个进度
     */
    public fun showProgress(): TitleBar {
        this.progressBar.visibility = View.VISIBLE
        return this
    }

    /**
     * 隐藏掉进度
     */
    public fun hideProgress(): TitleBar {
        this.progressBar.visibility = View.GONE
        return this
    }

    public fun setRightText(rightText: String): TitleBar {
        this.rightTv.text = rightText
        return this
    }

    /**
     * Reading backBtn to hide it creates the back button if it did not exist yet.
     */
    public fun setLeftText(leftText: String): TitleBar {
        this.backBtn.visibility = View.GONE
        this.leftTv.text = leftText
        return this
    }

    public fun setRightIcon(icon: Int): TitleBar {
        this.rightIv.setImageResource(icon)
        return this
    }

    public fun setSecondRightIcon(icon: Int): TitleBar {
        this.secondRightIv.setImageResource(icon)
        return this
    }

    public fun setRightClickListener(listener: Runnable?): TitleBar {
        // A null listener still installs a click action, which then does nothing.
        return setRightClickAction { listener?.run() }
    }

    /**
     * The action goes to rightIv if it exists, otherwise to rightTv, otherwise nowhere. Set the
     * right icon or text before calling this.
     */
    public fun setRightClickAction(rightClickAction: ((View?) -> Unit)): TitleBar {
        if (rightIvFlag) {
            rightIv.onClick(rightClickAction)
        } else if (rightTvFlag) {
            rightTv.onClick(rightClickAction)
        }
        return this
    }

    public fun setSecondRightClickAction(secondRightClickAction: ((View?) -> Unit)): TitleBar {
        // If the second icon was never created, the action is dropped.
        if (this.secondRightIvFlag) secondRightIv.onClick(secondRightClickAction)
        return this
    }

    public fun setBackClickAction(backClickAction: ((View?) -> Unit)): TitleBar {
        this.backBtn.onClick(backClickAction)
        return this
    }

    public fun setBackClickListener(backClickAction: Runnable): TitleBar {
        return setBackClickAction { backClickAction.run() }
    }

    public fun setLeftClickListener(leftClickAction: Runnable): TitleBar {
        // The flag check avoids creating a back button just to hide it.
        if (backBtnFlag) {//设置了返回按钮，将动态切换成左边文字按钮的时候。自动隐藏返回按钮。
            backBtn.visibility = View.GONE
        }
        // Reading leftTv here creates it if setLeftText was never called.
        leftTv.onClick { leftClickAction.run() }
        return this
    }

    public fun setTabChangeListener(onTabChangeListener: (position: Int) -> Unit): TitleBar {
        this.onTabChangeListener = onTabChangeListener
        return this
    }


    public var originThemeColor = 0
    public var scrollHeadHeight = 0

    public var lastOffset = 0f
    private var topChangeListener: ((Boolean) -> Unit)? = null

    public fun setTopChangeListener(topChangeListener: ((Boolean) -> Unit)?) {
        this.topChangeListener = topChangeListener
    }

    public var thresholdValue = 0.9f

    public val animDuration = 200L

    // 未指定布局参数初始化时使用的空操作
    private val defaultInit: Any.() -> Unit = {}

    /**
     * Defaults to wrap_content in both directions. init configures the new params before they are
     * assigned to the view, and the view is returned so calls can be chained.
     */
    public fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: RelativeLayout.LayoutParams.() -> Unit = defaultInit): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }
}
