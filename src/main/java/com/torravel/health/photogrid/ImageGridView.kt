/*
 * Shows up to maxSize images in a ViewGroup, either as one aspect-aware image or as a grid of
 * equal square cells. setData stores the list and works out the column and row counts, then
 * updateChildViews creates or hides the child views, requestLayout runs, and loadImages starts
 * fetching. onMeasure and onLayout read the shared fields imageData, columnCount, rowCount,
 * itemWidth and itemHeight. setData must therefore run before a useful measure pass. For a single
 * image, onBitmapLoaded records the bitmap's size so that later measures can size the view by its
 * aspect ratio.
 */
package com.torravel.health.photogrid

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.system.view.widget.gallery.LabeledImageView
import com.torravel.health.model.image.ImageData
import com.yolanda.foreign.R

/**
 * @功能: UI
 */
class ImageGridView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    private var columnCount = 0
    private var rowCount = 0
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Created lazily, and only for single-image data. It uses MATRIX scaling so that scaleImage
     * can control how the bitmap fits.
     */
    private var singleImageView: LabeledImageView? = null
    /**
     * Receives the clicked view, the full data list (not capped to maxSize), the visible views and
     * the clicked index.
     */
    var onItemClickListener: ((LabeledImageView, MutableList<ImageData>, List<ImageView>, Int) -> Unit)? = null
    private val longImageRatio = 0.4f
    private val minAspectRatio = 0.8f
    var maxSize = 9 //最多9个
    var gridSpacing = 3
    /**
     * Grows as needed and is never shrunk; extra cells are hidden with GONE so they can be reused
     * by later setData calls.
     */
    private var gridImageViews = ArrayList<LabeledImageView>()
    private var imageData: MutableList<ImageData> = ArrayList()
    private var imageLoaded = false
    /**
     * Caps the shown count, so 12 images with maxSize 9 give 9.
     */
    val imageCount: Int
        get() = if (imageData.size < maxSize) imageData.size else maxSize

    init {
        // Converts the dp value to pixels in place; at density 3 the default 3 becomes 9 px.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), context.resources.displayMetrics).toInt()
        gridImageViews = ArrayList<LabeledImageView>()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var measuredWidth: Int = width
        // Starts from the view's current height, so with no data or zero width the previous height
        // is kept.
        var measuredHeight: Int = height
        if (width != 0 && imageData.isNotEmpty()) {
            // Two spacing widths are subtracted whatever the column count. With width 1000, no
            // padding, 9 px spacing and 3 columns, each cell is (1000 - 18) / 3 = 327 px.
            itemWidth = (width - paddingLeft - paddingRight - gridSpacing * 2) / columnCount
            itemHeight = itemWidth

            // A single image whose bitmap size is still unknown (bmWidth 0) is measured as a
            // one-row grid until onBitmapLoaded fills in its size.
            if (imageData.size > 1 || imageData[0].bmWidth == 0) {
                //多张图
                val contentHeight = itemHeight * rowCount + gridSpacing * (rowCount - 1) + paddingTop
                measuredHeight = contentHeight + paddingBottom
            } else {
                //单张,高度由图片比决定
                val imageData = imageData[0]
                if (imageData.bmWidth != 0) {
                    val bmWidth = imageData.bmWidth
                    val bmHeight = imageData.bmHeight
                    val imageRatio = bmWidth.toFloat() / bmHeight.toFloat()
                    val viewWidth: Int
                    val viewHeight: Int
                    if (bmWidth > bmHeight) {
                        //宽图,宽固定,高按比例
                        viewWidth = itemWidth
                        // Wide image example: 800x400 has ratio 2, so the height is itemWidth / 2.
                        viewHeight = (itemWidth.toFloat() / imageRatio).toInt()
                        singleImageView?.scaleImage(bmWidth, bmHeight, viewWidth, viewHeight + paddingTop + paddingBottom)
                    } else {
                        //高图 宽不定 高固定
                        viewWidth = (itemHeight * if (imageRatio < longImageRatio) minAspectRatio else imageRatio).toInt()
                        viewHeight = itemHeight
                        //动态设置imageview的缩放大小
                        singleImageView?.scaleImage(bmWidth, bmHeight, viewWidth, viewHeight + paddingTop + paddingBottom)
                    }
                    measuredWidth = viewWidth + paddingLeft + paddingRight
                    measuredHeight = viewHeight + paddingTop + paddingBottom
                } else {
                    measuredWidth = itemWidth + paddingLeft + paddingRight
                    measuredHeight = itemHeight + paddingTop + paddingBottom
                }
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (imageData.isNotEmpty()) {
            val length = imageCount
            if (imageData.size == 1) {
                //单张图片对其位置做适配
                val l = paddingLeft
                val t = paddingTop
                val childView = singleImageView
                // The single child is given the content area inside the padding.
                childView!!.layout(l, t, l + (right - left - paddingLeft - paddingRight), t + (bottom - top - paddingTop - paddingBottom))
            } else {
                for (i in 0..(length - 1)) {
                    val childView = gridImageViews[i]

                    // Fills the grid row by row. With 3 columns, index 4 lands in row 1, column 1.
                    val rowNum = i / columnCount
                    val columnNum = i % columnCount
                    val left = paddingLeft + columnNum * (itemWidth + gridSpacing)
                    val top = paddingTop + rowNum * (itemHeight + gridSpacing)
                    //layout(l,t,r,b) (l,t)表示控件在父控件的左上顶点相对于父控件左上顶点的坐标，（r,b）表示控件的右下定点相对于父控件左上顶点的坐标。
                    childView.layout(left, top, left + itemWidth, top + itemHeight)
                }
            }
        }
    }


    /**
     * 给ImageView设置好数据
     */
    fun setData(imageData: List<ImageData>) {
        // Cleared so that a late bitmap callback for earlier data is not treated as loaded for the
        // new list.
        imageLoaded = false
        this.imageData.clear()

        if (imageData.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.imageData.addAll(imageData)

            // Two or four images use 2 columns; otherwise 3 columns are used, or 1 for a single
            // image.
            columnCount = if (imageCount == 1) {
                1
            } else if (imageCount == 2 || imageCount == 4) {
                2
            } else {
                3
            }
            // Rounds up. With 5 images in 3 columns this gives 5 / 3 + 1 = 2 rows.
            rowCount = imageCount / columnCount + if (imageCount % columnCount != 0) 1 else 0
            updateChildViews()
            requestLayout()
            loadImages()

        }

    }

    /**
     * 更新需要显示出来的ImageViews
     */
    private fun updateChildViews() {
        val length = imageCount

        // Only one of the two modes is visible at a time: the single view, or the grid cells.
        if (length == 1) {//单张图片
            if (singleImageView == null) {
                singleImageView = createImageView(0)
                singleImageView!!.scaleType = ImageView.ScaleType.MATRIX
                addView(singleImageView, generateDefaultLayoutParams())
            }
            singleImageView!!.visibility = View.VISIBLE

            for (view in gridImageViews) {
                view.visibility = View.GONE
            }
        } else { //多张或者没有图片

            singleImageView?.visibility = View.GONE
            //gridView

            for (i in gridImageViews.size..length - 1) {
                val imageView = createImageView(i)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                addView(imageView, generateDefaultLayoutParams())
                gridImageViews.add(imageView)

            }
            for (i in 0..length - 1) {

                gridImageViews[i].visibility = View.VISIBLE
            }
            for (i in length..gridImageViews.size - 1) {

                gridImageViews[i].visibility = View.GONE
            }
        }
    }


    private fun createImageView(index: Int): LabeledImageView {
        val imageView = LabeledImageView(context)

        // The index is fixed when the view is created. The grid view list is passed as is,
        // including any hidden cells.
        imageView.setOnClickListener {
            if (imageData.size != 0) {
                val listener = onItemClickListener
                if (listener != null) {
                    val l = if (imageData.size == 1) listOf(singleImageView as ImageView) else gridImageViews
                    listener(imageView, imageData, l, index)
                }
            }
        }
        return imageView

    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        if (imageData.isEmpty()) {
            return
        }
        val length = imageCount
        if (imageData.size == 1) {
            //只有一张图片的情况
            singleImageView?.setImageResource(R.drawable.topic_default_bg)
            BitmapUtils.display(imageData[0].enlarge, object : BitmapUtils.ImageLoadingListener {
                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    onBitmapLoaded(loadedImage, imageUri);
                }
            })
        } else {
            for (i in 0..length - 1) {

                // Each grid cell is bound directly by BitmapUtils with the same placeholder.
                BitmapUtils.display(imageData[i].enlarge, gridImageViews[i], R.drawable.topic_default_bg);
            }
        }

    }

    fun onBitmapLoaded(bitmap: Bitmap, url: String) {
        if (imageData.isNotEmpty()) {
            val imgData = imageData[0];
            // The URL check drops results for an image that is no longer first after setData has
            // replaced the list.
            if (imgData.enlarge!!.contains(url)) {
                imageLoaded = true;
                // Stores the real size on the data item, so that the next onMeasure takes the
                // aspect-ratio branch.
                imgData.bmWidth = bitmap.width;
                imgData.bmHeight = bitmap.height;
                singleImageView!!.setImageBitmap(bitmap);
                val bitmapRatio = imgData.bmWidth.toFloat() / imgData.bmHeight.toFloat();
                singleImageView!!.setLongImage(bitmapRatio < longImageRatio);
            }
        }


    }


}
