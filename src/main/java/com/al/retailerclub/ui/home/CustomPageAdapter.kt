/*
 * Feeds a ViewPager from a list of AdRotator entries: instantiateItem builds an ImageView, adds it
 * to the container and returns it as the page key, isViewFromObject matches that key by identity,
 * and destroyItem removes the same view again.
 */
package com.al.retailerclub.ui.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.al.retailerclub.R
import com.al.retailerclub.model.AdRotator
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide

/**
 * One page for each ad, showing its image from the ad rotator folder.
 */
class CustomPageAdapter(private val context: Context, private val pagers: List<AdRotator>) : PagerAdapter() {

    override fun getCount() = pagers.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The URL is the ad rotator base with imageName appended, so a null imageName becomes the
        // text null in it; the logo shows until the image has loaded.
        Glide.with(context).load(APIService.AD_ROTATOR + pagers[position].imageName)
            .placeholder(R.drawable.logo).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
