/*
 * Shows a list of image URLs full screen, one per page. newIntent packs the URLs and a start index
 * into extras, and onCreate reads them back. onCreate then builds a black ViewPager whose adapter
 * creates an ImageView for a page when the pager asks for it and removes that view when the pager
 * drops the page. It jumps to the start index and makes the pager the whole content view.
 */
package com.torravel.foreign.system.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torravel.foreign.other.image.BitmapUtils
import java.util.ArrayList

/**
 * Full-screen viewer of a set of images (feedback pictures): pages through them from the one
 * tapped; a tap on an image closes the viewer.
 */
class PhotoViewActivity : Activity() {

    companion object {
        const val KEY_URLS = "key_photo_urls"
        const val KEY_POSITION = "key_photo_position"

        /** The viewer opens on urls[position]; views (the grid's image views) are not needed here. */
        @JvmStatic
        fun newIntent(context: Context, urls: List<String>, views: List<View>, position: Int): Intent {
            // The list is copied into an ArrayList because the string-list extra accepts only that
            // type.
            return Intent(context, PhotoViewActivity::class.java)
                    .putStringArrayListExtra(KEY_URLS, ArrayList(urls))
                    .putExtra(KEY_POSITION, position)
        }
    }

    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the adapter reports zero pages and onCreate does
        // not fail.
        val urls: List<String> = intent.getStringArrayListExtra(KEY_URLS) ?: arrayListOf()
        pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by identity.
            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { finish() }
                BitmapUtils.loadImage(urls[position], image)
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            // The key is the ImageView that instantiateItem added, so the cast holds and removing
            // it frees the page.
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        // This is set after the adapter is attached so the pager has pages to move to. Without the
        // extra, the pager starts at the first page.
        pager.currentItem = intent.getIntExtra(KEY_POSITION, 0)
        setContentView(pager)
    }
}
