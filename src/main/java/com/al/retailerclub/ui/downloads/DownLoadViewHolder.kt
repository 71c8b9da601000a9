/*
 * Fills one inflated download row: the item name goes into both the label and the button, and
 * Glide loads the item image, showing the logo drawable while it loads.
 */
package com.al.retailerclub.ui.downloads

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.model.Downloads
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide
import com.tfl.alrc.R

class DownLoadViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    fun bindItems(download: Downloads, mActivity: Activity) {
        val tvName =itemView.findViewById(R.id.tv_download_name) as TextView
        val btnDownload=itemView.findViewById(R.id.btn_download) as Button
        tvName.text = download.name
        btnDownload.text=download.name
        // The URL is the fixed base with the item's imageName appended directly, e.g. base +
        // "x.png", with no separator added.
        val imgRef= APIService.DOWN_IMAGE_URL+download.imageName
        Glide.with(mActivity).load(imgRef).placeholder(com.al.retailerclub.R.drawable.logo).into(itemView.findViewById<ImageView>(R.id.iv_download))
    }
}
