/*
 * Fills one scheme row. The scheme code goes into the name text. Glide loads the image from
 * SCHEME_IMAGE_URL with smallImage appended, scaled to fit centered.
 */
package com.al.retailerclub.ui.scheme

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.model.Scheme
import com.al.retailerclub.server.APIService
import com.bumptech.glide.Glide
import com.tfl.alrc.R

class SchemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindItems(scheme: Scheme, mActivity: Activity) {
        itemView.findViewById<TextView>(R.id.tv_scheme_name).apply {
            text = scheme.code
        }
        Glide.with(mActivity).load(APIService.SCHEME_IMAGE_URL + scheme.smallImage).fitCenter().into(itemView.findViewById<ImageView>(R.id.iv_scheme))
    }

}
