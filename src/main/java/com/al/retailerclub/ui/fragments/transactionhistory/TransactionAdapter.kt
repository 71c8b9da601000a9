/*
 * Shows transaction history records in a RecyclerView, with one item_transaction row per record.
 * onCreateViewHolder inflates a row using the activity's layout inflater. onBindViewHolder casts
 * the holder to the inner ViewHolder, which copies the record's fields into the row's text views.
 * The list is kept exactly as it was passed in, so getItemCount follows its size.
 */
package com.al.retailerclub.ui.fragments.transactionhistory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.R
import com.al.retailerclub.model.TransactionHistory

class TransactionAdapter(private val mActivity: Activity, private val mTransList: List<TransactionHistory>) : RecyclerView.Adapter< RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = mActivity.layoutInflater.inflate(R.layout.item_transaction,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mTransList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val history = mTransList.get(position)
        (holder as ViewHolder).bindItems(history);
    }

    /**
     * Ids are just positions, so an item's id changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Looks up every text view on each bind and writes the record's strings as they are; only
         * totalPoints needs toString.
         */
        fun bindItems(history: TransactionHistory) {
            val txtInvioceNo = itemView.findViewById(com.tfl.alrc.R.id.tv_invoice_no) as TextView
            txtInvioceNo.text = history.invoiceNo
            val txtDate = itemView.findViewById(com.tfl.alrc.R.id.tv_date) as TextView
            txtDate.text = history.date
            val txtPoints = itemView.findViewById(com.tfl.alrc.R.id.tv_points) as TextView
            txtPoints.text = history.totalPoints.toString()
            val txtHierarchy = itemView.findViewById(com.tfl.alrc.R.id.tv_hierarchy) as TextView
            txtHierarchy.text = history.dealerHierachy
            val txtPartNo = itemView.findViewById(com.tfl.alrc.R.id.tvPartNo) as TextView
            txtPartNo.text = history.partNumber
            val txtQty = itemView.findViewById(com.tfl.alrc.R.id.tvQty) as TextView
            txtQty.text = history.qty
            val txtAvailable = itemView.findViewById(com.tfl.alrc.R.id.tv_transaction_available) as TextView
            txtAvailable.text = history.available
            val txtHold = itemView.findViewById(com.tfl.alrc.R.id.tv_transaction_hold) as TextView
            txtHold.text = history.hold

        }
    }

}
