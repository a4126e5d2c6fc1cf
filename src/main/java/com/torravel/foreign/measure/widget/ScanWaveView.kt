/*
 * Draws a radar-style scan: a filled base circle at the bottom centre, rings spreading out and
 * fading, and a tappable icon with a name for each reported device. Every change goes through
 * waveHandler. A Timer posts a tick every 20 ms that grows and recycles the rings, addDevice posts
 * a device that is placed or merged into the list, and start and stop messages run or halt the
 * timer. Each handled message ends with invalidate, so onDraw repaints from circles and devices.
 * onMeasure must run before any device message, since placement uses maxX and maxY.
 */
package com.torravel.foreign.measure.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.torravel.foreign.other.utils.DensityUtil
import com.torravel.foreign.system.settings.UserSettings
import com.yolanda.foreign.R
import org.jetbrains.anko.dip
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class ScanWaveView(context: Context, internal var waveColor: Int) : View(context) {

    /**
     * With one step per 20 ms tick, a 2 dp step grows the rings by 100 dp each second, so with the
     * 100 dp ring spacing a new ring starts about once a second.
     */
    val STEP_WIDTH by lazy { DensityUtil.dpToPx(2f) }
    val ANNULAR_WIDTH by lazy { DensityUtil.dpToPx(100f) }

    var timer: Timer? = null
    internal var myWidth = 0f
    internal var myHeight = 0f;
    internal var maxRadius = 0f
    internal var minRadius = 0f
    var maxX = 0
    var maxY = 0
    /**
     * These are split from waveColor once, at construction, so a later change to waveColor
     * recolours only the base circle and not the rings.
     */
    internal var r = Color.red(this.waveColor)
    internal var g = Color.green(this.waveColor)
    internal var b = Color.blue(this.waveColor)

    //波纹
    internal var stepAlpha = 0f

    /**
     * Held oldest first: the head has the largest radius and is the one removed, and the tail is
     * the newest ring, which decides when the next ring starts.
     */
    internal var circles = LinkedList<WaveCircle>()
    /**
     * Entries are matched by title, so each title holds one entry.
     */
    internal var devices = mutableListOf<UserSettings>()

    internal val scaleDrawable by lazy { resources.getDrawable(R.drawable.bind_device_scan_scale) }
    internal var paint = Paint()

    val rd by lazy { Random() }

    val event_update_waves = 0
    val event_new_scale = 1
    val event_start_waves = 2
    val event_stop_waves = 3

    val MIN_RSSI = 55
    val MAX_RSSI = 90

    init {
        paint.isAntiAlias = true
        paint.textSize = DensityUtil.spToPx(15f)
    }

    /**
     * The getter builds a new TimerTask on every read, so a restart can schedule a fresh task on a
     * new Timer.
     */
    val waveTask: TimerTask
        get() = object : TimerTask() {
            override fun run() {
                waveHandler.sendEmptyMessage(event_update_waves);
            }
        }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the view. The Timer thread only posts here and never touches circles or devices
     * itself.
     */
    val waveHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            when (msg.what) {
                event_update_waves -> {//更新画波纹
                    for (circle in circles) {
                        circle.advance()
                    }
                    // Only the head is checked, so at most one ring leaves per tick.
                    val l = circles.peek()
                    if (l != null && l.radius > maxRadius) {
                        circles.poll()
                    }
                    if (circles.size == 0) {
                        // addCircle subtracts ANNULAR_WIDTH, so the first ring starts exactly at
                        // minRadius.
                        addCircle(minRadius + ANNULAR_WIDTH)
                    } else {
                        // A new ring is added once the newest one clears minRadius. It is placed
                        // one ANNULAR_WIDTH behind it, which keeps the rings evenly spaced.
                        if (circles.last.radius > minRadius) {
                            addCircle(circles.last.radius)
                        }
                    }
                }
                event_new_scale -> {
                    var findedDevice: UserSettings? = msg.obj as UserSettings
                    var findeadIndex = -1
                    for (i in 0 until devices.size) {

                        var device: UserSettings = devices[i]
                        if (device.title == findedDevice?.title) {
                            findeadIndex = i
                            break
                        }
                    }
                    if (findeadIndex < 0) {
                        // goalValue is negated and clamped to 55..90; for example, -70 gives 70
                        // and -40 gives 55.
                        var rssi = -findedDevice!!.goalValue
                        if (rssi < MIN_RSSI)
                            rssi = MIN_RSSI
                        if (rssi > this@ScanWaveView.MAX_RSSI)
                            rssi = this@ScanWaveView.MAX_RSSI
                        // Maps the clamped value to a band three icons high. A value of 55 puts
                        // the band at maxY minus three icon heights, and 90 puts it at 0, so a
                        // smaller value sits lower, nearer the base circle. With maxY 1000 and
                        // icon height 40, a value of 72.5 gives 0.5 * 1000 - 120 = 380. The max
                        // keeps the band from starting above the view.
                        val paddingTop = Math.max(0f, (1 - (rssi - MIN_RSSI).toFloat() / (MAX_RSSI - MIN_RSSI)) * maxY - scaleDrawable.intrinsicHeight * 3)
                        var idx = 0
                        while (true) {
                            //查找一个点不与其他点交叉
                            var cross = false
                            // Random.nextInt needs a positive bound, so this relies on the view
                            // being measured wider than the drawable.
                            findedDevice?.bounds!!.left = rd.nextInt(maxX).toFloat()
                            findedDevice.bounds.top = paddingTop + rd.nextInt(scaleDrawable.intrinsicHeight * 3)
                            findedDevice.bounds.right = findedDevice.bounds.left + scaleDrawable.intrinsicWidth
                            // The box reaches textSize below the icon to cover the name drawn
                            // there.
                            findedDevice.bounds.bottom = findedDevice.bounds.top + scaleDrawable.intrinsicHeight + paint.textSize
                            for (d in devices) {
                                // A position is rejected when an existing box intersects the new
                                // one.
                                if (d.bounds.intersects(findedDevice.bounds.left, findedDevice.bounds.top, findedDevice.bounds.right, findedDevice.bounds.bottom)) {
                                    cross = true
                                }
                            }
                            if (!cross) {//找到了
                                break
                            }
                            // At most 30 positions are tried. After the last one, the device keeps
                            // that position even if it overlaps.
                            if (idx == 29) {
                                //其实是没有找到
                                break
                            }
                            idx++
                        }
                        // The device is added only after the loop, so the overlap check compares
                        // it just with the other devices.
                        devices.add(findedDevice)
                    } else {
                        // A known title keeps its position; only label, password and profile are
                        // copied from the new report.
                        devices.get(findeadIndex).apply {
                            label = findedDevice!!.label
                            password = findedDevice.password
                            profile = findedDevice.profile
                        }
                    }
                }
                event_start_waves -> {//开始
                    // The scanning flag turns repeated start messages into no-ops while the scan
                    // runs.
                    if (!scanning) {
                        scanning = true
                        timer?.cancel()
                        timer = Timer()
                        // The first tick comes after 100 ms, then one every 20 ms.
                        timer?.schedule(waveTask, 100, 20)
                    }
                }
                event_stop_waves -> {//停止
                    scanning = false
                    timer?.cancel()
                    timer = null
                    // Stopping also drops every device and ring, so the next start begins empty.
                    devices.clear()
                    circles.clear()
                }
            }
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.myWidth = measuredWidth.toFloat()
        this.myHeight = measuredHeight.toFloat()
        this.maxX = measuredWidth - scaleDrawable.intrinsicWidth
        this.maxY = measuredHeight - scaleDrawable.intrinsicHeight
        // The rings are centred on the bottom edge, so maxRadius is the full height, while
        // minRadius is the radius of the base circle.
        this.minRadius = context.dip(64).toFloat()
        this.maxRadius = myHeight
        this.stepAlpha = (255 * STEP_WIDTH) / (maxRadius - minRadius)
    }

    override fun onDraw(canvas: Canvas) {
        paint.alpha = 255
        paint.style = Paint.Style.FILL
        paint.color = waveColor
        // The centre lies on the bottom edge, so only the upper half of the circle shows.
        canvas.drawCircle(myWidth / 2, myHeight, minRadius, paint)//底部圆

        paint.style = Paint.Style.STROKE
        // The stroke is set 1 dp wider than the ANNULAR_WIDTH gap between ring radii.
        paint.strokeWidth = (ANNULAR_WIDTH + context.dip(1)).toFloat()
        for (circle in circles) {//波纹
            DensityUtil.drawArc(canvas, paint, myWidth / 2, myHeight, circle.color, circle.radius, 0f, 360f)
        }

        //设备
        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        val fm = paint.fontMetrics
        for (device in devices) {
            scaleDrawable.setBounds(device.left.toInt(), device.top.toInt(), device.left.toInt() + scaleDrawable.intrinsicWidth, device.top.toInt() + scaleDrawable.intrinsicHeight)
            scaleDrawable.draw(canvas)
            if (!device.connected) {
                paint.color = Color.BLACK
            } else {
                paint.color = Color.GREEN
            }
            val txtX = device.left + scaleDrawable.intrinsicWidth / 2
            // ascent is negative, so subtracting it puts the baseline one ascent below the icon's
            // bottom, with the top of the text meeting the icon.
            val txtY = device.top + scaleDrawable.intrinsicHeight - fm.ascent
            canvas.drawText(device.displayName, txtX, txtY, paint)
        }
    }

    /**
     * 增加波纹圈
     */
    fun addCircle(r: Float) {
        val circle = WaveCircle();
        // The ring starts one ANNULAR_WIDTH inside the given radius and fully opaque, until
        // advance fades it.
        circle.radius = r - ANNULAR_WIDTH
        circle.color = Color.argb(255, this.r, g, b);
        circles.add(circle)
    }

    /**
     * 增加设备
     */
    fun addDevice(device: UserSettings): Boolean {
        // Posting, instead of editing the list here, keeps every change to devices on the
        // handler's thread. True is returned whether the device is later placed or merged.
        var message = android.os.Message()
        message.what = event_new_scale
        message.obj = device
        waveHandler.sendMessage(message)
        return true
    }

    internal var scanning = false;

    /**
     * 回调
     */
    var clickListener: ((UserSettings) -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Consuming the down event is what lets the view receive the matching up event.
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Only the first device in list order whose box holds the touch point gets the
                // callback, and super still handles the event afterwards.
                for (device in devices) {
                    if (device.bounds.contains(event.x, event.y)) {
                        clickListener?.invoke(device)
                        break
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun startWaves() {
        // The scanning flag and the timer change only on the handler's thread, through this
        // message.
        waveHandler.sendEmptyMessage(event_start_waves)
    }

    fun stopWaves() {
        waveHandler.sendEmptyMessage(event_stop_waves)
    }

    /**
     * 一级波纹
     */
    inner class WaveCircle {
        var radius = 0f
        var color = 0

        /**
         * A ring inside minRadius keeps its opaque colour. Past minRadius, its alpha falls
         * linearly to 0 at maxRadius.
         */
        fun advance() {
            radius += STEP_WIDTH
            if (radius > minRadius) {
                // The alpha fades with distance past minRadius. Halfway to maxRadius it is 255 -
                // 128 = 127.
                color = Color.argb(255 - (0.5f + (radius - minRadius) / (maxRadius - minRadius) * 255).toInt(), r, g, b)
            }
        }
    }
}
