/*
 * Turns the list given to setList into item_download rows, binds each row through
 * DownLoadViewHolder and sends its button click to the view's loadDownload. Until setList is
 * called the list is null, and getItemCount reports no rows.
 */
package com.al.retailerclub.ui.downloads

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.R
import com.al.retailerclub.model.Downloads

class DownloadsAdapter(activity: Activity, downloadsView: DownloadsView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity: Activity
    private var mView: DownloadsView
    var download: List<Downloads>? = null

    init {
        this.mActivity = activity
        this.mView = downloadsView
    }

    fun setList(download: List<Downloads>) {
        this.download = download
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_download, parent, false)
        return DownLoadViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (download != null) download!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val downloads = download!![position]
        (holder as DownLoadViewHolder).bindItems(downloads, mActivity)
        // Set on every bind, replacing the listener left from the recycled holder's earlier item,
        // so a click reports the item now shown.
        holder.itemView.findViewById<Button>(com.tfl.alrc.R.id.btn_download).setOnClickListener {
            mView.loadDownload(downloads)
        }
    }

}
