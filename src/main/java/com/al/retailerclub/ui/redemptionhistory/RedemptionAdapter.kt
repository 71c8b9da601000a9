/*
 * Binds a fixed list of redemption records to item_redemption rows, fills each text field, and
 * decides whether each row shows its track button. Tapping a visible track button hands that row's
 * record to the RedemptionHistoryView, which opens the tracking dialog.
 */
package com.al.retailerclub.ui.redemptionhistory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.model.RedemptionHistory
import kotlinx.android.synthetic.main.item_redemption.view.*

class RedemptionAdapter(private val mActivity: Activity, private val mRedemptionList: List<RedemptionHistory>, private var mView: RedemptionHistoryView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = mActivity.layoutInflater
        val view = inflater.inflate(R.layout.item_redemption, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mRedemptionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val redemption = mRedemptionList[position]
        val viewHolder = holder as RedemptionAdapter.ViewHolder

        holder.itemView.btn_track.setOnClickListener {
            mView.showAlertDialog(redemption)
        }

        viewHolder.bindItems(redemption)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Every position gets its own view type, so a holder is only reused for the same row. This
    // stops a track button that was hidden for one record from staying hidden on another, since
    // bindItems never sets it back to visible.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(redemption: RedemptionHistory) {

            checkNullOrEmpty(redemption.orderCode, itemView.tv_order_code)
            checkNullOrEmpty(redemption.type, itemView.tv_type)
            checkNullOrEmpty(redemption.productDetails, itemView.tv_product_details)
            checkNullOrEmpty(redemption.value, itemView.tv_value)
            checkNullOrEmpty(redemption.date, itemView.tv_date)
            checkNullOrEmpty(redemption.status, itemView.tv_status)


            // Hides the track button for any CASH redemption and for Product redemptions whose
            // redemptionStatus is "1", matching type while ignoring case. For example, type
            // "product" with status "1" hides it, while "Product" with status "0" keeps it.
            if (redemption.type!!.equals("CASH", true)) {
                itemView.btn_track.visibility = View.GONE
            } else if (redemption.type!!.equals("Product", true) && redemption.redemptionStatus == "1") {
                itemView.btn_track.visibility = View.GONE
            }
        }

        /**
         * Shows "N/A" when the value is null or is the text "null" in any case; an empty string is
         * shown as it is.
         */
        private fun checkNullOrEmpty(string: String?, textView: TextView?) {
            var string = string
            if (string == null || string.equals("null", ignoreCase = true)) {
                string = "N/A"
            }
            textView!!.text = string
        }
    }
}
