/*
 * Shows helpdesk mails in a RecyclerView, inflating item_mail for each row and filling its message
 * and date from the HelpdeskRequest at that position. The list is fixed when the adapter is built.
 */
package com.al.retailerclub.ui.mailbox

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.al.retailerclub.R
import com.al.retailerclub.model.HelpdeskRequest

class MailboxAdapter(
    private var mActivity: Activity,
    private var mList: List<HelpdeskRequest>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returning the position makes every row its own view type, so a holder is only ever recycled
     * back into the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = mActivity.layoutInflater.inflate(R.layout.item_mail, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mail = mList[position]
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        val viewHolder: ViewHolder = holder as ViewHolder
        viewHolder.bindItems(mail)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A null itemView throws at the !! before reaching the superclass constructor.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bindItems(mail: HelpdeskRequest) {
            var textView: TextView = itemView.findViewById(com.tfl.alrc.R.id.tv_message)
            textView.text = mail.emailMessage
            var tvDate: TextView = itemView.findViewById(com.tfl.alrc.R.id.tv_date)
            tvDate.text = mail.date
        }

    }
}
