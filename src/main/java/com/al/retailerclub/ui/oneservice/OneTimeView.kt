/*
 * Callbacks for the one-time service screen: filling spinners, showing fetched service details and
 * a location, progress and error feedback, and closing.
 */
package com.al.retailerclub.ui.oneservice

import android.content.Context
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.ServiceDetails

interface OneTimeView : Presenter.View {
    fun setadapter(adapter: CustomSpinner)
    fun setRelationsToSpinner(relations: java.util.ArrayList<String>)
    /**
     * Longitude comes before latitude here.
     */
    fun setLatLong(longitude: Double, latitude: Double)
    fun setUI(serviceDetails: ServiceDetails?)
    fun showDialog()
    fun stopDialog()
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    val context: Context
    fun finishView()
}
