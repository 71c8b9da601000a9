/*
 * Contract that the gift redemption screen implements for GiftRedemptionPresenter: progress dialog
 * control, errors by resource id or server text, spinner adapters, the points balance, clearing
 * the form and showing the redemption summary.
 */
package com.al.retailerclub.ui.giftredemption

import android.content.Context
import androidx.annotation.StringRes
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.RedemptionSummary

interface GiftRedemptionView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    val context: Context
    fun showError(@StringRes errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun setadapter(adapter: CustomSpinner)
    fun finishView()

    fun setAvailablePoints(availbleGiftPoints: String?)
    fun clearText()
    fun setUI(redemptionSummary: RedemptionSummary?)
    fun setAddressAdapter(addresses: ArrayList<String>)
}
