package com.al.retailerclub.utils

import android.view.View
import android.widget.AdapterView

/**
 * An item-selected listener for spinners that only need onItemSelected.
 */
abstract class SpinnerUtils : AdapterView.OnItemSelectedListener {

    abstract override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
