/*
 * Holds one brochure card and fills its thumbnail from the downloads image folder.
 */
package com.al.retailerclub.ui.brochure

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.model.Downloads
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide

/**
 * A null item view throws here.
 */
class DownLoadViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    fun bindItems(download: Downloads, mActivity: Activity) {
        // Glide fetches DOWN_IMAGE_URL followed by thumbnailName and shows the logo until the
        // image arrives.
        Glide.with(mActivity)
                .load(APIService.DOWN_IMAGE_URL+download.thumbnailName)
                .placeholder(R.drawable.logo)
                .into(itemView.findViewById<ImageView>(com.tfl.alrc.R.id.iv_thimbnail_image))
    }
}
