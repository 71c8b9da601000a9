package com.al.retailerclub.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.al.retailerclub.R

object TableUtils {

    /**
     *
     * @param size: text content to be shown
     * @param position: nth position in the row
     * @param count: the first cell is highlighted when this is not 0
     * */
    fun setSizeCodeEditText(context: Context, tableRow: TableRow, size: String, position: Int, count: Int) : TextView {
        val newTextView = LayoutInflater.from(context).inflate(R.layout.layout_text_view, tableRow, false) as TextView
        // On API 21 and 22 only, the inflated layout params are replaced with MATCH_PARENT width
        // and WRAP_CONTENT height.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {  // API 21 and 22
            newTextView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        }
        // Only the first cell is highlighted, and only when count is nonzero.
        if (position == 0 && count != 0)
        {
            newTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            newTextView.setTypeface(null, Typeface.BOLD)
        }
        newTextView.gravity = Gravity.CENTER
        newTextView.text = size
        return newTextView
    }


    /**
     * @param index: to check the first row
     * */
    fun createTableRow(context: Context, tableLayout: TableLayout, index: Int) : TableRow {
        // The parent is passed only for layout params; the row is not attached, so the caller must
        // add it.
        val templateLayout = LayoutInflater.from(context).inflate(R.layout.layout_table_row, tableLayout, false)
        if(index == 0)
            templateLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // layout_table_row must contain a TableRow with id trow. Row 0 also gets the primary
        // background.
        return templateLayout.findViewById(R.id.trow)
    }
}
