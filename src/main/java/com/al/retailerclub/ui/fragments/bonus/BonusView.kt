/*
 * Declares what BonusPresenter asks of its screen: a nullable Activity to test attachment, a
 * loading dialog, messages, the adapter and a no-data state.
 */
package com.al.retailerclub.ui.fragments.bonus

import android.app.Activity
import com.al.retailerclub.base.Presenter

interface BonusView : Presenter.View {

    fun getContext(): Activity?

    fun showDialog()

    fun stopDialog()

    fun showError(serverErrorMsg: String)

    fun showError(errorMessageRes: Int)

    fun setAdapter(bonusAdapter: BonusAdapter)

    fun showNodata()

    fun showLongToast(fileLocation: String)

    fun finishView()
}
