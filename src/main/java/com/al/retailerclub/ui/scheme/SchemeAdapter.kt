/*
 * Feeds a RecyclerView with Scheme rows. Each row is inflated from item_schme and filled by
 * SchemeViewHolder.bindItems. Its two buttons hand the row's scheme back to the SchemeView, either
 * for details or for performance. The list is kept by reference and replaced whole through
 * setList, which redraws every row.
 */
package com.al.retailerclub.ui.scheme

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.al.retailerclub.R
import com.al.retailerclub.model.Scheme

class SchemeAdapter(private val mActivity: Activity, private var schemeView: SchemeView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Stays null until setList is first called, so getItemCount reports 0 and no row is bound
     * before a list arrives.
     */
    private var schemes: MutableList<Scheme>? = null

    fun setList(schemes: MutableList<Scheme>) {
        this.schemes = schemes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SchemeViewHolder(
            mActivity.layoutInflater.inflate(R.layout.item_schme, parent, false)
    )

    override fun getItemCount() = schemes?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val scheme = schemes!![position]
        (holder as SchemeViewHolder).run {
            bindItems(scheme, mActivity)
            itemView.findViewById<Button>(com.tfl.alrc.R.id.btn_details).setOnClickListener { schemeView.loadScheme(scheme) }
            itemView.findViewById<Button>(com.tfl.alrc.R.id.btn_performance).setOnClickListener { schemeView.loadSchemePerformance(scheme) }
        }

    }
}
