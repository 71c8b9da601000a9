/*
 * Binds brochure entries to grid cards and forwards a tap on a card to the screen's openBrochure.
 * Until setList supplies a list, it holds no data and reports zero items.
 */
package com.al.retailerclub.ui.brochure

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.model.Downloads

class BrochuresAdapter(private var mActivity: Activity,brochuresDetailsView: BrochureDetailsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var brochuresDetailsView: BroucherDetailsView = brochuresDetailsView

    var download: List<Downloads>? = null

    /**
     * Stores the given list reference and redraws every row.
     */
    fun setList(download: List<Downloads>) {
        this.download = download
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = mActivity.layoutInflater.inflate(R.layout.item_brouchers, parent, false)
        return DownLoadViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (download == null) 0 else download!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the list without a null check; this is reached only with a list present, because
        // getItemCount reports zero rows while it is null.
        val download = download!![position]
        (holder as DownLoadViewHolder).bindItems(download, mActivity)
        // The listener is set on every bind, replacing the one from the cell's earlier use, so a
        // recycled card opens the entry it currently shows.
        holder.itemView.findViewById<CardView>(com.tfl.alrc.R.id.card_view).setOnClickListener(View.OnClickListener { v: View? -> brochuresDetailsView.openBrochure(download)})

    }

}
