/*
 * Binds a list of PointsHistory entries to rows inflated from item_bonus, one row per entry, with
 * the item count taken from the list size. Each row shows five fields of its entry in five text
 * views, and nothing is cached between binds, so every bind looks up each view again.
 */
package com.al.retailerclub.ui.fragments.bonus

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.R
import com.al.retailerclub.model.PointsHistory

/**
 * Adapter to bind and show Bonus Details
 */
class BonusAdapter(private val mActivity: Activity, private val mBonusList: List<PointsHistory>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = mActivity.layoutInflater.inflate(R.layout.item_bonus, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mBonusList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bonus = mBonusList[position]
        (holder as ViewHolder).bindItems(bonus)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so a holder built for row 3 is
        // only reused for row 3.
        return position
    }

    inner class ViewHolder

    (itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bindItems(bonus: PointsHistory) {
            // Field names and view ids differ: desc fills the bonus-points view and points fills
            // the base-points view.
            itemView.findViewById<TextView>(com.tfl.alrc.R.id.tv_period).text = bonus.date
            itemView.findViewById<TextView>(com.tfl.alrc.R.id.tv_total_bonus_points).text = (bonus.desc)
            itemView.findViewById<TextView>(com.tfl.alrc.R.id.tv_total_base_points).text = bonus.points
            itemView.findViewById<TextView>(com.tfl.alrc.R.id.tv_total_available).text = bonus.available
            itemView.findViewById<TextView>(com.tfl.alrc.R.id.tv_total_on_hold).text = bonus.hold
        }
    }


}
